/*
 * Lists a schedule's maps by name and opens the tapped map's address in whatever app handles it.
 * Both the title and the list come from the starting intent.
 */
package com.obvomex.ObvoMex.ui.schedulebuilder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvomex.ObvoMex.ui.activity.BaseActivity;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.MapModel;

import java.util.List;

public class MapsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The maps extra must be a serializable list of MapModel. An ArrayList of the serializable
        // MapModel works.
        List<MapModel> maps = (List<MapModel>) getIntent().getSerializableExtra("maps");
        ListView listView = new ListView(this);
        // simple_list_item_1 shows each element's toString, which for MapModel is its name.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, maps));
        // The tapped position indexes the same list the adapter shows, so the url belongs to the
        // row that was tapped.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(maps.get(position).getUrl()))));
        setContentView(listView);
    }
}
