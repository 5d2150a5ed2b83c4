/*
 * Base for discover pages; doRefresh does nothing unless a subclass overrides it.
 */
package com.zaltaria.tourism.components.fragments;

public class BaseDiscoverFragment extends BaseFragment {
    public void doRefresh(Object ...params){

    }
}
