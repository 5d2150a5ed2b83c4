/*
 * Shows a scrollable list of month calendars and returns the day the user taps to the caller.
 * There are two modes. With the only-calendar extra it builds twelve months from the current one,
 * with no prices and no network call. Otherwise it requests day prices for the given address id,
 * shows a progress indicator, and on success builds months whose days carry a price text and
 * colour. Every month view reports taps to the shared dateClick, which ends the activity with
 * RESULT_OK. Back ends it with RESULT_CANCELED.
 */
package com.zaltaria.tourism.components.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.MonthView;
import com.zaltaria.tourism.models.MonthViewDataSource;
import com.zaltaria.tourism.network.apis.touraddress.AddressDayPriceManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历
 */

public class CalendarActivity extends BackNavigationActivity {
    /**
     * Intent extra holding the address id for the price request; it is read only when
     * KEY_ONLY_CALENDAR is false or absent.
     */
    public static final String KEY_ADDRESS_ID = "key_address_id";
    /**
     * Boolean intent extra; when true, a plain twelve-month calendar is shown and no request is
     * made.
     */
    public static final String KEY_ONLY_CALENDAR = "only_calendar";
    /**
     * Months in display order; the adapter reads it by position, so both modes fill it completely
     * before an adapter is attached.
     */
    private List<MonthViewDataSource> calendarList = new ArrayList<>();

    private RecyclerView recyclerView;
    private ProgressIndicator progressIndicator;
    private CalendarAdapter calendarAdapter;

