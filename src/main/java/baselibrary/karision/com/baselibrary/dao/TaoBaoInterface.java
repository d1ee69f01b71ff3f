/*
 * Declares three callbacks: login success, cart success, and a pay status with code and message.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface TaoBaoInterface {

    public void loginSucess();

    public void onCartSucess();

    public void payStatus(int code,String msg);
}
