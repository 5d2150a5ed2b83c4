/*
 * Provides the shared search screen: a search box, an optional row of hot-destination tags and a
 * list of up to five past searches. Subclasses decide what a search does (doSearch), whether the
 * hot row appears (isHasHot) and which key the history is stored under (getSearchModel).
 * doCreateEvent wires the views, prefills the box from the "search_text" parameter and loads the
 * history. The keyboard's search key records the text through SearchHistoryDao before handing it
 * to doSearch, while tag taps and history taps go straight to doSearch. Subclasses call
 * getSearchHistory again to refresh the list when a search they started returns.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.SearchHistoryAdapter;
import com.syrarel.yuetu.dao.SearchHistoryDao;
import com.syrarel.yuetu.model.SearchHistoryModel;
import com.syrarel.yuetu.responsedto.GetHotBournRespDto;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBaseActivity extends BaseCanBackActivity implements AppConst {
    private ListView mSearchHistoryLV;
    /**
     * Null until getSearchHistory first finds entries; each non-empty reload replaces it with a
     * new adapter.
     */
    private SearchHistoryAdapter mAdapter;
    private EditText mSearchET;
    private TextView mCancelTV;
    private Button mClearHistoryLL;
    private TagContainerLayout mTagGroup;
    private LinearLayout llHot;
    private int resultCode;
    private int requestCode;
    private Intent data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_destination;
    }


    /**
     * Lets subclasses reach the search box, for example to set its hint; it is assigned inside
     * doCreateEvent, so callers must wait until super.doCreateEvent has returned.
     */
    public EditText getmSearchET() {
        return mSearchET;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        LinearLayout searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        searchBar.setVisibility(View.VISIBLE);

        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mCancelTV.setVisibility(View.VISIBLE);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        mTagGroup = (TagContainerLayout) findViewById(R.id.tag_group);
        // When this is false, both the hot row and the tag group are hidden and no hot-keyword
        // request is sent.
        if(isHasHot()) {
            llHot.setVisibility(View.VISIBLE);
            // 定义 tag按钮的点击事件
            mTagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // A tag tap searches at once without adding the tag text to history, unlike
                    // the keyboard search action.
                    doSearch(text);
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }
            });
            // 获取热门旅游搜索
            getHotSearchKeyWord();
        }else{
            llHot.setVisibility(View.GONE);
            mTagGroup.setVisibility(View.GONE);
        }

        mSearchET = (EditText) findViewById(R.id.et_search);
        // The caller may pass a starting query under "search_text"; a blank or missing value
        // leaves the box empty.
        String searchText = (String) ((ParameterDto) getParameterDto()).getExtra("search_text");
        if(StringKit.isNotBlank(searchText)) {
            mSearchET.setText(searchText);
            // Puts the cursor after the prefilled text, e.g. at index 3 for "abc", so typing
            // appends to it.
            Selection.setSelection(mSearchET.getText(), searchText.length());
        }
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is handled; any other editor action returns false and
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String val = mSearchET.getText().toString();
                    // Empty text is neither saved nor searched, yet the search action is still
                    // reported as consumed.
                    if(StringKit.isNotEmpty(val)){
                        // Saved under the subclass's getSearchModel key before doSearch runs.
                        SearchHistoryDao.newSearchHistory(getSearchModel(), val);
                        doSearch(val);
                    }
                    result = true;
                }
                return result;
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultBackHandle();
            }
        });
        mClearHistoryLL = (Button) findViewById(R.id.btn_clear_history);
        mClearHistoryLL.setOnClickListener(this);
        mSearchHistoryLV = (ListView) findViewById(R.id.lv_search_history);

        // Runs last because it needs both mClearHistoryLL and mSearchHistoryLV to be looked up
        // already.
        getSearchHistory();
    }

    /**
     * Loads at most five entries for the current getSearchModel key. When any exist, it builds a
     * fresh adapter and item-click handler over them and shows the clear button. An empty result
     * only hides the button and does not touch the list.
     */
    public void getSearchHistory() {
        List<SearchHistoryModel> searchHistoryList = SearchHistoryDao.getSearchHistoryListLimit(getSearchModel(), 5);
        if(searchHistoryList.size() == 0) {
            mClearHistoryLL.setVisibility(View.GONE);
        }else {
            mAdapter = new SearchHistoryAdapter(this, searchHistoryList);
            mSearchHistoryLV.setAdapter(mAdapter);
            mSearchHistoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A history tap searches with the stored keyword directly, without saving it
                    // again.
                    SearchHistoryModel searchHistoryModel = mAdapter.getItem(position);
                    String searchText = searchHistoryModel.getKeyWord();
                    doSearch(searchText);
                }
            });
            mClearHistoryLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the query from the keyboard search action, a hot tag or a history item.
     */
    protected abstract  void doSearch(String searchText);
    protected abstract boolean isHasHot();
    /**
     * Key passed as the first argument to every SearchHistoryDao call in this class.
     */
    protected abstract int getSearchModel();

    /**
     * 取得热门旅游搜索
     */
    private void getHotSearchKeyWord() {
        // Sent with no request parameters; the response listener is bound to this activity.
        sendGetRequest(AppUrls.TRAVEL_GETHOTBOURN, null, new BaseResponseListener<GetHotBournRespDto>(this) {

            @Override
            protected void processSuccess(GetHotBournRespDto responseDto) {
                List<GetHotBournRespDto.GetHotBournData> hotBournDatas = responseDto.getData();
                List<String> tags = new ArrayList<String>();
                // Copies each entry's bourn value in response order, so the tags appear in the
                // order the server returned them.
                for (int i = 0; i < hotBournDatas.size(); i++) {
                    tags.add(hotBournDatas.get(i).getBourn());
                }
                mTagGroup.setTags(tags.toArray(new String[0]));
            }
        });
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Clears the stored history for this key, then empties the adapter's list in place and
        // refreshes it, so the screen matches without reloading.
        if(viewId == R.id.btn_clear_history) {
            SearchHistoryDao.clear(getSearchModel());
            mAdapter.getDataList().clear();
            mAdapter.notifyDataSetChanged();
            mClearHistoryLL.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard as a side effect before returning 0.
     */
    public int getBackToLayoutId() {
        closeSoftKeyBorad();
        return 0;
    }

}
