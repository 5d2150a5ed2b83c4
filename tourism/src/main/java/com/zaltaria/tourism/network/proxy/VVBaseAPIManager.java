/*
 * Template for HTTP calls: a subclass supplies the path, the method and the parameters, and
 * loadData sends them through VVNetworkProxy with a shared callback. That callback reads the
 * parsed reply map and treats a Boolean Success field as the verdict. It stores the body and the
 * map for getRespDto and parseJson, then tells the ManagerCallResult listener. The hooks
 * willPerformRequest, willPerformSucess and willPerformFailure let a subclass stop a request, or
 * its reporting, at each stage.
 */
package com.zaltaria.tourism.network.proxy;

import com.google.gson.Gson;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.interfaces.VVNetworkingCallBack;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 所有的网络请求都应该继承自VVBaseAPIManager
 */
public abstract class VVBaseAPIManager implements Serializable {

    private ManagerCallResult callReuslt;

    /**
     * Raw body of the last accepted reply, read by parseJson. It stays null until a reply is
     * accepted.
     */
    private String responseBody;

    private Map<String,Object> respDto;

    /**
     * 相对于主域名的路径
     * @return 请求路径,例如@"/product/productDetail".
     */
    public abstract String methodName();

    /**
     * POST请求参数的传递方式，默认为1
     */
    public int requestBodyType() {return 1;}

    /**
     * 网络请求的类型，post还是get
     * @return 请求类型
     */
    public abstract VVBaseAPIManager.RequestType requestType();

    /**
     * 主域名，子类可重写以使用其他地址
     * @return 服务器地址
     */
    public String hostName() {return System.getProperty("tourism.host", "https://app.travel-service.example");}

    /**
     * 组装网络参数
     * @return 基本的网络参数
     */
    public abstract Map<String, Object> paramasForAPI();

    /**
     * 请求开始之前调用，目的是为了判断请求是否可以进行下去，默认是可以的
     * @param params 请求的网络参数
     * @return true可以，false不可以
     */
    public boolean willPerformRequest(Map<String, Object> params) {return true;}

    /**
     * 请求成功的回调，一般在请求追回之后会隐藏load页面和loading页面，在这个时候责令进行弹出警告框
     */
    public void showSuccessMsg(String msg) {}

    /**
     * 请求成功的回调，在{@link #showSuccessMsg(String msg)}之前调用，目的是判断请求是否需要继续下去
     * @param response:成功的回调数据的封装实体
     * @return true 可以，false不可以
     */
    public boolean willPerformSucess(VVResponse response) {return true;}

    /**
     * 请求失败的回调，一般在请求追回之后会隐藏load页面和loading页面，在这个时候责令进行弹出警告框
     * @param response:失败回调数据的封装实体
     * @return true可以，false不可以
     */
    public boolean willPerformFailure(VVResponse response) {return true;}

    public enum RequestType {
        GET,
        POST,
    }

    public boolean isLoading = false;

    /**
     * Id that VVNetworkProxy returned for the call in flight, or -1 before any call. cancelRequest
     * hands it back to the proxy.
     */
    private Integer requestId = -1;

    /**
     * isLoading is set before the parameters are built and cleared again if willPerformRequest
     * refuses. Otherwise it stays true until one of the callback methods runs.
     */
    public void loadData() {

        isLoading = true;
        Map<String, Object> params = paramasForAPI();
        if (willPerformRequest(params)) {
            if (requestType() == RequestType.GET) {
                requestId = VVNetworkProxy.proxy().sendGetReq(hostName(), methodName(), params, mNetworkingCallBack);
            }else {
                requestId = VVNetworkProxy.proxy().sendPostReq(hostName(), methodName(), params, mNetworkingCallBack,requestBodyType());
            }
        } else {
            isLoading = false;
        }
    }

    /**
     * Does nothing unless a request is in flight. isLoading is cleared by the callback, not here.
     */
    public void cancelRequest() {
        if (isLoading) {
            VVNetworkProxy.proxy().cancelRequest(requestId);
        }
    }

    private VVNetworkingCallBack mNetworkingCallBack = new VVNetworkingCallBack() {
        @Override public void onRequestSuccess(final VVResponse response) {

            VVBaseAPIManager.this.isLoading = false;

            // A reply with no parsed map is routed to the failure path.
            if (response.getRespDto() == null) {
                this.onRequestFailure(response);
                return;
            }

            // A Boolean Success field decides the outcome. When it is true, the Message field is
            // set on the response and passed to showSuccessMsg before the listener is notified.
            if(response.getRespDto().get("Success") instanceof  Boolean){
                if ((Boolean)response.getRespDto().get("Success")) {
                    responseBody = response.getResponseBody();
                    respDto = response.getRespDto();
                    if (willPerformSucess(response)) {
                        response.setMessage((String)response.getRespDto().get("Message"));
                        showSuccessMsg(response.getMessage());
                        if (callReuslt != null) {
                            callReuslt.managerCallSuccess(VVBaseAPIManager.this);
                        }
                    }
                }else {
                    // A false Success shows the server message as a toast, then takes the failure
                    // path. The stored body and map from any earlier success stay unchanged.
                    response.setMessage((String)response.getRespDto().get("Message"));
                    MessageUtil.showToast(response.getMessage());
                    this.onRequestFailure(response);
                }
            }else {
                // A reply without a Boolean Success field counts as success, but no message is set
                // and showSuccessMsg is skipped.
                responseBody = response.getResponseBody();
                respDto = response.getRespDto();
                if (willPerformSucess(response)) {
                    if (callReuslt != null) {
                        callReuslt.managerCallSuccess(VVBaseAPIManager.this);
                    }
                }
            }

        }

        @Override public void onRequestFailure(VVResponse response) {

            VVBaseAPIManager.this.isLoading = false;
            // willPerformFailure is consulted only when a listener is set, because the && stops at
            // a null callReuslt.
            if (callReuslt != null && willPerformFailure(response)) {
                callReuslt.managerCallFailure(VVBaseAPIManager.this);
            }

        }
    };

    public VVBaseAPIManager(ManagerCallResult reuslt) {
        setCallReuslt(reuslt);
    }

    public Map<String, Object> getRespDto() {
        return respDto;
    }

    public void setCallReuslt(ManagerCallResult callReuslt) {
        this.callReuslt = callReuslt;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns null when no reply body is stored or when Gson cannot map the body to clazz; the
     * exception is only logged.
     */
    public <T> T parseJson(Class<T> clazz) {

        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(responseBody, clazz);
        }catch (Exception e){
            LogUtil.d(e.getLocalizedMessage());
        }

        return t;
    }
}
