/*
 * Declares a single callback, onResult, that receives one String holding a url.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface TaobaoInterceListener {

    public void onResult(String url);
}
