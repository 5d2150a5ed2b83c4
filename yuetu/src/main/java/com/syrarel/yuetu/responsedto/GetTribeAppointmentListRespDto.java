/*
 * Gson maps a response listing tribe appointments into these classes. Each
 * GetTribeAppointmentListData holds one appointment's details, a list of picture strings, and a
 * list of Members. The appointment fields carry no @SerializedName, so their capitalised Java
 * names act as the JSON keys under Gson's default identity naming. The int fields stay 0 when a
 * key is absent, so an absent value cannot be told apart from a real zero.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Besides the fields inherited from BaseRespDto, this wrapper is itself Serializable, so the whole
 * response can be serialized, not just its entries.
 */
public class GetTribeAppointmentListRespDto extends BaseRespDto implements Serializable {

	/**
	 * Naming the value attribute explicitly means the same as the single-argument form used in the
	 * other response classes.
	 */
	@SerializedName(value = "Data")
	private List<GetTribeAppointmentListData> data;

	public List<GetTribeAppointmentListData> getData() {
		return data;
	}

	public void setData(List<GetTribeAppointmentListData> data) {
		this.data = data;
	}

	public static class GetTribeAppointmentListData implements Serializable {

		/**
		 * Because there are no annotations here, renaming any of these fields also changes the
		 * JSON key it reads. Keep the exact capitalisation the server uses.
		 */
		private int Id;
		private int TribeId;
		private String Name;
		private String Headimg;
		private String Type;
		private int PersonLimit;
		/**
		 * The fee, the date and the creation time are Strings, so any numeric or date handling
		 * needs a parse that can fail.
		 */
		private String SingleFee;
		private String DateTime;
		private String StrategyId;
		private String Title;
		/**
		 * Coordinates are Strings here, not Doubles as in the tour response, so each must be
		 * parsed before it can be used as a number.
		 */
		private String Longitude;
		private String Latitude;
		private String Description;
		private int Creater;
		private String CreateAt;
		private int HasMembers;
		private int TourAddressID;
		private int IsDeleted;
		private String Address;
		private String Poiid;
		/**
		 * Both lists are null when their keys are missing, so callers should check each one
		 * separately before iterating.
		 */
		private List<String> Pictures;
		private List<Members> Members;

		public void setId(int Id) {
			this.Id = Id;
		}

		public int getId() {
			return Id;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getTitle() {
			return Title;
		}

		public void setDateTime(String DateTime) {
			this.DateTime = DateTime;
		}

		public String getDateTime() {
			return DateTime;
		}

		public void setTourAddressID(int TourAddressID) {
			this.TourAddressID = TourAddressID;
		}

		public int getTourAddressID() {
			return TourAddressID;
		}

		public void setStrategyId(String StrategyId) {
			this.StrategyId = StrategyId;
		}

		public String getStrategyId() {
			return StrategyId;
		}

		public void setLatitude(String Latitude) {
			this.Latitude = Latitude;
		}

		public String getLatitude() {
			return Latitude;
		}

		public void setLongitude(String Longitude) {
			this.Longitude = Longitude;
		}

		public String getLongitude() {
			return Longitude;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public String getAddress() {
			return Address;
		}

		public void setSingleFee(String SingleFee) {
			this.SingleFee = SingleFee;
		}

		public String getSingleFee() {
			return SingleFee;
		}

		public void setPersonLimit(int PersonLimit) {
			this.PersonLimit = PersonLimit;
		}

		public int getPersonLimit() {
			return PersonLimit;
		}

		public void setType(String Type) {
			this.Type = Type;
		}

		public String getType() {
			return Type;
		}

		public void setDescription(String Description) {
			this.Description = Description;
		}

		public String getDescription() {
			return Description;
		}

		public void setCreateAt(String CreateAt) {
			this.CreateAt = CreateAt;
		}

		public String getCreateAt() {
			return CreateAt;
		}

		public void setPictures(List<String> Pictures) {
			this.Pictures = Pictures;
		}

		public List<String> getPictures() {
			return Pictures;
		}

		public void setCreater(int Creater) {
			this.Creater = Creater;
		}

		public int getCreater() {
			return Creater;
		}

		public void setHasMembers(int HasMembers) {
			this.HasMembers = HasMembers;
		}

		public int getHasMembers() {
			return HasMembers;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getName() {
			return Name;
		}

		public void setHeadimg(String Headimg) {
			this.Headimg = Headimg;
		}

		public String getHeadimg() {
			return Headimg;
		}

		public void setTribeId(int TribeId) {
			this.TribeId = TribeId;
		}

		public int getTribeId() {
			return TribeId;
		}

		public void setIsDeleted(int IsDeleted) {
			this.IsDeleted = IsDeleted;
		}

		public int getIsDeleted() {
			return IsDeleted;
		}

		public void setPoiid(String Poiid) {
			this.Poiid = Poiid;
		}

		public String getPoiid() {
			return Poiid;
		}

		public void setMembers(List<Members> Members) {
			this.Members = Members;
		}

		public List<Members> getMembers() {
			return Members;
		}

		/**
		 * This is a non-static inner class, so each instance holds a hidden reference to an
		 * enclosing GetTribeAppointmentListData. Java serialization of a member writes that
		 * enclosing appointment along with it.
		 */
		public class Members implements Serializable {

			private int Id;
			private int MemberId;
			private String Name;
			private String Phone;
			private String Headimg;

			public void setId(int Id) {
				this.Id = Id;
			}

			public int getId() {
				return Id;
			}

			public int getMemberId() {
				return MemberId;
			}

			/**
			 * The lowercase parameter name avoids shadowing the field, which is why this setter
			 * assigns without "this.".
			 */
			public void setMemberId(int memberId) {
				MemberId = memberId;
			}

			public void setName(String Name) {
				this.Name = Name;
			}

			public String getName() {
				return Name;
			}

			public void setPhone(String Phone) {
				this.Phone = Phone;
			}

			public String getPhone() {
				return Phone;
			}

			public void setHeadimg(String Headimg) {
				this.Headimg = Headimg;
			}

			public String getHeadimg() {
				return Headimg;
			}
		}

		/**
		 * A static nested type with a String id and a name. No field in the appointment entry has
		 * this type.
		 */
		public static class FirstFriends implements Serializable {

			private String ID;
			private String Name;

			public void setID(String ID) {
				this.ID = ID;
			}

			public String getID() {
				return ID;
			}

			public void setName(String Name) {
				this.Name = Name;
			}

			public String getName() {
				return Name;
			}
		}
	}
}
