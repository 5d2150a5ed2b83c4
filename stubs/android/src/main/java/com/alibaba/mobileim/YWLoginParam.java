// Stand-in for Alibaba OpenIM (not served by any registry): login parameters; the stand-in signs in the kit's own user.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

public class YWLoginParam {
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }

    public void setServerType(int serverType) {
    }

    public void setPwdType(YWPwdType pwdType) {
    }
}
