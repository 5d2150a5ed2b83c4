/*
 * Shows the user's friends in a list, filters them by name as the user types, and returns the
 * chosen friend's name and customer id to the caller. When a user is signed in, a network manager
 * fetches all friends on load. Its success callback replaces the contents of the shared dataSource
 * list, sorts it and refreshes the adapter. Typing refills the same list from the local
 * FriendTable store instead. A tapped row, or an OK result from the tribe picker, closes the
 * screen with that intent.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.FirstWordSectionAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.apis.friend.FriendGetAllManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.YuetuUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendPickActivity extends BackNavigationActivity {

    //---------------------------------------------------------------------------------------------------
    // region views
    private TextFiled textFiled;
    private ListView listView;
    private ProgressIndicator progressIndicator;
    private RelativeLayout showTribeView;
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region statics
    public static final String PARAM_PICK_NAME = "pick_name";
    public static final String PARAM_PICK_ID = "pick_id";
    public static final String PARAM_SHOW_TRIBE = "show_tribe";
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region datas
    private FirstWordSectionAdapter firstWordSectionAdapter;
    /**
     * Passed to the adapter in viewDidLoad and afterwards only changed in place with clear/addAll
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<FriendTable> dataSource = new ArrayList<>();
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region  managers
    private FriendGetAllManager friendGetAllManager = new FriendGetAllManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // progressIndicator is created only when a user is signed in, which is also the only
            // case that calls loadData, so it is set whenever this callback runs.
            progressIndicator.dismiss();
            dataSource.clear();
            dataSource.addAll(friendGetAllManager.resultList);
            // Sorted by FriendTable's natural ordering before the adapter is refreshed; the local
            // search results in afterTextChanged are not sorted.
            Collections.sort(dataSource);
            firstWordSectionAdapter.notifyDataSetChanged();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure the list keeps whatever it held before.
            progressIndicator.dismiss();
        }
    });
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region listeners
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            dataSource.clear();
            // An empty field reloads every stored friend from the local table, not the last server
            // result.
            if (ObjectEmptyUtil.isEmptyObject(textFiled.getText().toString())) {
                dataSource.addAll(YuetuUtil.iteratorToList(FriendTable.class,FriendTable.findAll(FriendTable.class)));
            }
            else
            {
                // collate nocase gives an exact, case-insensitive match on the whole name: "anna"
                // finds "Anna", but "an" finds nothing.
                List<FriendTable> resultList = FriendTable.find(FriendTable.class, "NAME = ? collate nocase", textFiled.getText().toString());
                // A null result leaves the list empty after the clear above.
                if (resultList != null) {
                    dataSource.addAll(resultList);
                }
            }
            firstWordSectionAdapter.notifyDataSetChanged();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FriendTable friendTable = dataSource.get(position);
            Intent intent = new Intent();
            // Each extra is added only when its value is non-null, so a caller must cope with
            // PARAM_PICK_NAME or PARAM_PICK_ID being absent.
            if (friendTable.getName() != null) {
                intent.putExtra(PARAM_PICK_NAME,friendTable.getName());
            }
            if (friendTable.getCustomerid() != null) {
                intent.putExtra(PARAM_PICK_ID,friendTable.getCustomerid());
            }
            dismiss(intent, RESULT_OK);
        }
    };
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region override methods

    @Override
    public void viewDidLoad(View parent, Bundle bundle) {
        super.viewDidLoad(parent, bundle);
        // The adapter must exist before the text watcher and the manager callback run, because
        // both call notifyDataSetChanged on it.
        firstWordSectionAdapter = new FirstWordSectionAdapter(this, dataSource);
        listView = (ListView) findViewById(R.id.lv_friend_pick);
        listView.setAdapter(firstWordSectionAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        textFiled = (TextFiled) findViewById(R.id.search_input);
        textFiled.addTextChangedListener(textWatcher);
        showTribeView = (RelativeLayout) findViewById(R.id.rl_pick_tribe);
        showTribeView.setOnClickListener(this);
        // The tribe entry stays visible only when the caller passes PARAM_SHOW_TRIBE as true; a
        // missing extra counts as false.
        if (!getIntent().getBooleanExtra(PARAM_SHOW_TRIBE, false)) {
            showTribeView.setVisibility(View.GONE);
        }
        // With no signed-in user no request is made, and the list stays empty until the user
        // types.
        if (YuetuApplication.getInstance().user != null) {
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();
            // cid must be set before loadData so the request is made for the current user.
            friendGetAllManager.cid = YuetuApplication.getInstance().user.getCid();
            friendGetAllManager.loadData();
        }
    }

    @Override
    public String title() {
        return getString(R.string.friend_pick);
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tribe row opens TribeListActivity under TRIBE_PICK_REQUEST, and its answer comes
        // back through onActivityResult.
        if (v.getId() == R.id.rl_pick_tribe) {
            Intent intent = new Intent(this, TribeListActivity.class);
            push(intent, TRIBE_PICK_REQUEST);
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Back closes the screen with no data and the result code it was given.
        dismiss(null, resultCode);
    }


    @Override
    public int contentView() {
        return R.layout.activity_friend_pick;
    }
    // endregion

    // region result
    private static final int TRIBE_PICK_REQUEST = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK tribe pick is forwarded unchanged to this screen's caller; any other result leaves
        // this screen open.
        if (requestCode == TRIBE_PICK_REQUEST && resultCode == RESULT_OK) {
            dismiss(data, resultCode);
        }
    }
    // endregion
}
