/*
 * Turns a map from folder name to images into list rows, each showing the folder name, its image
 * count and a thumbnail of its first image. A map has no positions, so the adapter keeps a
 * snapshot list of keys that maps row positions to folder names. That snapshot is rebuilt only in
 * notifyDataSetChanged, so whoever changes the map must call it afterward. getKeys exposes the
 * same list, letting click handlers resolve positions in the order shown.
 */
package com.zaltaria.tourism.components.ablum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.glide.GlideImgManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private final GlideImgManager glideImgManager;
    /**
     * Held by reference, not copied; changes made by the owner appear after notifyDataSetChanged.
     */
    private Map<String, ArrayList<GalleryInfo>> dataSource;
    /**
     * Row order follows the map's keySet iteration order, which a HashMap does not define but
     * keeps until the map changes.
     */
    private ArrayList<String> keys = new ArrayList<>();

    public CategoryAdapter(Context context, Map<String, ArrayList<GalleryInfo>> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        glideImgManager = GlideImgManager.getInstance();
        keys.addAll(dataSource.keySet());
    }

    @Override
    public void notifyDataSetChanged() {
        // Keys are rebuilt before the super call so getCount and getItem already match the new map
        // when the list redraws.
        keys.clear();
        keys.addAll(dataSource.keySet());
        super.notifyDataSetChanged();
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is kept as the row view's tag, so views are looked up once per inflated row
        // and reused afterward.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_ablum_category, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String key = getItem(position);
        float scale = context.getResources().getDisplayMetrics().density;
        viewHolder.titleView.setText(key);
        // photo_count is a format string that receives the folder's image count.
        viewHolder.detailView.setText(String.format(context.getString(R.string.photo_count), dataSource.get(key).size()));
        // The loader adds images in descending date-added order, so the first entry of each folder
        // list is its newest image.
        glideImgManager.glideLoader(context, new File(dataSource.get(key).get(0).filePath), viewHolder.imageView);
        return convertView;
    }

    private class ViewHolder {
        protected ImageView imageView;
        protected TextView titleView;
        protected TextView detailView;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_category_first);
            titleView = (TextView) convertView.findViewById(R.id.tv_category_title);
            detailView = (TextView) convertView.findViewById(R.id.tv_category_detail);
        }
    }
}
