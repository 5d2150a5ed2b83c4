/*
 * Binds friend-request and recommended-user entries to list rows, and handles the accept and add
 * buttons on each row. setDataToViewHolder shows one status button per row and stores the item and
 * its holder as tags on the accept and add buttons, with this adapter as their click listener.
 * onClick reads those tags back and passes them to acceptReq or addFriend. acceptReq sends the
 * acceptance request itself, while addFriend opens a dialog whose confirm button hands the request
 * to the hosting activity, with AddFriendCallback handling the result. Both paths change the
 * item's status in place, so a later rebind of the row shows the new state.
 */
package com.syrarel.yuetu.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.AcceptAddFriendReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.FriendAddingInfoRespDto.AddingInfoData;
import com.syrarel.yuetu.ui.BaseCanBackActivity;
import com.syrarel.yuetu.ui.dialog.SendAddFriendReqDialog;
import com.syrarel.yuetu.ui.dialog.SendAddFriendReqDialog.AddFriendReqType;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class NewFriendListAdapter extends
		BaseListViewAdapter<AddingInfoData, NewFriendListAdapter.ViewHolder> implements
		OnClickListener, AppConst {

	/**
	 * Caches the row's child views, looked up once in newViewHolder, so each rebind only sets
	 * values and does not search the layout again.
	 */
	class ViewHolder {
		protected TextView tvFriendName;
		protected ImageView ivFriendHead;
		protected TextView tvReqContent;

		protected LinearLayout llButtons;

		protected Button btnIsFriend;
		protected Button btnAccept;
		protected Button btnAdd;
		protected Button btnSentReq;
	}

	// 朋友状态
	// 1=已经是朋友
	// 2=已发送请求，等待对方接受
	// 3=对方的推荐用户
	// 4=收到加好友请求

	private static final int STT_IS_FRIEND = 1;
	private static final int STT_SENT_REQ = 2;
	private static final int STT_RECOMMEND_USER = 3;
	private static final int STT_RECEIVER_REQ = 4;

	/**
	 * Kept as BaseCanBackActivity rather than a plain context because the handlers call
	 * setResultCode, applyAddFriend and getFragmentManager on it.
	 */
	private BaseCanBackActivity activity;

	public NewFriendListAdapter(BaseCanBackActivity activity, List<AddingInfoData> pList) {
		super(activity, pList);
		this.activity = activity;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_new_friend;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tvFriendName = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.ivFriendHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
		holder.tvReqContent = (TextView) convertView.findViewById(R.id.tv_req_msg);

		holder.llButtons = (LinearLayout) convertView.findViewById(R.id.ll_buttons);
		holder.btnAccept = (Button) convertView.findViewById(R.id.btn_accept);
		holder.btnIsFriend = (Button) convertView.findViewById(R.id.btn_is_friend);
		holder.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
		holder.btnSentReq = (Button) convertView.findViewById(R.id.btn_sent_req);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		AddingInfoData item = getItem(position);
		viewHolder.tvFriendName.setText(item.getName());

		// A blank head path falls back to the default drawable; setting it explicitly also
		// replaces an image left in a recycled row by an earlier item.
		if (StringUtils.isNotBlank(item.getHeadimg())) {
			ImageLoader.getInstance().displayImage(AppUrls.buildFullUrl(item.getHeadimg()),
					viewHolder.ivFriendHead, YueTuApplication.mNormalImageOptions, null);
		} else {
			viewHolder.ivFriendHead.setImageResource(R.drawable.header_img);
		}

		viewHolder.tvReqContent.setText(item.getComment());

		// All status buttons start hidden here; the branch below shows the one for the status.
		viewHolder.btnAccept.setVisibility(View.GONE);
		viewHolder.btnIsFriend.setVisibility(View.GONE);
		viewHolder.btnAdd.setVisibility(View.GONE);
		viewHolder.btnSentReq.setVisibility(View.GONE);

		// A status outside 1 to 4 matches no branch, so the row then shows none of the four
		// buttons.
		if (STT_IS_FRIEND == item.getStatus()) {
			// 已经是朋友
			viewHolder.btnIsFriend.setVisibility(View.VISIBLE);
		} else if (STT_RECOMMEND_USER == item.getStatus()) {
			// 对方的推荐用户
			viewHolder.btnAdd.setVisibility(View.VISIBLE);
		} else if (STT_RECEIVER_REQ == item.getStatus()) {
			// 收到加好友请求
			viewHolder.btnAccept.setVisibility(View.VISIBLE);
		} else if (STT_SENT_REQ == item.getStatus()) {
			// 已发送请求，等待对方接受
			viewHolder.btnSentReq.setVisibility(View.VISIBLE);
		}

		// The tags are rewritten on every bind, even on hidden buttons, so a recycled row's
		// buttons always point at the item and holder currently shown; the click handlers depend
		// on both tags being present.
		viewHolder.btnAdd.setTag(R.id.tag_first, item);
		viewHolder.btnAdd.setTag(R.id.tag_second, viewHolder);
		viewHolder.btnAccept.setTag(R.id.tag_first, item);
		viewHolder.btnAccept.setTag(R.id.tag_second, viewHolder);
		viewHolder.btnAdd.setOnClickListener(this);
		viewHolder.btnAccept.setOnClickListener(this);
	}

	/**
	 * Only reached through onClick on a bound accept button; both tags must have been set by
	 * setDataToViewHolder or the casts yield null.
	 */
	private void acceptReq(View v) {
		final AddingInfoData item = (AddingInfoData) v.getTag(R.id.tag_first);
		final ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.tag_second);

		// 接受对方请求
		LoginUserDto user = LoginUserDao.getLoginUser();
		AcceptAddFriendReqDto reqDto = new AcceptAddFriendReqDto();
		// The logged-in user is identified by id plus session id, and fromId is the requester's id
		// taken from the entry.
		reqDto.setCid(user.getUserId());
		reqDto.setSessionId(user.getSessionId());
		reqDto.setFromId(item.getId());

		// The request completes asynchronously; the success and failure handlers run later on the
		// anonymous listener and use the captured item and holder.
		RequestKit.sendGetRequest(AppUrls.FRIEND_REQ_ACCEPT, reqDto, new BaseResponseListener<BaseRespDto>(
				context) {
			@Override
			protected void processSuccess(BaseRespDto responseDto) {
				
				// 设置结果码
				activity.setResultCode(14);
				
				// The captured holder's buttons are swapped and the item becomes a friend, so a
				// later re-bind of the row keeps this state.
				item.setStatus(STT_IS_FRIEND);
				viewHolder.btnIsFriend.setVisibility(View.VISIBLE);
				viewHolder.btnAccept.setVisibility(View.GONE);
			}

			@Override
			protected void processFailure(BaseRespDto responseDto) {
				// The base failure handling runs first, then the server's message is shown; the
				// item's status is left unchanged, so the accept button stays.
				super.processFailure(responseDto);
				MessageKit.showToast(responseDto.getMessage());
			}
		});

	}

	private void addFriend(View v) {
		final AddingInfoData item = (AddingInfoData) v.getTag(R.id.tag_first);
		final ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.tag_second);

		// The default request text is the resource string, a space, then the current user's name.
		String hint = activity.getString(R.string.add_friend_hint2) + " "
				+ LoginUserDao.getLoginUser().getName();
		SendAddFriendReqDialog sendReqDialog = new SendAddFriendReqDialog(
				AddFriendReqType.AddFriend, hint);

		sendReqDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int viewId) {
				Dialog dialog = (Dialog) dialogInterface;
				// The listener receives the clicked button's id; only the confirm button sends a
				// request, and any other id just closes the dialog.
				if (viewId == R.id.btn_confirm) {
					EditText etComment = (EditText) dialog.findViewById(R.id.et_send_comment);
					String reqMsg = etComment.getText().toString();
					// Whatever was typed, including an empty string, is sent as the request
					// message, and the target is the entry's login id rather than the id used by
					// acceptReq.
					activity.applyAddFriend(reqMsg, item.getLoginID(), new AddFriendCallback(
							item, viewHolder));
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		});
		sendReqDialog.show(activity.getFragmentManager(), "");
	}

	/**
	 * Static, so it holds only the item and holder it was given, not the adapter.
	 */
	private static class AddFriendCallback implements IAddFriendCallback {

		private AddingInfoData item;
		private ViewHolder viewHolder;

		public AddFriendCallback(AddingInfoData item, ViewHolder viewHolder) {
			this.item = item;
			this.viewHolder = viewHolder;
		}

		@Override
		public void success(BaseRespDto respDto) {
			// The status changes before the row check, so the item shows as requested on its next
			// bind even if this holder now shows another entry.
			item.setStatus(STT_SENT_REQ);
			// Compares by identity with the item currently tagged on the add button; if the holder
			// was rebound to a different entry while the request ran, that row is left alone.
			if (viewHolder.btnAdd.getTag(R.id.tag_first) != item) {
				return;
			}
			// 隐藏添加按钮，显示已请求提示
			viewHolder.btnAdd.setVisibility(View.GONE);
			viewHolder.btnSentReq.setVisibility(View.VISIBLE);
		}

		@Override
		public void failure(BaseRespDto respDto) {
			// On failure only the message is shown; the status stays as before, so the add button
			// remains.
			MessageKit.showToast(respDto.getMessage());
		}

	}

	@Override
	public void onClick(View v) {
		// Only the accept and add button ids are handled; clicks from other views are ignored.
		switch (v.getId()) {
		// 接受申请
			case R.id.btn_accept:
				acceptReq(v);
				break;

			// 添加朋友
			case R.id.btn_add:
				addFriend(v);
				break;
		}

	}
}
