/*
 * Declares a single callback, lineWidth, that receives a position and a width as ints.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface ITabLine {

    public void lineWidth(int position,int witdh);

}
