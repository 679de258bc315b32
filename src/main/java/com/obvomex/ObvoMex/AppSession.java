/*
 * Holds the state every screen shares for the whole process: the client settings and the signed-in
 * user. ObvoMexApplication stores the client once at start-up. RestContext and AppUtils read its
 * URL and colours, and BaseActivity treats a null user as a guest.
 */
package com.obvomex.ObvoMex;

import com.obvomex.ObvoMex.api.model.response.GuestUser;
import com.obvomex.ObvoMex.api.model.response.obvomex.ObvoMexClient;

/**
 * Sign-in, a service not part of this app, hands the user to setMainUser; a null user is a guest.
 */
public class AppSession {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * sees the same object.
     */
    private static final AppSession INSTANCE = new AppSession();
    private GuestUser mainUser;
    private ObvoMexClient obvoMexClient;

    public static AppSession getInstance() { return INSTANCE; }
    public GuestUser getMainUser() { return mainUser; }
    public void setMainUser(GuestUser mainUser) { this.mainUser = mainUser; }
    public ObvoMexClient getObvoMexClient() { return obvoMexClient; }
    public void setObvoMexClient(ObvoMexClient obvoMexClient) { this.obvoMexClient = obvoMexClient; }

    /**
     * Scans the feeds in list order and returns the first one whose id matches, or null when none
     * does. It needs the client to be set already, which ObvoMexApplication does before any screen
     * opens.
     */
    public ObvoMexClient.FeaturedFeed getFeaturedFeedByID(int id) {
        for (ObvoMexClient.FeaturedFeed feed : obvoMexClient.getFeatured_feeds()) {
            if (feed.getId() == id) {
                return feed;
            }
        }
        return null;
    }
}
