/*
 * Collects app-wide constants in one interface, so every field is implicitly public, static and
 * final, and each nested enum is implicitly static. The enums describe search, sharing and
 * collection kinds. Most of them override toString to return a short value string instead of the
 * constant name. The int groups are result codes, request codes, tab ids, limits and sizes. The
 * strings are extra keys, action names, preference keys and date patterns.
 */
package com.syrarel.yuetu;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public interface AppConst {
	/**
	 * Carries no value string, so toString and name both return the constant name, for example
	 * "NextPage"; SHARE_MEDIA below works the same way.
	 */
	enum SearchType {
		ReloadAll,NextPage,NoPager
	}

	enum SHARE_MEDIA {
		WEIBO, QQ, WEIXIN, WEIXIN_CIRCLE;
	}

	enum ShareSearchType {
		/**
		 * toString returns the value, so Creator prints as "create" while name() still gives
		 * "Creator"; valueOf matches names only, so valueOf("create") throws
		 * IllegalArgumentException.
		 */
		Creator("create"),Join("join"),All("all");
		private String val;

		ShareSearchType(String v) {
			this.val = v;
		}
		@Override
		public String toString() {
			return this.val;
		}
	}

	enum EngagementSearchType {
		/**
		 * Uses the same value-string scheme as ShareSearchType and adds Around, whose toString is
		 * "around".
		 */
		Creator("create"),Join("join"),Around("around"),All("all");
		private String val;

		EngagementSearchType(String v) {
			this.val = v;
		}
		@Override
		public String toString() {
			return this.val;
		}
	}

	enum ESType{
		/**
		 * Here each value string equals its constant name, so toString and name() agree.
		 */
		Public("Public"),Private("Private");
		private String val;

		ESType(String v) {
			this.val = v;
		}
		@Override
		public String toString() {
			return this.val;
		}
	}

	enum CollectionType{
		/**
		 * toString returns the Chinese label given in parentheses, so string concatenation with
		 * these constants yields that label text, not the constant name.
		 */
		Engagement("约会"),Share("资源服务");
		private String val;

		CollectionType(String v) {
			this.val = v;
		}
		@Override
		public String toString() {
			return this.val;
		}
	}

	/**
	 * Result codes are -1 and then 1 to 24, one value each, except for the last entry in this
	 * group.
	 */
	int RLT_CODE_FAILURE=-1;
	int RLT_CODE_NORMAL=1;
	int RLT_CODE_USER_INFO_CHANGE = 2;
	int RLT_CODE_LOGIN_OK=3;
	int RLT_CODE_SHARE=4;
	int RLT_CODE_REPORT=5;
	int RLT_CODE_CALL_PHONE=6;
	int RLT_CODE_SEND_APPLY_FREND=7;
	int RLT_CODE_CALLBACK_PRECENTER=8;
	int RLT_CODE_GO_BACK=9;
	int RLT_CODE_SETTING_UPDATE=10;
	int RLT_CODE_REFRESH_TOUR=11;
	int RLT_CODE_DELETE_TOUR=12;
	int RLT_CODE_REFRESH_PRAISE=13;
	int RLT_CODE_REFRESH_FRIEND=14;
	int RLT_CODE_CALLBACK_NO_CONTACT=15;
	int RLT_CODE_DELETE_PHOTO=16;
	int RLT_CODE_SET_LOCATION=17;
	int RLT_CODE_LOGOUT=18;
	int RLT_CODE_REFRESH_ENGAGEMENT=19;
	int RLT_CODE_REFRESH_SHARE=20;
	int RLT_CODE_DELETE_ENGAGEMENT=21;
	int RLT_CODE_DELETE_SHARE=22;
	int RLT_CODE_DELETE=23;
	int RLT_CODE_SHARE_TO=24;
	/**
	 * Shares 9 with RLT_CODE_GO_BACK, so code comparing result codes treats both alike, and a
	 * switch listing both as case labels does not compile.
	 */
	int RLT_CODE_SEND_ADD_FROM_IMPORT=9;

	int REQ_CODE_ABOUT_US=105;

	/**
	 * Request codes here are all distinct ints: 1 and 2, 10 and 11, 100 to 106, 200 and 201, 300
	 * and 310, and 400 to 404.
	 */
	int REQ_CODE_NORMAL=1;
	int REQ_CODE_LOGIN=2;
	int REQ_SHARE_SELECT_FRIEND=300;
	int REQ_SHARE_SELECT_TRIBE=310;
	int REQ_TRAVEL_ADDRESS_LIST=200;
	int REQ_TRAVEL_SEARCH=201;
	int REQ_CREATE_APPOINTMENT=400;
	int REQ_MANAGER_TRIBE_MEMBERS=401;
	int REQ_VIEW_TRIBE_MEMBERS=402;
	int REQ_TRIBE_MEMBER_SELECT=403;
	int REQ_TRIBE_JONE_ENGAGEMENT=404;

	String KEY_ORDER_TITLE = "order_title";
	String KEY_ORDER_INFO="order_info";
	String KEY_MEMBER_LIST="member_list";

	int REQ_CODE_SELECT_HEAD_IMG=100;
	int REQ_CODE_INPUT_NICK_NAME=101;
	int REQ_CODE_SELECT_SEX=102;
	int REQ_CODE_INPUT_USER_COMMEND=103;
	int REQ_CODE_INPUT_FEEDBACK = 104;
	int REQ_CODE_SELECT_DETAIL_IMG = 106;
	int REQ_CODE_COMMENT = 10;
	int REQ_CODE_LOCATION = 11;

	/**
	 * Action strings under the com.syrarel.yuetu prefix; UNREAD_MESSAGE further down uses a
	 * different prefix, so a filter built from one string never matches the other.
	 */
	String ACTION_POLL_MSG_CNT="com.syrarel.yuetu.POLL_MSG";

	String ACTION_NEW_FRIEND_REQ="com.syrarel.yuetu.NEW_FRIEND_REQ";
	String ACTION_HAS_NEW_REMIND="com.syrarel.yuetu.HAS_NEW_REMIND";
	String ACTION_HAS_NEW_CHAT_MSG="com.syrarel.yuetu.HAS_NEW_CHAT_MSG";

	String SRV_PARAM_YUETU_TEL="yuetu.tel";

	String FW_PARAMETERS_DTO="parameter_dto";
	String PARAM_SHARE_DATA="param_share_data";

	String PARAM_KEY_HINT="param_hit";
	String PARAM_KEY_VALUE="param_value";
	String PARAM_KEY_DATA="param_data";

	String PARAM_KEY_TOUR_TRAVEL_ID="param_tour_travel_id";
	String PARAM_KEY_TOUR_TRAVEL_KEYWORD="param_tour_travel_word";
	String PARAM_KEY_TOUR_TRAVEL_SUBTITLE="param_subtitle";
	String PARAM_KEY_TOUR_TRAVEL_SUBCONTENT="param_subcontent";
	String PARAM_KEY_ADDR_TITLE="param_addr_title";

	String PARAM_KEY_MAIN_ACTIVITY="param_main_activity";
	String PARAM_KEY_MAP_LAT="param_lat";
	String PARAM_KEY_MAP_LNG="param_lng";
	String PARAM_KEY_MAP_MODE="param_map_mode";
	String PARAM_KEY_MAP_MARKER_NAME="param_marker_name";
	String PARAM_KEY_TRIBE_ID = "param_key_tribe_id";
	String PARAM_KEY_CUSTOMER_ID = "customer_id";
	String PARAM_KEY_ENGAGEMENT_ID = "param_engagement_id";

	String PARAM_KEY_TOUR_DTO="tour_detail_dto";
	String PARAM_KEY_RESULT="param_result";
	String PARAM_KEY_IMAGE_PATH="image_path";
	String PARAM_KEY_TOUR_ADDRESS_DTO="param_tour_address_dto";
	String PARAM_KEY_TOUR_ADDRESS_ID="param_tour_address_id";
	String PARAM_KEY_TOUR_TRAVEL_DTO="tour_travel_detail_dto";
	String PARAM_KEY_PERSON_INFO = "param_person_info_dto";
	/**
	 * These are the same strings as PARAM_KEY_MAP_LAT and PARAM_KEY_MAP_LNG, so within one Intent
	 * or Bundle a value stored under either name replaces the other.
	 */
	String PARAM_KEY_LAT="param_lat";
	String PARAM_KEY_LNG="param_lng";
	String PARAM_KEY_GPS="param_lat_lng";

	String PARAM_SELECT_TELS = "param_select_tels";
	String PARAM_SELECTED_TEL = "param_selected_tel";

	String PARAM_KEY_TRIBE_MEMBER_IDS = "param_key_tribe_member_ids";
	String PARAM_KEY_TRIBE_MEMBER_ACTION  = "param_key_tribe_member_action";
	int TRIBE_MEMEBER_ADD = 1;
	int TRIBE_MEMEBER_DEL = 2;
	String PARAM_KEY_TRAVEL_DIS_ID="param_travel_dis_id";

	String PARAM_KEY_ISSHOW_LOCATION="param_key_isshow_location";
	String PARAM_KEY_ALLOW_EMPTY="param_allow_empty";
	String PARAM_KEY_IS_DELETED_FRIEND="param_key_is_deleted_friend";
	String PARAM_KEY_MAX_LEN="param_max_length";
	String PARAM_KEY_MULTI_ROW="param_multi_row_flag";
	String PARAM_KEY_TITLE="param_title";
	String PARAM_KEY_BUTTON_TEXT="param_button_text";
	String PARAM_KEY_DEFAULT_RADIO="param_default_radio";
	String PARAM_KEY_MAP_POIID="param_poiid";
	String PARAM_KEY_SELECTED_POIID="param_selected_poiid";
	String PARAM_KEY_IS_USING_CONTACT = "param_key_is_using_contact";
	String PARAM_KEY_COUNTRY_NAME="country_name";
	String PARAM_KEY_COUNTRY_CODE="country_code";

	String KEY_WITH_CROP="with_crop";
	String KEY_TAB_ID="tab_id";
	String KEY_SEARCH_TEXT="search_text";
	String KEY_SELECT_DATETIME="select_datetime";
	String PARAM_KEY_IS_CANCEL_PRAISE = "param_key_is_cancel_praise";

	String UNREAD_MESSAGE = "com.wist.yuetu.unreadmessage";



	String TOUR_SMALL_PIC_PREFIX="small_big";
	String TOUR_BIG_PIC_PREFIX="big";
	String TOUR_PIC_SUFFIX=".jpg";
	int CACHE_VALID_TIME = 120;

	int TOUR_BIG_PIC_WIDTH=700;
	int TOUR_SMALL_PIC_WIDTH=400;

	/**
	 * Name of the shared preferences file, kept apart from the SETTING_ key names stored inside
	 * it.
	 */
	String SHARED_PREF_USER_INFO = "userInfo";


	String KEY_SAVE_APP_ID="save_app_id";
	String KEY_SAVE_CONTACT_NAME="save_contact_name";

	String SETTING_NEW_FRIEND_CNT_N= "new_friend_count_new";
	String SETTING_NEW_FRIEND_CNT_O="new_friend_count_old";
	String SETTING_UNREAD_CHAT_MSG_CNT="unread_chat_msg_count";
	String SETTING_HOME_ENGAGEMENT_UPDATE_DT="last_update_homepage_date_time";
	String SETTING_COLLECTION_UPDATE_DT="last_update_collect_date_time";
	String SETTING_CONTACT_UPLOADED = "contact_uploaded";

	int POLL_MSG_INTERVAL=30;
	int EDIT_TEXT_MIN_LINES=3;

	String PARAM_INPUT_DAILOG_TYPE="param_input_dailog_type";

	String PARAM_INPUT_DAILOG_COMMENT="param_input_dailog_comment";
	String PARAM_INPUT_DAILOG_HINT="param_input_dailog_hint";
	String PARAM_INPUT_DAILOG_LOGINID="param_input_dailog_loginid";
	String PARAM_INPUT_DAILOG_CONTACT_POSITION="param_input_dailog_contact_position";

	/**
	 * The int list types and the string tour types number self and other oppositely: self is 1 as
	 * an int but "2" as a string, so one form must not be parsed into the other.
	 */
	int TOUR_LIST_TYPE_OTHER=2;
	int TOUR_LIST_TYPE_SELF=1;
	String TOUR_TYPE_SELF="2";
	String TOUR_TYPE_OTHER="1";
	String TOUR_TYPE_HOME="3";

	int MAXLINES=2;

	int HOMEPAGE_TAB_ID=0;
	int MESSAGE_TAB_ID=1;
	int STRATEGY_TAB_ID=2;
	int ME_TAB_ID=3;
	int NEW_TOUR_TAB_ID=4;

	int PAGE_SIZE=20;
	int USER_TYPE_MOBILE=1;
	int USER_TYPE_OTHER=2;

	/**
	 * Separator inside a single coordinate string; splitting "30.5,120.1" on it gives two parts.
	 */
	String GPS_SPLIT_CHAR=",";

	float MAP_ZOOM=18f;
	int MAP_MODE_SHOW=1;
	int MAP_MODE_SELECT=2;

	String APP_ID="yuetu";
	String LOGIN_ID = "mobile";
	String LOG_TAG = "yuetu.app";

	int MAX_INPUT_DETAIL_TEXT_SIZE = 2000;
	int MAX_INPUT_DETAIL_IMAGE_SIZE = 10;
	String DEVICE_TYPE_ANDROID = "3";

	int SHARE_TYPE_EDIT = 1;
	int SHARE_TYPE_DETAIL = 2;
	/**
	 * A single ImageSize of 500 by 500, built when the interface is initialized and shared by
	 * every reader.
	 */
	ImageSize SHARE_IMAGE_MAX_SIZE = new ImageSize(500,500);

	String PRODUCT_TYPE_RESOURCE = "resource";
	String PRODUCT_TYPE_ENGAGEMENT = "engagement";
	String PRODUCT_TYPE_ADDRESS = "address";

	int OSS_IMAGE_MAX_WIDTH = 1200;
	/**
	 * Evaluates to 20000.
	 */
	int OSS_TIMEOUT = 20*1000;
	boolean OSS_ZIP_IMAGE = true;
	int OSS_TRY_COUNT = 3;

	int MAX_DISPLAY_HOT_TRAVEL_COUNT=3;
	int MAX_DISPLAY_HOT_DISSERTA_COUNT=2;

	/**
	 * Patterns use java.text.SimpleDateFormat syntax: MM is the month, mm the minutes and HH a
	 * 24-hour hour; the second pattern puts literal Chinese characters between fields and has no
	 * seconds.
	 */
	String KEY_DATETIME_FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	String KEY_DATETIME_FORMAT_YYYYMMDDHHMIC = "yyyy年MM月dd日 HH:mm";
	int MAX_TOUR_PHOTO_CNT=9;

	int VALID_CODE_WAIT_SEC = 60;

}
