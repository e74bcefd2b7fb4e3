// Stands in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry); written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that can say where its text is, so the indicator can wrap the text.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
