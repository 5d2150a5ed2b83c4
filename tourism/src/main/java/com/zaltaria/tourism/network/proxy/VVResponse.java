/*
 * Holds everything known about one finished request, which VVNetworkProxy hands to a
 * VVNetworkingCallBack. That is the raw body, the request id and parameters, the URL, any
 * exception, the body parsed as a map, the callback to notify and an optional message. Each field
 * has a plain getter and setter, and the constructor fills every field except message through the
 * setters.
 */
package com.zaltaria.tourism.network.proxy;

import com.zaltaria.tourism.network.interfaces.VVNetworkingCallBack;

import java.util.Map;

public class VVResponse {


    /**
     * VVNetworkProxy sets this only for transport failures, where it carries the exception's
     * message.
     */
    private String message;

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Raw response text; null when the request failed before any response arrived.
     */
    private String responseBody;

    public Integer getReqeustId() {
        return reqeustId;
    }

    public void setReqeustId(Integer reqeustId) {
        this.reqeustId = reqeustId;
    }

    private Integer reqeustId;

    public Map<String, Object> getRequestParamas() {
        return requestParamas;
    }

    public void setRequestParamas(Map<String, Object> requestParamas) {
        this.requestParamas = requestParamas;
    }

    private Map<String, Object> requestParamas;


    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    private String requestURL;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Either the transport error or the JSON parse error; null when the body parsed.
     */
    private Exception exception;


    public Map<String, Object> getRespDto() {
        return respDto;
    }

    public void setRespDto(Map<String, Object> respDto) {
        this.respDto = respDto;
    }

    /**
     * Body parsed as a JSON object. It is empty after a parse error, and null after a transport
     * failure or for an empty body.
     */
    private Map<String, Object> respDto;


    public VVNetworkingCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(VVNetworkingCallBack callBack) {
        this.callBack = callBack;
    }

    private VVNetworkingCallBack callBack;


    public VVResponse(String responseBody, Integer reqeustId, Map<String, Object> requestParamas, String requestURL, Exception exception, Map<String, Object> respDto, VVNetworkingCallBack callBack) {
        setResponseBody(responseBody);
        setReqeustId(reqeustId);
        setRequestParamas(requestParamas);
        setRequestURL(requestURL);
        setException(exception);
        setRespDto(respDto);
        setCallBack(callBack);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
