/*
 * Static helpers shared by screens: they set pull-to-refresh modes and labels, load remote or
 * local images through the Universal Image Loader singleton, start phone dialing, and fetch an
 * appointment or share record before opening its detail screen. Dialing has two paths. A
 * comma-separated list of numbers goes to SelectTelActivity through startActivityForResult, and
 * the caller must pass its onActivityResult arguments to callSelectedTel for the chosen number to
 * be dialed. A single number is confirmed in a dialog and dialed from there. The detail openers
 * start the detail activity only from the success callback, so nothing opens unless the request
 * succeeds.
 */
package com.syrarel.yuetu.kits;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.ConfigURL;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.GetAppointmentReqDto;
import com.syrarel.yuetu.requestdto.GetShareDetailReqDto;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.GetAppointmentRespDto;
import com.syrarel.yuetu.responsedto.GetShareDetailRespDto;
import com.syrarel.yuetu.responsedto.ShareDetailInfoData;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.ShareDetailActivity;
import com.syrarel.yuetu.ui.dialog.SelectTelActivity;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.utils.StringUtils;

public class CommonKit {

    /**
     * Both ends are active. Proxy (true, false) targets only the header, which gets the pull-down
     * label, and proxy (false, true) targets only the footer, which gets the pull-up label. Proxy
     * (true, true) sets the refreshing and release labels on both ends at once, so the footer
     * shows the pull-down wording for those two states.
     */
    public static void setListViewForPullBoth(Context context, PullToRefreshListView listView) {
        Resources resource = context.getResources();
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.getLoadingLayoutProxy(true, false).setPullLabel(resource.getString(R.string.pulldown_lable));
        listView.getLoadingLayoutProxy(false, true).setPullLabel(resource.getString(R.string.pullup_lable));

        listView.getLoadingLayoutProxy(true, true).setRefreshingLabel(resource.getString(R.string.pulldown_refress_lable));
        listView.getLoadingLayoutProxy(true, true).setReleaseLabel(resource.getString(R.string.pulldown_release_lable));
    }

    /**
     * Only the footer is active in this mode, so only the end loading layout is labeled, with its
     * own pull-up refreshing and release strings.
     */
    public static void setListViewForPullFromEnd(Context context, PullToRefreshListView listView){
        Resources resource = context.getResources();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.getLoadingLayoutProxy(false, true).setPullLabel(resource.getString(R.string.pullup_lable));

        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(resource.getString(R.string.pullup_refress_lable));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(resource.getString(R.string.pullup_release_lable));
    }

    /**
     * 只支持下拉刷新。不支持上拉加载更多。
     */
    public static void setListViewForPullFromStart(Context context, PullToRefreshListView listView){
        // Only the header layout is labeled, matching the PULL_FROM_START mode set below.
        Resources resource = context.getResources();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getLoadingLayoutProxy(true, false).setPullLabel(resource.getString(R.string.pulldown_lable));
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(resource.getString(R.string.pulldown_refress_lable));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(resource.getString(R.string.pulldown_release_lable));
    }

    /**
     * The server path becomes a full URL through ConfigURL.makeGetFileUrl and is shown with the
     * loader's default options, unlike showImage, which passes the app-wide mNormalImageOptions.
     */
    public static void showAvatar(ImageView imageView, String path) {
        ImageLoader.getInstance().displayImage(ConfigURL.makeGetFileUrl(path), imageView);
    }

    public static void showImage(ImageView imageView, String imageUri) {
        ImageLoader.getInstance().displayImage(ConfigURL.makeGetFileUrl(imageUri), imageView,
                                               YueTuApplication.mNormalImageOptions);
    }

    public static void showLocalImage(ImageView imageView, String imageUri) {
        showLocalImage(imageView, imageUri, false);
    }

    public static void showLocalImage(ImageView imageView, String imageUri, boolean isNeedRadius) {
        DisplayImageOptions options;
        if (isNeedRadius) {
            // The corner radius is the radius_8dp dimension converted to pixels and cut down to an
            // int.
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer((int) imageView.getResources().getDimension(R.dimen.radius_8dp)))
                    .build();
        } else {
            // New default options are built on every call, so nothing is cached between images.
            options = new DisplayImageOptions.Builder().build();
        }

