/*
 * Shows the signed-in user's asset screen as a list with an inflated header and footer, filled by
 * two requests that loadMyAsset starts together. The chain request writes the first returned asset
 * string into the header's amount text. The record request's success callback hides the progress
 * indicator and builds the list from myAseetManager.recordList through refreshUI. Header clicks
 * either show a toast or push the coin detail screen. The header views must be looked up before
 * loadMyAsset runs, because both callbacks write to them.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyAssetAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.network.apis.user.MyAseetManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainAssetManager;
import com.zaltaria.tourism.network.interfaces.CheckUserAssetResult;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAssetActivity extends BackNavigationActivity{

    private View header;
    private View footer;

    private ProgressIndicator progressIndicator;
    private ListView lvMyAsset ;
    private TextView tvMyAsset ;
    private RelativeLayout flAssetDes ;
    private TextView tvAssetTrade ;

    /**
     * Callback for the record request. Both outcomes dismiss the indicator created in viewDidLoad,
     * but only success builds the list, so after a failure the list has no header, footer or
     * adapter.
     */
    private MyAseetManager myAseetManager = new MyAseetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(final VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            refreshUI() ;
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    }) ;

    /**
     * The text update is posted with runOnUiThread so it runs on the main thread whichever thread
     * delivers the result. Only element 0 of the returned list is shown.
     */
    ChainAssetManager chainAssetManager = new ChainAssetManager(new CheckUserAssetResult() {
        @Override
        public void checkSuccess(final List<String> assetList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvMyAsset.setText(String.valueOf(assetList.get(0)));
                }
            });
        }

        @Override
        public void checkFailure(String msg) {

        }
    }) ;

    @Override
    public void viewDidLoad(View rootView, Bundle state) {
        super.viewDidLoad(rootView, state);


        //初始化
        lvMyAsset = (ListView) findViewById(R.id.lv_my_asset);

        //header+footer
        header = LayoutInflater.from(this).inflate(R.layout.view_my_asset_header, null);
        footer = LayoutInflater.from(this).inflate(R.layout.view_my_asset_footer, null);

        //header
        tvMyAsset = (TextView) header.findViewById(R.id.tv_my_asset);
        flAssetDes = (RelativeLayout) header.findViewById(R.id.rl_asset_des);
        tvAssetTrade = (TextView) header.findViewById(R.id.tv_asset_trade);
        // The activity itself listens for both header clicks, and onClick tells them apart by view
        // id.
        flAssetDes.setOnClickListener(this);
        tvAssetTrade.setOnClickListener(this);

        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();

        // 获取数据，刷新页面
        loadMyAsset();
    }

    private void refreshUI() {
        lvMyAsset.addHeaderView(header);
        // The adapter starts with null data and is then given the manager's recordList. The header
        // is added before setAdapter, and the footer after it.
        MyAssetAdapter adapter = new MyAssetAdapter(this, null);
        adapter.updateData(myAseetManager.recordList);
        lvMyAsset.setAdapter(adapter);
        lvMyAsset.addFooterView(footer);
    }

    /**
     *  加载数据
     * */
    private void loadMyAsset() {

        //加载用户未提币资产
        List<String> users = new ArrayList<>();
        // The chain is queried with a one-element list: the user's cid with a fixed prefix.
        users.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
        chainAssetManager.sendRequest(users);

        //加载交易记录
        myAseetManager.cid = YuetuApplication.getInstance().user.getCid();
        myAseetManager.sessionid = YuetuApplication.getInstance().user.getSessionId() ;
        myAseetManager.loadData();
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_asset_trade:
                // The trade entry only shows a "coming soon" toast.
                MessageUtil.showToast("正在开发中，敬请期待");
                break;
            case R.id.rl_asset_des:
                Intent intent = new Intent(this, CoinDetailActivity.class) ;
                push(intent) ;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the record request when the screen is destroyed and drops the manager reference.
        if (myAseetManager != null) {
            myAseetManager.cancelRequest() ;
            myAseetManager = null ;
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_asset;
    }

    @Override
    public String title() {
        return "我的资产";
    }
}
