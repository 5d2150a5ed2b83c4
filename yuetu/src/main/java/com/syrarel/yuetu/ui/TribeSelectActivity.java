/*
 * Shows the tribes the user belongs to, fetched from the IM tribe service, so one can be picked as
 * a share target. openActivity stores the calling activity in a static field and starts this
 * screen for a result, passing the optional share DTO under "parameter_dto". onCreateDone reads
 * that DTO back, or uses an empty one, wires pull-down refresh and calls reload. reload maps each
 * server tribe to a TribeSelectDto and rebuilds the adapter using the DTO's product type.
 * finishPreActivity lets other screens close the stored caller, and doDestroyEvent drops the
 * reference.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TribeSelectAdapter;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.responsedto.TribeSelectDto;

import java.util.ArrayList;
import java.util.List;

public class TribeSelectActivity extends BaseCanBackActivity {
    private PullToRefreshListView lvTourList = null;
    private TribeSelectAdapter lvAdapter = null;
    private ShareToFriendDto mShareToFriendDto;
    /**
     * Caller remembered by openActivity so finishPreActivity can close it later. It stays
     * referenced until finishPreActivity runs or this screen is destroyed.
     */
    static Activity preActivity = null;

    /**
     * 结束之前的页面
     */
    public static void finishPreActivity() {
        // The null check and the reset on the next line make repeated calls harmless: only the
        // first call after openActivity finishes the caller.
        if (preActivity != null) {
            preActivity.finish();
            preActivity = null;
        }
    }

    /**
     * Opens the screen without share data; onCreateDone then substitutes a default DTO.
     */
    public static void openActivity(Activity context) {
        TribeSelectActivity.openActivity(context, null);
    }

    /**
     * 跳转到当前页面
     *
     * @param context
     */
    public static void openActivity(Activity context, ShareToFriendDto shareDto) {
        // The field is static, so each openActivity call replaces any caller stored by an earlier
        // call.
        TribeSelectActivity.preActivity = context;

        Intent intent = new Intent(context, TribeSelectActivity.class);
        Bundle bundle = new Bundle();
        // Without a DTO the bundle stays empty, and onCreateDone falls back to a new
        // ShareToFriendDto.
        if (shareDto != null) {
            bundle.putSerializable("parameter_dto", shareDto);
        }
        intent.putExtras(bundle);
        // The caller receives this screen's result in its activity-result handling under
        // REQ_SHARE_SELECT_TRIBE.
        context.startActivityForResult(intent, REQ_SHARE_SELECT_TRIBE);
    }

    public ShareToFriendDto getShareToFriendDto() {
        return mShareToFriendDto;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_select;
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
        mShareToFriendDto = (ShareToFriendDto) getParameterDto();
        // This guarantees a non-null DTO for getShareToFriendDto and for the getProductType call
        // when the adapter is built.
        if (mShareToFriendDto == null) {
            mShareToFriendDto = new ShareToFriendDto();
        }

        // 群列表
        lvTourList = (PullToRefreshListView) this
                .findViewById(R.id.lv_my_tour);
        CommonKit.setListViewForPullFromStart(
                getApplicationContext(), lvTourList);
        lvTourList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Only a pull-down does work; the pull-up handler below is empty.
                        reload();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 暂不处理
                    }
                });

        // Performs the initial load as soon as the screen is set up.
        reload();

    }

    private void reload() {
        OpenIMManager.getInstance().getYWIMKit().getTribeService()
                .getAllTribesFromServer(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        try {
                            List<TribeSelectDto> tribeSelectList = new ArrayList<TribeSelectDto>();
                            // The first callback argument is cast to the tribe list; an empty list
                            // yields an empty adapter.
                            List<YWTribe> tribeList = (List<YWTribe>) result[0];
                            for (YWTribe tribe : tribeList) {
                                TribeSelectDto dto = new TribeSelectDto();
                                dto.setTribeId(tribe.getTribeId());
                                dto.setTribeName(tribe.getTribeName());
                                dto.setAvatarUrl(tribe.getTribeIcon());
                                tribeSelectList.add(dto);
                            }
                            // Each reload builds a fresh adapter rather than appending, so a
                            // pull-down shows exactly the server's current list.
                            lvAdapter = new TribeSelectAdapter(
                                    TribeSelectActivity.this, tribeSelectList,
                                    mShareToFriendDto.getProductType());
                            lvTourList.setAdapter(lvAdapter);
                        } finally {
                            // The finally block stops the dialog and the pull header even if the
                            // cast or the mapping throws, so the spinner never stays up after a
                            // success callback.
                            progressDialog.dismiss();
                            lvTourList.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        // The error path ends the same way but keeps whatever list was already
                        // displayed.
                        progressDialog.dismiss();
                        lvTourList.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // Once this screen is gone, the static field no longer holds the caller, and
        // finishPreActivity does nothing.
        preActivity = null;
    }

}
