// Stand-in for Umeng push (the served jars fail bytecode verification; the apps use the old 3.x API).
// 新旧两种回调写法都能用：只重写 onRegistered 的旧写法，由 onSuccess 转调。
package com.umeng.message;

public interface IUmengRegisterCallback {
    default void onSuccess(String deviceToken) {
        onRegistered(deviceToken);
    }

    default void onFailure(String code, String message) {
    }

    default void onRegistered(String registrationId) {
    }
}
