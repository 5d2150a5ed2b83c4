package com.zaltaria.tourism.dataInfo;

/**
 * One row or section header of a sectioned list. The constructors leave type at 0, which is
 * TYPE_CELL.
 */
public class SectionItemInfo {

    /**
     * Section Type
     */
    public static final int TYPE_CELL = 0;

    public static final int TYPE_SECTION = 1;

    /**
     * The Indicator will not be shown
     */
    public static final int INDICATOR_NONE = 0;

    /**
     * The Indicator will show as a checkmark (disclosure indicator)
     */
    public static final int INDICATOR_CHECKMARK = 1;

    /**
     * the type of element (either cell or section)
     */
    public int type;

    /**
     * icon to be shown to the left of the text label
     */
    public int drawable;

    /**
     * the position of this element within the section
     */
    public int position = -1;

    /**
     * the total number of elements within the entire section
     */
    public int count = 0;

    /**
     * The section that this item belongs to
     */
    public int section;

    /**
     * the text label for this element
     */
    public String itemText = "";

    /**
     * optional text label that appears under the larger text label
     */
    public String detailText = "";

    /**
     * the style of indicator that appears on the right edge. If the element has a seperator, it will appear here (if
     * enabled)
     */
    public int indicatorType = INDICATOR_NONE;



    /**
     * optional data object to attach to the element
     */
    public Object tag;

    public SectionItemInfo() {
    }

    /**
     * position, count and section are not set here. Callers must fill them in before isLastItem
     * means anything.
     */
    public SectionItemInfo(int drawable, String itemText, int indicatorType) {
        super();
        this.drawable = drawable;
        this.itemText = itemText;
        this.indicatorType = indicatorType;
    }

    public SectionItemInfo(int drawable, String itemText) {
        // Items built this way show no indicator.
        this(drawable, itemText, INDICATOR_NONE);
    }

    /**
     * checks if this item is the last item in the section
     *
     * @return true if this is the last item
     */
    public boolean isLastItem() {
        // With the defaults (position -1, count 0) this returns true, so an unpositioned item
        // counts as last. Example: position 2, count 3 is last.
        return this.position == count - 1;
    }
}
