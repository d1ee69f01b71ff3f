/*
 * Shop host base address, mutable; DataDao copies it once at initialization.
 */
package baselibrary.karision.com.baselibrary.dao;

public class TaoKeBase {
    public static String BASEURL = "http://shop.example";
}
