/* Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator, not served): the indicator drawn
 * under the titles; it is given where the titles are and follows the pager's scrolling. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);
}
