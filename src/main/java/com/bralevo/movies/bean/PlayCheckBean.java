/*
 * Serializable holder for one public string, configmsg, which can be read directly or through its
 * getter and setter.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;

public class PlayCheckBean implements Serializable {

    /**
     * configmsg : message
     */

    public String configmsg;

    public String getConfigmsg() {
        return configmsg;
    }

    public void setConfigmsg(String configmsg) {
        this.configmsg = configmsg;
    }
}
