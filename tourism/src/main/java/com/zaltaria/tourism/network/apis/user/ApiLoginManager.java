/*
 * Describes a POST login or registration by phone and code. The optional nickname, avatar and
 * invite code fields ride along only when set, so one class serves all login paths.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号+验证码登录（新手机号即注册）。第三方登录时带上昵称和头像，新用户可带邀请码。
 * Data 为用户信息，Message 区分老用户登录、普通注册和邀请码注册
 */
public class ApiLoginManager extends VVBaseAPIManager {

    public String mobile;
    public String code;
    public String inviteCode;
    public String nickName;
    public String profileImage;

    public ApiLoginManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Null fields are dropped, so a plain phone login sends only mobile and code. The
        // third-party and invite keys appear only when assigned, and their key names are
        // lowercased.
        Map<String, Object> params = new HashMap<>();
        if (mobile != null) {
            params.put("mobile", mobile);
        }
        if (code != null) {
            params.put("code", code);
        }
        if (inviteCode != null) {
            params.put("invitecode", inviteCode);
        }
        if (nickName != null) {
            params.put("nickname", nickName);
        }
        if (profileImage != null) {
            params.put("profileimage", profileImage);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/login";
    }
}
