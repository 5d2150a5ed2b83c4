/*
 * Renders discover items, held as Maps of server fields, into cell_discover_custom2 through
 * BaseQuickAdapter. Each cell shows an image sized to half the screen width minus padding, a
 * title, a short description, and the creator's name and avatar. Every field is type-checked
 * before use, so absent or mistyped values hide or clear the matching view. A RecommendDialog
 * listener starts the join request when the dialog completes. The join success callback marks the
 * tapped item as joined in the shared list and raises its HasJoinCount, writing the new count to
 * that view; currentView and progressIndicator must be set before the request.
 */
package com.zaltaria.tourism.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.dialogs.RecommendDialog;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.resource.JoinManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverCustomAdapter2 extends BaseQuickAdapter<Map>{
    private BaseActivity activity;
    /**
     * The same list is handed to the base adapter, so the join callback's edits to its maps appear
     * on the next bind.
     */
    private List<Map> data;
    private int screenWidth = MetricsUtil.screenWidth();
    /**
     * The image view of the row currently being bound. setImageViewHight resizes this field, so
     * convert assigns it before anything else.
     */
    private ImageView imageView;
    /**
     * Height-to-width ratio of the last image that was sized.
     */
    public float img_height;
    private ProgressIndicator progressIndicator;
    private View currentView;
    /**
     * Stays 0 until the favorite query succeeds, then becomes 100 for a favorite and 101
     * otherwise.
     */
    private int resultCode = 0;

    public DiscoverCustomAdapter2(List<Map> data, BaseActivity activity) {
        super(R.layout.cell_discover_custom2, data);
        this.activity = activity;
        this.data = data;
    }

    public interface DiscoverCustomerAdapterListener{
        void onPraiseListener();
    }


    /**
     * Completing the dialog sends the join request. The recommend name and contract id it reports
     * are not passed along.
     */
    private RecommendDialog.RecommendDialogListener recommendDialogListener = new RecommendDialog.RecommendDialogListener() {
        @Override
        public void onComplete(String recommendName, int contractId) {
            joinManager.loadData();
        }
    };



    /**
     * The success path needs currentView to be the tapped praise TextView with an Integer position
     * tag, and progressIndicator to be non-null.
     */
    private JoinManager joinManager = new JoinManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            currentView.setSelected(true);
            if (currentView.getTag() instanceof Integer) {
                    Map map = data.get((Integer) currentView.getTag());
                map.put("is_join", 1);
                try {
                    // Example: HasJoinCount "2.0" becomes 2, then 3, and is stored and shown as
                    // "3". A missing or non-numeric value is only logged, leaving is_join set to
                    // 1.
                    int count = Double.valueOf(map.get("HasJoinCount").toString()).intValue() + 1;
                    map.put("HasJoinCount", count + "");
                    TextView praiseTextView = (TextView) currentView;
                    praiseTextView.setText(count + "");
                } catch (Exception e) {
                    LogUtil.e(e.getLocalizedMessage());
                }

            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(activity.getString(R.string.recommend_fail));
        }
    });
    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (collectionManager.isFavorite()) {
                resultCode = 100;
            } else {
                resultCode = 101;
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    @Override
    protected void convert(BaseViewHolder holder, Map poiDetailModel) {
        /**
         * 图片及高度比例的获取
         */
        imageView = holder.getConvertView().findViewById(R.id.discover_image);
        TextView discoverTitle = holder.getConvertView().findViewById(R.id.discover_title);

        // The cell is resized only when all three fields are Strings. The list form below loads
        // its first picture into the view at whatever height the view already has.
        if (poiDetailModel.get("Pictures") instanceof String &&
                poiDetailModel.get("ImgWidth") instanceof String &&
                poiDetailModel.get("ImgHeight") instanceof String) {
            /**
             * 计算图片的高度
             */
            img_height =this.setImageViewHight(poiDetailModel);

            ImageLoaderManger.getInstance().loadImage((String) poiDetailModel.get("Pictures"), imageView);
        }


        // Both checks can run in one bind; the list branch needs a non-empty list whose first
        // element is a String.
        if (poiDetailModel.get("Pictures") instanceof ArrayList && !((ArrayList) poiDetailModel.get("Pictures")).isEmpty()) {
            ImageLoaderManger.getInstance().loadImage((String) ((ArrayList) poiDetailModel.get("Pictures")).get(0), imageView);
        }


        // Title is hidden when it is absent, not a String, or exactly empty.
        if (poiDetailModel.get("Title") instanceof String &&
                !poiDetailModel.get("Title").toString().equals("")) {
            holder.setText(R.id.discover_title, (String) poiDetailModel.get("Title"));
            holder.setVisible(R.id.discover_title, true);
        } else {
            holder.setVisible(R.id.discover_title, false);
        }

        // A whitespace-only description counts as empty and hides the subtitle.
        if (poiDetailModel.get("short_des") instanceof String &&
                !((String) poiDetailModel.get("short_des")).trim().isEmpty()) {
            holder.setText(R.id.discover_subtitle, (String) poiDetailModel.get("short_des"));
            holder.getConvertView().findViewById(R.id.discover_subtitle).setVisibility(View.VISIBLE);
        } else {
            holder.getConvertView().findViewById(R.id.discover_subtitle).setVisibility(View.GONE);
        }
        if (poiDetailModel.get("CreaterName") instanceof String){
            holder.setText(R.id.discover_user_name,(String) poiDetailModel.get("CreaterName"));
        }else{
            // Null clears the name so a reused cell shows no earlier creator.
            holder.setText(R.id.discover_user_name,null);
        }

        if (poiDetailModel.get("CloudHeadimg") instanceof String){
            ImageLoaderManger.getInstance().loadImage((String) poiDetailModel.get("CloudHeadimg"),
                    (ImageView) holder.getConvertView().findViewById(R.id.discover_avatar));
        } else {
            // Resource 0 clears any avatar left from a reused cell.
            holder.setImageResource(R.id.discover_avatar,0);
        }

        int suportCount =0;
        try {
            suportCount = Double.valueOf(poiDetailModel.get("HasJoinCount").toString()).intValue();
        } catch (Exception localException) {
            LogUtil.e(localException.getLocalizedMessage());
        }
        boolean is_join = false;
        try {
            is_join = Double.valueOf(poiDetailModel.get("is_join").toString()).intValue() == 1;
        } catch (Exception localException) {
            LogUtil.e(localException.getLocalizedMessage());
        }

    }

    /**
     * 动态调整图片高度
     */
    private float setImageViewHight(Map poiDetailModel) {

        // Example: a 720 px screen with 30 px padding gives a column of 345. A 400 x 600 image
        // gives a ratio of 1.5 and a height of 517. Non-integer width or height text makes
        // parseInt throw.
        int padding= MetricsUtil.dip(20);
        int colWidth = (screenWidth-padding ) / 2;
        int width = Integer.parseInt((String) poiDetailModel
                .get("ImgWidth"));
        int height = Integer.parseInt((String) poiDetailModel
                .get("ImgHeight"));

        // Float division keeps fractional ratios such as 0.75, which integer division would
        // truncate to 0.
        float img_height = ((float) height) /  ((float) width);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = (int) (colWidth * img_height);
        imageView.setLayoutParams(params);
        return img_height;
    }

}
