/*
 * A list adapter that can report clicks on parts of a row, such as a button inside it, and not
 * only on the whole row.
 */
package com.obvomex.ObvoMex.data.loader;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Layout resource 0 means the default row inflation has nothing to inflate, so subclasses must
 * build their own row views.
 */
public class BaseSubListAdapter<T> extends ArrayAdapter<T> {
    private OnSubItemClickListener<T> onSubItemClickListener;

    public interface OnSubItemClickListener<T> {
        void onSubItemClick(View view, T item, int position);
    }

    public BaseSubListAdapter(Context context) {
        super(context, 0);
    }

    public void setOnSubItemClickListener(OnSubItemClickListener<T> onSubItemClickListener) {
        this.onSubItemClickListener = onSubItemClickListener;
    }

    /**
     * Does nothing when no listener was set, so rows can always call it.
     */
    protected void redirectToSubItemClick(View view, T item, int position) {
        if (onSubItemClickListener != null) {
            onSubItemClickListener.onSubItemClick(view, item, position);
        }
    }
}
