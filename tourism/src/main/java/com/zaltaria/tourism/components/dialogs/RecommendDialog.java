/*
 * Shows a no-title dialog where the user picks one recommended address label from a flow of tags,
 * or taps the custom tag to switch to a search panel. Typing in the search field, or pressing
 * enter, sends the keyword through requestManager, whose callback refills dataSource and refreshes
 * the list; tapping a result writes that text into the selected label and returns to the tag
 * panel. Only one label is selected at a time, held in currentAddressLabel, and confirm hands its
 * text to the listener with type -1 before dismissing. Labels are built in onCreateView, so
 * setAddressLabels must be called before the dialog is shown.
 */
package com.zaltaria.tourism.components.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.network.apis.resource.AreaMatchingRequestManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 自定义推荐标签弹框
 *
 */
public class RecommendDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener {
    private TextView cancelTextView;
    private TextFiled searchInput;
    private ListView listView;
    private LinearLayout contentParent;
    private LinearLayout searchParent;
    private FlowLayout addressContentView;
    private TextView confirmView;
    private FlowLayout customContentView;

    // 地址数组，供初始化地址TAG使用
    private String[] addressLabels;
    private String[] typeLabels;

    /**
     * 选中的推荐标签
     */
    private TextView currentAddressLabel;

    /**
     * 判断是否为自定义
     */
    private boolean isCustom = false;

    /**
     * dialog 监听
     */
    private RecommendDialogListener listener;

    /**
     * Rows are read back by position from dataSource in onItemClick, so the list shown must follow
     * dataSource order.
     */
    private RecommendDialogSearchAdapter searchAdapter;

    /**
     * Replaced as a whole on each successful search; empty until the first answer, and not cleared
     * when the search text is erased.
     */
    private List<String> dataSource = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; a theme of 0 lets DialogFragment pick its default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the layout's root are not applied from
        // a container.
        View view = inflater.inflate(R.layout.dialog_recommend, null);
        contentParent = (LinearLayout) view.findViewById(R.id.ll_recommend_dialog_content);
        searchParent = (LinearLayout) view.findViewById(R.id.recommend_search_parent);
        cancelTextView = (TextView) view.findViewById(R.id.tv_recommend_dialog_cancel);
        cancelTextView.setOnClickListener(this);

