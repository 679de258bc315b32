/*
 * Binds each GuestUser in the list to a row built from item_following_new, reusing recycled rows
 * through a ViewHolder kept in the row's tag. The data flow is one-way: getView reads the user's
 * fields, plus session-wide settings from AppSession (the main user, the client's subscription
 * controls and coin setting, featured feeds), and turns them into the checked state, visibility,
 * text, colour and images of the row's views. Callers set display flags beforehand. Taps on the
 * avatar or follow button go back to the base class through redirectToSubItemClick with the tapped
 * view, the user and the position.
 */
package com.obvomex.ObvoMex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.GuestUser;
import com.obvomex.ObvoMex.api.model.response.obvomex.SubscriptionControlBean;
import com.obvomex.ObvoMex.data.loader.BaseSubListAdapter;
import com.obvomex.ObvoMex.ui.custom.CheckableButton;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ImageHelper;
import com.obvomex.ObvoMex.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;

public class FriendsAdapter extends BaseSubListAdapter<GuestUser> {
    /**
     * Holds whatever map the caller last passed to setOnFriendsStatus; the reference is kept, not
     * copied, so later changes the caller makes to that map are seen here.
     */
    HashMap<String, String> friendsMap = new HashMap<>();
    /**
     * Defaults to false, so the follow button stays hidden until setDisplayFollowButton(true) is
     * called.
     */
    private boolean displayFollowButton;
    private boolean displayOnlineStatus;

    public FriendsAdapter(Context context) {
        super(context);
    }

    public void setDisplayOnlineStatus(boolean displayOnlineStatus) {
        this.displayOnlineStatus = displayOnlineStatus;
    }

