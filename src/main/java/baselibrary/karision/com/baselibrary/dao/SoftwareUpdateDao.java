/*
 * Declares a two-method callback: ok for confirmation and dissmiss for dismissal, neither taking
 * arguments.
 */
package baselibrary.karision.com.baselibrary.dao;

public  interface SoftwareUpdateDao {

    public void  ok();

    public  void dissmiss();
}
