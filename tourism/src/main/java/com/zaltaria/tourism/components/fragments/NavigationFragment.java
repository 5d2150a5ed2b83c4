/*
 * Builds a screen with a title bar on top and a subclass layout below it, and lets subclasses put
 * text or image items into that bar. onCreateView inflates the frame and sets up the bar. It then
 * inserts the layout from contentView(), sets the text from title() and calls viewDidLoad. Every
 * helper works on mTitleBar, which is set only in onCreateView, so the helpers must be called
 * after it, for example from viewDidLoad. Clicks on left and right items all go through
 * handleClickAction.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.item.NavigationItem;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationFragment extends BaseFragment{


    public TitleBar mTitleBar;

    /**
     * Holds the views the title bar returned for the right items of the last addRightItems call,
     * in argument order.
     */
    private List<View> actionViews =  new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navation, null);
        mTitleBar = view.findViewById(R.id.navation_title_bar);
        mTitleBar.setImmersive(true);
        // Black is the default tint; a subclass can call setTintColor again in viewDidLoad to
        // change it.
        setTintColor(R.color.black);
        FrameLayout contentLayout= view.findViewById(R.id.navation_content);
        contentLayout.addView(inflater.inflate(contentView(), null));
        mTitleBar.setTitle(title());
        // Runs last so the subclass gets a title bar and content layout that are already filled
        // in.
        viewDidLoad(view);
        return view;
    }

    public abstract String title();
    public abstract int contentView();
    public abstract void viewDidLoad(View view);

    /**
     * The second argument is used as a color resource id for the bar background, not as a text
     * color.
     */
    public void addTitleBack(Context context, int textColor){
        mTitleBar.setBackgroundColor(ContextCompat.getColor(context,textColor));
    }

    /**
     * Takes a View visibility constant such as View.GONE, not an alpha value.
     */
    public void setmTtileAlpha(int visibility){
        mTitleBar.setVisibility(visibility);
    }


    public void addLeftItem(final NavigationItem item){
        if (item == null) return;
        // type 0 is a text item, anything else an image item
        if (item.getType() == 0)
            mTitleBar.setLeftText(item.getText());
        else
                mTitleBar.setLeftImageResource(item.getDrawableId());
        mTitleBar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleClickAction(item);
            }
        });
    }

    public void addRightItems(final NavigationItem... item) {
        if (item == null) return;
        // Clearing keeps getItemView indexes matched to the items of this call only.
        actionViews.clear();
        for (final NavigationItem it : item){
            if (it.getType() == 0) {
                View view = mTitleBar.addAction(new TitleBar.TextAction(it.getText()) {
                    @Override
                    public void performAction(View view) {
                        handleClickAction(it);
                    }
                });
                actionViews.add(view);
            }else{
                View view = mTitleBar.addAction(new TitleBar.ImageAction(it.getDrawableId()) {
                    @Override
                    public void performAction(View view) {
                        handleClickAction(it);
                    }
                });
                actionViews.add(view);
            }
        }
    }

    /**
     * Index i is the i-th item of the last addRightItems call; an index outside that range throws
     * IndexOutOfBoundsException.
     */
    public View getItemView(int  index) {
        return actionViews.get(index);
    }

    public View getLeftItem() {
        return mTitleBar.getLeftView();
    }

    public void addTitleView(View view){
        mTitleBar.addTitleView(view);
    }

    /**
     * Items without an action are ignored.
     */
    public void handleClickAction(NavigationItem item){
        if (item.action != null)
            item.action.OnClickItem(item);
    }



    /**
     * Takes a color resource id and applies the resolved color to the title, the left text and the
     * action text.
     */
    public void setTintColor(int color){
        int titleColor = getResources().getColor(color);
        mTitleBar.setTitleColor(titleColor);
        mTitleBar.setLeftTextColor(titleColor);
        mTitleBar.setActionTextColor(titleColor);

    }
}
