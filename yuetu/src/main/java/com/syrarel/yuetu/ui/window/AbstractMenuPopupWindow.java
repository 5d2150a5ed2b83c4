/*
 * Builds a focusable popup menu from an inflated layout whose ListView, located by a subclass,
 * shows a growing list of text-and-icon items. The constructor inflates the layout and wires the
 * adapter, the click handling and the key handling, and only then creates the PopupWindow. The
 * handlers read mPopupWindow only when events arrive, after it exists. Items are appended through
 * the addItem overloads, each refreshing the adapter. A tap reports the item to the optional
 * listener and dismisses the popup. showOnTop places the popup above an anchor using a height
 * estimated by measuring every row.
 */
package com.syrarel.yuetu.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMenuPopupWindow {
    
    private Context mContext;
    private PopupWindow mPopupWindow;
    private OnItemSelectedListener mListener;
    private ArrayList<Item> mItemList;
    private BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> mAdapter;
    private ListView mListView;
    
    public AbstractMenuPopupWindow(Context context, int layoutId) {
        this.mContext = context;
        this.mItemList = new ArrayList<Item>(2);
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        // onCreateView runs after inflation but before the adapter and list are set up.
        // findListView must return a ListView from the inflated view, or setAdapter on the next
        // lines throws.
        onCreateView(context);
        // Focus in touch mode lets the root view receive key events, which the MENU key listener
        // below depends on.
        v.setFocusableInTouchMode(true);
        mAdapter = onCreateAdapter(context, mItemList);
        mListView = findListView(v);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                AbstractMenuPopupWindow.Item item = mAdapter.getItem(position);
                // The listener runs before dismiss, so it still sees the popup showing.
                if(mListener != null){
                    mListener.selected(view, item, position);
                }
                mPopupWindow.dismiss();
            }
            
        });
        v.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                // MENU while open closes the popup and consumes the key; every other key returns
                // false and passes on.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    handle = true;
                }
                return handle;
            }
        });
        
        // The final true makes the popup focusable, so the root view can get the key events
        // handled above.
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private int getTotalHeightofListView() {
        int totalHeight = 0;
        // Inflates a fresh row view per position and measures it unconstrained, so the cost grows
        // with item count. The sum leaves out dividers and list padding, and an empty list yields
        // 0.
        for (int i = 0; i <mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, mListView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        Log.d("pop", "listviewElementsheight=" + totalHeight);
        return totalHeight;
    }

    /**
     * An override receives the same list that addItem appends to, so the adapter it returns must
     * read from that instance for added items to appear.
     */
    protected BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> onCreateAdapter(Context context, ArrayList<Item> itemList) {
        return new MenuPopupAdapter(context, itemList);
    }
    
    public static class Item {
        
        private Drawable icon;
        
        private String text;
        
        private int id;
        
        public Item(String text, int id, Drawable icon) {
            this.text = text;
            this.icon = icon;
            this.id = id;
        }
        
        public int getId() {
            return id;
        }
        
        public String getText() {
            return text;
        }
        
        public Drawable getIcon() {
            return icon;
        }
        
    }
    
    public void addItem(String text, int id, Drawable icon){
        mItemList.add(new Item(text, id, icon));
        mAdapter.notifyDataSetChanged();
    }
    
    public void addItem(int textResId, int id, int drawableResId){
        // A drawableResId of -1 means no icon, which makes the row hide its ImageView. For
        // example, addItem(textRes, 5) passes -1 and stores a null icon.
        addItem(mContext.getString(textResId), id, drawableResId == -1 ? null : mContext.getResources().getDrawable(drawableResId));
    }
    
    public void addItem(String text, int id, int drawableResId){
        addItem(text, id, drawableResId == -1 ? null : mContext.getResources().getDrawable(drawableResId));
    }

    public void addItem(int textResId, int id){
        addItem(textResId, id, -1);
    }
    
    public void showAsDropDown(View view) {
        mPopupWindow.showAsDropDown(view);
    }
    
    public void showOnTop(View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        // Example: an anchor at screen y=800 with three 40px rows gives a height of 145, so the
        // popup's top-left goes to y=655 at the anchor's left x.
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY , location[0] , location[1] - getHeight());
    }
    
    public int getHeight(){
        // Adds a fixed 25 pixels to the summed row heights.
        return getTotalHeightofListView() + 25;
    }
    
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    protected class MenuPopupAdapter extends BaseListViewAdapter<AbstractMenuPopupWindow.Item, MenuPopupAdapter.ViewHolder> {

        public MenuPopupAdapter(Context context, List<Item> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.menu_popup_item;
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iconIV = (ImageView)convertView.findViewById(R.id.menu_icon);
            viewHolder.textTV = (TextView)convertView.findViewById(R.id.menu_text);
            return viewHolder;
        }

        @Override
        protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
            Item item = getItem(position);
            viewHolder.textTV.setText(item.getText());
            // Visibility is set in both branches so the result never depends on the row's previous
            // visibility.
            if(item.getIcon() == null){
                viewHolder.iconIV.setVisibility(View.GONE);
            }else{
                viewHolder.iconIV.setImageDrawable(item.getIcon());
                viewHolder.iconIV.setVisibility(View.VISIBLE);
            }
        }
        
        class ViewHolder{
            protected ImageView iconIV;
            protected TextView textTV;
        }
    }
    
    protected abstract void onCreateView(Context context);
    
    protected abstract ListView findListView(View view);
    
    public static interface OnItemSelectedListener {
        
        public void selected(View view, AbstractMenuPopupWindow.Item item, int position);
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.mListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
