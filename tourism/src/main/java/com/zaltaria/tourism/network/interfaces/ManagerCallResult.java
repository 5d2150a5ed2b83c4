/*
 * Lets VVBaseAPIManager report a finished request, passing itself so the listener can read its
 * results.
 */
package com.zaltaria.tourism.network.interfaces;

import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

/**
 * 网络请求结果
 */
public interface ManagerCallResult {
    void managerCallSuccess(VVBaseAPIManager manager);
    void managerCallFailure(VVBaseAPIManager manager);
}
