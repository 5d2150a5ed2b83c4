/*
 * Plain holder of public fields for one income record: source, amount, user and transaction ids,
 * time and remark.
 */
package com.zaltaria.tourism.dataInfo;

public class AssetInfo {
    public int id;
    /**
     *收入来源
     */
    public String source;
    public double amount;
    /**
     * 用户Id
     */
    public String rid;
    /**
     * 交易Id
     */
    public String cid;
    /**
     * 时间
     */
    public long ctime;
    /**
     * 当前资产
     */
    public String remark;
}
