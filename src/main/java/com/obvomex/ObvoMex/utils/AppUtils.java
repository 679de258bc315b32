/*
 * Applies the client-configured theme to views and formats a few user display values. Colours come
 * from AppSession's client settings, and when a setting is blank they fall back to app colour
 * resources.
 */
package com.obvomex.ObvoMex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;

public class AppUtils {

    public static int getObvomexPrimaryColorCms(Context context) {
        // Uses the CMS primary colour, or colorPrimary when that setting is blank.
        return parseColor(context, AppSession.getInstance().getObvoMexClient().getPrimary_color(), R.color.colorPrimary);
    }

    public static void changeImageViewTintColor(Context context, ImageView imageView) {
        imageView.setColorFilter(getObvomexPrimaryColorCms(context));
    }

    /**
     * A shape takes the colour into its shared state, so later users of the drawable show it.
     */
    public static void changeDrawableColor(Drawable drawable, int color) {
        // A shape drawable gets a new fill colour.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else {
            // Any other drawable keeps its alpha mask and takes the colour: SRC_IN colours only
            // the pixels that are not transparent, so an icon keeps its outline.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static boolean isUserLocationEnable() {
        return AppSession.getInstance().getObvoMexClient().isUser_location_enabled();
    }

    /**
     * A non-blank display level wins as is, so "Diamond" stays "Diamond". Otherwise the raw level
     * is capitalised, so "gold" becomes "Gold".
     */
    public static String getSupporterLevelDisplay(String level, String displayLevel) {
        return StringUtils.isBlank(displayLevel) ? StringUtils.capitalizeFirstLetter(level) : displayLevel;
    }

    public static void setVerifiedDrawable(Context context, String iconUrl, ImageView imageView) {
        // A blank icon address uses the built-in verified icon. Otherwise the image is loaded from
        // the address.
        if (StringUtils.isBlank(iconUrl)) {
            imageView.setImageResource(R.drawable.ic_verified);
        } else {
            ImageHelper.displayDefaultImage(iconUrl, imageView);
        }
    }

    public static void changeHeaderBackgroundFromApi(Context context, View header) {
        header.setBackgroundColor(parseColor(context, AppSession.getInstance().getObvoMexClient().getHeader_color(), R.color.colorPrimary));
    }

    public static void changeHeaderImageViewTintColor(Context context, ImageView imageView) {
        // Header icons have their own fallback resource, separate from the primary colour.
        imageView.setColorFilter(parseColor(context, AppSession.getInstance().getObvoMexClient().getHeader_icon_color(), R.color.colorHeaderIcon));
    }

    public static void setTextViewDrawableColor(TextView textView, int color) {
        // The array always holds four slots: start, top, end and bottom. Empty slots are null and
        // are skipped.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                changeDrawableColor(drawable, color);
            }
        }
    }

    private static int parseColor(Context context, String color, int fallbackColorId) {
        // A non-blank value goes to Color.parseColor, so "#FF0000" becomes 0xFFFF0000. A value it
        // cannot parse makes it throw IllegalArgumentException.
        return StringUtils.isBlank(color) ? ContextCompat.getColor(context, fallbackColorId) : Color.parseColor(color);
    }
}
