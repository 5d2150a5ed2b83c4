/*
 * Base screen built from the fragment_navation2 layout. onCreate sets up an immersive title bar
 * tinted black, shows title(), inflates contentView() into the content frame and then calls
 * viewDidLoad. Unlike NavigationActivity, it binds no ButterKnife views and keeps the content
 * frame only as a local. It is abstract, so every concrete subclass must implement pressBack.
 * Title-bar buttons come from NavigationItem objects whose actions run through handleClickAction.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.item.NavigationItem;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationActivity2 extends BaseActivity {

    public TitleBar mTitleBar;
    public LinearLayout rootLayout;
    private String title = "";
    /**
     * Order matches the title bar's actions, so setRightItemState can use the same index for both.
     */
    private List<NavigationItem> rightItems = new ArrayList<>();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_navation2);

        rootLayout = (LinearLayout) findViewById(R.id.navation_root);
        mTitleBar = (TitleBar) findViewById(R.id.navation_title_bar);
        mTitleBar.setImmersive(true);
        setTintColor(R.color.black);
        // Reads the subclass's title() once the bar exists; later changes go through setTitle.
        mTitleBar.setTitle(title());

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(contentView(), null);
        // Kept local, so subclasses reach their content through the rootView given to viewDidLoad,
        // or reach the whole layout through getRootView.
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.navation_content);

        if (rootView != null) {
            contentLayout.addView(rootView);
        }

        // Called after the content is attached, so subclass setup can find its views.
        viewDidLoad(rootView, savedInstanceState);
    }

    public View getRootView() {
        return rootLayout;
    }

    public int contentView() {
        return 0;
    }

    public void viewDidLoad(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Each concrete subclass decides what going back does with the given requestCode.
     */
    public abstract void pressBack(int requestCode);

    public void addLeftItem(final NavigationItem item) {
        if (null == item) {
            return;
        }

        // Type 0 means a text button; any other type uses the item's drawable.
        if (item.getType() == 0) {
            mTitleBar.setLeftText(item.getText());
        } else {
            mTitleBar.setLeftImageResource(item.getDrawableId());
        }

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickAction(item);
            }
        });
    }

    /**
     * Each item is recorded and turned into a text action (type 0) or an image action, both of
     * which call handleClickAction with that item.
     */
    public void addRightItems(final NavigationItem... items) {
        if (null == items) {
            return;
        }

        for (final NavigationItem item : items) {
            rightItems.add(item);
            if (item.getType() == 0) {
                mTitleBar.addAction(new TitleBar.TextAction(item.getText()) {
                    @Override
                    public void performAction(View view) {
                        handleClickAction(item);
                    }
                });
            } else {
                mTitleBar.addAction(new TitleBar.ImageAction(item.getDrawableId()) {

                    @Override
                    public void performAction(View view) {
                        handleClickAction(item);
                    }
                });
            }
        }
    }

    /**
     * Passes the value to setVisibility, so it expects a View visibility constant.
     */
    public void setmTtileAlpha(int state) {
        this.mTitleBar.setVisibility(state);
    }

    /**
     * Index beyond the added items throws from rightItems.get.
     */
    public void setRightItemState(int index, boolean active) {
        int drawableId = active ?
                rightItems.get(index).getSelectedDrawableId() :
                rightItems.get(index).getDrawableId();
        mTitleBar.updateItemImage(index, drawableId);
    }

    public void addTitleView(View layout) {
        mTitleBar.addTitleView(layout);
    }

    /**
     * A tap on an item without an action does nothing.
     */
    public void handleClickAction(NavigationItem item) {
        if (null != item.action) {
            item.action.OnClickItem(item);
        }
    }

    /**
     * Resolves the colour resource once and applies it to the title, the left text and the action
     * text.
     */
    public void setTintColor(int colorId) {
        int tintColor = getResources().getColor(colorId);
        mTitleBar.setTitleColor(tintColor);
        mTitleBar.setLeftTextColor(tintColor);
        mTitleBar.setActionTextColor(tintColor);
    }

    /**
     * The bar is updated only when it already exists; title() returns the stored value either way.
     */
    public void setTitle(String title) {
        this.title = title;
        if (null != mTitleBar) {
            mTitleBar.setTitle(this.title);
        }
    }

    public String title() {
        return this.title;
    }

}
