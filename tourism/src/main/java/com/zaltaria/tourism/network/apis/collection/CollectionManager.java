/*
 * Toggles an item's collected state with one manager. favoriteId set to -1 means the item is not
 * collected. In that case the request is a POST to the create endpoint carrying the item's id,
 * image, title and type, with cid on the path. Otherwise it is a GET to the delete endpoint
 * carrying favoriteId. willPerformSucess updates favoriteId after each success, so calling the
 * manager again sends the opposite request.
 */
package com.zaltaria.tourism.network.apis.collection;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class CollectionManager extends VVBaseAPIManager {
    public static final String APPOINTMENT = "约会";
    public static final String RECOMMEND = "资源服务";
    public String cid;
    /**
     * Holds the id of the collection record, not of the item. The constructor sets it to -1.
     */
    public int favoriteId;
    public String id;
    public String image;
    public String sessionId;
    public String title;
    public String type;

    public CollectionManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
        this.type = RECOMMEND;
        this.favoriteId = -1;
    }

    // -1 means the item is not collected yet
    public boolean isFavorite() {
        return this.favoriteId != -1;
    }

    /**
     * Title, Pictures and Id are copied only when they are Strings. IsPraise is parsed through
     * Double, so "12.0" becomes 12, while zero or a negative value gives -1. If IsPraise is
     * missing or unparseable, the exception is swallowed and favoriteId stays as it was. The
     * application user must be non-null here, because its session id and cid are read without a
     * check.
     */
    public void setData(Map data) {
        if (data.get("Title") instanceof String) {
            this.title = (String) data.get("Title");
        }
        if (data.get("Pictures") instanceof String) {
            this.image = (String) data.get("Pictures");
        }
        if (data.get("Id") instanceof String) {
            this.id = (String) data.get("Id");
        }
        try {
            int favoriteId = Double.valueOf(data.get("IsPraise").toString()).intValue();
            if (favoriteId > 0) {
                this.favoriteId = favoriteId;
            } else {
                this.favoriteId = -1;
            }
        } catch (Exception e) {
        }
        this.type = APPOINTMENT;
        this.sessionId = YuetuApplication.getInstance().user.getSessionId();
        this.cid = YuetuApplication.getInstance().user.getCid();
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        if (isFavorite()) {
            if (this.id != null) {
                // The delete request sends the record id favoriteId under "id", but only when the
                // item id is set.
                map.put("id", "" + this.favoriteId);
            }
            if (this.sessionId != null) {
                map.put("sessionid", this.sessionId);
            }
            if (this.cid != null) {
                map.put("cid", this.cid);
            }
        } else {
            if (this.id != null) {
                map.put("TypeId", this.id);
            }
            if (this.image != null) {
                map.put("TypeImage", this.image);
            }
            if (this.title != null) {
                map.put("TypeTitle", this.title);
            }
            // Type is always sent: RECOMMEND after construction, and APPOINTMENT once setData has
            // run.
            map.put("Type", this.type);
        }
        return map;
    }

    public RequestType requestType() {
        if (isFavorite()) {
            return RequestType.GET;
        }
        return RequestType.POST;
    }

    public int requestBodyType() {
        if (isFavorite()) {
            return 1;
        }
        return 0;
    }

    public String methodName() {
        if (isFavorite()) {
            return "/api/collection/delete";
        }
        // On create, cid goes onto the path through buildParameter instead of into the POST body.
        Map<String, Object> newMap = new HashMap();
        if (this.cid != null) {
            newMap.put("cid", this.cid);
        }
        return VVNetworkParameter.buildParameter("/api/collection/create", newMap);
    }

    /**
     * A successful delete resets favoriteId to -1. A successful create reads Data.Id, so a
     * response Data of {"Id": "57"} sets favoriteId to 57. If Data is missing or Id is not an
     * integer string, favoriteId is left unchanged.
     */
    public boolean willPerformSucess(VVResponse result) {
        if (isFavorite()) {
            this.favoriteId = -1;
        } else if (result.getRespDto().get("Data") instanceof Map) {
            try {
                this.favoriteId = Integer.valueOf(((Map) result.getRespDto().get("Data")).get("Id").toString()).intValue();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
