/*
 * Holds the client's server addresses as static string constants, plus two helpers that turn a
 * relative path into an absolute one. Most constants join a path to one of the three base hosts
 * inherited from ConfigURL. The getter used (getHost, getHost2 or getHost3) decides which server
 * and port a request reaches. A few page addresses are fixed absolute strings with a {0} slot for
 * an id, and H5_TOUR_URL ends in "ttid=" so the caller appends the id. Because the joins call
 * methods, every value is computed once when the class is initialized. ConfigURL's static fields
 * are set before that, so a later change to the host system properties does not alter these
 * strings.
 */
package com.syrarel.yuetu;

/**
 * 网络地址域名
 */
public class AppUrls extends ConfigURL {

    // ##################### HTML页面地址 #####################
    // 约会详情
    public static final String H5_APPOINTMENT_URL = "http://admin.portal.example/appi?appointmentid={0}";
    // 分享详情
    public static final String H5_SHARE_URL = "http://admin.portal.example/appi/resource?appointmentid={0}";
    // 路线详情
    public static final String H5_TOUR_URL = getHost2() + "H5/line.html?ttid=";
    // 地址详情
    public static final String H5_ADDR_URL = getHost2() + "H5/location.html?taid={0}&from=singlemessage&isappinstalled=0";

    // ##################### 公用功能地址 #####################
    // 获取验证码
    public static final String USER_SENDCODE = getHost3() + "api/user/sendcode";
    // 登录（包括注册）
    public static final String USER_LOGIN = getHost3() + "api/user/login";
    // 获取首页显示的路线数据
    public static final String USER_GETTOURLIST = getHost() + "api/user/gettourlist";
    // 获取路线详情页数据
    public static final String USER_GETTOUR = getHost() + "api/user/gettour";
    // 删除路线
    public static final String USER_DELTOUR = getHost() + "api/user/deltour";
    // 举报发呆路线
    public static final String USER_REPORTTOUR = getHost() + "api/user/reporttour";
    // 发表赞
    public static final String USER_SENDSUPPORT = getHost() + "api/user/sendsupport";
    // 发表评论
    public static final String USER_SENDCOMMENT = getHost() + "api/user/sendcomment";
    // 获取评论信息
    public static final String USER_GETCOMMEND = getHost() + "api/user/getcommend";
    // 取消评论
    public static final String USER_CANCELCOMMENT = getHost() + "api/user/cancelcomment";
    // 获取主页的数据(月图，消息条数)
    public static final String USER_HOMEPAGE = getHost() + "api/user/homepage";
    // 获取主页的路线月图
    public static final String USER_HOMEPAGETRAVEL = getHost() + "api/user/homepagetravel";
    // 获取主页的消息条数
    public static final String USER_HOMEPAGEBOOKTRAVEL = getHost() + "api/user/homepagebooktravel";
    // 进入我的列表显示
    public static final String USER_ADDFB = getHost() + "api/user/addfb";
    // 获取用户详细信息
    public static final String USER_MDUSER = getHost() + "api/user/mduser";
    // 获取系统消息
    public static final String USER_GETSYSMSG = getHost() + "api/user/getsysmsg";
    // 获取个人头像
    public static final String USER_GETHEADIMG = getHost() + "api/user/GetHeadimg";
    // 上传个人头像 的url地址
    public static final String USER_UPLOADIMG = getHost() + "api/user/UploadImg";
    // 获取用户发表的路线列表
    public static final String USER_POSTTOUR = getHost() + "api/user/posttour";
    // 获取用户发表的路线列表和对应的封面图片
    public static final String USER_POSTTOURWITHPIC = getHost() + "api/user/posttourwithpic";
    // 获取滚动图片列表
    public static final String BANNER_APPGETBANNERLIST = getHost2() + "api/Banner/APPGetBannerList";
    // 获取美文主页的Banner图片和内容
    public static final String TRAVEL_GETHOTBOURN = getHost() + "api/travel/GetHotBourn";
    // 获取爱驴住默认的内容列表
    public static final String BANNER_APPGETDISSERTALIST = getHost2() + "api/Banner/APPGetDissertaList";
    // 按关键字查询路线列表
    public static final String TOURTRAVEL_APPGETTOURTRAVEL = getHost2() + "api/TourTravel/APPGetTourTravel";
    // 获取发呆路线数据
    public static final String TOURTRAVEL_APPGETTOURTRAVELBYID = getHost2() + "api/TourTravel/APPGetTourTravelByID";
    // 获取单个马拉松信息
    public static final String TRAVEL_GETMARATHON_INFORBYID = getHost() + "api/travel/GetMarathon_InforById";
    // 记录马拉松预订信息
    public static final String TRAVEL_BOOKMARATHON = getHost() + "api/travel/BookMarathon";
    // 根据条件关键字来返回一个列表数据
    public static final String TRAVEL_TRAVELSEARCH = getHost() + "api/travel/travelsearch";
    // 通过主题分类进行查询指定条件美文
    public static final String TRAVEL_GETTRAVELLISTBYSORT = getHost() + "api/travel/gettravellistbysort";
    // 获取所有大洲
    public static final String TRAVEL_GETCONTINENTLIST = getHost() + "api/travel/GetContinentList";
    // 根据大洲ID获取国家地址
    public static final String TRAVEL_GETCOUNTRYLIST = getHost() + "api/travel/GetCountryList";
    // 根据大洲ID取城市数据（热门）
    public static final String TRAVEL_GETCITYLISTBYCONTINENTID = getHost() + "api/travel/GetCityListbyContinentId";
    // 依据城市名返回城市的相关信息
    public static final String TRAVEL_GETCITYLIST = getHost() + "api/travel/GetCityList";
    // 记录新添加地址的相关信息（调用MD模型）
    public static final String TRAVEL_TRAVELADDRESS = getHost() + "api/travel/traveladdress";
    // 根据美文地址信息预定美文路线
    public static final String TRAVEL_BOOKTRAVEL = getHost() + "api/travel/BookTravel";
    // 根据美文地址信息预定美文路线
    public static final String TRAVEL_ORDERTRAVEL = getHost() + "api/travel/OrderTravel";
    // 美文点赞
    public static final String TOURTRAVEL_APPADDTRAVELPRAISE = getHost2() + "api/TourTravel/APPAddTravelPraise";
    // 根据关键字，在栏目或发呆路线库中进行查询。
    public static final String BANNER_APPGETDISTRAVELBYDISID = getHost2() + "api/Banner/APPGetDisTravelByDisID";
    // 获取地址详情
    public static final String TOURADDRESS_APPGETTOURADDRESSBYID = getHost2() + "api/TourAddress/APPGetTourAddressByID";
    // 根据POIID获取地址信息
    public static final String TOURADDRESS_APPGETTOURADDRESSBYPOIID = getHost2() + "api/TourAddress/APPGetTourAddressByPoiid";
    // 根据GPS获取地址信息
    public static final String TOURADDRESS_APPGETTOURADDRESSBYGPS = getHost2() + "api/TourAddress/APPGetTourAddressByGPS";
    // 地址点赞
    public static final String TOURADDRESS_APPADDADDRESSPRAISE = getHost2() + "api/TourAddress/APPAddAddressPraise";
    // 获取行程详情
    public static final String TOURTRAVEL_APPGETSCHEDULEBYID = getHost2() + "api/TourTravel/APPGetScheduleByID";
    // 获取该路线的评论
    public static final String COMMONUTILS_GETCOMMEND = getHost() + "api/user/GetCommendsByTourId";
    // 查询美文点赞人数
    public static final String TOURTRAVEL_APPGETPERPRAISE = getHost2() + "api/TourTravel/APPGetPerPraise";
    // 获取联系人列表
    public static final String FRIEND_GETALL = getHost3() + "api/friend/getall";
    // 添加好友（根据openim用户id和昵称）
    public static final String FRIEND_ADD = getHost3() + "api/friend/add";
    // 上传手机联系人
    public static final String UPLOAD_CONTACTS = getHost3() + "api/upload/contacts";
    // 获取手机联系人
    public static final String GET_CONTACTINFO = getHost3() + "api/get/contactinfo";
    // 添加推荐的好友
    public static final String FRIEND_ADDFROMIMPORT = getHost3() + "api/friend/addfromimport";
    // 搜索用户
    public static final String CUSTOMER_SEARCH = getHost3() + "api/customer/search";
    // 用户被加好友通知
    public static final String FRIEND_ADDING_COUNT = getHost3() + "api/friend/addingcount";
    // 用户请求加好友信息
    public static final String FRIEND_ADDING_INFO = getHost3() + "api/friend/addinginfo";
    // 用户加好友
    public static final String FRIEND_REQ_ACCEPT = getHost3() + "api/friend/accept";
    // 删除好友
    public static final String FRIEND_DELETE = getHost3() + "api/friend/del";
    // 获取用户信息
    public static final String USER_GETINFO = getHost3() + "api/user/getinfo";
    // 获取消息条数
    public static final String USER_GET_MESSAGE_COUNT = getHost() + "api/user/GetMessageCount";
    // 获取消息列表
    public static final String USER_GET_CUSTOMER_MESSAGE = getHost() + "api/user/GetCustomerMessage";
    // 路线是否存在
    public static final String USER_IS_DELETED_BY_TOUR_ID = getHost() + "api/user/IsDeleteByTourId";
    // 举报用户
    public static final String REPORT_CUSTOMER = getHost3() + "api/report/customer";
    // 获取约会列表
    public static final String APPOINTMENT_LIST = getHost3() + "api/appointment/list";
    // 微信下单
    public static final String WECHAT_UNIFIEDORDER = getHost3() + "api/wechat/unifiedorder";
    // 支付宝下单
    public static final String ALIPAY_UNIFIEDORDER = getHost3() + "api/alipay/unifiedorder";
    // 约会信息发起接口
    public static final String APPOINTMENT_CREATE = getHost3() + "api/appointment/create";
    // 我发起和参加的约会详情
    public static final String APPOINTMENT_GET = getHost3() + "api/appointment/get";
    // 发起约会信息共享
    public static final String RESOURCE_CREATE = getHost3() + "api/resource/create";
    // 根据id返回数据
    public static final String SHARE_GET = getHost3() + "api/resource/get";
    // 删除约会信息
    public static final String DELETE_ENGAGEMENT_INFO = getHost3() + "api/appointment/del";
    // 加入约会信息
    public static final String JOIN_ENGAGEMENT_INFO = getHost3() + "api/appointment/join";
    // 绑定约会信息
    public static final String BIND_ENGAGEMENT_INFO = getHost3() + "api/appointment/bind";
    // 使用tribeID获取约会信息列表
    public static final String APPOINTMENT_TRIBE_GET = getHost3() + "api/appointment/getbytribeid";
    // 取消约会信息置顶
    public static final String APPOINTMENT_CANCEL_TOTOP = getHost3() + "api/appointment/canceltotop";
    // 举报信息（约会或者分享信息）
    public static final String PUBLIC_REPORT = getHost3() + "api/public/report";
    // 分享信息列表
    public static final String RESOURCE_LIST = getHost3() + "api/resource/list";
    // 创建分享信息
    public static final String CREATE_RESOURCE_INFO = getHost3() + "api/resource/create";
    // 参加分享信息
    public static final String JOIN_RESOURCE = getHost3() + "api/resource/join";
    // 订单列表
    public static final String ORDER_LIST = getHost3() + "api/order/list";
    // 获取订单详情
    public static final String ORDER_DETAIL = getHost3() + "api/order/get";
    // 获取官方电话号码
    public static final String GET_PHONE_NUM = getHost3() + "apipublic/official/tel";
    // 约会历史列表
    public static final String APPOINTMENT_HISLIST = getHost3() + "api/appointment/hislist";
    // 参加分享历史信息
    public static final String RESOURCE_HISLIST = getHost3() + "api/resource/hislist";
    // 使用id获取用户信息
    public static final String USER_GET_BY_ID = getHost3() + "api/user/get";
    // 删除分享信息
    public static final String RESOURCE_DEL = getHost3() + "api/resource/del";
    // 收藏
    public static final String COLLECTION_CREATE = getHost3() + "api/collection/create";
    // 删除收藏
    public static final String COLLECTION_DEL = getHost3() + "api/collection/delete";
    // 收藏列表
    public static final String COLLECTION_LIST = getHost3() + "api/collection/list";
    // 参加分享数量
    public static final String APPOINTMENT_ADDRESS_COUNT = getHost3() + "api/appointment/addresscount";
    // 参加攻略数量
    public static final String APPOINTMENT_STRATEGY_COUNT = getHost3() + "api/appointment/strategycount";
    // 获取通知信息
    public static final String REMIND_MESSAGE_LIST = getHost3() + "api/remindmessage/list";
    // 获取通知数量
    public static final String REMIND_MESSAGE_COUNT = getHost3() + "api/remindmessage/count";
    // 获取地址列表
    public static final String ADDRESS_LIST = getHost3() + "apipublic/address/list";
    // 获取约会(PIT)服务的详细信息
    public static final String CUSTOMER_GET_ALL_BY_CUSTOMER_ID = getHost3() + "api/customer/getallbycustomerarr";

