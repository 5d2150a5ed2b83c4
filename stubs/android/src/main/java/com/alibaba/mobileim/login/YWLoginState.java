// Stand-in for Alibaba OpenIM (not served by any registry): login states.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, logining, success, fail, disconnect;

    public int getValue() {
        return ordinal();
    }
}
