/*
 * Searches one schedule's items by text and shows them in a list whose buttons add or remove
 * items. The schedule arrives as JSON in the intent. Each press of the search button fetches from
 * the server and replaces the shown results. In view mode the filtering is done here, on the
 * client, after the answer arrives.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.BaseActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.adapter.ScheduleItemAdapter;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleItemModel;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleModel;
import com.obvomex.ObvoMex.utils.ConversionHelper;

import java.util.ArrayList;
import java.util.List;

// From the view-my-schedule tab only added items are found.
public class ScheduleSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_search);
        // The schedule_model extra holds the schedule as JSON. Only its id and title are used.
        ScheduleModel scheduleModel = ConversionHelper.objectFromJson(getIntent().getStringExtra("schedule_model"), ScheduleModel.class);
        // The key is spelled exactly as it is written here, so callers must use that same
        // spelling.
        boolean isViewSchedule = getIntent().getBooleanExtra("is_view_schedile", false);
        setTitle(scheduleModel.getTitle());

        ScheduleItemAdapter adapter = new ScheduleItemAdapter(this);
        // Set before any results arrive, so the first rows are already bound in the right mode.
        adapter.setViewSchedule(isViewSchedule);
        RecyclerView rv = findViewById(R.id.rv_schedules);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        EditText etSearch = findViewById(R.id.et_search);
        View tvMessage = findViewById(R.id.tv_grid_message);

        findViewById(R.id.btn_search).setOnClickListener(v -> {
            // The text is sent as typed. Empty text sends an empty search parameter, not a null
            // one.
            RestContext.getNameDateScheduleDetailsAsync(scheduleModel.getId(), etSearch.getText().toString(), response -> {
                if (!response.isSuccess()) {
                    showResponseError(response);
                    return;
                }
                List<ScheduleItemModel> list = new ArrayList<>();
                // The request named ScheduleItemModel as its element type, so a successful answer
                // is a list of it.
                for (ScheduleItemModel model : (ResponseList<ScheduleItemModel>) response) {
                    // In view mode only added items pass. With three results of which one is
                    // added, one row shows; outside view mode all three show.
                    if (!isViewSchedule || model.isScheduleAdded()) {
                        list.add(model);
                    }
                }
                // Clearing first makes each search replace the previous results instead of adding
                // to them.
                adapter.clearData();
                adapter.addAll(list);
                // The empty message is shown only when nothing passed the filter.
                tvMessage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }
}