    /**
     * 构造获取图片的绝对地址（如果已经是绝对地址就原样返回）
     * @param partUrl 网路地址
     * @return 图片的绝对地址
     */
    public static String buildFullUrl(String partUrl) {
        if ((partUrl == null) || partUrl.toLowerCase().startsWith("http://")
                || partUrl.toLowerCase().startsWith("https://")) {
            // An absolute address is handed back as the same string object, so an address that
            // already names another server is never rewritten to point at the api host.
            return partUrl;
        } else {
            return AppUrls.getHost() + partUrl;
        }
    }

    /**
     * 构造获取图片的绝对地址（如果已经是绝对地址就原样返回）
     * @param partUrl 网路地址
     * @return 图片的绝对地址
     */
    public static String buildFullUrl2(String partUrl) {
        // Keeps buildFullUrl's null and case-insensitive scheme checks in the same order; only the
        // base used for relative parts differs. Callers choose this variant for paths served by
        // the HOST2 server, which the getHost2-based endpoints above also use.
        if ((partUrl == null) || partUrl.toLowerCase().startsWith("http://")
                || partUrl.toLowerCase().startsWith("https://")) {
            // A null input stays null here too, so callers can pass an optional field straight
            // through and test the result instead of the input.
            return partUrl;
        } else {
            return AppUrls.getHost2() + partUrl;
        }
    }
}
