/*
 * Searches customers on the server by keyword and lists them, with an action button on each row.
 * Every text change, and every Enter press, copies the field text into the search manager's
 * keyword and starts a request. On success, the response's "Data" entries replace the contents of
 * the shared dataSource list as MyFriendRequestModel rows. A row's button calls FriendManager
 * according to that row's state, and a successful add or accept reruns the search so the rows show
 * the new state. Tapping a row opens that person's moments page, and cancel or back closes the
 * screen with RESULT_CANCELED.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyFriendRequestAdapter;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.managers.FriendManager;
import com.zaltaria.tourism.models.MyFriendRequestModel;
import com.zaltaria.tourism.network.apis.user.CustomerSearchManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendSearchActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {
    //---------------------------------------------------------------------------------------------------
    // region views
    private ListView listView;
    private TextFiled textFiled;
    /**
     * Created only when Enter is pressed, so it stays null for searches started by typing; both
     * callbacks check for null first.
     */
    private ProgressIndicator progressIndicator;
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region datas
    private MyFriendRequestAdapter friendRequestAdapter;
    private List<MyFriendRequestModel> dataSource = new ArrayList<MyFriendRequestModel>();
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region managers
    private CustomerSearchManager customerSearchManager = new CustomerSearchManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (progressIndicator != null) {
                progressIndicator.dismiss();
            }
            // Cleared first so each response replaces the rows instead of appending to them.
            dataSource.clear();
            Map data = manager.getRespDto();
            // Rows are built only when "Data" is an ArrayList, and entries that are not Maps are
            // skipped; any other shape leaves the list empty.
            if (data.get("Data") instanceof ArrayList) {
                for (Object object : (ArrayList) data.get("Data")) {
                    if (object instanceof Map) {
                        dataSource.add(new MyFriendRequestModel((Map) object));
                    }
                }
            }
            friendRequestAdapter.notifyDataSetChanged();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (progressIndicator != null) {
                progressIndicator.dismiss();
            }
        }
    });
    private FriendManager friendManager = new FriendManager(this, new FriendManager.FriendManagerListener() {
        @Override
        public void onAddFriend(boolean success) {
            if (success) {
                // Reruns the search with the keyword, cid and sessionId already stored on the
                // manager.
                customerSearchManager.loadData();
            }
        }

        @Override
        public void onAcceptFriend(boolean success) {
            if (success) {
                customerSearchManager.loadData();
            }
        }

        @Override
        public void onDeleteFriend(boolean success) {

        }
    });
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region listeners
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hides the keyboard when the list is touched; returning false lets the list still
            // scroll and receive clicks.
            textFiled.resignFirstResponder();
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including one that empties the field, and shows no progress
            // indicator.
            customerSearchManager.keyword = textFiled.getText().toString();
            customerSearchManager.loadData();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PersonMomentActivity2.push(FriendSearchActivity.this, dataSource.get(position).getCid(), null, null);
        }
    };

    private MyFriendRequestAdapter.MyFriendRequestAdapterDelegate friendRequestAdapterDelegate = new MyFriendRequestAdapter.MyFriendRequestAdapterDelegate() {
        @Override
        public void onButtonClick(int position) {
            // State 3 calls addFriend with the row's loginId and the signed-in user's name. State
            // 4 calls accpetFriend with the row's cid. State 0 calls inviteFriend with the row's
            // loginId and name. Any other state does nothing.
            switch (dataSource.get(position).state) {
                case 3:
                    friendManager.addFriend(dataSource.get(position).loginId, YuetuApplication.getInstance().user.getName());
                    break;
                case 4:
                    friendManager.accpetFriend(dataSource.get(position).getCid());
                    break;
                case 0:
                    friendManager.inviteFriend(dataSource.get(position).loginId, dataSource.get(position).name);
                    break;
            }

        }
    };

    // endregion

    //---------------------------------------------------------------------------------------------------
    // region override methods
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        textFiled = (TextFiled) findViewById(R.id.search_input);
        textFiled.setOnKeyListener(this);
        textFiled.addTextChangedListener(textWatcher);
        // The field takes focus as soon as the screen opens.
        textFiled.becomeFirstResponder();
        friendRequestAdapter = new MyFriendRequestAdapter(this, dataSource);
        friendRequestAdapter.setDelegate(friendRequestAdapterDelegate);
        listView = (ListView) findViewById(R.id.lv_friend_search);
        listView.setAdapter(friendRequestAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnTouchListener(onTouchListener);
        bindOnClickListener(this, R.id.tv_cancel);
        // cid and sessionId are set once here and reused by every later search, so opening this
        // screen requires a signed-in user; user is dereferenced without a null check.
        customerSearchManager.cid = YuetuApplication.getInstance().user.getCid();
        customerSearchManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.friend_search_nav);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Moves the custom navigation bar down by the status bar height. The cast requires the
        // bar's layout params to be LinearLayout params.
        layoutParams.setMargins(0, TitleBar.getStatusBarHeight(), 0, 0);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both the cancel view and the back key end here, closing the screen with RESULT_CANCELED
        // and no data.
        dismiss(null, RESULT_CANCELED);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {  //监听回车事件
            // Only key-down starts a search; key-up of Enter is also consumed by returning true,
            // so one press gives one search.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // A new indicator is made on each Enter and replaces the reference the callbacks
            // dismiss.
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();
            customerSearchManager.keyword = textFiled.getText().toString();
            customerSearchManager.loadData();
            textFiled.resignFirstResponder();
            return true;
        }
        // Keys other than Enter are left for the field to handle.
        return false;
    }
    // endregion

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }
}
