/*
 * Binds schedule items to rows that show a name, a time and an add or remove button. The adapter
 * owns its own copy of the items and changes it only through clearData, addAll and a confirmed
 * toggle. After the server confirms a change it updates the model, redraws and broadcasts the
 * change.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.BaseActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Outside the view-my-schedule tab a row's button adds or removes the item through the server.
 */
public class ScheduleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * It must be a BaseActivity, because error display casts it to one. It also inflates rows and
     * sends the broadcasts.
     */
    private final Context context;
    private final List<ScheduleItemModel> items = new ArrayList<>();
    private boolean isViewSchedule;

    public ScheduleItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebinds every row so that button visibility follows the new mode.
     */
    public void setViewSchedule(boolean viewSchedule) {
        isViewSchedule = viewSchedule;
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ScheduleItemModel> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The row's
        // views are looked up on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleItemModel item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item.getTime());
        Button btnAdd = holder.itemView.findViewById(R.id.btn_add);
        // The view-my-schedule mode hides the button entirely.
        btnAdd.setVisibility(isViewSchedule ? View.GONE : View.VISIBLE);
        // The label shows the action a tap would take: remove for an added item, add otherwise.
        btnAdd.setText(item.isScheduleAdded() ? R.string.remove : R.string.add);
        btnAdd.setOnClickListener(v -> {
            // The item itself is captured rather than the position, so the toggle reaches the
            // right model even if the rows change while the request runs.
            boolean added = !item.isScheduleAdded();
            RestContext.setScheduleAddedAsync(item.getId(), added, response -> {
                if (!response.isSuccess()) {
                    ((BaseActivity) context).showResponseError(response);
                    return;
                }
                // The model changes only after the server confirms, so a failure leaves the label
                // as it was.
                item.setScheduleAdded(added);
                notifyDataSetChanged();
                // The broadcast action names the direction, added or removed, and the itemID extra
                // carries the item's id.
                context.sendBroadcast(new Intent(added ? "schedule_added" : "schedule_removed").putExtra("itemID", item.getId()));
            });
        });
    }
}