    private AddressDayPriceManager addressDayPriceManager = new AddressDayPriceManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // When "Data" is not a Map, no adapter is set and the indicator is still dismissed,
            // leaving an empty list.
            Object obj = manager.getRespDto().get("Data");
            if (obj instanceof Map) {
                bindDataSource((Map) obj);
                // The adapter is created only after bindDataSource has filled calendarList, so the
                // list it shows is complete.
                calendarAdapter = new CalendarAdapter();
                recyclerView.setAdapter(calendarAdapter);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        recyclerView = (RecyclerView)findViewById(R.id.rv_calendar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if(getIntent().getBooleanExtra(KEY_ONLY_CALENDAR, false)){
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (0 is January); months are stored that way and one is
            // added only when formatting.
            int month = calendar.get(Calendar.MONTH);
            for(int i = 0; i < 12; i++){
                // Rollover into the next year: starting at month 10 gives 10, 11, then 12 resets
                // to 0 with year + 1.
                if(month > 11){
                    month = 0;
                    year += 1;
                }
                MonthViewDataSource monthViewDataSource = new MonthViewDataSource();
                monthViewDataSource.year = year;
                monthViewDataSource.month = month;
                monthViewDataSource.type = 0;
                calendarList.add(monthViewDataSource);
                month += 1;
            }

            calendarAdapter = new CalendarAdapter();
            recyclerView.setAdapter(calendarAdapter);
        }else {
            addressDayPriceManager.addressId = getIntent().getStringExtra(KEY_ADDRESS_ID);
            addressDayPriceManager.loadData();
            // Dismissed by either the success or the failure callback.
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();
        }
    }

    /**
     * Appends count consecutive months starting at year/month, rolling over the year as in
     * viewDidLoad, with one price entry per day taken from map's "default" and "sale" values.
     */
    private void setDate(int year, int month, int count, Map map){
        for(int i = 0; i < count; i++){
            if(month > 11){
                month = 0;
                year += 1;
            }
            MonthViewDataSource monthViewDataSource = new MonthViewDataSource();
            monthViewDataSource.year = year;
            monthViewDataSource.month = month;
            // Each day from 1 to the day count DateUtils reports for this month gets exactly one
            // entry.
            int days = DateUtils.getMonthDays(monthViewDataSource.year, monthViewDataSource.month);
            for (int day = 1; day <= days; day++){
                // Builds a zero-padded key to match the sale entries' "DayTime"; for example,
                // month 2 and day 5 give "<year>-03-05".
                String dateTime = year + "-" + reformerNumber(month + 1) + "-" + reformerNumber(day);
                // The default price and orange colour apply to any day that has no matching sale
                // entry.
                String price = (String)map.get("default");
                int textColor = R.color.orange;
                if(map.get("sale") instanceof ArrayList){
                    for(Object obj : (ArrayList) map.get("sale")) {
                        if(obj instanceof Map && ((Map) obj).get("DayTime") instanceof String){
                            String day2 = (String) ((Map) obj).get("DayTime");
                            if(dateTime.equals(day2)){
                                price = (String) ((Map) obj).get("DayPrice");
                                // A matching entry with an empty DayPrice still replaces the price
                                // but keeps orange; only a non-empty sale price turns red.
                                if(!ObjectEmptyUtil.isEmptyObject(price)){
                                    textColor = R.color.red;
                                }
                                // The first sale entry whose DayTime matches wins; later
                                // duplicates for the same day are ignored.
                                break;
                            }
                        }
                    }
                }

                // Entries are appended in day order, so the entry for day d sits at index d - 1 of
                // this month's detail texts.
                Map<String, Object> detailTextMap = new HashMap<>();
                detailTextMap.put("detail_text", price);
                detailTextMap.put("detail_text_color", textColor);
                monthViewDataSource.detailTexts.add(detailTextMap);
            }
            calendarList.add(monthViewDataSource);
            month += 1;
        }
    }

    /**
     * Shows twelve months when "default" is a string that parses above zero. Otherwise, including
     * when it is missing or not a string, only three months are built; a default that is not a
     * string is blanked first.
     */
    private void bindDataSource(Map obj){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if(obj.get("default") instanceof String){
            if(StringUtil.stringToDouble((String) obj.get("default")) > 0){
                setDate(year, month, 12, obj);
            }else {
                setDate(year, month, 3, obj);
                obj.put("default", "");
            }
        }else {
            // Blanked before setDate, which reads "default" as a string.
            obj.put("default", "");
            setDate(year, month, 3, obj);
        }
    }

    /**
     * Left-pads single-digit numbers to two characters: 7 gives "07", 12 stays "12".
     */
    private String reformerNumber(int number){
        String temp = "" + number;
        if(temp.length() == 1){
            return "0" + temp;
        }
        return temp;
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Closes with no result intent, so the caller sees RESULT_CANCELED.
        dismiss(null, RESULT_CANCELED);
    }

    /**
     * Shared by every month view; any tapped day returns "dateString" and, when present, "price"
     * to the caller.
     */
    private MonthView.DateClick dateClick = new MonthView.DateClick() {
        @Override
        public void OnClickDate(String date, String Price) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Parsing and re-formatting with the same pattern yields a zero-padded date, so
                // "<year>-3-5" comes back as "<year>-03-05". On a ParseException nothing is
                // returned and the screen stays open.
                String dateString = simpleDateFormat.format(simpleDateFormat.parse(date));
                Intent intent = new Intent();
                if(date != null){
                    intent.putExtra("dateString", dateString);
                }
                if(Price != null){
                    intent.putExtra("price", Price);
                }
                dismiss(intent, RESULT_OK);
            }catch (ParseException e){}
        }
    };

    @Override
    public String title() {
        return getString(R.string.pick_date);
    }

    @Override
    public int contentView() {
        return R.layout.activity_calendar;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * The click listener is attached once when the holder is created, so recycled holders keep it.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder{
        MonthView monthView;
        TextView textView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            monthView = (MonthView) itemView.findViewById(R.id.mv_date);
            textView = (TextView) itemView.findViewById(R.id.tv_month_title);
            monthView.setDateClick(dateClick);
        }
    }

    class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder>{

        @Override
        public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CalendarViewHolder(LayoutInflater.from(CalendarActivity.this).inflate(R.layout.cell_calendar, parent, false));
        }

        @Override
        public int getItemCount() {
            return calendarList.size();
        }

        @Override
        public void onBindViewHolder(CalendarViewHolder holder, int position) {
            MonthViewDataSource monthViewDataSource = calendarList.get(position);
            // Adds one to the zero-based month for the heading.
            holder.textView.setText(monthViewDataSource.year + "年" + (monthViewDataSource.month + 1) + "月");
            holder.monthView.setDataSource(monthViewDataSource);
        }
    }
}
