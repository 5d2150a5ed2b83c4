/*
 * Describes one navigation-bar entry as either text or a pair of drawables, with a callback that
 * receives the item itself when it is clicked. The constructor that is chosen sets the type. The
 * selected flag and the tag are left for callers to manage.
 */
package com.zaltaria.tourism.components.item;

public class NavigationItem {

    public interface NavigationAction {
        void OnClickItem(NavigationItem navigationItem);
    }

    /**
     * The typed constructor stores whatever code it is given; the other constructors set
     * ITEM_TYP_DRAWABLE or ITEM_TYPE_TEXT themselves.
     */
    public static final int ITEM_TYPE_TEXT = 0;
    public static final int ITEM_TYP_DRAWABLE = 1;

    public static final int ITEM_TYP_TWO = 2;
    private String text;
    private int drawableId = 0;
    private int tag;
    private int selectedDrawableId = 0;
    private int type;
    public NavigationAction action;
    public boolean selected = false;

    public NavigationItem(String text, int type, NavigationAction action) {
        this.text = text;
        this.type = type;
        this.action = action;
    }

    public NavigationItem(int drawableId, int selectedDrawableId, NavigationAction action) {
        this.drawableId = drawableId;
        this.action = action;
        this.selectedDrawableId = selectedDrawableId;
        this.type = ITEM_TYP_DRAWABLE;
    }

    public NavigationItem(String text, NavigationAction action) {
        this.text = text;
        this.action = action;
        this.type = ITEM_TYPE_TEXT;
    }

    /**
     * Delegates with selectedDrawableId 0, so no separate selected image is recorded for this
     * item.
     */
    public NavigationItem(int drawableId, NavigationAction action) {
        this(drawableId,0,action);
    }

    public String getText() {
        return text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSelectedDrawableId() {
        return selectedDrawableId;
    }
}
