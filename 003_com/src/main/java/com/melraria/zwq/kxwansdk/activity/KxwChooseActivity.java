/*
 * Lists the login names from getUserList in saved order and returns the one tapped to the caller;
 * leaving without a tap returns RESULT_CANCELED, the Activity default.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melraria.zwq.kxwansdk.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** The accounts saved on the device; the one picked goes back as "loginName" with RESULT_OK. */
public class KxwChooseActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same name saved under two game ids appears twice, since addUser only merges entries
        // that match on both.
        final List<String> names = new ArrayList<String>();
        for (UserInfo user : getUserList(this)) {
            names.add(user.getLoginName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name goes back, not the uid or key.
                setResult(RESULT_OK, new Intent().putExtra("loginName", names.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
