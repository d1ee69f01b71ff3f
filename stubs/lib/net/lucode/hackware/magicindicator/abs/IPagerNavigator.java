/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): what a MagicIndicator shows and
 * hands the pager's page changes to. */
package net.lucode.hackware.magicindicator.abs;

/**
 * Has none of the library's attach, detach and notifyDataSetChanged calls.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
