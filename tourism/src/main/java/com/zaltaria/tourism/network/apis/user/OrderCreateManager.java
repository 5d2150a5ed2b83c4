/*
 * Describes an order-creation POST for one product. Callers fill the public fields and can call
 * isInfoComplete before sending. The base VVBaseAPIManager then reads paramasForAPI for the body
 * and methodName for the endpoint. The type field chooses between the alipay and wechat
 * unifiedorder paths. sessionid and cid travel through the method name instead of the parameter
 * map.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderCreateManager extends VVBaseAPIManager {

    public String id;               //ID
    public String name;
    public String phone;
    public String time;
    public String sessionId;
    public String cid;
    public int type  = 0;            //	是否是支付宝支付  0微信支付 1:支付宝支付

    /**
     * Number of products ordered; 0 means unset, which makes isInfoComplete fail and leaves
     * ProductCount out of the parameters.
     */
    public int count = 0;
    public OrderCreateManager(ManagerCallResult callResult) {
        super(callResult);
    }

    /**
     * True only when id, name, phone and time are all non-empty per ObjectEmptyUtil and count is
     * non-zero; sessionId, cid and type are not checked here.
     */
    public boolean isInfoComplete() {
        if(ObjectEmptyUtil.isEmptyObject(id)) return false;
        if(ObjectEmptyUtil.isEmptyObject(name)) return false;
        if(ObjectEmptyUtil.isEmptyObject(phone)) return false;
        if(ObjectEmptyUtil.isEmptyObject(time)) return false;
        return count != 0;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( id != null) params.put("ProductId",id);
        if( name != null) params.put("Name", name);
        // Sent as a string, so count 3 becomes "3"; only zero is filtered, so a negative count is
        // still sent.
        if( count != 0) params.put("ProductCount",""+count);
        if( phone != null) params.put("Phone",phone);
        if ( time != null) params.put("DateTime",time);
        // ProductType is sent as the constant "address" whatever the other fields hold.
        params.put("ProductType","address");
        return params;
    }

    @Override
    public String methodName() {

        Map<String, Object> params = new HashMap<>();
        if( sessionId != null ) params.put("sessionid",sessionId);
        if( cid != null) params.put("cid",cid);
        // Only type 1 selects the alipay path; 0 or any other value falls through to the wechat
        // path.
        if( type == 1)
            return VVNetworkParameter.buildParameter("/api/alipay/unifiedorder",params);
        else
            return VVNetworkParameter.buildParameter("/api/wechat/unifiedorder",params);
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }


    @Override
    public int requestBodyType() {
        return 0;
    }
}
