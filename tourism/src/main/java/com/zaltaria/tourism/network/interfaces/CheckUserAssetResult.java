/*
 * Reports a wallet asset check: request ids on success, a message on failure.
 */
package com.zaltaria.tourism.network.interfaces;

import java.util.List;

/**
 * 查询用户绑定钱包资产
 */
public interface CheckUserAssetResult {
    void checkSuccess(List<String> reqIds);
    void checkFailure(String msg);
}
