// Stand-in for Alibaba OpenIM (not served by any registry): connection listener.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
