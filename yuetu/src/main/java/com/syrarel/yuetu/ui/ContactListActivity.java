/*
 * Shows the phone's address book, uploads it to the server and lists the server's matching records
 * so the user can add friends from them. If the login user has already uploaded contacts, or the
 * intent asks to use contacts, onCreateDone starts an async phone query. From there control runs
 * through MyAsyncQueryHandler, then uploadContact, then getContactinfo and finally setAdapter, and
 * one progress dialog stays open across that whole chain. Otherwise a button starts a second
 * instance of this screen, and this instance finishes when that one returns. Results from a dialog
 * screen (request code 1) trigger a friend request or an import-add for one list position.
 */
package com.syrarel.yuetu.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.ContactListAdapter;
import com.syrarel.yuetu.adapter.IAddFriendCallback;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.ContactDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.GetContactinfoReqDto;
import com.syrarel.yuetu.requestdto.UploadContactReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetContactinfoRespDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通讯录
 * 
 */
public class ContactListActivity extends BaseCanBackActivity implements
		AppConst {
	/**
	 * 日志标签
	 */
	private static final String TAG = ContactListActivity.class.getName();
	/**
	 * Set in onCreateDone, so i() returns the most recently created instance. Opening the address
	 * book starts a second ContactListActivity, and from then on i() points at that newer one, until
	 * that instance is destroyed.
	 */
	private static ContactListActivity mInstance = null;

	// ---------------------------------CLASS--START
	// ----------------------------------//
	/**
	 * 异步查询处理
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Runs on the main thread when the Phone query from init finishes. It builds one
		 * ContactDto per contact_id plus a name-to-number map, and starts the upload. The column
		 * indexes 1 to 6 follow the projection order in init, so changing that array means
		 * changing these reads.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor ends the chain here, so the dialog opened in init has to be
			// closed directly.
			if (cursor != null && cursor.getCount() > 0) {
				// The collections are rebuilt on each query, so a repeated query does not add to
				// an earlier result.
				mContactIdMap = new HashMap<Integer, ContactDto>();
				mContactList = new ArrayList<ContactDto>();
				// 联系人号码数据
				Map<String, String> params = new HashMap<String, String>();
				cursor.moveToFirst();
				ContactDto contact;
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// 获取联系人姓名
					String name = cursor.getString(1);
					// 获取联系人号码
					String number = cursor.getString(2);
					// 索引
					String sortKey = cursor.getString(3);
					// 联系人ID
					int contactId = cursor.getInt(4);
					// 头像ID
					Long photoId = cursor.getLong(5);
					// 联系人lookUpKey
					String lookUpKey = cursor.getString(6);
					// 同一联系人只保留第一条号码
					if (!mContactIdMap.containsKey(contactId)) {
						// The query returns one row per phone number, so a contact with two
						// numbers gives two rows. Only the first row in sort_key order is kept for
						// each contact_id.
						contact = new ContactDto();
						contact.setDesplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setPhotoId(photoId);
						// 获取联系人的lookUpKey
						contact.setLookUpKey(lookUpKey);
						// This map is keyed by display name, not by contact. If two different
						// contacts are both named "Ann", the upload carries only the number of the
						// first one met.
						if (!params.containsKey(name)) {
							params.put(name, number);
						}
						mContactList.add(contact);
						mContactIdMap.put(contactId, contact); // 记录已处理的联系人id
					}
				}
				if (mContactList.size() > 0) {
					uploadContact(params);
				} else {
					i().hideProgressDialog();
				}
			} else {
				i().hideProgressDialog();
			}

			// The cursor is closed after super runs, and on every path through this method, so the
			// handler never keeps it open.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// ---------------------------------CLASS--END
	// ------------------------------------//

	// ---------------------------------CONTROL--START--------------------------//
	/**
	 * 没有通讯录侧边栏
	 */
	private LinearLayout ll_no_contact;
	/**
	 * 使用通讯录按钮
	 */
	private Button btn_using_address_book;
	/**
	 * 通讯录
	 */
	private RelativeLayout rl_contact;
	/**
	 * 通讯录列业
	 */
	private ListView lv_contact_list;
	/**
	 * 滚动条
	 */
	private QuickAlphabeticBar alphabeticBar;
	// ---------------------------------CONTROL--FINISH-------------------------//

	// ---------------------------------PARAMETER--START------------------------//
	/**
	 * 适配器
	 */
	private ContactListAdapter adapter;
	/**
	 * 异步查询类
	 */
	private AsyncQueryHandler asyncQueryHandler;
	/**
	 * 通讯录联系人列表
	 */

	private List<ContactDto> mContactList;
	/**
	 * 通讯录联系人hashmap（已使用联系人）
	 */
	private Map<Integer, ContactDto> mContactIdMap = null;

	/**
	 * 是否使用通讯录加好友
	 */
	private boolean isUsingContact = false;
	// ---------------------------------PARAMETER--END--------------------------//

	// -----------------------------------------------------------------------------------------------------------//

	// ---------------------------------INSTANCE--START-------------------------//
	public static ContactListActivity i() {
		// This can be null before any instance has run onCreateDone, or after the instance it held
		// is destroyed.
		return mInstance;
	}

	@Override
	protected void doDestroyEvent() {
		// The field is cleared only when it still points at this instance. Destroying the older
		// screen therefore leaves the reference to a newer one in place.
		if (mInstance == this) {
			mInstance = null;
		}
		super.doDestroyEvent();
	}

	// ---------------------------------INSTANCE--FINISH------------------------//

	// ---------------------------------ACTIVITY--START--------------------------//

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		// 设置实例
		mInstance = this;
		// ----控件实例化
		ll_no_contact = (LinearLayout) findViewById(R.id.ll_no_contact);
		btn_using_address_book = (Button) findViewById(R.id.btn_using_address_book);
		rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);

		lv_contact_list = (ListView) findViewById(R.id.lv_contact_list);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// 是否使用通讯录
		if (LoginUserDao.getLoginUser().isContactUploaded()) {
			// 说明已经导入过通信录
			ll_no_contact.setVisibility(View.GONE);
			rl_contact.setVisibility(View.VISIBLE);
			// 绑定异步查询
			asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
			// 初始化数据联系人数据
			init();
		} else {
			// The extra is only read when contacts have not been uploaded yet. doClickEvent sets
			// it to true when it opens the inner instance.
			isUsingContact = getIntent().getBooleanExtra(
					"param_key_is_using_contact", false);
			if (isUsingContact) {
				ll_no_contact.setVisibility(View.GONE);
				rl_contact.setVisibility(View.VISIBLE);
				// 绑定异步查询
				asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
				// 初始化数据联系人数据
				init();
			} else {
				// Neither the query nor the upload runs on this path. The button is the only way
				// forward.
				ll_no_contact.setVisibility(View.VISIBLE);
				rl_contact.setVisibility(View.GONE);
				// 给按钮添加事件
				btn_using_address_book.setOnClickListener(this);
			}
		}
		// 默认设置头部（返回按钮）
		setBackButton(findViewById(R.id.btn_close));
	}

	@Override
	public int getLayoutId() {
		// 设置View
		return R.layout.activity_contact_list;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	protected void doClickEvent(int id) {
		Intent intent;
		switch (id) {
		// 使用通讯录按钮
		case R.id.btn_using_address_book:
			// Request code 15 is matched in doActivityResultEvent. When the inner screen returns,
			// this outer screen finishes as well, so the user goes back past both.
			intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("param_key_is_using_contact", true);
			startActivityForResult(intent, 15);
			break;
		default:
			break;
		}
	}

	// ---------------------------------ACTIVITY--FINISH-------------------------//

	// ---------------------------------PRIVATE--START--------------------------//
	/**
	 * 初始化数据
	 */
	private void init() {
		// Phone rows are ordered by sort_key with localized collation, so the first row kept for
		// each contact follows that order.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人Uri；
		// 查询的字段
		String[] projection = { "_id",
				"display_name",
				"data1",
				"sort_key", "contact_id",
				"photo_id", "lookup" };
		// 显示加载中内容
		i().showProgressDialog();
		// 按照sort_key升序查询
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * 初始化通讯录列表
	 * 
	 * @param dataList
	 */
	private void setAdapter(List<GetContactinfoRespDto.Data> dataList) {
		// The list passed in is sorted in place by the natural order of
		// GetContactinfoRespDto.Data.
		Collections.sort(dataList);
		adapter = new ContactListAdapter(this, dataList, alphabeticBar);
		lv_contact_list.setAdapter(adapter);

		// The bar is linked to the list only after the adapter is set, so the bar works on the
		// data that is already bound.
		alphabeticBar.init(this);
		alphabeticBar.setListView(lv_contact_list);
		alphabeticBar.setVisibility(View.VISIBLE);

	}

	/**
	 * 同步通迅录
	 * 
	 * @param params
	 *            姓名与号码
	 */
	private void uploadContact(Map<String, String> params) {
		// 创建请求对象
		UploadContactReqDto reqDto = new UploadContactReqDto();
		// The request identifies the user by id and session. The body is the name-to-number map
		// turned into a JSON object, one key per name.
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getUserId());
		reqDto.setSessionid(user.getSessionId());
		reqDto.setType("0");

		// 生成URI
		String url = RequestKit.buildParameterToUri(AppUrls.UPLOAD_CONTACTS,
				reqDto);
		// 生成json对象
		JSONObject jsonObject = new JSONObject(params);
		// 发送请求，并处理结果
		RequestKit.sendJsonRequest(url, jsonObject,
				new BaseJsonResponseListener<BaseRespDto>(this) {
					@Override
					protected void processSuccess(BaseRespDto responseDto) {
						super.processSuccess(responseDto);
						// The uploaded flag is set both on the object getLoginUser returns and on
						// the captured user, which is then saved. The next onCreateDone then takes
						// the first branch and never shows the no-contact panel.
						LoginUserDao.getLoginUser().setContactUploaded(true);
						// 把关闭提示框设置为永久不显示
						LoginUserDao.setClosedUploadContactTip(true, true);
						user.setContactUploaded(true);
						user.save();
						// The progress dialog stays open here, and getContactinfo closes it once
						// its own response is handled.
						getContactinfo();
					}

					@Override
					protected void processFailure(BaseRespDto responseDto) {
						// A failed upload does not go on to getContactinfo, so the dialog has to
						// be closed here.
						i().hideProgressDialog();
						super.processFailure(responseDto);
						MessageKit.showToast(responseDto.getMessage());
						Log.e(TAG, responseDto.getErrCode() + ":"
								+ responseDto.getMessage());
					}
				});
	}

	/**
	 * 获取通迅录信息
	 * 
	 */
	private void getContactinfo() {
		// 创建请求对象
		GetContactinfoReqDto reqDto = new GetContactinfoReqDto();
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getUserId());
		reqDto.setSessionid(user.getSessionId());

		// 发送请求，并处理结果
		sendGetRequest(AppUrls.GET_CONTACTINFO, reqDto,
				new BaseResponseListener<GetContactinfoRespDto>(this) {
					@Override
					protected void processSuccess(
							GetContactinfoRespDto responseDto) {
						List<GetContactinfoRespDto.Data> dataList = responseDto
								.getData();
						// If the data is null, no adapter is set and the list stays empty.
						if (dataList != null) {
							setAdapter(dataList);
						}
					}

					@Override
					protected void processFailure(
							GetContactinfoRespDto responseDto) {
						MessageKit.showToast(responseDto.getMessage());
						Log.e(TAG, responseDto.getMessage());
					}

					@Override
					protected void onAfterResponse() {
						// The dialog is closed in this hook rather than in processSuccess or
						// processFailure.
						i().hideProgressDialog();
						super.onAfterResponse();
					}

				});
	}

	/**
	 * 发送请求，并处理结果
	 */
	public void addFromimport(String loginid, final ContactListAdapter adapter,
			final Integer position) {
		// 创建请求对象
		GetContactinfoReqDto reqDto = new GetContactinfoReqDto();
		// Public so that code outside this class can call it. The position must index the given
		// adapter's current data.
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getUserId());
		reqDto.setSessionid(user.getSessionId());
		reqDto.setLoginid(loginid);

		RequestKit.sendGetRequest(AppUrls.FRIEND_ADDFROMIMPORT, reqDto,
				new BaseResponseListener<BaseRespDto>(this) {
					@Override
					protected void processSuccess(BaseRespDto respDto) {
						// Even after processSuccess runs, the body's own success flag decides
						// whether the row changes. Only then is its status set to 2 and the list
						// redrawn.
						if (respDto.isSuccess()) {
							MessageKit.showToast(respDto.getMessage());
							if (adapter != null) {
								adapter.getItem(position).setStatus(2);
								adapter.notifyDataSetChanged();
							}
						}
					};

					@Override
					protected void processFailure(BaseRespDto respDto) {
						MessageKit.showToast(respDto.getMessage());
						Log.e(TAG, respDto.getMessage());
					}

					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
					}
				});

	}

	/**
	 * 异步处理
	 * 
	 * @param requestCode
	 *            请求参数
	 * @param resultCode
	 *            返回参数
	 * @param data
	 *            传递数据
	 */
	@Override
	public void doActivityResultEvent(int requestCode, int resultCode,
			Intent data) {

		// Request code 1 carries the dialog's result. Its resultCode chooses between sending a
		// friend request and adding a contact from the import.
		ContactListAdapter adapter;
		String comment = "";
		Integer position = null;

		switch (requestCode) {

		case 1:

			switch (resultCode) {
			// 申请加好友
			case RLT_CODE_SEND_APPLY_FREND:

				adapter = ContactListActivity.this.adapter;
				if (data.getExtras() != null) {
					comment = data.getExtras().getString(
							"param_input_dailog_comment");
					// getInt returns 0 when the key is missing. So position is non-null exactly
					// when the extras exist, and a missing key points at row 0.
					position = data.getExtras().getInt(
							"param_input_dailog_contact_position");
				}
				if (position != null) {
					// applyAddFriend is inherited. AddFriendCallback updates the row only if that
					// call reports success.
					applyAddFriend(comment, data.getExtras().getString(
							"param_input_dailog_loginid"), new AddFriendCallback(adapter,
							position));
				}
				break;

			// 从通讯录导入好友
			case RLT_CODE_SEND_ADD_FROM_IMPORT:
				adapter = ContactListActivity.this.adapter;
				if (data.getExtras() != null) {
					position = data.getExtras().getInt(
							"param_input_dailog_contact_position");
				}
				if (position != null) {

					addFromimport(
							data.getExtras().getString(
									"param_input_dailog_loginid"), adapter,
							position);
				}
				break;

			default:
				break;
			}
			break;
		case 15:
			// 返回
			defaultBackHandle();
			finish();
			break;
		default:
			break;
		}
	}

	// ---------------------------------PRIVATE--FINISH-------------------------//

	private static class AddFriendCallback implements IAddFriendCallback {

		/**
		 * This callback holds the adapter and position it was created with. On success it sets the
		 * same status value 2 that addFromimport uses.
		 */
		private ContactListAdapter adapter;

		private int position;

		public AddFriendCallback(ContactListAdapter adapter, int position) {
			super();
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void success(BaseRespDto respDto) {

			this.adapter.getItem(this.position).setStatus(2);
			this.adapter.notifyDataSetChanged();
		}

		/**
		 * On failure the row keeps its current status.
		 */
		@Override
		public void failure(BaseRespDto respDto) {

		}

	}

}
