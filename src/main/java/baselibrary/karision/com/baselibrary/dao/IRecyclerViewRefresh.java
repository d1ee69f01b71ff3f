/*
 * Declares a callback with a no-argument refreshLoad and a findLastVisibleItemPosition taking an
 * int position.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface IRecyclerViewRefresh {

    void refreshLoad();

    void findLastVisibleItemPosition(int position);

}
