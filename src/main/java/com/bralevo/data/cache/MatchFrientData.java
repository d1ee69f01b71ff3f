/*
 * Maps any string keys to number strings in the private preferences file "MatchFrientData",
 * written one at a time or from a map, and cleared all at once. Because every entry in this file
 * is such a pair, getCount and getAll report exactly the pairs written here.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

import java.util.Map;

/**
 * 动态匹配联系人
 *
 */
public class MatchFrientData {
    private static SharedPreferences cache;
    private static MatchFrientData instance;
    private SharedPreferences.Editor editor;
    private static final String FILE_NAME = "MatchFrientData";

    private MatchFrientData() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = cache.edit();
    }

    public static MatchFrientData getSingle() {
        if (instance == null) instance = new MatchFrientData();
        return instance;
    }


    /**
     * An unknown key returns the empty string, not null.
     */
    public String getMatchFrientNumber(String key) {
        return cache.getString(key, "");
    }

    public void setMatchFrientNumber(String key, String number) {
        editor.putString(key, number).commit();
    }
    /**
     * Each value passes through String.valueOf, so an Integer 5 becomes "5" and a null value
     * becomes the text "null". All puts share one commit, and a null or empty map writes nothing.
     */
    public void setMatchFrientNumberByMap(Map<String, Object> map) {
        if (map == null || map.isEmpty()) return;
        for (String key : map.keySet()) {
            editor.putString(key, String.valueOf(map.get(key)));
        }
        editor.commit();
    }
    public void removeAll(){
        editor.clear().commit();
    }

    /**
     * Counts every key in the file, which here means every stored pair.
     */
    public int getCount(){
        return cache.getAll().size();
    }

    public Map<String, ?> getAll(){
        return cache.getAll();
    }

}
