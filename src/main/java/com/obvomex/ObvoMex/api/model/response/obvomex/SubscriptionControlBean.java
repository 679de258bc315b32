/*
 * Subscription branding from the client settings: icon addresses and the display name of the
 * programme.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

public class SubscriptionControlBean {
    private String subscription_small_icon, subscription_program_name, vip_access_icon;

    public String getSubscription_small_icon() { return subscription_small_icon; }
    public String getSubscription_program_name() { return subscription_program_name; }
    public String getVip_access_icon() { return vip_access_icon; }
}
