/*
 * Lists full results for one category of the combined search. push stores the row's searchType and
 * the query as extras, and onCreate copies them into searchAllDetailManager.type and content and
 * starts loading at once. The success callback reads "Data" as a list and picks the
 * SearchModelFactory method by the one-letter type code. Later edits and Enter presses reload with
 * the same type and the new text.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.SearchAdapter;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.models.SearchModel;
import com.zaltaria.tourism.network.apis.selalltop.SearchAllDetailManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.SearchModelFactory;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMoreActivity extends BaseActivity
        implements View.OnKeyListener, View.OnClickListener{
    /**
     * Extra keys written by push and read back in onCreate; both extras may be absent.
     */
    public static final String PARAM_TYPE = "search_type";
    public static final String PARAM_CONTENT = "search_content";

    /**
     * Handed to searchAdapter in onCreate and refilled in place by the load callback.
     */
    private List<SearchModel> dataSource = new ArrayList<>();

    private PinnedSectionListView pinnedSectionListView;
    private SearchAdapter searchAdapter;

    private TextFiled textFiled;
    /**
     * The initial load in onCreate shows no indicator; one is created only when Enter is pressed.
     */
    private ProgressIndicator progressIndicator;

    private SearchAllDetailManager searchAllDetailManager = new SearchAllDetailManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if(progressIndicator !=null){
                progressIndicator.dismiss();
            }
            dataSource.clear();
            // "Data" must be an ArrayList here, not a Map as on the combined screen. A null or
            // unrecognised type adds nothing, and calling equals on the literal avoids a
            // NullPointerException when type is null.
            if(manager.getRespDto().get("Data") instanceof ArrayList){
                ArrayList<Map> data = (ArrayList<Map>)manager.getRespDto().get("Data");
                if("f".equals(searchAllDetailManager.type)){
                    dataSource.addAll(SearchModelFactory.getFriendSearchModel(data));
                } else if("r".equals(searchAllDetailManager.type)){
                    dataSource.addAll(SearchModelFactory.getRecommend(data));
                } else if("a".equals(searchAllDetailManager.type)){
                    dataSource.addAll(SearchModelFactory.getCommodity(data));
                } else if("p".equals(searchAllDetailManager.type)){
                    dataSource.addAll(SearchModelFactory.getDestination(data));
                } else if("l".equals(searchAllDetailManager.type)){
                    dataSource.addAll(SearchModelFactory.getTravel(data));
                }
            }
            // The last parsed entry is removed before display; the size check prevents an
            // IndexOutOfBoundsException on an empty list. Example: 4 parsed entries leave 3 rows.
            if(dataSource.size() > 0){
                dataSource.remove(dataSource.size()-1);
            }
            searchAdapter.notifyDataSetChanged();
        }

        // On failure the previous rows stay as they were.
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if(progressIndicator !=null){
                progressIndicator.dismiss();
            }
        }

    });

    /**
     * Routes like the combined screen, except that info_type 1 always opens
     * RecommendDetailActivity whatever sourceType is. Rows whose type is not 0 do nothing here.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchModel searchModel = dataSource.get(position);
            if(searchModel.type == 0){
                switch (searchModel.info_type){
                    case 0:
                        PersonMomentActivity2.push(SearchMoreActivity.this, searchModel.id, null, null);
                        break;
                    case 1:
                        RecommendDetailActivity.push(SearchMoreActivity.this, searchModel.id, null);
                        break;
                    case 2:
                        CommodityDetailActivity.push(SearchMoreActivity.this, searchModel.id, null);
                        break;
                    case 3:
                        RaiderDetailActivity.push(SearchMoreActivity.this, searchModel.id, null);
                        break;
                    case 4:
                        TravelDetailActivity.push(SearchMoreActivity.this, searchModel.id, null);
                        break;

                }
            }
        }
    };

    /**
     * Returning false lets the list still scroll and handle clicks after focus is dropped.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            textFiled.resignFirstResponder();
            return false;
        }
    };


    /**
     * searchModel must be non-null because its searchType is read. A null searchType or content is
     * simply not put in the intent, and getStringExtra then returns null in onCreate.
     */
    public static void push(BaseActivity activity, SearchModel searchModel, String content) {
        Intent intent = new Intent(activity, SearchMoreActivity.class);
        if(searchModel.searchType != null)
            intent.putExtra(PARAM_TYPE, searchModel.searchType);
        if(content != null)
            intent.putExtra(PARAM_CONTENT, content);
        activity.push(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);

        // The cast requires search_more_nav's parent to be a LinearLayout; the margin keeps the
        // bar clear of the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout)findViewById(R.id.search_more_nav)).getLayoutParams();
        params.setMargins(0, TitleBar.getStatusBarHeight(), 0, 0);

        textFiled = (TextFiled)findViewById(R.id.search_input);
        textFiled.setOnKeyListener(this);
        textFiled.addTextChangedListener(textWatcher);

        pinnedSectionListView = (PinnedSectionListView)findViewById(R.id.lv_search);
        searchAdapter = new SearchAdapter(this, dataSource);
        pinnedSectionListView.setAdapter(searchAdapter);
        pinnedSectionListView.setOnItemClickListener(onItemClickListener);
        pinnedSectionListView.setOnTouchListener(onTouchListener);

        bindOnClickListener(this, R.id.tv_cancel);

        // type and content must be set before loadData, because the callback later branches on
        // this same type field.
        searchAllDetailManager.type = getIntent().getStringExtra(PARAM_TYPE);
        searchAllDetailManager.content = getIntent().getStringExtra(PARAM_CONTENT);
        searchAllDetailManager.loadData();

        // The watcher is already attached, so this setText fires afterTextChanged. That copies the
        // field text into content and calls loadData a second time. When no content extra was
        // passed, the field text is empty.
        textFiled.setText(getIntent().getStringExtra(PARAM_CONTENT));
    }

    @Override
    public void onBackPressed() {
        // Closes through pop(null, 0), where the combined screen uses dismiss.
        super.onBackPressed();
        pop(null, 0);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel is the only view bound here, so Cancel behaves exactly like Back.
        if(v.getId() == R.id.tv_cancel){
            onBackPressed();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of Enter reloads, so one press sends one request. Both down and up
        // events are consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();

            searchAllDetailManager.content = textFiled.getText().toString();
            searchAllDetailManager.loadData();
            textFiled.resignFirstResponder();
            return true;
        }

        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reloads on each edit with the unchanged type, without an indicator.
            searchAllDetailManager.content = textFiled.getText().toString();
            searchAllDetailManager.loadData();
        }
    };
}
