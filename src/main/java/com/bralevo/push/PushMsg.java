/*
 * Tracks the user's server-side push messages against a set of read message IDs kept in private
 * preferences, and keeps an unread count that is also saved there. The first getSingle starts one
 * fetch; load recounts after each successful fetch, and markRead adds IDs and sets the count to 0.
 * Both the count and the read IDs survive restarts through the push_msg preferences.
 */
package com.bralevo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推送消息：服务器上发给用户的消息，本机记下读过的，getUnread 为未读条数（首次取单例时向服务器取一次）
 */
public class PushMsg {
    private static PushMsg single;
    private final SharedPreferences prefs;
    private int unread;

    private PushMsg() {
        prefs = BaseApplication.appContext.getSharedPreferences("push_msg", Context.MODE_PRIVATE);
        // The count saved from the last run is available at once, before any server reply.
        unread = prefs.getInt("unread", 0);
    }

    public static PushMsg getSingle() {
        if (single == null) {
            single = new PushMsg();
            // The first fetch has no listener; until it answers, getUnread returns the saved
            // count.
            single.load(null);
        }
        return single;
    }

    /** 未读消息条数 */
    public int getUnread() {
        return unread;
    }

    /** 向服务器取消息列表，并按本机的已读记录数出未读条数 */
    public void load(final HttpCallBackListener<ArrayList<Item>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("apisc/pushmsg", params, Item.class, new HttpCallBackListener<ArrayList<Item>>() {
            @Override
            public void onBack(HttpResult<ArrayList<Item>> result) {
                // The count changes only when errcode is 0 and data is present; otherwise the old
                // count stays. The listener gets the result in every case.
                if (result.errcode == 0 && result.data != null) {
                    Set<String> read = readIds();
                    int count = 0;
                    for (Item item : result.data) {
                        // A message is unread if its ID is not in the read set: five messages,
                        // three of them read, give a count of 2.
                        if (!read.contains(item.id)) count++;
                    }
                    setUnread(count);
                }
                if (listener != null) listener.onBack(result);
            }
        });
    }

    /** 这些消息已读 */
    public void markRead(List<Item> items) {
        Set<String> read = readIds();
        // The set ignores IDs that are already present, so marking a message twice stores it once.
        for (Item item : items) read.add(item.id);
        StringBuilder sb = new StringBuilder();
        // IDs are joined with commas, for example {a, b} becomes "a,b"; readIds splits them on the
        // same comma.
        for (String id : read) sb.append(sb.length() > 0 ? "," : "").append(id);
        prefs.edit().putString("read", sb.toString()).apply();
        // The count is set to 0 directly, without recounting against the server list.
        setUnread(0);
    }

    private Set<String> readIds() {
        String read = prefs.getString("read", "");
        // An empty stored string gives an empty set, not a set holding one empty ID.
        return read.isEmpty() ? new HashSet<String>() : new HashSet<>(Arrays.asList(read.split(",")));
    }

    private void setUnread(int count) {
        unread = count;
        // apply writes the preference in the background; the field is updated at once.
        prefs.edit().putInt("unread", count).apply();
    }

    /** 一条推送消息 */
    public static class Item {
        public String id;
        public String title;
        public String content;
        public String created;
    }
}
