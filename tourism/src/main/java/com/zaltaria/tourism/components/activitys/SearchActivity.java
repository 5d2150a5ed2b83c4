/*
 * Runs a combined search screen. Each text change or Enter press copies the input into
 * searchManager.searchContent and calls loadData. The success callback then clears dataSource and
 * refills it in a fixed order from up to five lists under the response's "Data" map, and the
 * adapter is notified. Tapping a row opens a detail screen chosen by the row's type and info_type,
 * or opens SearchMoreActivity with the current query. Touching the list only drops keyboard focus.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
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
import com.zaltaria.tourism.network.apis.selalltop.SearchManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.SearchModelFactory;
import com.zaltaria.tourism.utils.YuetuUtil;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity
        implements View.OnKeyListener, View.OnClickListener {

    /**
     * Handed to searchAdapter in onCreate and then changed only in place by the search callback
     * (clear, then addAll), followed by notifyDataSetChanged.
     */
    private List<SearchModel> dataSource = new ArrayList<>();

    private PinnedSectionListView pinnedSectionListView;
    private SearchAdapter searchAdapter;

    private TextFiled textFiled;

    /**
     * Stays null until the first Enter press, and a new one is created on each press; searches
     * started by typing show none, which is why both callbacks check for null.
     */
    private ProgressIndicator progressIndicator;

    /**
     * The position indexes dataSource directly. Rows with type 0 route by info_type 0 to 4, rows
     * with type 2 open the per-category screen with the current query text, and any other type or
     * info_type does nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchModel searchModel = dataSource.get(position);
            if(searchModel.type == 0){
                switch (searchModel.info_type){
                    case 0:
                        PersonMomentActivity2.push(SearchActivity.this, searchModel.id, null, null);
                        break;
                    case 1:
                        // info_type 1 is split by sourceType: "0" opens the native detail screen
                        // and "1" the web one. Any other value, including null (TextUtils.equals
                        // tolerates null), opens nothing.
                        if(TextUtils.equals(searchModel.sourceType, "0")){
                            RecommendDetailActivity.push(SearchActivity.this, searchModel.id, null);
                        } else if(TextUtils.equals(searchModel.sourceType, "1")){
                            RecommendDetailWebActivity.push(SearchActivity.this, searchModel.id, null);
                        }

                        break;
                    case 2:
                        CommodityDetailActivity.push(SearchActivity.this, searchModel.id, null);
                        break;
                    case 3:
                        RaiderDetailActivity.push(SearchActivity.this, searchModel.id, null);
                        break;
                    case 4:
                        TravelDetailActivity.push(SearchActivity.this, searchModel.id, null);
                        break;
                }
            }

            if(searchModel.type == 2){
                SearchMoreActivity.push(SearchActivity.this, searchModel, textFiled.getText().toString());
            }

        }
    };

    /**
     * Both outcomes dismiss the indicator if one exists. On success the list is cleared before
     * parsing, so a response whose "Data" is not a Map leaves an empty list. Sections are appended
     * as friends, resource, appointment, destination, line, and any key not holding an ArrayList
     * is skipped. For example, a response with only "friends" and "line" lists yields the
     * getFriendSearchModel entries followed by the getTravel entries.
     */
    private SearchManager searchManager = new SearchManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if(progressIndicator !=null){
                progressIndicator.dismiss();
            }
            dataSource.clear();
            if(manager.getRespDto().get("Data") instanceof Map){
                Map data = (Map)manager.getRespDto().get("Data");

                if(data.get("friends") instanceof ArrayList){
                    dataSource.addAll(SearchModelFactory.getFriendSearchModel((ArrayList<Map>)data.get("friends")));
                }

                if(data.get("resource") instanceof ArrayList){
                    dataSource.addAll(SearchModelFactory.getRecommend((ArrayList<Map>)data.get("resource")));
                }

                if(data.get("appointment") instanceof ArrayList){
                    dataSource.addAll(SearchModelFactory.getCommodity(((ArrayList<Map>)data.get("appointment"))));
                }

                if(data.get("destination") instanceof ArrayList){
                    dataSource.addAll(SearchModelFactory.getDestination(((ArrayList<Map>)data.get("destination"))));
                }

                if(data.get("line") instanceof ArrayList){
                    dataSource.addAll(SearchModelFactory.getTravel(((ArrayList<Map>)data.get("line"))));
                }
            }

            // Runs even when nothing was parsed, so an empty result clears the rows on screen.
            searchAdapter.notifyDataSetChanged();
        }

        // On failure the list keeps the previous results untouched.
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if(progressIndicator !=null){
                progressIndicator.dismiss();
            }
        }
    });


    /**
     * Returning false leaves the event unconsumed, so the list still scrolls and delivers item
     * clicks; only the input's focus is dropped.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            textFiled.resignFirstResponder();
            return false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The cast requires rl_search_nav's parent to be a LinearLayout, otherwise this throws
        // ClassCastException. The top margin pushes the bar below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout)findViewById(R.id.rl_search_nav)).getLayoutParams();
        params.setMargins(0, TitleBar.getStatusBarHeight(), 0, 0);

        textFiled = (TextFiled)findViewById(R.id.search_input);
        textFiled.setOnKeyListener(this);
        // With this watcher attached, every edit, including deleting to an empty field, starts a
        // request.
        textFiled.addTextChangedListener(textWatcher);

        pinnedSectionListView = (PinnedSectionListView)findViewById(R.id.lv_search);
        searchAdapter = new SearchAdapter(this, dataSource);
        pinnedSectionListView.setAdapter(searchAdapter);
        pinnedSectionListView.setOnItemClickListener(onItemClickListener);
        pinnedSectionListView.setOnTouchListener(onTouchListener);

        bindOnClickListener(this, R.id.tv_cancel);

        // Opens the soft keyboard on the input as soon as the screen is built.
        YuetuUtil.showSoftInput(textFiled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden before the screen is closed with dismiss(null, 0).
        YuetuUtil.hideSoftInput(textFiled);
        dismiss(null, 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A single Enter press delivers ACTION_DOWN and then ACTION_UP. Only the down event starts
        // a search, so there is one request per press. The up event still returns true so that
        // neither event reaches other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();

            // searchContent is set before loadData is called, and the keyboard is released only
            // after the request is started.
            searchManager.searchContent = textFiled.getText().toString();
            searchManager.loadData();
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
            // Same request path as Enter, but with no progress indicator and without releasing the
            // keyboard.
            searchManager.searchContent = textFiled.getText().toString();
            searchManager.loadData();
        }
    };

    @Override
    public void onClick(View v) {
        // tv_cancel is the only view bound to this listener in onCreate.
        if(v.getId() == R.id.tv_cancel){
            onBackPressed();
        }
    }

    /**
     * Returning false turns off the base activity's slide-back gesture for this screen.
     */
    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
