/*
 * Persists friend request records in a local table through Sugar ORM, keyed by the peer's cid and
 * by a relation id that ties each row to the logged-in user. Instances are filled from server maps
 * through updateData, which overwrites only the fields whose keys arrive with the expected type.
 * The static finders read rows for the current user from the application singleton and return null
 * when no user is logged in, so callers must handle null as well as an empty result.
 */
package com.zaltaria.tourism.models;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.zaltaria.tourism.YuetuApplication;

import java.util.List;
import java.util.Map;

@Table(name = "FRIEND_REQUEST")
public class MyFriendRequestModel extends SugarRecord {

    @Ignore
    public static final int STATE_INVITE = 0;
    @Ignore
    public static final int STATE_ADDED = 1;
    @Ignore
    public static final int STATE_WAIT_AUTH = 2;
    @Ignore
    public static final int STATE_ADD = 3;
    @Ignore
    public static final int STATE_AGREEMENT = 4;

    @Column(name = "LOGIN_ID")
    public String loginId;

    @Column(name = "NAME")
    public String name;

    @Column(name = "PROFILE")
    public String profileImage;

    @Column(name = "CID")
    public String cid;

    @Column(name = "STATE")
    public int state;

    @Column(name = "IDENTITY")
    public String identity;

    @Column(name = "IS_FRIEND")
    public boolean isFriend = false;

    /**
     * Never read from the server map; only the two-argument constructor or setRelationId fills it,
     * and the finders compare it with the logged-in user's cid.
     */
    @Column(name = "RELATION_ID")
    public String relationId;

    public int Subscribe2Way;


    public MyFriendRequestModel() {
    }

    public MyFriendRequestModel(Map json) {
        updateData(json);
    }

    public MyFriendRequestModel(Map data, String relationId) {
        this.relationId = relationId;
        updateData(data);
    }

    /**
     * The nocase collation applies only to the RELATION_ID comparison, so cid must match exactly
     * while the relation id matches ignoring case; when several rows match, the first one returned
     * is used.
     */
    public static MyFriendRequestModel findTable(String cid) {
        if (YuetuApplication.getInstance().user == null)
            return null;
        List<MyFriendRequestModel> requestModels = MyFriendRequestModel.find(MyFriendRequestModel.class, "CID = ? and RELATION_ID = ? collate nocase", cid, YuetuApplication.getInstance().user.getCid());
        if (requestModels == null || requestModels.isEmpty())
            return null;
        return requestModels.get(0);
    }

    public static List<MyFriendRequestModel> findAllTable() {
        if (YuetuApplication.getInstance().user == null)
            return null;
        // Returns null rather than an empty list when no user is logged in.
        return MyFriendRequestModel.find(MyFriendRequestModel.class, "RELATION_ID = ? collate nocase", YuetuApplication.getInstance().user.getCid());
    }

    public void updateData(Map data) {
        if (data.get("CloudHeadimg") instanceof String) {
            profileImage = (String) data.get("CloudHeadimg");
        }
        if (data.get("Name") instanceof String) {
            name = (String) data.get("Name");
        }
        // A Status that is not an integer string is logged and state keeps its prior value.
        if (data.get("Status") instanceof String) {
            String stateString = (String) data.get("Status");
            try {
                this.state = Integer.valueOf(stateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data.get("ID") instanceof String) {
            cid = (String) data.get("ID");
        }
        if (data.get("LoginID") instanceof String) {
            loginId = (String) data.get("LoginID");
        }
        // LoginId is a fallback spelling, read only when no loginId is set yet, including one kept
        // from an earlier call.
        if (loginId == null && data.get("LoginId") instanceof String) {
            loginId = (String) data.get("LoginId");
        }
        try {
            // parseBoolean yields true only for "true" in any letter case; a missing key throws
            // inside the try and isFriend keeps its prior value.
            isFriend = Boolean.parseBoolean(data.get("isFriend").toString());
        } catch (Exception e) {

        }
        if (data.get("Identity") instanceof String) {
            identity = (String) data.get("Identity");
        }
        // The value is taken only when the map holds a Double; the cast truncates, so 1.0 becomes
        // 1, and any other type leaves the field as it was.
        if(data.get("Subscribe2Way") instanceof Double){
            Subscribe2Way = (int)((double)data.get("Subscribe2Way"));
        }
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
