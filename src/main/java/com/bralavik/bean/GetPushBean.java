/*
 * Serializable holder for one push app ID string, which is public and also exposed through
 * accessors.
 */
package com.bralavik.bean;

import java.io.Serializable;

public class GetPushBean implements Serializable {

    public String push_appid;
    public String getPush_appid() {
        return push_appid;
    }

    public void setPush_appid(String push_appid) {
        this.push_appid = push_appid;
    }


}
