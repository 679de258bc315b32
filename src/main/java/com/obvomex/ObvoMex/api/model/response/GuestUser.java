/*
 * Holds one user as Gson builds it from a backend answer, such as the friends list or the test's
 * sign-in JSON. Screens read it through getters, and only the following flag can be changed
 * afterwards. The plain Gson in ConversionHelper uses no naming policy, so each field name is the
 * exact JSON key, underscores included.
 */
package com.obvomex.ObvoMex.api.model.response;

import android.content.Context;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.utils.StringUtils;

public class GuestUser {
    /**
     * Any key absent from the JSON leaves its field null. Numeric-looking values such as the level
     * are kept as strings.
     */
    private String id, username, displayName, thumbImgUrl, location, level, displayLevel, verified;
    private String verified_user_label, verified_user_icon;
    /**
     * Gson matches the JSON value against the constant names below, so the backend must send them
     * spelled exactly as declared.
     */
    private FriendStatus friendStatus;
    /**
     * Booleans missing from the JSON stay false, so a user counts as not a friend, not followed
     * and not a VIP by default.
     */
    private boolean is_friend, is_following, online, obvoMexVip, verifiedUser, taggedUser;
    private boolean validatedUser, navigateToFeedTopic;
    private int navigationFeedTopicId;
    private LastPublicMessage lastPublicMessage;

    public enum FriendStatus {
        FriendStatusNone, FriendStatusTheyFollow, FriendStatusMutual
    }

    public String getId() { return id; }
    public String getUsername() { return username; }
    public String getDisplayName() { return displayName; }
    public String getThumbImgUrl() { return thumbImgUrl; }
    public String getLocation() { return location; }
    public String getLevel() { return level; }
    public String getDisplayLevel() { return displayLevel; }
    public String getVerified() { return verified; }
    /**
     * When the backend sends no label, or a blank one, the label falls back to the app's own
     * verified string. The context is needed only for that fallback.
     */
    public String getVerified_user_label(Context context) { return StringUtils.isBlank(verified_user_label) ? context.getString(R.string.verified) : verified_user_label; }
    public String getVerified_user_icon() { return verified_user_icon; }
    public FriendStatus getFriendStatus() { return friendStatus; }
    public boolean getIs_friend() { return is_friend; }
    public boolean getIs_following() { return is_following; }
    /**
     * FriendsActivity calls this only after the server confirms a follow or unfollow, so the row
     * can redraw without reloading the list.
     */
    public void setIs_following(boolean is_following) { this.is_following = is_following; }
    public boolean isOnline() { return online; }
    public boolean isObvoMexVip() { return obvoMexVip; }
    public boolean isVerifiedUser() { return verifiedUser; }
    public boolean isTaggedUser() { return taggedUser; }
    public boolean isValidatedUser() { return validatedUser; }
    public boolean isNavigateToFeedTopic() { return navigateToFeedTopic; }
    public int getNavigationFeedTopicId() { return navigationFeedTopicId; }
    public LastPublicMessage getLastPublicMessage() { return lastPublicMessage; }

    /**
     * Nested so that Gson can follow a JSON path like lastPublicMessage.group.name. Each level is
     * null when its key is absent.
     */
    public static class LastPublicMessage {
        private Group group;

        public Group getGroup() { return group; }
    }

    public static class Group {
        private String name;

        public String getName() { return name; }
    }
}
