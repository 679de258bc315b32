/*
 * Holds the client settings read from client.json. They cover the backend address, theme colours,
 * feature switches and the featured feeds. Everything is set by Gson and is read-only afterwards.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import java.util.List;

public class ObvoMexClient {
    /**
     * RestContext appends relative paths directly to api_base_url, so it must end with a slash: a
     * base ending in /api/ plus "friends" gives /api/friends. AppUtils hands the colour strings to
     * Color.parseColor, and when one is blank it uses a resource colour instead.
     */
    private String api_base_url, community_base_url, primary_color, header_color;
    private String header_icon_color;
    private boolean user_location_enabled, coinsDisabled, showUserFtRedirectionLockIcon;
    private SubscriptionControlBean subscription_controls;
    private ScheduleBuilderTheme scheduleBuilderTheme;
    /**
     * AppSession.getFeaturedFeedByID walks this list, so it must be present in client.json for
     * that lookup to work.
     */
    private List<FeaturedFeed> featured_feeds;

    public String getApi_base_url() { return api_base_url; }
    public String getCommunity_base_url() { return community_base_url; }
    public String getPrimary_color() { return primary_color; }
    public String getHeader_color() { return header_color; }
    public String getHeader_icon_color() { return header_icon_color; }
    public boolean isUser_location_enabled() { return user_location_enabled; }
    public boolean isCoinsDisabled() { return coinsDisabled; }
    public boolean isShowUserFtRedirectionLockIcon() { return showUserFtRedirectionLockIcon; }
    public SubscriptionControlBean getSubscription_controls() { return subscription_controls; }
    public ScheduleBuilderTheme getScheduleBuilderTheme() { return scheduleBuilderTheme; }
    public List<FeaturedFeed> getFeatured_feeds() { return featured_feeds; }

    /**
     * One featured feed, looked up by its numeric id.
     */
    public static class FeaturedFeed {
        private int id;
        private int unlockType;

        public int getId() { return id; }
        public int getUnlockType() { return unlockType; }
    }
}
