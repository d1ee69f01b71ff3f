/*
 * Lists the API servers from the resource array, with the current one checked; tapping an entry
 * makes it HttpRequest's API domain and closes the screen.
 */
package com.bralevo.selectdomain;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.http.HttpRequest;

/**
 * 选择接口服务器
 */
public class SelectDomainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] servers = ServerManager.getInstance().getServers();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, servers));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < servers.length; i++) {
            // The match is exact; if the current domain is not in the list, no row is checked.
            if (servers[i].equals(HttpRequest.getSingle().getApiDomain())) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same array the adapter shows, so the tapped row and the saved
            // server always agree.
            HttpRequest.getSingle().setApiDomain(servers[position]);
            finish();
        });
        setContentView(list);
    }
}
