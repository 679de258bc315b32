/*
 * Loads remote images into image views with Glide, and shows a local drawable when loading fails.
 */
package com.obvomex.ObvoMex.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvomex.ObvoMex.R;

public class ImageHelper {

    public static void displayAvatarImage(String url, ImageView imageView) {
        // Glide.with(imageView) ties the request to the view. circleCrop makes a round avatar, and
        // a failure shows the default avatar.
        Glide.with(imageView).load(url).circleCrop().error(R.drawable.ic_avatar).into(imageView);
    }

    public static void displayDefaultImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).error(R.drawable.ic_placeholder).into(imageView);
    }
}
