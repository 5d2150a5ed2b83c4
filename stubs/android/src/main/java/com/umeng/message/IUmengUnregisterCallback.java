// Stand-in for Umeng push (the served jars fail bytecode verification; the apps use the old 3.x API).
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
