/*
 * Shows the logged-in user's orders in a list, loaded once from the order-list endpoint when the
 * screen is created, with a count label above the list. Tapping a row sends a second request for
 * that order's full record by its outTradeNo. The response is then passed to OrderDetailActivity
 * as a serializable extra. The inner adapter binds each order's product name, image, total fee and
 * status into a row, and colours the status text by its value.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.roundedimageview.RoundedImageView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.OrderDetailReqDto;
import com.syrarel.yuetu.responsedto.MyOrderListRespDto;
import com.syrarel.yuetu.responsedto.OrderDetailDto;
import com.syrarel.yuetu.responsedto.OrderDetailRespDto;

import java.util.List;

public class MyOrderListActivity extends BaseCanBackActivity {

    private LinearLayout llTourListTitle = null;
    private LinearLayout llNoTour = null;
    private ListView mMyOrderLV;
    private MyOrderListAdapter mAdapter;
    private TextView mOrderCountTV;
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
    private int currentPageNum = 1;
    /**
     * Holds the order last tapped in the list; it is set just before that order's detail request
     * is sent.
     */
    private OrderDetailDto currentClickTour = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mOrderCountTV = (TextView) findViewById(R.id.tv_order_count);
        mMyOrderLV = (ListView) findViewById(R.id.lv_my_orders);
        // Registers an empty view with the no_order_list message for this list.
        addDefaultEmptyViewForList(mMyOrderLV, getString(R.string.no_order_list));

        // Loads the list only here, once per screen creation; nothing else in this class calls
        // reload.
        reload();
    }

    private void reload() {
        searchType = AppConst.SearchType.ReloadAll;
        currentPageNum = 1;
        loadMyOrders();
    }

    private void loadMyOrders() {
        // The logged-in user's request parameters are encoded into the URL and no request object
        // is sent. The whole list comes in one response, and each success builds a fresh adapter.
        sendGetRequest(RequestKit.buildParameterToUri(AppUrls.ORDER_LIST, LoginUserDao.getLoginUser().getRequestParams()), null, new BaseResponseListener<MyOrderListRespDto>(this) {
            @Override
            protected void processSuccess(MyOrderListRespDto responseDto) {
                super.processSuccess(responseDto);
                List<OrderDetailDto> data = responseDto.getData();
                mAdapter = new MyOrderListAdapter(MyOrderListActivity.this, data);
                // The tapped row is read back through the adapter, so the detail request uses that
                // order's outTradeNo.
                mMyOrderLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentClickTour = (OrderDetailDto) parent.getItemAtPosition(position);
                        gotoOrderDetail(currentClickTour.getOutTradeNo());
                    }
                });
                mMyOrderLV.setAdapter(mAdapter);
                // A null or empty list hides the count label. Otherwise the label is shown and
                // lbl_count, formatted with the row count, is appended to the label's current
                // text; for example, 3 orders append lbl_count formatted with 3.
                if (data != null && data.size() > 0) {
                    mOrderCountTV.setVisibility(View.VISIBLE);
                    mOrderCountTV.setText(mOrderCountTV.getText().toString().concat(getString(R.string.lbl_count, data.size())));
                } else {
                    mOrderCountTV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches one order's full record with the given id in the request object and the user's
     * parameters in the URL. On success it opens OrderDetailActivity with the record serialized
     * under the order_info key.
     */
    private void gotoOrderDetail(String id) {
        OrderDetailReqDto reqDto = new OrderDetailReqDto();
        reqDto.setId(id);
        sendGetRequest(RequestKit.buildParameterToUri(AppUrls.ORDER_DETAIL, LoginUserDao.getLoginUser().getRequestParams()), reqDto, new BaseResponseListener<OrderDetailRespDto>(this) {
            @Override
            protected void processSuccess(OrderDetailRespDto responseDto) {
                super.processSuccess(responseDto);
                OrderDetailDto data = responseDto.getData();
                Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_info", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * 我的约图订单列表adapter
     */
    public class MyOrderListAdapter extends BaseListViewAdapter<OrderDetailDto, MyOrderListAdapter.ViewHolder> implements
            AppConst {

        private BaseYueTuActivity mActivity;

        /**
         * Hands the list to the base adapter, which getItem reads rows from.
         */
        public MyOrderListAdapter(BaseYueTuActivity owner, List<OrderDetailDto> pList) {
            super(owner, pList);
            mActivity = owner;
        }

        @Override
        protected int getViewLayoutId(int position) {
            // Every row uses the same layout, whatever its position.
            return R.layout.item_my_order;
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            // Looks up the four row views once per inflated row, so binding does not search the
            // view tree again.
            ViewHolder holder = new ViewHolder();
            holder.tv_order_title = (TextView) convertView.findViewById(R.id.tv_order_title);
            holder.iv_order_image = (RoundedImageView) convertView.findViewById(R.id.iv_order_image);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            return holder;
        }

        @Override
        protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
            OrderDetailDto item = getItem(position);
            viewHolder.tv_order_title.setText(item.getProductName());
            CommonKit.showImage(viewHolder.iv_order_image, item.getProductImage());
            viewHolder.tv_price.setText(item.getTotalFee());
            viewHolder.tv_state.setText(item.getStatus());
            // Only the one status text compared here gets the red colour. Every other status, null
            // included, gets grey. The grey has to be set explicitly because a recycled row would
            // otherwise keep the colour of its previous item.
            if ("未使用".equals(item.getStatus())) {
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray_text_color_60));
            }
        }

        class ViewHolder {
            protected TextView tv_order_title;
            protected RoundedImageView iv_order_image;
            protected TextView tv_price;
            protected TextView tv_state;
        }
    }
}
