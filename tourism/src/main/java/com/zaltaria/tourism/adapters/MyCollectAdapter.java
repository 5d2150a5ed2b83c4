/*
 * Shows the user's collected items and lets them remove one by tapping its collect icon. Each bind
 * fills the picture, title, subtitle, avatar, name and join count from a MyFavoriteModel, sizing
 * the picture to half the screen width by the stored image size. A tap clears the icon, shows a
 * toast and removes the row at once. It then writes the item's ids, title and image into the
 * single shared CollectionManager and calls loadData, whose success callback only logs. The
 * manager carries the user's cid and session id, set once in the constructor.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.CircleImageView;
import com.zaltaria.tourism.models.MyFavoriteModel;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MyCollectAdapter extends BaseQuickAdapter<MyFavoriteModel> {
    /**
     * One manager serves every row, and each tap overwrites its fields before loadData. The id
     * logged on success is therefore the id of the latest tap.
     */
    private CollectionManager collectionManager =new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
                Log.i(TAG, "managerCallSuccess: "+collectionManager.id+"取消收藏成功");
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });
    /**
     * These view fields are overwritten on each convert and refer to the row bound last.
     * setImageViewHight relies on imageView being set just before it runs.
     */
    private TextView tv_my_abilitytowalk;
    private List<MyFavoriteModel> dataSource;
    private int screenWidth= MetricsUtil.screenWidth();

    private ImageView imageView;
    private ImageView collect;
    private CircleImageView civ_my_headportrait;
    private Context context;
    public MyCollectAdapter(Context context, List<MyFavoriteModel> dataSource) {
        super(R.layout.item_mycollect, dataSource);
        this.context = context;
        this.dataSource = dataSource;
        // The application instance must hold a user when the adapter is built, because cid and
        // session id are read from it here.
        collectionManager.cid=YuetuApplication.getInstance().user.getCid();
        collectionManager.sessionId=YuetuApplication.getInstance().user.getSessionId();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyFavoriteModel model) {
        imageView = (ImageView) baseViewHolder.getConvertView().findViewById(R.id.iv_my_item_abilitytowalk);
        collect = (ImageView) baseViewHolder.getConvertView().findViewById(R.id.iv_my_collect);
        tv_my_abilitytowalk = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_my_abilitytowalk);
        civ_my_headportrait = (CircleImageView) baseViewHolder.getConvertView().findViewById(R.id.civ_my_headportrait);
        TextView headline = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_my_headline);
        TextView textView = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_my_mainbody);

        // Each instanceof String check is false for null, so a null field skips its update and the
        // cell keeps its previous content.
        if(model.imageURL instanceof String){
            setImageViewHight(model.imgwidth,model.imgheight);
            ImageLoaderManger.getInstance().loadImage(model.imageURL,imageView);
        }
        if(model.title instanceof String){
            if(model.title.equals("")){
                headline.setVisibility(View.GONE);
            }else{
                headline.setVisibility(View.VISIBLE);
                headline.setText(model.title);
            }
        }
        // Subtitle visibility is decided apart from its text: null or empty hides the line, and
        // anything else shows it.
        if(!(model.subtitle instanceof String) || model.subtitle.equals("")){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
        }
        if(model.subtitle instanceof String){
            textView.setText(model.subtitle);
        }
        if(model.headimg instanceof String){
            ImageLoaderManger.getInstance().loadImage(model.headimg,civ_my_headportrait);
        }
        if(model.name instanceof String){
            baseViewHolder.setText(R.id.tv_my_name,model.name);
        }
        // The count is shown through string concatenation, and any nonzero isjoin marks the count
        // view selected.
        baseViewHolder.setText(R.id.tv_my_abilitytowalk,""+model.count);
        if (model.isjoin != 0) {
            tv_my_abilitytowalk.setSelected(true);
        } else {
            tv_my_abilitytowalk.setSelected(false);
        }
        // Every row in this list is a collected item, so the icon always starts selected.
        collect.setSelected(true);
        // throttleFirst keeps the first click and drops further clicks on this icon for 1000
        // milliseconds.
        RxView.clicks(collect)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The icon is looked up through this row's holder rather than the shared
                        // field, which may point at another row by the time of the click.
                        baseViewHolder.getConvertView().findViewById(R.id.iv_my_collect).setSelected(false);
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.cancel_collection_success));
                        // getAdapterPosition gives the row's current position, so the right row is
                        // removed even after earlier removals have shifted the list.
                        remove(baseViewHolder.getAdapterPosition());
                        // hasCollected holds the favorite id as decimal text. It is parsed into
                        // favoriteId and also kept as text in id, which the success log prints.
                        collectionManager.favoriteId=Integer.parseInt(model.hasCollected);
                        collectionManager.id=model.hasCollected;
                        collectionManager.title=model.title;
                        collectionManager.image=model.imageURL;
                        collectionManager.loadData();
                    }
                });
    }


    private void setImageViewHight(String w, String h) {
        int width = screenWidth / 2;
        // A missing or unreadable size counts as 0, and without a width the layout's height stays.
        float hight_bili = StringUtil.stringToInt(w);
        if (hight_bili <= 0) {
            return;
        }
        // With imgwidth "300", imgheight "450" and a 1080-pixel screen, width is 540 and height is
        // 450 / 300 * 540 = 810.
        int hight = (int) (StringUtil.stringToInt(h) / hight_bili * width);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = hight;
        imageView.setLayoutParams(params);
    }
}
