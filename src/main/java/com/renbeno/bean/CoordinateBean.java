/*
 * Serializable holder for a longitude/latitude pair kept as strings.
 */
package com.renbeno.bean;

import java.io.Serializable;

public class CoordinateBean implements Serializable {

    /**
     * lng : 111.111111
     * lat : 22.222222
     */

    public String lng;
    public String lat;
    
}
