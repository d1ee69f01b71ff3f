/*
 * Holds string keys mapped to number strings in the private preferences file "MatchNumberCall".
 * The pairs can be written one at a time or from a map and cleared together. One lazily created
 * instance owns a shared editor that each write commits through.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

import java.util.Map;

public class MatchNumberCall {
    private static SharedPreferences cache;
    private static MatchNumberCall instance;
    private SharedPreferences.Editor editor;
    private static final String FILE_NAME = "MatchNumberCall";

    private MatchNumberCall() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = cache.edit();
    }

    public static MatchNumberCall getSingle() {
        if (instance == null) instance = new MatchNumberCall();
        return instance;
    }


    /**
     * A key never stored returns the empty string rather than null.
     */
    public String getMatchNumber(String key) {
        return cache.getString(key, "");
    }

    public void setMatchNumber(String key, String number) {
        editor.putString(key, number).commit();
    }
    /**
     * Every pair is staged and committed once, so n pairs cost one write. A null or empty map
     * returns before the editor is touched, and a null value passed to putString removes that key.
     */
    public void setMatchNumberByMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;
        for (String key : map.keySet()) {
            editor.putString(key, map.get(key));
        }
        editor.commit();
    }

    /**
     * Stores the pairs exactly as setMatchNumberByMap does.
     */
    public void setMatchNumberIndexByMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;
        for (String key : map.keySet()) {
            String value = map.get(key);
            editor.putString(key, value);
        }
        editor.commit();
    }

    /**
     * Removes every pair in this file in one commit.
     */
    public void removeAll(){
        editor.clear().commit();
    }
}
