/*
 * Stores one user's profile as an ActiveAndroid row in the friend table, together with a
 * friendship flag and a friend request state. Rows are built from LoginData by the constructor,
 * refreshed from newer LoginData by updateInfo, and turned back into LoginData by toLoginData. The
 * class also serves the alphabetical index list: getPingyin derives a letter key from the name,
 * compareTo orders by that key, and getIndexValue hands the adapter the raw name. The selected and
 * allowEdit flags carry no Column annotation, so they live only in memory and start false on every
 * loaded row.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.utils.StringUtils;

/**
 * Cached user row in the friend table. Sorting and index grouping use the name's letter key, with
 * names that give "#" placed after the rest.
 */
@Table(name = "friend")
public class FriendModel extends Model implements BaseAlphaIndexListAdapter.IndexListItem,
        Comparable<FriendModel> {

    /**
     * Values stored in req_state: 0 new friend, 1 request sent, 2 accepted.
     */
    public static final int REQ_STT_NEW_FRIEND = 0;
    public static final int REQ_STT_SEND = 1;       // 好友申请发送状态。
    public static final int REQ_STT_ACCEPT = 2;

    /**
     * Server user id, filled from LoginData.getID. It is a primitive, so a row where it was never
     * set reads 0 rather than null.
     */
    @Column(name = "user_id")
    private int userId;

    @Column(name = "customer_id")
    private String customerId;

    @Column(name = "login_id")
    private String loginID;

    @Column(name = "Mobile")
    private String mobile;

    @Column(name = "create_time_long")
    private Long createTimeLong;

    @Column(name = "dev_iD")
    private String devID;

    @Column(name = "city")
    private String city;

    @Column(name = "status")
    private Integer status;

    @Column(name = "update_time_long")
    private Long updateTimeLong;

    @Column(name = "user_type")
    private Integer userType;

    @Column(name = "commend")
    private String commend;

    @Column(name = "name")
    private String name;

    @Column(name = "headimg")
    private String headimg;

    @Column(name = "sex")
    private String sex;

    @Column(name = "session_id")
    private String sessionId;

    /**
     * Defaults to false. Neither constructor nor updateInfo touches it, so only setIsFriend
     * changes it in this class.
     */
    @Column(name = "is_friend")
    private boolean isFriend = false;

    /**
     * 好友申请状态。<br/>
     * <br/>
     * 值： {@link #REQ_STT_NEW_FRIEND} : 新朋友<br/>
     * <br/>
     * {@link #REQ_STT_SEND} : 已发送好友申请<br/>
     * <br/>
     * {@link #REQ_STT_ACCEPT} : 接受申请。<br/>
     * <br/>
     */
    @Column(name = "req_state")
    private int reqState = REQ_STT_NEW_FRIEND;

    /**
     * Screen state for list selection and editing. Without a Column annotation, ActiveAndroid
     * neither saves nor loads these fields.
     */
    private boolean selected,allowEdit;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    /**
     * ActiveAndroid needs this constructor to create rows read from the friend table.
     */
    public FriendModel() {
    }

    /**
     * Copies profile fields from login data. isFriend and reqState keep their defaults (false,
     * REQ_STT_NEW_FRIEND).
     */
    public FriendModel(LoginData user) {
        setCustomerId(user.getCustomerID());
        setCommend(user.getCommend());
        setHeadimg(user.getHeadimg());
        setLoginID(user.getLoginID());
        setMobile(user.getMobile());
        setName(user.getName());
        setSessionId(user.getSessionId());
        setSex(user.getSex());
        setStatus(user.getStatus());
        setUserType(user.getUserType());
        setCreateTimeLong(user.getCreateTimeLong());
        setUpdateTimeLong(user.getUpdateTimeLong());
        setCity(user.getCity());
        setDevID(user.getDevID());
        // The LoginData id lands in userId, kept apart from the row id that Model manages.
        setUserId(user.getID());
    }

    /**
     * The session id is not copied back into the login data.
     */
    public LoginData toLoginData() {
        // Besides the session id, isFriend, reqState and the two in-memory flags are not carried
        // over either, since only the fields set below are copied.
        LoginData data = new LoginData();
        data.setCustomerID(getCustomerId());
        data.setCommend(getCommend());
        data.setHeadimg(getHeadimg());
        data.setLoginID(getLoginID());
        data.setMobile(getMobile());
        data.setName(getName());
        data.setSex(getSex());
        data.setStatus(getStatus());
        data.setUserType(getUserType());
        data.setCreateTimeLong(getCreateTimeLong());
        data.setUpdateTimeLong(getUpdateTimeLong());
        data.setCity(getCity());
        data.setDevID(getDevID());
        data.setID(getUserId());
        return data;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * 用户ID
     */
    public int getUserId() {
        return userId;
    }

    /**
     * 用户ID
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 客户ID
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * 客户ID
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getMobile() {
        return mobile;
    }

    public Long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(Long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(Long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Letter key from StringUtils.getAlpha for a non-empty name. A null or empty name gives "#".
     */
    public String getPingyin() {
        // Computed on each call rather than stored, so a rename through setName changes the sort
        // key at once. compareTo calls it up to four times per comparison.
        if (StringUtils.isNotEmpty(name)) {
            return StringUtils.getAlpha(name);
        } else {
            return "#";
        }
    }

    @Override
    public String getIndexValue() {
        // Returns the raw name, which may be null, not the letter key from getPingyin.
        return name;
    }

    /**
     * If another is null or keyed "#", this one sorts first (two "#" keys are equal). Otherwise a
     * "#" key on this side sorts last, and the rest compare their keys as strings.
     */
    @Override
    public int compareTo(FriendModel another) {
        // Worked cases: this key A against B gives A.compareTo(B), a negative number; this #
        // against B gives 1; this B against # gives -1; # against # gives 0; any key against null
        // gives -1.
        if (another != null && (!"#".equals(another.getPingyin()))) {
            if ("#".equals(getPingyin())) {
                return 1;
            }
            // Plain String.compareTo, so the order follows the UTF-16 code units of the keys, one
            // character at a time.
            return getPingyin().compareTo(another.getPingyin());
        }
        // Reached when another is null or keyed #. It returns 0 only when both keys are #, and
        // otherwise -1, so this row sorts ahead.
        return another != null && "#".equals(getPingyin()) ? 0 : -1;
    }

    /**
     * 好友申请状态，参见 {@link #REQ_STT_NEW_FRIEND}
     */
    public int getReqState() {
        return reqState;
    }

    /**
     * 好友申请状态，参见 {@link #REQ_STT_NEW_FRIEND}
     */
    public void setReqState(int reqState) {
        // Any int is accepted, and nothing checks it against the three REQ_STT values.
        this.reqState = reqState;
    }

    /**
     * Refreshes profile fields only. User id, customer id, login id, session id, friendship flag
     * and request state are left as they are.
     */
    public void updateInfo(LoginData friend) {
        // Each listed field is overwritten even when the incoming value is null, so a LoginData
        // with missing fields blanks those columns.
        setCommend(friend.getCommend());
        setHeadimg(friend.getHeadimg());
        setMobile(friend.getMobile());
        setName(friend.getName());
        setSex(friend.getSex());
        setStatus(friend.getStatus());
        setUserType(friend.getUserType());
        setCreateTimeLong(friend.getCreateTimeLong());
        setUpdateTimeLong(friend.getUpdateTimeLong());
        setCity(friend.getCity());
        setDevID(friend.getDevID());
    }
}
