/*
 * Shows a preview card of one shared item (image, title, a time or price row, and address) and, on
 * send, passes the DTO to OpenIMManager to send as a share message. The DTO comes in through
 * setShareToFriendDto, which keeps it in a field and also in the arguments bundle. onCreateDialog
 * reads the field and falls back to the bundle, so the card can be rebuilt after the fragment is
 * recreated. Cancel and send both close through dismiss(), and onDismiss then finishes a
 * launch-screen host.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.roundedimageview.RoundedImageView;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.LaunchShareActivity;

/**
 * 分享到好友、圈子等
 */
public class ShareToFriendDialogFragment extends DialogFragment {
    public static final String TAG = ShareToFriendDialogFragment.class.getSimpleName();
    private ShareToFriendDto mShareToFriendDto;
    private DialogInterface.OnClickListener onButtonClickListener;


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The external listener receives the dialog and the clicked view id as `which`, and then the
     * dialog is dismissed whatever the listener did.
     */
    public void onClick(View view) {
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), view.getId());
        }
        dismiss();
    }

    /**
     * setShareToFriendDto must be called before show(), since every field below is read from the
     * DTO.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After the system recreates the fragment the field is null, so the DTO is read back from
        // the bundle that setShareToFriendDto stored under the same key.
        if (mShareToFriendDto == null && getArguments() != null) {
            mShareToFriendDto = (ShareToFriendDto) getArguments().getSerializable("param_share_data");
        }
        Dialog contentView = new Dialog(getActivity(), R.style.default_dialog);
        contentView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.setContentView(R.layout.dialog_share_to_friend);
        // Back and outside touches are disabled, so only cancel or send closes this dialog.
        contentView.setCanceledOnTouchOutside(false);
        contentView.setCancelable(false);
        // 图片加载
        RoundedImageView imageIV = (RoundedImageView) contentView.findViewById(R.id.iv_image);
        CommonKit.showImage(imageIV, mShareToFriendDto.getAddressImg());
        // 设置标题
        TextView orderTitleTV = (TextView) contentView.findViewById(R.id.tv_title);
        orderTitleTV.setText(mShareToFriendDto.getMainTitle());
        // 设置时间或 价格
        if ("engagement".equalsIgnoreCase(mShareToFriendDto.getProductType())) {
            TextView timeTV = (TextView) contentView.findViewById(R.id.tv_time);
            timeTV.setText(mShareToFriendDto.getDatetime());
            contentView.findViewById(R.id.ll_datetime).setVisibility(View.VISIBLE);
        } else if ("resource".equalsIgnoreCase(mShareToFriendDto.getProductType())) {
            TextView priceTV = (TextView) contentView.findViewById(R.id.tv_price);
            // The price is turned into a string and placed into the per-day unit resource, so a
            // price of 80 fills that template with "80".
            priceTV.setText(getString(R.string.unit_yuan_day, String.valueOf(mShareToFriendDto.getPrice())));
            contentView.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
        }
        TextView addressTV = (TextView) contentView.findViewById(R.id.tv_address);
        addressTV.setText(mShareToFriendDto.getAddress());
        // 取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without calling onButtonClickListener, but onDismiss below still
                // runs.
                dismiss();
            }
        });
        // 发送
        contentView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a blank conversation id nothing is sent, but the dialog still closes.
                if (StringKit.isNotBlank(mShareToFriendDto.getConversationId())) {
                    // The DTO is handed over whole, so the message is built from the same fields
                    // this card shows.
                    OpenIMManager.getInstance().sendShareMessage(getActivity(), mShareToFriendDto);
                }
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether from cancel or send, finishes the host if it is a launch
        // screen.
        if (getActivity() instanceof LaunchEngagementActivity || getActivity() instanceof LaunchShareActivity) {
            getActivity().finish();
        }
    }

    /**
     * 设置是否可以通过按钮关闭DialogFragment
     *
     * @param cancelable true 可以关闭；false 不可以关闭
     */
    public ShareToFriendDialogFragment setCanCancel(boolean cancelable) {
        // The chained setter returns this, so it can be called between setShareToFriendDto and
        // show().
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置监听器，当点击按钮时通知
     */
    public ShareToFriendDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    /**
     * 设置要分享的数据
     */
    public ShareToFriendDialogFragment setShareToFriendDto(ShareToFriendDto mShareToFriendDto) {
        // The bundle copy needs ShareToFriendDto to be Serializable. Calling this again replaces
        // both the field and the arguments.
        this.mShareToFriendDto = mShareToFriendDto;
        Bundle args = new Bundle();
        args.putSerializable("param_share_data", mShareToFriendDto);
        setArguments(args);
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        // Exceptions from showing are printed and swallowed, so the dialog may silently not
        // appear.
        try {
            // The tag s is the one used to register this fragment with the manager.
            super.show(fragmentManager, s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
