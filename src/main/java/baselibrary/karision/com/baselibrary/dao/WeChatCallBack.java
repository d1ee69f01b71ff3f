/*
 * Declares a single callback, result, that receives an int type and a String goodsId.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface WeChatCallBack {

    void result(int type, String goodsId);

}
