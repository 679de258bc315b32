/*
 * Shows one schedule's items in a single list with two tabs: every item ("build"), or only items
 * whose added flag is set ("view my schedule"). onCreate reads the schedule from the intent's
 * JSON, sets up and themes the views, then chains two async requests: maps first, then schedule
 * items, under one progress dialog. When the items arrive, the starting tab is chosen from the
 * show_view_schedule extra. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy; it updates the added flag of the item named in each broadcast and redraws the list.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.api.model.response.obvomex.ScheduleBuilderTheme;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.BaseActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.adapter.ScheduleItemAdapter;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.MapModel;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleItemModel;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleModel;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ConversionHelper;
import com.obvomex.ObvoMex.utils.FontManager;
import com.obvomex.ObvoMex.utils.OnResultListener;

import java.util.ArrayList;
import java.util.List;

public class NameScheduleDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by getIntentData, which must run before initViews and getMapsData because both read this
     * model.
     */
    private ScheduleModel scheduleModel;
    private TextView tvBuildSchedule,tvViewMySchedule,tvTitle,tvCity,tvViewMaps,tvSearch;
    /**
     * True while the "view my schedule" tab is shown; handed to the adapter and to the search
     * screen.
     */
    private boolean isViewSchedule;
    /**
     * Starts empty and is replaced outright by the server list in getScheduleData; both tabs build
     * their rows from it, and the receiver flips flags on its items.
     */
    private List<ScheduleItemModel> scheduleList = new ArrayList<>();
    private ScheduleItemAdapter adapter;
    private TextView tvMessage;
    /**
     * Stays null until the maps request succeeds; passed unchanged to MapsListActivity.
     */
    private ArrayList<MapModel> mapList;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Kept as a field because each tab switch changes its visibility.
     */
    private ImageView ivShare;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_schedule_detail);
        // Runs first because initViews and the requests below read scheduleModel.
        getIntentData();
        initViews();
        setUpRecyclerView();
        setTheme();
        // Starts the request chain; getScheduleData runs only from this request's callback.
        getMapsData();

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                // The filter below admits only these two actions, so no other case is needed.
                switch (action) {
                    case "schedule_added":
                        // A missing extra reads as 0, which then matches only an item whose id is
                        // 0.
                        int itemId = intent.getIntExtra("itemID",0);
                        onScheduleStateChanged(itemId,true);
                        break;

                    case "schedule_removed":
                        int id = intent.getIntExtra("itemID",0);
                        onScheduleStateChanged(id,false);
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("schedule_added");
        intentFilter.addAction("schedule_removed");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver,intentFilter);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Expects the schedule serialized as JSON under "schedule_model", the same key
        // openSearchActivity writes.
        String json = bundle.getString("schedule_model");
        scheduleModel = ConversionHelper.objectFromJson(json,ScheduleModel.class);
    }

    private void initViews() {

        tvBuildSchedule = findViewById(R.id.tv_build_schedule);
        tvViewMySchedule = findViewById(com.ObvoMex.TheTrust.R.id.tv_view_schedule);
        tvTitle = findViewById(com.ObvoMex.TheTrust.R.id.tv_title);
        tvViewMaps = findViewById(R.id.tv_view_maps);
        tvCity = findViewById(R.id.tv_city);
        tvSearch = findViewById(R.id.tv_search);
        tvMessage = findViewById(R.id.tv_grid_message);

        LinearLayout llHeader = findViewById(R.id.toolbar);
        ImageView ivBack = findViewById(com.ObvoMex.TheTrust.R.id.iv_back);
        ivShare = findViewById(com.ObvoMex.TheTrust.R.id.iv_share);

        AppUtils.changeHeaderBackgroundFromApi(this,llHeader);
        AppUtils.changeHeaderImageViewTintColor(this,ivBack);
        AppUtils.changeHeaderImageViewTintColor(this,ivShare);


        tvTitle.setText(scheduleModel.getTitle());

        // A null or empty location hides the city row entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(scheduleModel.getLocation())) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(scheduleModel.getLocation());
        }

        else {
            tvCity.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        findViewById(R.id.tv_view_maps).setOnClickListener(this);
        tvBuildSchedule.setOnClickListener(this);
        tvViewMySchedule.setOnClickListener(this);
        tvViewMaps.setOnClickListener(this);
        tvSearch.setOnClickListener(this);


    }

    private void setUpRecyclerView() {

        RecyclerView rv = findViewById(R.id.rv_schedules);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ScheduleItemAdapter(this);
        // Starts in build mode, matching the default false of isViewSchedule.
        adapter.setViewSchedule(false);
        rv.setAdapter(adapter);
    }

    private void setTheme() {

        ScheduleBuilderTheme theme = AppSession.getInstance().getObvoMexClient().getScheduleBuilderTheme();

        // Each theme colour is applied only when its string is non-empty; otherwise the layout's
        // own colour stays.
        if (!TextUtils.isEmpty(theme.getSelectionColor())) {

            Drawable selectedHeaderBg = ContextCompat.getDrawable(this, R.drawable.shape_schedule_selected_header);
            AppUtils.changeDrawableColor(selectedHeaderBg, Color.parseColor(theme.getSelectionColor()));
        }

        tvBuildSchedule.setBackgroundResource(R.drawable.shape_schedule_selected_header);

        if (!TextUtils.isEmpty(AppSession.getInstance().getObvoMexClient().getScheduleBuilderTheme().getBgColor())) {

            findViewById(com.ObvoMex.TheTrust.R.id.ll_root).setBackgroundColor(Color.parseColor(AppSession.getInstance().getObvoMexClient().getScheduleBuilderTheme().getBgColor()));
        }

        // One header colour covers the title, city, maps link and its compound drawable, the build
        // tab, and the empty-list message.
        if (!TextUtils.isEmpty(theme.getHeaderColor())) {
            int color = Color.parseColor(theme.getHeaderColor());
            tvTitle.setTextColor(color);
            tvCity.setTextColor(color);
            tvViewMaps.setTextColor(color);
            tvBuildSchedule.setTextColor(color);
            tvMessage.setTextColor(color);

            AppUtils.setTextViewDrawableColor(tvViewMaps, color);
        }

        if (!TextUtils.isEmpty(theme.getTextColor())) {
            tvViewMySchedule.setTextColor(Color.parseColor(theme.getTextColor()));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.ObvoMex.TheTrust.R.id.iv_back:
                finish();
                break;

            case com.ObvoMex.TheTrust.R.id.iv_share:
                onShareClicked(v);
                break;

            case R.id.tv_build_schedule:
                onBuildScheduleClicked();
                break;

            case com.ObvoMex.TheTrust.R.id.tv_view_schedule:
                // The view tab opens only when this guest check returns true.
                if (checkGuestUserWithWarning()) {
                    onViewScheduleClicked();
                }
                break;

            case R.id.tv_view_maps:
                // The map list built by getMapsData travels as a serializable extra alongside the
                // schedule title.
                Intent intent = new Intent(this,MapsListActivity.class);
                intent.putExtra("title",scheduleModel.getTitle());
                intent.putExtra("maps",mapList);
                startActivity(intent);
                break;

            case R.id.tv_search:
                openSearchActivity();
                break;
        }
    }

    private void onShareClicked(View v) {

        // Builds the community base URL plus the path schedule_builders/<schedule id> and the
        // query assignor=<main user id>. For example, schedule id 42 yields
        // ".../schedule_builders/42?assignor=" followed by the user's id.
        String shareUrl = Uri.parse(AppSession.getInstance().getObvoMexClient().getCommunity_base_url())
                .buildUpon()
                .appendPath("schedule_builders")
                .appendPath(String.valueOf(scheduleModel.getId()))
                .appendQueryParameter("assignor",AppSession.getInstance().getMainUser().getId())
                .build()
                .toString();

        showCardMenu(shareUrl,null,v);
    }

    private void openSearchActivity() {

        Intent intent = new Intent(this,ScheduleSearchActivity.class);
        // The search screen gets the same JSON form this activity was started with, plus the
        // current tab flag.
        intent.putExtra("schedule_model",ConversionHelper.objectToJson(scheduleModel));
        intent.putExtra("is_view_schedile",isViewSchedule);
        startActivity(intent);
    }

    /**
     * Shows every item, or the message when there are none. The share icon goes INVISIBLE rather
     * than GONE, so the header layout keeps its space.
     */
    private void onBuildScheduleClicked() {

        tvMessage.setVisibility(scheduleList.isEmpty() ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.INVISIBLE);

        isViewSchedule = false;
        tvBuildSchedule.setBackgroundResource(R.drawable.shape_schedule_selected_header);
        tvViewMySchedule.setBackgroundResource(0);

        // The selected tab uses the medium face and the other the regular face;
        // onViewScheduleClicked swaps them.
        tvBuildSchedule.setTypeface(FontManager.getTypeFace(this,"Roboto-Medium.ttf"));
        tvViewMySchedule.setTypeface(FontManager.getTypeFace(this,"Roboto-Regular.ttf"));

        ScheduleBuilderTheme theme = AppSession.getInstance().getObvoMexClient().getScheduleBuilderTheme();
        if (!TextUtils.isEmpty(theme.getHeaderColor()))
            tvBuildSchedule.setTextColor(Color.parseColor(theme.getHeaderColor()));

        if (!TextUtils.isEmpty(theme.getTextColor()))
            tvViewMySchedule.setTextColor(Color.parseColor(theme.getTextColor()));



        // scheduleList stays empty until getScheduleData sets it.
        adapter.clearData();
        // The mode is set before rows are added, so they bind in build mode.
        adapter.setViewSchedule(isViewSchedule);

        adapter.addAll(scheduleList);
    }

    private void onViewScheduleClicked() {

        tvMessage.setVisibility(View.GONE);
        ivShare.setVisibility(View.VISIBLE);

        isViewSchedule = true;
        tvViewMySchedule.setBackgroundResource(R.drawable.shape_schedule_selected_header);
        tvBuildSchedule.setBackgroundResource(0);

        tvBuildSchedule.setTypeface(FontManager.getTypeFace(this,"Roboto-Regular.ttf"));
        tvViewMySchedule.setTypeface(FontManager.getTypeFace(this,"Roboto-Medium.ttf"));

        ScheduleBuilderTheme theme = AppSession.getInstance().getObvoMexClient().getScheduleBuilderTheme();
        if (!TextUtils.isEmpty(theme.getHeaderColor()))
            tvViewMySchedule.setTextColor(Color.parseColor(theme.getHeaderColor()));

        if (!TextUtils.isEmpty(theme.getTextColor()))
            tvBuildSchedule.setTextColor(Color.parseColor(theme.getTextColor()));

        // Filters on the added flag. For example, five items with two flagged show two rows; with
        // none flagged the list stays empty and the message appears.
        List<ScheduleItemModel> list = new ArrayList<>();
        for (ScheduleItemModel model : scheduleList) {
            if (model.isScheduleAdded()) {
                list.add(model);
            }
        }

        // Both the mode change and the clear happen before addAll, so the filtered rows bind in
        // view mode.
        adapter.setViewSchedule(isViewSchedule);
        adapter.clearData();
        if (!list.isEmpty()) {
            adapter.addAll(list);
        }
        else {
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    private void getMapsData() {

        // Dismissed only in getScheduleData's callback, so the dialog spans both requests.
        showProgressDialog(R.string.dialog_progress_title);

        RestContext.getScheduleMapsAsync(scheduleModel.getId(), new OnResultListener<Response>() {
            @Override
            public void onResult(Response response) {

                if (response.isSuccess()) {
                    // The response is cast to ResponseList and copied into a new list of map
                    // models.
                    mapList = new ArrayList<>((ResponseList) response);

                    if (mapList == null || mapList.isEmpty()) {
                        tvViewMaps.setVisibility(View.GONE);
                    }
                    else {
                        tvViewMaps.setVisibility(View.VISIBLE);
                    }
                }

                // Called whether or not the maps request succeeded. On failure the maps link keeps
                // its layout visibility, and the items still load.
                getScheduleData();
            }
        });
    }

    private void onScheduleStateChanged(int id,boolean isAdded) {

        // A linear scan that stops at the first matching id. The whole list is redrawn because the
        // row's position is not tracked.
        for (ScheduleItemModel model : scheduleList) {

            if (model.getId() == id) {
                model.setScheduleAdded(isAdded);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void getScheduleData() {

        RestContext.getNameDateScheduleDetailsAsync(scheduleModel.getId(), null, new OnResultListener<Response>() {
            @Override
            public void onResult(Response response) {

                dismissProgressDialog();

                if (response.isSuccess()) {

                    // Replaces the list reference, so earlier receiver updates on the old items
                    // are dropped.
                    scheduleList = (ResponseList) response;
                    // Any rows added here are cleared and re-added right away by whichever tab
                    // method runs below.
                    adapter.clearData();

                    if (!scheduleList.isEmpty()) {
                        adapter.addAll(scheduleList);
                    }
                    else {
                        tvMessage.setVisibility(View.VISIBLE);
                    }

                    // Chooses the starting tab from the caller's extra. This path calls
                    // onViewScheduleClicked directly, without the guest check used for taps.
                    boolean showViewSchedule = getIntent().getBooleanExtra("show_view_schedule",false);

                    if (showViewSchedule) {
                        onViewScheduleClicked();
                    }
                    else {
                        onBuildScheduleClicked();
                    }
                }

                else {
                    // On failure the error is shown, the dialog is already gone, and the list
                    // keeps whatever it held.
                    showResponseError(response);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, so broadcasts stop reaching the activity once
        // it is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
