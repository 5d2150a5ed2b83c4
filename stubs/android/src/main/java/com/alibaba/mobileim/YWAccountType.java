// Stand-in for Alibaba OpenIM (not served by any registry): account type.
package com.alibaba.mobileim;

public enum YWAccountType {
    open;

    public int getValue() {
        return ordinal();
    }
}
