/*
 * Lets the user pick a friend to chat with from a searchable, alphabetically indexed list read
 * from FriendDao. Each edit of the search field, and each time the window regains focus, runs
 * either a name-or-mobile lookup or a full fetch. The result is sorted and handed to setAdapter,
 * which builds a fresh adapter and rewires the quick alphabetic bar. Tapping a row opens a chat
 * with that friend's customer id through OpenIMManager and closes the picker. The latest created
 * instance is kept in a static field for i() until it is destroyed.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.SearchSelFriendAdapter;
import com.syrarel.yuetu.component.ClearableEditText;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.OpenIMManager;

import java.util.Collections;
import java.util.List;

public class FriendSelActivity extends BaseCanBackActivity implements AppConst {
    private static final String TAG = "FriendSelActivity";
    /**
     * Set to the latest instance in onCreateDone and cleared when that instance is destroyed, so
     * i() returns null until an instance has been created.
     */
    private static FriendSelActivity mInstance = null;

    private TextView mSearchTV;
    private ClearableEditText mSearchET;
    private SearchSelFriendAdapter adapter;
    private ListView lv_contact_list;
    private QuickAlphabeticBar alphabeticBar;


    public static FriendSelActivity i() {
        return mInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sel_friend;
    }

    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    protected void onCreateDone() {
        super.onCreateDone();
        mInstance = this;

        mSearchET = (ClearableEditText) findViewById(R.id.et_search);
        lv_contact_list = (ListView) findViewById(R.id.lv_contact_list);
        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        // Only onTextChanged does work, and it reads the whole field rather than the changed
        // range, so each keystroke rebuilds the list from scratch.
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = mSearchET.getText().toString();
                // A non-empty query filters by name or mobile, and clearing the field restores the
                // full list. Both branches sort before display, so the row order does not depend
                // on the order FriendDao returned.
                if (StringKit.isNotEmpty(name)) {
                    List<FriendModel> list = FriendDao.getByNameOrMobile(name);
                    Collections.sort(list);
                    setAdapter(list);
                } else {
                    List<FriendModel> list = FriendDao.getAllFriendList();
                    Collections.sort(list);
                    setAdapter(list);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The two leading spaces make room for the icon: the span below replaces the first space
        // with the search icon, and the second stays as a gap before the hint text.
        SpannableString ss = new SpannableString("  "+getString(R.string.nick_name_hint));

        Drawable d = getResources().getDrawable(R.drawable.icos_search);
        // Bounds start at (10,10), so the icon is inset and drawn (intrinsic size - 10) pixels
        // wide and high; a 40x40 icon ends up in a 30x30 box offset by 10.
        d.setBounds(10, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This plain hint is replaced at once by the spanned hint on the next line, which is the
        // one shown.
        mSearchET.setHint(getString(R.string.nick_name_hint));
        mSearchET.setHint(ss);

        mSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Unfocused, the field's content is centered; on focus it moves to the left edge
                // for typing.
                if (b == false) {
                    ((ClearableEditText) view).setGravity(Gravity.CENTER);
                } else {
                    ((ClearableEditText) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        });


        setBackButton(findViewById(R.id.btn_close));
    }

    /**
     * Called for every list refresh. It replaces the adapter instead of updating it, then re-inits
     * the alphabetic bar against the new list and registers the click listener again.
     */
    private void setAdapter(List<FriendModel> list) {
        adapter = new SearchSelFriendAdapter(this, list, alphabeticBar);
        lv_contact_list.setAdapter(adapter);
        alphabeticBar.init(this);
        alphabeticBar.setListView(lv_contact_list);
        alphabeticBar.setVisibility(View.VISIBLE);
        lv_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The item comes from the adapter behind the clicked list, which is whichever list
                // the latest setAdapter call installed.
                FriendModel model = ((FriendModel) adapter.getAdapter().getItem(position));
                OpenIMManager.getInstance().openYuetuChattingActivity(FriendSelActivity.this,model.getCustomerId());
                // Finishing right after launching the chat takes the picker off the back stack.
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every time the window regains focus, the list is reloaded for the text still in the
        // search field, or in full when the field is empty.
        if (hasFocus) {
            String name = mSearchET.getText().toString();
            List<FriendModel> list = StringKit.isNotEmpty(name)
                    ? FriendDao.getByNameOrMobile(name) : FriendDao.getAllFriendList();
            Collections.sort(list);
            setAdapter(list);
        }
    }

    @Override
    protected void doDestroyEvent() {
        // Only the instance that owns mInstance clears it, so destroying an older activity after a
        // newer one was created leaves i() pointing at the newer one.
        if (mInstance == this) {
            mInstance = null;
        }
        super.doDestroyEvent();
    }

    @Override
    protected void doClickEvent(int viewId) {
    }

    /**
     * Starts ContactListActivity for a result with request code 1.
     */
    private void gotoChat() {
        Intent intent = new Intent(this, ContactListActivity.class);
        startActivityForResult(intent, 1);
    }

}
