/*
 * Lists favorites with a picture, title, detail and a favorite icon drawn selected. A tap on the
 * icon is passed to the delegate with the row's position. The listener reads that position from
 * the tag set on each bind, so one listener per holder serves whatever row the cell currently
 * shows. The adapter itself does not change its data on a tap.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.models.MyFavoriteModel;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.List;

public class MyFavoriteAdapter extends BaseListViewAdapter<MyFavoriteModel, MyFavoriteAdapter.ViewHolder> {


    /**
     * Receives the position of the row whose favorite icon was tapped.
     */
    public interface MyFavoriteAdapterDelegate {
        public abstract void onFavoriteClick(int position);
    }

    private MyFavoriteAdapterDelegate delegate;

    public MyFavoriteAdapter(Context context, List<MyFavoriteModel> dataList) {
        super(context, dataList);
    }

    public void setDelegate(MyFavoriteAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView)view.findViewById(R.id.iv_favorite);
        viewHolder.titleView = (TextView)view.findViewById(R.id.tv_favorite_title);
        viewHolder.detailView = (TextView)view.findViewById(R.id.tv_favorite_detail);
        viewHolder.favoriteImageView = (ImageView)view.findViewById(R.id.iv_favorite_icon);
        viewHolder.favoriteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a delegate is set and a bind has tagged the icon with an
                // Integer position.
                if(delegate != null
                        && view.getTag() instanceof Integer) {
                    delegate.onFavoriteClick((int)view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        MyFavoriteModel model = getItem(position);
        ImageLoaderManger.getInstance().loadImage(model.imageURL, viewHolder.imageView);
        viewHolder.titleView.setText(model.title);
        viewHolder.detailView.setText(model.detail);
        viewHolder.favoriteImageView.setTag(position);
        // Setting the selected state on every bind also resets any state left on a reused cell.
        viewHolder.favoriteImageView.setSelected(true);
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_my_favorite;
    }

    class ViewHolder {
        protected ImageView imageView;
        protected TextView titleView;
        protected TextView detailView;
        protected ImageView favoriteImageView;
    }

}
