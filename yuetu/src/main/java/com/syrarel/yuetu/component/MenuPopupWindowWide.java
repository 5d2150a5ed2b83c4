/*
 * Presents a full-screen popup menu of text items, built from a caller-supplied layout that must
 * contain the list view lv_menu. addItem appends to a list shared with the adapter and then
 * refreshes it. Choosing a row reports the item and its position to the OnItemSelectedListener and
 * then dismisses the popup. The menu key and touches on the background also dismiss it, and the
 * caller's dismiss listener is notified. showOnTop places the popup above an anchor using the
 * summed height of all rows.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindowWide {

    private Context mContext;

    private ListView mListView;

    private View contentView;

    private BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> mAdapter;

    private ArrayList<Item> mItemList;

    private PopupWindow mPopupWindow;

    private OnItemSelectedListener mListener;

    public MenuPopupWindowWide(Context context, int layoutId, PopupWindow.OnDismissListener dismissListener) {
        mContext = context;
        mItemList = new ArrayList<Item>(2);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setFocusableInTouchMode(true);

        // Called from the constructor, so an overriding subclass runs before its own fields are
        // set. The adapter gets mItemList itself, so items added later appear after
        // notifyDataSetChanged.
        mAdapter = onCreateAdapter(context, mItemList);

        mListView = (ListView) view.findViewById(R.id.lv_menu);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = mAdapter.getItem(position);
                if (mListener != null) {
                    // The listener is called before dismiss, and the popup closes whether or not a
                    // listener is set.
                    mListener.selected(view, item, position);
                }

                dismiss();
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // The menu key closes a showing popup and is consumed; every other key returns
                // false and is passed on.
                if (keyCode == KeyEvent.KEYCODE_MENU && mPopupWindow.isShowing()) {
                    dismiss();
                    result = true;
                }
                return result;
            }
        });

        // Focusable, so the popup receives key events; it fills the screen, so its root view
        // covers the whole area around the list.
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setOnDismissListener(dismissListener);
        // Touches that the list does not consume reach the root view and dismiss the popup.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    //计算listview中所有item的总高度
    private int getTotalHeightofListView() {

        int listviewElementsheight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is inflated fresh and measured with no size limit, giving the height it
            // would take unconstrained; for example, three rows of 60 px sum to 180.
            View mView = mAdapter.getView(i, null, mListView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listviewElementsheight += mView.getMeasuredHeight();
        }

        Log.d("pop", "listviewElementsheight=" + listviewElementsheight);
        return listviewElementsheight;
    }

    protected BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> onCreateAdapter(Context context, ArrayList<Item> itemList) {
        return new MenuPopupAdapter(context, itemList);
    }

    public void addItem(String text, int id) {
        // The id is whatever the caller passes, not the row position; the listener receives both.
        mItemList.add(new Item(text, id));
        mAdapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View parent) {
        mPopupWindow.showAsDropDown(parent);
    }

    // 显示在parent的上方
    public void showOnTop(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // The popup's top edge is placed getHeight() pixels above the anchor's top on screen. For
        // example, an anchor at y=800 with rows summing to 180 gives 205 and a popup at y=595.
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
    }

    public int getHeight() {
        // Adds a fixed 25 pixels to the summed row heights, re-measuring every row on each call.
        return getTotalHeightofListView()+25;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public static class Item {

        private String text;

        private int id;

        public Item(String text, int id) {
            this.text = text;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }

    protected class MenuPopupAdapter extends BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> {

        class ViewHolder {

            protected TextView textTV;
        }

        public MenuPopupAdapter(Context context, List<Item> dataList) {
            super(context, dataList);
        }

        protected int getViewLayoutId(int position) {
            return R.layout.menu_popup_item_wide;
        }

        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.textTV = (TextView) convertView.findViewById(R.id.menu_text);
            return holder;
        }

        protected void setDataToViewHolder(int position, ViewHolder holder) {
            Item item = getItem(position);
            // Only the text is shown; the id stays with the item for the listener.
            holder.textTV.setText(item.text);
        }
    }

    public interface OnItemSelectedListener {

        void selected(View view, Item item, int position);
    }
}