        // Must exist before requestManager can answer, since the success callback calls
        // notifyDataSetChanged on it.
        searchAdapter = new RecommendDialogSearchAdapter(getActivity(), dataSource);
        listView = (ListView) view.findViewById(R.id.lv_recommend_dialog_search);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);

        searchInput = (TextFiled) view.findViewById(R.id.recommend_dialog_search_input);
        // Both listeners can start a search: the watcher on every edit, the key listener on enter.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(this);

        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        addressContentView = (FlowLayout) view.findViewById(R.id.content_address);
        // Reads addressLabels at this point, so labels set after the view is created never appear.
        addAddressLabels();
        customContentView = (FlowLayout) view.findViewById(R.id.content_custom);

        // The custom tag sits in its own flow container, apart from the address tags.
        addCustomLabel();

        return view;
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
            // Empty text sends no request and leaves the last results in the list; each non-empty
            // edit sends one, so typing abc sends three requests, for a, ab and abc.
            if (searchInput.getText() != null && !searchInput.getText().toString().isEmpty()) {
                requestManager.setKeyword(searchInput.getText().toString()).loadData();
            }
        }
    };

    /**
     * Swaps the tag panel for the search panel; hideSearch reverses both visibilities and calls
     * resignFirstResponder instead.
     */
    private void showSearch() {
        contentParent.setVisibility(View.GONE);
        searchParent.setVisibility(View.VISIBLE);
        searchInput.becomeFirstResponder();
    }

    private void hideSearch() {
        contentParent.setVisibility(View.VISIBLE);
        searchParent.setVisibility(View.GONE);
        searchInput.resignFirstResponder();
    }

    /**
     * 添加推荐标签
     *
     */
    private void addAddressLabels() {
        // A null array adds no tags, leaving only the custom tag to pick.
        if (addressLabels != null) {
            for (String lab : addressLabels) {
                View view = createLabel(lab);
                addressContentView.addView(view);
                // The previous label is deselected before the tapped one is marked, so at most one
                // tag across both containers is selected at a time.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the inner TextView set by createLabel; selection and the
                        // text read on confirm come from it, not from the tapped root view.
                        if (v.getTag() instanceof TextView) {
                            if (currentAddressLabel != null)
                                currentAddressLabel.setSelected(false);
                            ((TextView) v.getTag()).setSelected(true);
                            currentAddressLabel = (TextView) v.getTag();
                        }
                    }
                });
            }
        }
    }

    private void addCustomLabel() {
        // Same single-selection rule as the address tags, plus it opens the search panel and sets
        // isCustom so confirm demands a searched result.
        View view = createLabel(getActivity().getString(R.string.custom));
        customContentView.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof TextView) {
                    if (currentAddressLabel != null)
                        currentAddressLabel.setSelected(false);
                    ((TextView) v.getTag()).setSelected(true);
                    currentAddressLabel = (TextView) v.getTag();
                    showSearch();
                    isCustom = true;
                }
            }
        });
    }

    /**
     * Returns this for chaining, e.g. new
     * RecommendDialog().setAddressLabels(a).setListener(l).show(activity).
     */
    public RecommendDialog setAddressLabels(String[] addressLabels) {
        this.addressLabels = addressLabels;
        return this;
    }

    public RecommendDialog setTypeLabels(String[] typeLabels) {
        this.typeLabels = typeLabels;
        return this;
    }

    public RecommendDialog setListener(RecommendDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Uses the class name as the fragment tag.
     */
    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    /**
     * Each tag is inflated separately with no parent; its root carries the inner TextView as its
     * tag, which the click handlers depend on.
     */
    private View createLabel(String label) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_label, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_label);
        textView.setText(label);
        view.setTag(textView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Nothing selected yet: the dialog stays open and shows a prompt.
                if (currentAddressLabel == null) {
                    MessageUtil.showToast(getString(R.string.please_select_recommend_address));
                    return;
                }
                // In custom mode the label keeps the custom caption until a search result is
                // chosen, so an empty text or that caption means no result was picked; tapping
                // custom and then confirm without searching is rejected here.
                if (isCustom
                        && (ObjectEmptyUtil.isEmptyObject(currentAddressLabel.getText())
                        || getString(R.string.custom).equals(currentAddressLabel.getText()))) {
                    MessageUtil.showToast(getString(R.string.custom_label_no_empty));
                    return;
                }
                // A missing listener still lets the dialog dismiss; the type argument is always -1
                // from this dialog.
                if (listener != null) {
                    String addressId = currentAddressLabel.getText().toString();
                    listener.onComplete(addressId, -1);
                }
                dismiss();
                break;
            // Cancel only leaves the search panel; the custom tag stays selected and isCustom
            // stays true.
            case R.id.tv_recommend_dialog_cancel:
                hideSearch();
                break;
        }
    }

    public interface RecommendDialogListener {
        void onComplete(String address, int type);
    }

    /**
     * Built with the fragment instance, so it exists before the watcher or key listener can call
     * setKeyword and loadData.
     */
    private AreaMatchingRequestManager requestManager = new AreaMatchingRequestManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Expects the response's Data entry to be a list of strings; anything else, including
            // a missing entry, is handled as a failure.
            Object object = manager.getRespDto().get("Data");
            if (object instanceof List) {
                dataSource.clear();
                dataSource.addAll((List<? extends String>) object);
                searchAdapter.notifyDataSetChanged();
            } else {
                this.managerCallFailure(manager);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // The answer can come after the dialog is dismissed, so the text is read from the app's
            // resources rather than the fragment's.
            MessageUtil.showToast(ResourcesUtils.getString(R.string.request_error));
        }
    });

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Writes the result into the selected label, which is the custom tag when search was
        // reached through it, then returns to the tag panel.
        currentAddressLabel.setText(dataSource.get(position));
        hideSearch();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only enter is handled, and only while the search panel is visible; any other key returns
        // false so the field processes it normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (searchParent.getVisibility() == View.VISIBLE) {
                // The non-down event of an enter press is consumed without action, so one press
                // sends one request.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                // Unlike the watcher, enter sends the keyword even when it is empty.
                requestManager.setKeyword(searchInput.getText().toString()).loadData();
                searchInput.resignFirstResponder();
                return true;
            }
        }
        return false;
    }


    /**
     * 自定义搜索适配器
     */
    private class RecommendDialogSearchAdapter extends BaseListViewAdapter<String, ViewHolder> {
        public RecommendDialogSearchAdapter(Context context, List<String> originData) {
            super(context, originData);
        }

        @Override
        protected com.zaltaria.tourism.components.dialogs.RecommendDialog.ViewHolder newViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        protected int setDataToViewHolder(int position, com.zaltaria.tourism.components.dialogs.RecommendDialog.ViewHolder holder) {
            holder.setTitle(getItem(position));
            return position;
        }

        @Override
        protected int getViewLayoutId(int viewType) {
            return R.layout.cell_recommend_dialgo_search;
        }
    }

    /**
     * Non-static inner class holding one row's title view; its private members are reachable from
     * the adapter because both are nested in the dialog.
     */
    class ViewHolder {
        TextView textView;

        private ViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.cell_recommend_dialog_title);
        }

        private void setTitle(String title) {
            textView.setText(title);
        }

    }
}