    public void setOnFriendsStatus(HashMap<String, String> friendsMap) {
        this.friendsMap = friendsMap;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A null convertView means no recycled row is available: inflate one, look up every child
        // once and store the holder as the tag. A non-null view already carries its holder, so the
        // lookups are skipped.
        ViewHolder holder = null;
        if (v == null) {
            v = View.inflate(getContext(), R.layout.item_following_new, null);
            holder = new ViewHolder();
            holder.image = v.findViewById(com.ObvoMex.TheTrust.R.id.user_imageview);
            holder.status = v.findViewById(com.ObvoMex.TheTrust.R.id.status_imageview);
            holder.starImg = v.findViewById(com.ObvoMex.TheTrust.R.id.star_imageview);
            holder.userName = v.findViewById(com.ObvoMex.TheTrust.R.id.username);
            holder.tvLevel = v.findViewById(com.ObvoMex.TheTrust.R.id.tvLevel);
            holder.tvAddress = v.findViewById(com.ObvoMex.TheTrust.R.id.tvAddress);
            holder.tvVerified = v.findViewById(com.ObvoMex.TheTrust.R.id.tvVerified);
            holder.tvTime = v.findViewById(com.ObvoMex.TheTrust.R.id.tvTime);
            holder.ivVerified = v.findViewById(com.ObvoMex.TheTrust.R.id.iverified);
            holder.ivVip = v.findViewById(com.ObvoMex.TheTrust.R.id.ivVip);
            holder.btnFollow = v.findViewById(com.ObvoMex.TheTrust.R.id.btnFollow);
            holder.mStarImage = v.findViewById(com.ObvoMex.TheTrust.R.id.mStarImage);
            holder.flLocked = v.findViewById(com.ObvoMex.TheTrust.R.id.fl_locked);
            holder.ivLocked = v.findViewById(com.ObvoMex.TheTrust.R.id.iv_locked);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Re-tinted on every bind, so recycled rows also pick up the current tint.
        AppUtils.changeImageViewTintColor(getContext(), holder.mStarImage);

        final GuestUser user = getItem(position);
        ImageHelper.displayAvatarImage(user.getThumbImgUrl(), holder.image);
        // FriendStatusNone and FriendStatusTheyFollow leave the button unchecked; every other
        // status checks it.
        GuestUser.FriendStatus friendStatus = user.getFriendStatus();
        if (friendStatus == GuestUser.FriendStatus.FriendStatusNone || friendStatus == GuestUser.FriendStatus.FriendStatusTheyFollow) {
            holder.btnFollow.setChecked(false);
        } else {
            holder.btnFollow.setChecked(true);
        }
        // The star marks friends only; it is explicitly hidden otherwise because a recycled row
        // may still show it from a previous user.
        if (user.getIs_friend()) {
            holder.starImg.setVisibility(View.VISIBLE);
            holder.btnFollow.setChecked(true);
        } else {
            holder.starImg.setVisibility(View.GONE);
        }

        if (user.getIs_following()) {
            holder.btnFollow.setChecked(true);
        } else
            holder.btnFollow.setChecked(false);

        // The button is shown only when the caller enabled it and the row is not the signed-in
        // user, so users are never offered a button on their own row.
        if (displayFollowButton && !user.getId().equals(AppSession.getInstance().getMainUser().getId())) {
            holder.btnFollow.setVisibility(View.VISIBLE);
        } else {
            holder.btnFollow.setVisibility(View.GONE);
        }


        String discussionStr = String.format(
                "<font color='black'><b>%s</b></font> ",
                StringUtils.capitalizeFirstLetter(user.getUsername()));

        if (user.getLastPublicMessage() != null
                && user.getLastPublicMessage().getGroup() != null
                && user.getLastPublicMessage().getGroup().getName() != null) {
            discussionStr +=
                    (getContext().getString(R.string.format_was_in) + " "
                            + "<font color='black'>" + user
                            .getLastPublicMessage().getGroup().getName() + "</font>");
        }

        // The status layer-list is loaded and its background layer recoloured to the CMS primary
        // colour on each bind, then shown only for online users.
        if (user.isOnline()) {
            LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.drawable_chronological_users);
            AppUtils.changeDrawableColor(drawable.findDrawableByLayerId(R.id.background), AppUtils.getObvomexPrimaryColorCms(getContext()));
            holder.status.setImageDrawable(drawable);
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        holder.userName.setText(user.getDisplayName());

        // Location needs both the app-wide location feature and a non-blank value; either missing
        // hides the line.
        if (AppUtils.isUserLocationEnable() && !StringUtils.isBlank(user.getLocation())) {
            holder.tvAddress.setText(user.getLocation());
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else
            holder.tvAddress.setVisibility(View.GONE);

        if (user.isObvoMexVip()) {
            // A VIP whose verified string is "true" or "1", in any case, gets no VIP badge. Other
            // VIPs show the configured small subscription icon, if there is one.
            if (!StringUtils.isBlank(user.getVerified()) && (user.getVerified().equalsIgnoreCase("true") || user.getVerified().equalsIgnoreCase("1"))) {
                holder.ivVip.setVisibility(View.GONE);
            } else {
                SubscriptionControlBean subscriptionControls = AppSession.getInstance().getObvoMexClient().getSubscription_controls();
                if (!StringUtils.isBlank(subscriptionControls.getSubscription_small_icon())) {
                    holder.ivVip.setVisibility(View.VISIBLE);
                    ImageHelper.displayDefaultImage(subscriptionControls.getSubscription_small_icon(), holder.ivVip);
                }
            }
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }

        if (StringUtils.isBlank(user.getLevel())) {
            holder.tvLevel.setVisibility(View.GONE);
        } else {
            // The level is lower-cased so the tier comparison below matches regardless of how the
            // server cases it.
            String level = user.getLevel().toLowerCase();
            String label = AppUtils.getSupporterLevelDisplay(level, user.getDisplayLevel());

            // Stays empty for non-VIP users. For VIPs it falls back to "VIP" when the configured
            // program name is blank.
            String vipProgramName = "";
            if (user.isObvoMexVip()) {
                vipProgramName = AppSession.getInstance().getObvoMexClient().getSubscription_controls().getSubscription_program_name();
                if (StringUtils.isBlank(vipProgramName))
                    vipProgramName = "VIP";
            }
            // With coins disabled the level label is dropped and only the VIP program name is
            // shown, which is empty for non-VIP users, so the line hides.
            if (AppSession.getInstance().getObvoMexClient().isCoinsDisabled()) {
                label = vipProgramName.trim();
            } else {
                // Only the four coin tiers are prefixed. For example, program "VIP" and label
                // "Gold" give "VIP - Gold"; a blank label gives just "VIP". Other levels keep the
                // label from getSupporterLevelDisplay.
                if (level.equals("platinum") || level.equals("gold") || level.equals("silver") || level.equals("bronze")) {
                    label = StringUtils.isBlank(label) ? vipProgramName : vipProgramName + " - " + label;
                    // With an empty program name the concatenation yields " - Gold"; substring(2)
                    // drops " -" to give " Gold", and the trim when setting the text leaves
                    // "Gold".
                    if (!StringUtils.isBlank(label) && StringUtils.isBlank(vipProgramName))
                        label = label.substring(2);
                }
            }

            if (!TextUtils.isEmpty(label)) {
                holder.tvLevel.setText(label.trim());
                holder.tvLevel.setVisibility(View.VISIBLE);
            } else {
                holder.tvLevel.setVisibility(View.GONE);
            }

            holder.tvLevel.setTextColor(AppUtils.getObvomexPrimaryColorCms(getContext()));

        }

        // This block runs after the level block; for verified, tagged or validated users it
        // overrides the tvLevel visibility chosen there.
        if (user.isVerifiedUser() || user.isTaggedUser() || user.isValidatedUser()) {
            // A user who is only validated gets the icon but no text label; verified or tagged
            // users get both.
            if (!user.isVerifiedUser() && !user.isTaggedUser()) {
                holder.tvVerified.setVisibility(View.GONE);
            } else {
                holder.tvVerified.setVisibility(View.VISIBLE);
                holder.tvVerified.setText(user.getVerified_user_label(getContext()));
                holder.tvVerified.setTextColor(AppUtils.getObvomexPrimaryColorCms(getContext()));
            }
            AppUtils.setVerifiedDrawable(getContext(), user.getVerified_user_icon(), holder.ivVerified);
            holder.ivVerified.setVisibility(View.VISIBLE);
            holder.ivVerified.setColorFilter(AppUtils.getObvomexPrimaryColorCms(getContext()));

            // Among verified, tagged or validated users, the level stays visible only for a VIP
            // who is validated but not verified.
            if (user.isObvoMexVip() && !user.isVerifiedUser() && user.isValidatedUser()) {
                holder.tvLevel.setVisibility(View.VISIBLE);
            } else {
                holder.tvLevel.setVisibility(View.GONE);
            }

        } else {
            holder.ivVerified.setVisibility(View.GONE);
            holder.tvVerified.setVisibility(View.GONE);
        }

        // The lock overlay needs all of the following: the client setting, a feed-topic redirect
        // with a non-zero id, a matching featured feed in the session and a non-zero unlock type
        // on that feed.
        if (AppSession.getInstance().getObvoMexClient().isShowUserFtRedirectionLockIcon() && user.isNavigateToFeedTopic() && user.getNavigationFeedTopicId() != 0 && AppSession.getInstance().getFeaturedFeedByID(user.getNavigationFeedTopicId()) != null && AppSession.getInstance().getFeaturedFeedByID(user.getNavigationFeedTopicId()).getUnlockType() != 0) {
            holder.flLocked.setVisibility(View.VISIBLE);
            AppUtils.changeImageViewTintColor(getContext(), holder.ivLocked);
            // Glide loads the configured VIP access icon and falls back to ic_locked if that load
            // fails.
            Glide.with(getContext()).load(AppSession.getInstance().getObvoMexClient().getSubscription_controls().getVip_access_icon()).error(R.drawable.ic_locked).into(holder.ivLocked);
        } else {
            holder.flLocked.setVisibility(View.GONE);
        }

        // The time line is always hidden in this list.
        holder.tvTime.setVisibility(View.GONE);

        // Listeners are reassigned on every bind so a recycled row does not keep the previous
        // user's closure. The base class can tell avatar and follow-button taps apart by the view
        // passed in.
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                redirectToSubItemClick(v, user, position);
            }
        });

        holder.btnFollow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                redirectToSubItemClick(v, user, position);
            }
        });

        return v;
    }

    @Override
    public void addAll(Collection<? extends GuestUser> collection) {
        super.addAll(collection);
    }

    /**
     * Takes effect the next time rows are bound; it does not refresh rows already on screen.
     */
    public void setDisplayFollowButton(boolean displayFollowButton) {
        this.displayFollowButton = displayFollowButton;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * each recycle.
     */
    private static class ViewHolder {

        public ImageView image;
        public ImageView status;
        public View starImg;
        public TextView userName;
        public TextView tvLevel;
        public TextView discussion;
        public TextView tvAddress;
        public TextView tvVerified;
        public TextView tvTime;
        public ImageView ivVerified;
        public ImageView ivVip;
        public ImageView mStarImage;
        private FrameLayout flLocked;
        public ImageView ivLocked;
        private CheckableButton btnFollow;


    }

}
