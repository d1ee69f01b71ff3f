/* Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator, not served): where a title view
 * is within the navigator, and where its text is. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mRight, mContentLeft, mContentRight;
}
