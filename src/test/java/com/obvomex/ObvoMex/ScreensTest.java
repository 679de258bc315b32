/*
 * Drives the real activities under Robolectric against a local stub server. Each test starts as a
 * guest and signs in only when it needs a user. Backend callbacks are posted to the main looper,
 * which Robolectric does not run by itself, so waitFor keeps idling it while the worker threads
 * finish. Helpers open screens, press views and read list counts, so each test reads as a user's
 * path through the screens.
 */
package com.obvomex.ObvoMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.api.model.response.GuestUser;
import com.obvomex.ObvoMex.ui.activity.FriendsActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.activity.MapsListActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.activity.NameScheduleDetailActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.activity.ScheduleSearchActivity;
import com.obvomex.ObvoMex.utils.ConversionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stub.StubBackend;

/** Each screen as Android starts it, against the stub backend in its first state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Schedule 1 with a title and a location. The stub serves three items and some maps for it.
     */
    private static final String EXPO = "{\"id\":1,\"title\":\"Expo\",\"location\":\"Porto\"}";

    @Before
    public void startAsGuest() throws Exception {
        // Starting the stub at the client's base URL before every test resets its data, so changes
        // such as added items do not leak between tests.
        StubBackend.start(AppSession.getInstance().getObvoMexClient().getApi_base_url());
        // Each test starts as a guest, whatever the previous test signed in as.
        AppSession.getInstance().setMainUser(null);
    }

    private static void signIn(String id) {
        // Builds a user with only an id, through the same Gson the app uses.
        AppSession.getInstance().setMainUser(ConversionHelper.objectFromJson("{\"id\":\"" + id + "\"}", GuestUser.class));
    }

    /**
     * Checks up to 100 times, 50 ms apart, so about five seconds in all. It idles the main looper
     * each round so that posted callbacks run, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the schedule detail screen with the given schedule JSON and starting tab. It returns
     * only after the initial load is done.
     */
    private static Activity openSchedule(String json, boolean showViewSchedule) {
        Activity activity = open(NameScheduleDetailActivity.class,
                new Intent().putExtra("schedule_model", json).putExtra("show_view_schedule", showViewSchedule));
        // The latest dialog is the loading dialog the screen showed, so its closing marks the end
        // of the first fetch.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int count(Activity activity) {
        // The schedule list's item count, read from the adapter so that no layout is needed.
        return ((RecyclerView) activity.findViewById(R.id.rv_schedules)).getAdapter().getItemCount();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void scheduleOpensWithItemsMapsAndTheme() {
        // A schedule with a location and maps loads its three items and shows the city and the
        // maps link.
        Activity activity = openSchedule(EXPO, false);
        assertEquals(3, count(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_city));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_view_maps));
        // The toolbar, the root and the build tab take their colours from the client's schedule
        // theme.
        assertEquals(0xFF00796B, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFFFAFAFA, ((ColorDrawable) activity.findViewById(R.id.ll_root).getBackground()).getColor());
        GradientDrawable tab = (GradientDrawable) activity.findViewById(R.id.tv_build_schedule).getBackground();
        assertEquals(0xFFFFC107, tab.getColor().getDefaultColor());
        // The back icon closes the screen.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyScheduleShowsMessageAndUnknownOneTheError() {
        // A schedule with no title, location or items shows the empty message and hides the city
        // and the maps link.
        Activity activity = openSchedule("{\"id\":2}", false);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_grid_message));
        assertEquals(View.GONE, visibility(activity, R.id.tv_city));
        assertEquals(View.GONE, visibility(activity, R.id.tv_view_maps));

        // Reloading an unknown schedule shows the stub's not-found text, passed through
        // RestContext's error path to a toast.
        click(openSchedule("{\"id\":99}", false), R.id.tv_build_schedule);
        assertEquals("Not found: /schedules/99/items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewTabWarnsGuestsAndShowsUsersTheirItemsAndShare() {
        Activity activity = openSchedule(EXPO, false);
        // A guest who taps the view tab is warned, and the full list of three stays.
        click(activity, R.id.tv_view_schedule);
        assertEquals(activity.getString(R.string.guest_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(activity));

        signIn("7");
        // A signed-in user opening on the view tab sees only the one item already added.
        activity = openSchedule(EXPO, true);
        assertEquals(1, count(activity));
        click(activity, R.id.iv_share);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The share link carries the signed-in user's id as the assignor.
        String link = "https://community.example.com/schedule_builders/1?assignor=7";
        // Item 0 is share, so the link arrives inside the chooser's wrapped send intent.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Item 1 is copy, so the same link ends up on the clipboard.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals(link, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Switching back to the build tab shows all three items again.
        click(activity, R.id.tv_build_schedule);
        assertEquals(3, count(activity));
    }

    @Test
    public void viewMapsListsTheMaps() {
        // The maps link's intent is opened as MapsListActivity. The list takes the schedule title,
        // and tapping the first map opens that map's address.
        Activity maps = open(MapsListActivity.class, click(openSchedule(EXPO, false), R.id.tv_view_maps));
        assertEquals("Expo", maps.getTitle());
        ((ListView) ((ViewGroup) maps.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("https://maps.example.com/main-hall", shadowOf(maps).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchFindsItemsAndAnAddedOneReachesTheDetailScreen() {
        signIn("7");
        Activity activity = openSchedule(EXPO, false);
        // The search screen is opened with the intent the detail screen built, so it gets the same
        // schedule extras.
        Intent intent = click(activity, R.id.tv_search);
        Activity search = open(ScheduleSearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("coffee");
        click(search, R.id.btn_search);
        // Searching for "coffee" returns one item.
        waitFor(() -> count(search) == 1);
        RecyclerView rv = search.findViewById(R.id.rv_schedules);
        // A RecyclerView creates row views only when laid out, so it is given a size before the
        // first row is read.
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // Adding the found item makes the detail screen's view tab, which starts no new activity,
        // count two items instead of one.
        waitFor(() -> click(activity, R.id.tv_view_schedule) == null && count(activity) == 2);

        // The same intent with the view flag restricts the results to added items, and "talk"
        // matches one of them.
        Activity viewSearch = open(ScheduleSearchActivity.class, intent.putExtra("is_view_schedile", true));
        ((EditText) viewSearch.findViewById(R.id.et_search)).setText("talk");
        click(viewSearch, R.id.btn_search);
        waitFor(() -> count(viewSearch) == 1);
    }

    /**
     * The friends screen's list, set by openFriends and read by the row helpers.
     */
    private ListView friends;

    private View row(int position, int id) {
        // Each call builds a new row for the position without a recycled view, so the row reflects
        // the current state of the model.
        return friends.getAdapter().getView(position, null, friends).findViewById(id);
    }

    private String level(int position) {
        TextView level = (TextView) row(position, R.id.tvLevel);
        // A hidden level reads as null, so the test can assert that no level is shown.
        return level.getVisibility() == View.VISIBLE ? level.getText().toString() : null;
    }

    private boolean following(int position) {
        // The follow button is checkable, and its checked state mirrors the user's following flag.
        return ((Checkable) row(position, R.id.btnFollow)).isChecked();
    }

    private void openFriends() {
        // The stub answers the friends request for this user with three friends.
        signIn("9");
        friends = (ListView) ((ViewGroup) open(FriendsActivity.class, null).findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> friends.getCount() == 3);
    }

    @Test
    public void friendRowsShowWhatEachUserIs() {
        openFriends();
        // The first friend is followed, is a VIP with a level label and its icon, and shows no
        // lock.
        assertTrue(following(0));
        assertEquals("VIP - Gold", level(0));
        assertEquals(View.VISIBLE, row(0, R.id.ivVip).getVisibility());
        assertEquals(View.GONE, row(0, R.id.fl_locked).getVisibility());
        // The second friend's row shows the verified label and a lock, and has no level.
        assertEquals("Verified", ((TextView) row(1, R.id.tvVerified)).getText());
        assertEquals(null, level(1));
        assertEquals(View.VISIBLE, row(1, R.id.fl_locked).getVisibility());
        // The third friend's row has no follow button and shows "Diamond" as its level.
        assertEquals(View.GONE, row(2, R.id.btnFollow).getVisibility());
        assertEquals("Diamond", level(2));
    }

    @Test
    public void followButtonFollowsThroughTheServer() {
        openFriends();
        // The second friend, not followed yet, becomes followed once the server confirms.
        row(1, R.id.btnFollow).performClick();
        waitFor(() -> following(1));
        // The first friend, already followed, is unfollowed the same way.
        row(0, R.id.btnFollow).performClick();
        waitFor(() -> !following(0));
    }
}
