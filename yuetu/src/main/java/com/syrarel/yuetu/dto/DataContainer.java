/*
 * Wraps a list of items in one Serializable object so callers pass a uniform container.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于容纳数据，为了传递参数时整理格式规范化
 */
public class DataContainer<T> implements Serializable {

	private List<T> dataList = new ArrayList<T>();

	public DataContainer() {
	}

	public DataContainer(T data) {
		this();
		this.dataList.add(data);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later add calls change that list; a null
	 * argument leaves dataList null.
	 */
	public DataContainer(List<T> dataList) {
		this();
		this.dataList = dataList;
	}

	public void add(T t) {
		this.dataList.add(t);
	}

	public List<T> getDataList() {
		return dataList;
	}
	
}
