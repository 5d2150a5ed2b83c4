/*
 * Collects a sign-up form for the item passed in as a serialized Map and sends it through the
 * single joinManager. viewDidLoad reads the item and views, and clicks on the date field and
 * commit button come back to onClick. commit copies the form into joinManager and starts the
 * request. The callbacks then close the progress indicator and either open the success page and
 * finish, or leave the form open for another try.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.CountPickerView;
import com.zaltaria.tourism.network.apis.appointment.AppointmentJoinManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 商品（约会）报名：填写姓名、电话、日期和人数后提交。商品数据在 commodity（Map），
 * 报名成功后打开报名成功页，本页以 RESULT_OK 关闭
 */
public class CommodityEntryActivity extends BackNavigationActivity {

    public static final String PARAM_COMMODITY = "commodity";

    private Map commodity;
    private EditText nameView;
    private EditText phoneView;
    private TextView timeView;
    private CountPickerView countPickerView;
    private ProgressIndicator progressIndicator;

    private AppointmentJoinManager joinManager = new AppointmentJoinManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            Intent intent = new Intent(CommodityEntryActivity.this, CommodityEntrySuccessActivity.class);
            // The creator's id and name are forwarded only when "Creater" is a Map; otherwise the
            // success page starts with no extras.
            if (commodity.get("Creater") instanceof Map) {
                Map creater = (Map) commodity.get("Creater");
                intent.putExtra(CommodityEntrySuccessActivity.PARAM_CUSTOMER_ID, (String) creater.get("CustomerID"));
                intent.putExtra(CommodityEntrySuccessActivity.PARAM_CUSTOMER_NAME, (String) creater.get("Name"));
            }
            // The success page is started before pop finishes this activity, and pop passes
            // RESULT_OK back to whoever started this page.
            startActivity(intent);
            pop(null, RESULT_OK);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure only the indicator closes; the typed fields stay, so the user can press
            // commit again.
            progressIndicator.dismiss();
        }
    });

    @Override
    public String title() {
        return getString(R.string.commodity_entry);
    }

    @Override
    public int contentView() {
        return R.layout.activity_commodity_entry;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        // Precondition: PARAM_COMMODITY must be set, because commodity is read below with no null
        // check.
        commodity = (Map) getIntent().getSerializableExtra(PARAM_COMMODITY);
        nameView = (EditText) findViewById(R.id.et_entry_name);
        phoneView = (EditText) findViewById(R.id.et_entry_phone);
        timeView = (TextView) findViewById(R.id.tv_entry_time);
        countPickerView = (CountPickerView) findViewById(R.id.view_entry_count);
        // The person count starts at 1.
        countPickerView.setCount(1);
        if (commodity.get("Title") instanceof String) {
            ((TextView) findViewById(R.id.tv_entry_title)).setText((String) commodity.get("Title"));
        }
        // The name field is prefilled with the signed-in user's name; the user object must be
        // present.
        nameView.setText(YuetuApplication.getInstance().user.getName());
        bindOnClickListener(this, R.id.tv_entry_time, R.id.btn_entry_commit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_entry_time:
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so month 2 with day 7 is written as
                        // year-03-07, with both parts padded to two digits.
                        timeView.setText(String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today can still be chosen and earlier
                // days cannot.
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
                dialog.show();
                break;
            case R.id.btn_entry_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // A non-String Id becomes null. time is the raw label text, so it holds whatever the label
        // shows until a date is picked.
        joinManager.id = commodity.get("Id") instanceof String ? (String) commodity.get("Id") : null;
        joinManager.name = nameView.getText().toString().trim();
        joinManager.phone = phoneView.getText().toString().trim();
        joinManager.time = timeView.getText().toString();
        joinManager.personCount = String.valueOf(countPickerView.getCount());
        // If isInfoComplete returns false, a toast is shown and no request is sent.
        if (!joinManager.isInfoComplete()) {
            MessageUtil.showToast(getString(R.string.entry_info_incomplete));
            return;
        }
        // Each commit creates a new indicator, and both callbacks dismiss it.
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        joinManager.loadData();
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }
}