        ImageLoader.getInstance().displayImage("file://" + imageUri, imageView,
                                               options);
    }

    /**
     * Fixed page size of 10 items for list loading.
     */
    public static int getListLoadNum() {
        return 10;
    }

    /**
     * 打开拨号窗口
     */
    public static void showCallTelMenu( final Activity activity, final String tels) {
        // A comma means several numbers, and the chooser receives the whole string. A null or
        // empty tels, or a single number, takes the dialog branch.
        if (StringUtils.isNotEmpty(tels) && tels.contains(",")) {
            Intent menuIntentTel = new Intent(activity, SelectTelActivity.class);
            menuIntentTel.putExtra("param_select_tels", tels);
            activity.startActivityForResult(menuIntentTel, AppConst.REQ_CODE_NORMAL);
        } else {
            // The dialog's message is the number string itself, under the lbl_conect_call_title
            // title.
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(
                    activity.getString(R.string.lbl_conect_call_title), tels);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is compared with the view id R.id.btn_confirm, not with the
                    // DialogInterface button constants, so any other value, including cancel, does
                    // nothing.
                    switch (which) {
                    case R.id.btn_confirm:
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tels));
                        activity.startActivity(intent);
                        break;
                    default:
                        break;
                    }
                }
            });
            dialog.show(activity.getFragmentManager(), "");
        }
    }

    /**
     * 多个客服电话时，showCallTelMenu 的调用者在结果里拨打 SelectTelActivity 选中的号码（请求1，结果6）
     */
    public static void callSelectedTel(Activity activity, int requestCode, int resultCode, Intent data) {
        // The method dials only when both codes match: REQ_CODE_NORMAL from showCallTelMenu and
        // RLT_CODE_CALL_PHONE from the chooser. Other results are ignored, and when the codes
        // match, data must carry "param_selected_tel".
        if (requestCode == AppConst.REQ_CODE_NORMAL && resultCode == AppConst.RLT_CODE_CALL_PHONE) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + data.getStringExtra("param_selected_tel")));
            activity.startActivity(intent);
        }
    }

    public static void openEngagementDetail(final Activity activity, int dateId) {
        GetAppointmentReqDto dto = new GetAppointmentReqDto();
        // The session id and user id are sent only for a logged-in user. Otherwise the request
        // carries only the appointment id.
        if (LoginUserDao.isLogined()) {
            dto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
            dto.setCid(LoginUserDao.getLoginUser().getUserId());
        }
        dto.setId(dateId);
        RequestKit.sendGetRequest(AppUrls.APPOINTMENT_GET, dto,
                                  new BaseResponseListener<GetAppointmentRespDto>(activity) {

                                      @Override
                                      protected void processSuccess(GetAppointmentRespDto responseDto) {
                                          AppointmentInfoData data = responseDto.getData();
                                          // The creator's info from the response is written to the
                                          // local FriendDao before the detail screen starts.
                                          FriendDao.getInstance().updateUserInfo(data.getCreater());
                                          Intent intent = new Intent(activity, EngagementDetailActivity.class);
                                          intent.putExtra("parameter_dto", data);
                                          // Request code 1 is fixed and is the same one
                                          // openShareDetail uses, so a caller's onActivityResult
                                          // cannot tell the two detail screens apart by code.
                                          activity.startActivityForResult(intent, 1);
                                      }
                                  });

    }

    /**
     * This follows the same flow as openEngagementDetail, but it uses SHARE_GET, skips the
     * FriendDao update and passes the data under "param_data" rather than "parameter_dto".
     */
    public static void openShareDetail(final Activity activity, int shareId){
        GetShareDetailReqDto dto = new GetShareDetailReqDto();
        if (LoginUserDao.isLogined()) {
            dto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
            dto.setCid(LoginUserDao.getLoginUser().getUserId());
        }
        dto.setId(shareId);
        RequestKit.sendGetRequest(AppUrls.SHARE_GET, dto,
                                  new BaseResponseListener<GetShareDetailRespDto>(activity) {

                                      @Override
                                      protected void processSuccess(GetShareDetailRespDto responseDto) {
                                          ShareDetailInfoData data = responseDto.getData();
                                          Intent intent = new Intent(activity, ShareDetailActivity.class);
                                          intent.putExtra("param_data", data);
                                          activity.startActivityForResult(intent, 1);
                                      }
                                  });
    }

    /**
     * 发送请求
     * @param action 请求地址
     * @param requestDto 请求参数
     */
    public static void sendRequest(final String action, RequestDto requestDto, final BaseResponseListener responseListener,
                                   final BaseActivity activity) {
        // The progress dialog is shown before sending. This method never hides it, so hiding it is
        // left to whatever handles the response.
        activity.showProgressDialog();
        RequestKit.sendRequest(action, requestDto, responseListener);
    }


}
