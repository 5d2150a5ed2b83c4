/*
 * Serializable carrier of screen parameters for an Activity or Fragment. It holds the originating
 * fragment id, a title, the previous screen id, and keyed extra values.
 */
package com.syrarel.acommon.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 传递给Activity或Fragment的参数对象。
 *
 */
public class ParameterDto implements Serializable {
    /** 发起者的FragmentId*/
    private int fragmentId;
    private String title;
    /** Fragment切换时表示前一个Fragment的ID。 */
    private int prevScreenId;

    /**
     * Extras accept only Serializable values, which keeps the whole object serializable.
     */
    private Map<String, Serializable> mExtras = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        if (mExtras.containsKey(key)) {
            return (T) mExtras.get(key);
        } else {
            return null;
        }

    }

    /**
     * Putting an existing key again replaces its earlier value.
     */
    public void putExtra(String key, Serializable value) {
        mExtras.put(key, value);
    }


    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrevScreenId() {
        return prevScreenId;
    }

    public void setPrevScreenId(int prevScreenId) {
        this.prevScreenId = prevScreenId;
    }
}
