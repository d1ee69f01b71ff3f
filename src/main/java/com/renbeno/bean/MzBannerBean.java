/*
 * Holds one banner's icon path and url as public strings.
 */
package com.renbeno.bean;

public class MzBannerBean {

    /**
     * ico : img://mzbanner/202001/18/20200118130723_92450.png
     */

    public String ico;
    public String url;

}
