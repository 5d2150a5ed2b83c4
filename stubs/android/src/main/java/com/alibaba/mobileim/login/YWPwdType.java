// Stand-in for Alibaba OpenIM (not served by any registry): password types.
package com.alibaba.mobileim.login;

public enum YWPwdType {
    pwd
}
