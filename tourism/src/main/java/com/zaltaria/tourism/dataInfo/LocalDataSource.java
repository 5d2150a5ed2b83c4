/*
 * Builds grouped lists of SectionItemInfo from array resources: the me screen as three sections
 * that pair text arrays with icon arrays, and the settings screen from a nested text array. Each
 * call reads the resources anew and returns fresh lists.
 */
package com.zaltaria.tourism.dataInfo;

import android.content.Context;
import android.content.res.TypedArray;

import com.zaltaria.tourism.R;

import java.util.ArrayList;
import java.util.List;

public class LocalDataSource {
    private Context context;

    public LocalDataSource(Context context) {
        this.context = context;
    }

    public List<List<SectionItemInfo>> getMeListInfos(){
        List<List<SectionItemInfo>> sectionDataList = new ArrayList<>();
        sectionDataList.add(initSectionData(R.array.me_section1_texts,R.array.me_section1_icons));
        sectionDataList.add(initSectionData(R.array.me_section2_texts,R.array.me_section2_icons));
        sectionDataList.add(initSectionData(R.array.me_section3_texts,R.array.me_section3_icons));
        return sectionDataList;
    }

    /**
     * The text count drives the loop; a missing icon at index i yields 0, and every item gets the
     * checkmark indicator.
     */
    private List<SectionItemInfo> initSectionData(int idRes,int idDrawables){
        String[] texts = context.getResources().getStringArray(idRes);
        TypedArray ta = context.getResources().obtainTypedArray(idDrawables);
        List<SectionItemInfo> itemListInfos = new ArrayList<>();
        for (int i = 0;i<texts.length;i++){
            itemListInfos.add(new SectionItemInfo(ta.getResourceId(i,0),texts[i],SectionItemInfo.INDICATOR_CHECKMARK));
        }
        // After recycle the TypedArray must not be read again.
        ta.recycle();
        return itemListInfos;
    }

    public List<List<SectionItemInfo>> getSettingListInfos(){
        List<List<SectionItemInfo>> sectionDataList = new ArrayList<>();
        // Each entry of setting_texts is itself an array resource, read by getTextArray into one
        // section; these items have no icon.
        TypedArray t = context.getResources().obtainTypedArray(R.array.setting_texts);
        for (int i = 0;i<t.length();i++){
            CharSequence[] texts = t.getTextArray(i);
            List<SectionItemInfo> sectionData = new ArrayList<>();
            for (CharSequence text : texts) {
                // Every section except the last gets checkmarks: with three entries, sections 0
                // and 1 do and section 2 gets INDICATOR_NONE.
                if (i != t.length() - 1) {
                    sectionData.add(new SectionItemInfo(0, text.toString(), SectionItemInfo.INDICATOR_CHECKMARK));
                } else {
                    sectionData.add(new SectionItemInfo(0, text.toString()));
                }
            }
            sectionDataList.add(sectionData);
        }
        t.recycle();
        return sectionDataList;
    }
}
