/*
 * Holds a banner's color, icon path and url as plain public strings.
 */
package com.renbeno.bean;

public class GetBannerBean {

    /**
     * color : #da210d
     * ico : img://appgetbanner/202001/20200117/20200117104904_37696.png
     */

    public String color;
    public String ico;
    public String url;

}
