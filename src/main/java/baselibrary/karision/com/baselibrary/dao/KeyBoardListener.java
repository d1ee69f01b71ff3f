/*
 * Declares a single callback, onResult, that receives one String value named nick.
 */
package baselibrary.karision.com.baselibrary.dao;

public  interface KeyBoardListener {

    public void  onResult(String nick);

}
