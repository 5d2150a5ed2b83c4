/*
 * A full-width popup that lists recommended topics, held as maps, in a RecyclerView. Tapping the
 * blank area closes it, and tapping a row passes that topic's "Id" and "Title" to the
 * OnTopicClickListener. The window is as tall as the display minus the reference view, and after
 * the first layout the list is capped at half the screen height.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.RecommendTopicAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.List;
import java.util.Map;

public class PopupTopic extends PopupWindow implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private List<Map> list;
    private OnTopicClickListener listener;

    public PopupTopic(BaseActivity context, List<Map> list, View reference) {
        super(context);

        this.list = list;

        View parent = LayoutInflater.from(context).inflate(R.layout.window_popup_topic, null, false);

        setContentView(parent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Read in the constructor, so the reference view must already have been laid out; before
        // layout its height is 0.
        setHeight(context.getWindowManager().getDefaultDisplay().getHeight() - reference.getHeight());

        setFocusable(true);
        setBackgroundDrawable(null);

        setOutsideTouchable(true);
        setTouchable(true);

        initView(parent, context);
    }

    private void initView(View parent, Context context) {
        RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.rv_topic_recommend);

        // This blank view is the visible part of the window outside the list, so tapping it closes
        // the popup.
        parent.findViewById(R.id.view_popup_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecommendTopicAdapter adapter = new RecommendTopicAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // Runs once: the listener removes itself, then caps a list taller than half the screen at
        // half, so with a 1920 px screen a longer list is set to 960 px and scrolls.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (recyclerView.getMeasuredHeight() > ResourcesUtils.getScreenHeight() / 2){
                    recyclerView.getLayoutParams().height = ResourcesUtils.getScreenHeight() / 2;
                    recyclerView.requestLayout();
                }
            }
        });
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener must be set before any row is tapped. The "Id" and "Title" values are cast to
     * String, so the maps must hold strings under those keys.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        Map map = list.get(position);
        listener.onTopicClick((String) map.get("Id"), (String) map.get("Title"));
    }

    public void showPop(View anchor) {
        // Drops the window below the anchor, shifted right by a quarter of its width; a 200 px
        // anchor gives a 50 px offset.
        showAsDropDown(anchor, anchor.getWidth() / 4, 0);
        Log.i("PopupTopic", "showPop: ");
    }

    public interface OnTopicClickListener {
        void onTopicClick(String id, String title);
    }
}
