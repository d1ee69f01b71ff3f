/*
 * Holds an id, an agent id and a longitude/latitude pair, all as strings.
 */
package com.renbeno.bean;

public class LocationBean {

    public String id;
    public String agent_id;
    public String lng;
    public String lat;


}
