/*
 * Lets the user pick one of their IM tribes and returns its id under tribe_id with RESULT_OK.
 * viewDidLoad binds a simple list to names and then asks the tribe service for all tribes from the
 * server. The success callback refills the parallel tribes and names lists. The two lists stay
 * index-aligned, so the position of a tapped row picks the matching tribe.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.im.OpenImManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一个我加入的群聊，群ID在 tribe_id 返回
 */
public class TribeListActivity extends BackNavigationActivity {

    public static final String RESULT_TRIBE_ID = "tribe_id";

    private List<YWTribe> tribes = new ArrayList<>();
    /**
     * Holds the name of the tribe at the same index in tribes; the ArrayAdapter shows this list
     * directly.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String title() {
        return getString(R.string.tribe_pick);
    }

    @Override
    public int contentView() {
        return R.layout.activity_simple_list;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.lv_simple_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes tribes as well, which is valid because both lists are filled
                // together in onSuccess.
                data.putExtra(RESULT_TRIBE_ID, tribes.get(position).getTribeId());
                pop(data, RESULT_OK);
            }
        });

        OpenImManager.getInstance().getImCore().getTribeService().getAllTribesFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... args) {
                // Both lists are cleared first, so a repeated callback replaces the rows instead
                // of adding duplicates.
                tribes.clear();
                names.clear();
                // Only the first argument is read. If it is not a List, the screen is left empty,
                // and any entries that are not YWTribe are skipped.
                if (args.length > 0 && args[0] instanceof List) {
                    for (Object object : (List) args[0]) {
                        if (object instanceof YWTribe) {
                            tribes.add((YWTribe) object);
                            names.add(((YWTribe) object).getTribeName());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }
}
