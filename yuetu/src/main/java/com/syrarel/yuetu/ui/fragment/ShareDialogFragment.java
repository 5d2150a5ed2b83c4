/*
 * Shows a bottom-anchored share sheet for a ShareToFriendDto: in-app sharing, four external
 * SHARE_MEDIA targets, and, for share-type dialogs, either deleting the item or reporting it. The
 * DTO is held in a field and mirrored into the fragment arguments so that onCreateDialog can
 * rebuild the sheet. onClick sends every click to an optional outside listener and then runs the
 * branch for that view. Delete and report open a second dialog and then send a request through the
 * host BaseActivity. Delete ends by finishing the host with a result code.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.openim.ResourceReportMenuDialog;
import com.syrarel.yuetu.platform.IShareListener;
import com.syrarel.yuetu.requestdto.AppointmentDeleteReqDto;
import com.syrarel.yuetu.requestdto.PublicReportReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.LaunchShareActivity;
import com.syrarel.yuetu.ui.TribeFriendSelectActivity;
import com.syrarel.yuetu.ui.share.ShareUtils;

import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * Implements AppConst so its constants, such as the delete result codes, can be used unqualified.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, AppConst {
    public static final String TAG = ShareDialogFragment.class.getSimpleName();
    /**
     * Every click branch and the dialog layout read this DTO. It is set through
     * setShareToFriendDto, or read back from the arguments in onCreateDialog.
     */
    private ShareToFriendDto mShareToFriendDto;
    /**
     * Optional observer. It is told about every click, including clicks that do not close the
     * dialog.
     */
    private DialogInterface.OnClickListener onButtonClickListener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch, with the clicked view id passed as `which`, so the observer sees
        // clicks that the switch ignores as well.
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), view.getId());
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                // This goes through the overridden dismissAllowingStateLoss, so it also finishes a
                // LaunchEngagementActivity or LaunchShareActivity host.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_share_yuetu:
                TribeFriendSelectActivity.openActivity(getActivity(), mShareToFriendDto);
                // Plain dismiss does not go through the dismissAllowingStateLoss override, so the
                // host activity stays open here.
                dismiss();
                break;
            case R.id.tv_share_wechat:
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_friend_circle:
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_sina:
                doShare(SHARE_MEDIA.WEIBO);
                break;
            case R.id.tv_share_qq:
                doShare(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_delete:
                String typeTxt = null;
                String url = null;
                // An exact "engagement" match picks the engagement delete endpoint and label. Any
                // other type falls through to the resource delete endpoint.
                if ("engagement".equals(mShareToFriendDto.getProductType())) {
                    typeTxt = getString(R.string.info_type_engagement);
                    url = RequestKit.buildParameterToUri(AppUrls.DELETE_ENGAGEMENT_INFO, LoginUserDao.getLoginUser().getRequestParams());
                } else {
                    typeTxt = getString(R.string.info_type_share);
                    url = RequestKit.buildParameterToUri(AppUrls.RESOURCE_DEL, LoginUserDao.getLoginUser().getRequestParams());
                }
                final String finalUrl = url;
                // Puts the chosen type label into the confirmation text. The URL is copied into a
                // final local so the anonymous listener can use it.
                ConfirmDialogFragment dlg = new ConfirmDialogFragment("", MessageFormat.format(getString(R.string.msg_conform_del_engagement_share), typeTxt));
                dlg.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button id starts the delete; any other button id does
                        // nothing.
                        if (which == R.id.btn_confirm) {
                            AppointmentDeleteReqDto deleteReqDto = new AppointmentDeleteReqDto();
                            deleteReqDto.setId(mShareToFriendDto.getProductId());
                            ((BaseActivity) getActivity())
                                    .sendGetRequest(finalUrl, deleteReqDto, new BaseResponseListener<BaseRespDto>(getActivity()) {
                                        @Override
                                        protected void processSuccess(BaseRespDto responseDto) {
                                            // The result code tells the caller which kind of item
                                            // was removed. Finishing the activity then returns
                                            // that result.
                                            if ("engagement".equals(mShareToFriendDto.getProductType())) {
                                                ShareDialogFragment.this.getActivity().setResult(RLT_CODE_DELETE_ENGAGEMENT);
                                            } else {
                                                ShareDialogFragment.this.getActivity().setResult(RLT_CODE_DELETE_SHARE);
                                            }
                                            ShareDialogFragment.this.getActivity().finish();
                                        }
                                    });
                        }
                    }
                });
                dlg.show(getFragmentManager(), "");
                break;
            case R.id.iv_report:
                // The menu returns the chosen reason text, which is sent as the report remark with
                // the item id and type.
                ResourceReportMenuDialog dialog = new ResourceReportMenuDialog();
                dialog.setOnItemSelectedListener(new ResourceReportMenuDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(String text) {
                        PublicReportReqDto publicReportReqDto = new PublicReportReqDto();
                        publicReportReqDto.setTargetId(mShareToFriendDto.getProductId());
                        publicReportReqDto.setTargetType(mShareToFriendDto.getProductType());
                        publicReportReqDto.setRemark(text);
                        // The DTO's map becomes the JSON body, sent to the report URL with the
                        // login user's request parameters appended.
                        JSONObject jsonObject = new JSONObject(publicReportReqDto.toMap());
                        ((BaseActivity) getActivity())
                                .sendJsonRequest(RequestKit.buildParameterToUri(AppUrls.PUBLIC_REPORT, LoginUserDao.getLoginUser().getRequestParams()), jsonObject,
                                        new BaseJsonResponseListener<BaseRespDto>(getActivity()) {
                                            @Override
                                            protected void processSuccess(BaseRespDto responseDto) {
                                                super.processSuccess(responseDto);
                                                MessageKit.showToast(responseDto.getMessage());
                                                // The sheet is closed only once the report succeeds,
                                                // after the server's message has been shown as a
                                                // toast.
                                                ShareDialogFragment.this.dismiss();
                                            }
                                        });
                    }
                });
                dialog.show(getFragmentManager(), "");
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the field is empty but the arguments survive, so the DTO is read back
        // under the key that setShareToFriendDto uses.
        if (mShareToFriendDto == null && getArguments() != null) {
            mShareToFriendDto = (ShareToFriendDto) getArguments().getSerializable("param_share_data");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Type 2 uses the share layout; every other value uses the invitation layout. The delete
        // and report setup further down also runs only for type 2.
        if (mShareToFriendDto.getDialogType() == 2) {
            dialog.setContentView(R.layout.dialog_share);
        } else {
            dialog.setContentView(R.layout.dialog_invitation);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with full width makes the dialog a sheet along the bottom edge of the
        // screen.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Both layouts must contain all six of these ids; otherwise findViewById returns null and
        // the call fails.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_share_yuetu).setOnClickListener(this);
        dialog.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        dialog.findViewById(R.id.tv_share_friend_circle).setOnClickListener(this);
        dialog.findViewById(R.id.tv_share_sina).setOnClickListener(this);
        dialog.findViewById(R.id.tv_share_qq).setOnClickListener(this);

        TextView deleteTV = (TextView) dialog.findViewById(R.id.iv_delete);
        TextView reportTV = (TextView) dialog.findViewById(R.id.iv_report);
        // 分享弹窗：根据创建者显示删除或举报
        if (mShareToFriendDto.getDialogType() == 2) {
            Integer customerId = LoginUserDao.getLoginUser().getUserId();
            // Example: logged-in user id 7 and creator 7 shows delete and hides report. Creator 9
            // shows report instead.
            if (customerId.equals(mShareToFriendDto.getCreater())) {
                //创建者是自己（我的）
                deleteTV.setVisibility(View.VISIBLE);
                deleteTV.setOnClickListener(this);
                reportTV.setVisibility(View.GONE);
            } else {
                //创建者不是自己
                reportTV.setVisibility(View.VISIBLE);
                reportTV.setOnClickListener(this);
                deleteTV.setVisibility(View.GONE);
            }
        }
        return dialog;
    }

    /**
     * 设置要分享的数据
     */
    public ShareDialogFragment setShareToFriendDto(ShareToFriendDto mShareToFriendDto) {
        // Keeps the field for immediate use and the Bundle copy for rebuilding. Returns this so
        // calls can be chained before show.
        this.mShareToFriendDto = mShareToFriendDto;
        Bundle args = new Bundle();
        args.putSerializable("param_share_data", mShareToFriendDto);
        setArguments(args);
        return this;
    }

    private void doShare(SHARE_MEDIA media) {
        // Only "engagement" and "resource" types (case ignored) get body text; any other type
        // shares an empty body.
        String content = "";
        if ("engagement".equalsIgnoreCase(mShareToFriendDto.getProductType())) {
            // Engagement body: time label and datetime, a newline, then address label and address.
            content = getString(R.string.lbl_appointment_time)
                    + mShareToFriendDto.getDatetime() + "\n"
                    + getString(R.string.lbl_appointment_address)
                    + mShareToFriendDto.getAddress();
        } else if ("resource".equalsIgnoreCase(mShareToFriendDto.getProductType())) {
            // Resource body: address line, then the price label and the price put into the per-day
            // unit string.
            content = getString(R.string.lbl_appointment_address)
                    + mShareToFriendDto.getAddress() + "\n"
                    + getString(R.string.lbl_resource_price)
                    + getString(R.string.unit_yuan_day, String.valueOf(mShareToFriendDto.getPrice()));
        }
        IShareListener defaultShareListener = new DefaultShareListener(getString(R.string.msg_share_success), getString(R.string.msg_share_failure), getString(R.string.msg_share_cancel));
        // The link is picked by the same engagement check, with the product id put into the query
        // through MessageFormat.
        ShareUtils.getInstance(getActivity()).openShare(getActivity(), media,
                mShareToFriendDto.getMainTitle(),
                content,
                "engagement".equalsIgnoreCase(mShareToFriendDto.getProductType()) ? MessageFormat.format("http://admin.share.example/appi?appointmentid={0}", mShareToFriendDto.getProductId()) : MessageFormat.format("http://admin.share.example/appi/resource?appointmentid={0}", mShareToFriendDto.getProductId()),
                mShareToFriendDto.getAddressImg(),
                defaultShareListener);
        // Closes the sheet as soon as sharing starts; the share outcome arrives later through the
        // listener.
        dismissAllowingStateLoss();
    }

    /**
     * 设置是否可以通过按钮关闭DialogFragment
     *
     * @param cancelable true 可以关闭；false 不可以关闭
     */
    public ShareDialogFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置监听器，当点击按钮时通知
     */
    public ShareDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        try {
            // Any exception from showing, for example once state is saved, is printed and dropped,
            // so the dialog just does not appear.
            super.show(fragmentManager, s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // For the two launch hosts, closing the sheet also closes the screen behind it.
        if (getActivity() instanceof LaunchEngagementActivity || getActivity() instanceof LaunchShareActivity) {
            getActivity().finish();
        }
    }

    /**
     * Static, so it keeps no fragment reference. Its messages are resolved up front while the
     * fragment can still call getString.
     */
    private static class DefaultShareListener implements IShareListener {
        private String successStr;
        private String failureStr;
        private String cancelStr;

        public DefaultShareListener(String successStr, String failureStr, String cancelStr){
            this.successStr = successStr;
            this.failureStr = failureStr;
            this.cancelStr = cancelStr;
        }

        @Override
        public void success(Object obj) {
            MessageKit.showToast(successStr);
        }

        @Override
        public void failure(Object obj) {
            MessageKit.showToast(failureStr);
        }

        @Override
        public void cancel() {
            MessageKit.showToast(cancelStr);
        }
    }
}
