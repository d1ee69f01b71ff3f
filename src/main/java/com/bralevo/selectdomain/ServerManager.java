/*
 * Supplies the server list from an array resource, reads the stored chosen domain from the config
 * preferences, and falls back to the first list entry.
 */
package com.bralevo.selectdomain;

import android.content.Context;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.dalvorix.hqg.R;

/**
 * 接口服务器：可选的服务器列表与当前选中的服务器
 */
public class ServerManager {
    private static ServerManager instance;

    public static ServerManager getInstance() {
        if (instance == null) instance = new ServerManager();
        return instance;
    }

    public String[] getServers() {
        return BaseApplication.appContext.getResources().getStringArray(R.array.server_list);
    }

    /** 选中的服务器，没有选过时为空 */
    public String getDomain() {
        // Returns an empty string when no domain has been stored.
        return BaseApplication.appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("api_domain", "");
    }

    /** 没有选过服务器时，选用列表中的第一个 */
    public void selectServer() {
        // Needs at least one entry in the list; an empty array throws here.
        HttpRequest.getSingle().setApiDomain(getServers()[0]);
    }
}
