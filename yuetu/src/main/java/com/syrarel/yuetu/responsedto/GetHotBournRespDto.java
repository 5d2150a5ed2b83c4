package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHotBournRespDto extends BaseRespDto{
	
	@SerializedName("Data")
	private List<GetHotBournData> data;

	public List<GetHotBournData> getData() {
		return data;
	}

	public void setData(List<GetHotBournData> data) {
		this.data = data;
	}

	/**
	 * One element of the "Data" array; list order is the order of the JSON array, and nothing here
	 * sorts by SearchCount.
	 */
	public static class GetHotBournData {

		@SerializedName("Id")
		private Integer id;
		
		@SerializedName("Bourn")
		private String bourn;
		
		/**
		 * Integer, so a missing count is null, and unboxing it throws NullPointerException.
		 */
		@SerializedName("SearchCount")
		private Integer searchCount;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getBourn() {
			return bourn;
		}

		public void setBourn(String bourn) {
			this.bourn = bourn;
		}

		public Integer getSearchCount() {
			return searchCount;
		}

		public void setSearchCount(Integer searchCount) {
			this.searchCount = searchCount;
		}
	}
}
