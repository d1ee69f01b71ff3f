/*
 * Holds one merchant's full record: profile text, hours, contacts, a location, a banner list, and
 * a coupon list in counpon.
 */
package com.renbeno.bean;

import java.util.List;

public class NewMzacctBean {


    /**
     * appname : 保健按摩
     * popularity : 8579
     * start_time : 6:00
     * end_time : 23:00
     */

    public String id;
    public String appname;
    public String popularity;
    public String brand_ico;
    public String brand_tip;
    public String start_time;
    public String end_time;
    public String license;
    public String address;
    public String hotcall;
    public String bulletin;
    public String content;
    /**
     * The location is a nested object here, not flat lng/lat strings.
     */
    public LocationBean location;
    public List<MzBannerBean> mzbanner;
    public List<CouponBean> counpon;


}
