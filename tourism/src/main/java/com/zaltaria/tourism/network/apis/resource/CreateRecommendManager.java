/*
 * Posts a new recommendation built from the public fields. The body map carries location, media,
 * address, type, title and a JSON-encoded description. sessionid and cid are not put in the body;
 * they go to VVNetworkParameter.buildParameter together with the path. Null fields are left out,
 * but pictures and description start as empty lists, so they are sent unless a caller sets them to
 * null.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.google.gson.Gson;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateRecommendManager extends VVBaseAPIManager {

    public String poiId;
    public String latitude;
    public String longitude;
    public List<String> pictures = new ArrayList<>();
    public String videoPath;
    public String address;
    /**
     * The default is Public, so Type is sent unless a caller sets it to null.
     */
    public String type = "Public";
    public String title;
    public String cid;
    public String sessionId;
    public ArrayList<Map<String,Object>> description = new ArrayList<>();

    public CreateRecommendManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (poiId!=null){
            result.put("Poiid",poiId);
        }
        if (latitude!=null){
            result.put("Latitude",latitude);
        }
        if (pictures!=null){
            // The picture list object itself goes into the map, not a JSON string as Description
            // does.
            result.put("Pictures",pictures);
        }
        if (videoPath!=null){
            result.put("VideoPath",videoPath);
        }
        if (address!=null){
            result.put("Address",address);
        }
        if (longitude!=null){
            result.put("Longitude",longitude);
        }
        if (type!=null){
            result.put("Type",type);
        }
        if (title!=null){
            result.put("Title",title);
        }
        if (description!=null){
            // The whole description list becomes one JSON string; for example, a list holding
            // {"a":"b"} becomes [{"a":"b"}]. If Gson throws, the stack trace is printed and
            // Description is left out.
            try {
                Gson gson = new Gson();
                result.put("Description",gson.toJson(description));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String methodName() {
        Map<String,Object> temp = new HashMap<>();
        if (sessionId!=null){
            temp.put("sessionid",sessionId);
        }
        if (cid!=null){
            temp.put("cid",cid);
        }
        return VVNetworkParameter.buildParameter("/api/resource/create",temp);
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public int requestBodyType(){
        return 0;
    }
}
