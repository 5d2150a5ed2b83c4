/*
 * A PopupWindow that shows a list of MenuItem rows, each an icon and a title, under an anchor view
 * and near the right edge of the screen, with a small SharpCornerView placed over the anchor's
 * centre. The constructor inflates the layout and makes the window wrap its content, take focus,
 * use a transparent background and close on outside touches. setItems refills the list that the
 * adapter reads. show takes the anchor's position on screen and uses it to place both the corner
 * and the window.
 */
package com.zaltaria.tourism.components.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.components.item.MenuItem;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PopupWindow结合ListView实现的可以点击消失的菜单
 */
public class PopupMenu extends PopupWindow {
    private List<MenuItem> dataSource = new ArrayList<>();
    /**
     * A buffer reused by getLocationOnScreen on every show.
     */
    private int[] point = new int[2];

    private int padding_right = MetricsUtil.dip(5);// 横向padding边距
    private int sharpCornerWidth = MetricsUtil.dip(15); // 尖角
    /**
     * 100 dip plus 8 dip on each side, 116 dip in all. It is used only in show's position
     * arithmetic; the window itself wraps its content.
     */
    private int menu_width = MetricsUtil.dip(100) + MetricsUtil.dip(8) * 2;// 菜单设置的宽度
    private int screen_width;

    private View contentView;
    private RelativeLayout shareCornerLayout;
    private ListView listView;
    private MenuAdapter menuAdapter;
    private SharpCornerView sharpCornerView;

    public PopupMenu(Activity context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // 填充视图以后设置给窗体
        contentView = inflater.inflate(R.layout.view_sharp_menu, null);
        setContentView(contentView);
        // 设置好参数之后再show
        // 窗体的宽度和高度
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // 让窗体获取焦点
        setFocusable(true);
        // 设置窗体背景
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        // 点击窗体外是否消失
        setOutsideTouchable(true);

        listView = (ListView) contentView.findViewById(R.id.lv_menu);
        shareCornerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_sharp_content);

        menuAdapter = new MenuAdapter(context, dataSource);
        listView.setAdapter(menuAdapter);

        // 尖角
        sharpCornerView = new SharpCornerView(context);
        // The screen width is read once, when the menu is built.
        screen_width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setItems(MenuItem... items) {
        dataSource.clear();
        dataSource.addAll(Arrays.asList(items));
        menuAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The corner's left margin is the anchor's centre minus half the corner width minus the menu's
     * left edge (screen_width - menu_width - padding_right). With 1 px per dip, a 360 screen and
     * an anchor whose right edge is 350 and width 40: the menu starts at 360-116-5 = 239, and the
     * margin is 116-(360-5-350+20+7) = 84. The corner then spans 323 to 338, centred on 330, which
     * is the anchor's centre.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(point);

        // A view can have only one parent, so the reused corner is removed before it is added
        // again.
        shareCornerLayout.removeAllViews();

        Rect anchorRect = new Rect(point[0], point[1], point[0] + anchor.getWidth(), point[1]
            + anchor.getHeight());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sharpCornerWidth,
            sharpCornerWidth);
        params.setMargins(menu_width - (screen_width - padding_right
            - anchorRect.right + anchorRect.width() / 2 + sharpCornerWidth / 2), 0, 0, 0);
        sharpCornerView.setLayoutParams(params);
        shareCornerLayout.addView(sharpCornerView);

        // The window's top is the anchor's bottom edge, and its left is set so that a menu of
        // menu_width ends padding_right from the screen's right edge.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, screen_width - menu_width - padding_right,
            anchorRect.bottom);
    }

    // 列表数据适配器
    private class MenuAdapter extends BaseListViewAdapter<MenuItem, MenuAdapter.ViewHolder> {

        public MenuAdapter(Context context, List<MenuItem> dataSource) {
            super(context, dataSource);
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_menu_title);
            return holder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder holder) {
            // Each row takes its icon from mDrawable and its text from mTitle.
            MenuItem dataSource = getItem(position);
            holder.imageView.setImageDrawable(dataSource.mDrawable);
            holder.textView.setText(dataSource.mTitle);
            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            // Every row uses the same layout, whatever its position.
            return R.layout.cell_popup_menu;
        }

        class ViewHolder {
            protected ImageView imageView;
            protected TextView textView;
        }
    }
}
