/*
 * Shows the signed-in user's friends and lets them follow or unfollow each friend. The list is
 * fetched once when the screen opens, and each follow click goes to the server before the row
 * changes.
 */
package com.obvomex.ObvoMex.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obvomex.ObvoMex.api.model.response.GuestUser;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.adapter.FriendsAdapter;

public class FriendsActivity extends BaseActivity {
    /**
     * Shared with the follow callbacks, which redraw the rows through it.
     */
    private FriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // A guest keeps an empty list and the warning toast, and nothing is fetched.
        if (!checkGuestUserWithWarning()) {
            return;
        }
        adapter = new FriendsAdapter(this);
        // The follow button is turned on for every row here.
        adapter.setDisplayFollowButton(true);
        adapter.setOnSubItemClickListener((view, user, position) -> {
            // Only clicks on the follow button act. Clicks on other parts of a row are ignored.
            if (view.getId() == com.ObvoMex.TheTrust.R.id.btnFollow) {
                follow(user);
            }
        });
        listView.setAdapter(adapter);
        RestContext.getFriendsAsync(response -> {
            if (response.isSuccess()) {
                // getFriendsAsync asks for GuestUser elements, so a successful answer is a
                // ResponseList of GuestUser and the cast holds.
                adapter.addAll((ResponseList<GuestUser>) response);
            } else {
                showResponseError(response);
            }
        });
    }

    private void follow(GuestUser user) {
        // The new state is the opposite of the current one, read at click time: a followed user
        // gets unfollowed.
        boolean follow = !user.getIs_following();
        RestContext.followUserAsync(user.getId(), follow, response -> {
            if (response.isSuccess()) {
                // The local flag changes only after the server agrees, so a failed request leaves
                // the row as it was.
                user.setIs_following(follow);
            } else {
                showResponseError(response);
            }
            // The rows redraw on both outcomes, so the button always shows the flag as it now
            // stands.
            adapter.notifyDataSetChanged();
        });
    }
}
