/*
 * Names each kind of chain call as a string key: mining rewards, recycle, buy, transfers and
 * currency exchanges, plus the lookups for transaction status, balances, history and transaction
 * results. Each value is the lowercase form of its constant name.
 */
package com.zaltaria.tourism.network.blockchain;

/**
 * 所有接口类型名称静态变量
 */
public class ChainInterfaceType {

    /**
     * 查询交易状态
     */
    public static final String CHECK_UID_STATE = "check_uid_state";
    public static final String MINE = "mine";  //挖矿/奖励积分
    public static final String RECYCLER = "recycler";
    public static final String BUY = "buy";
    public static final String TRANSFER = "transfer";//喂饼奖励(转移积分)
    public static final String XSB_EXCHANGE_MOGAN = "xsb_exchange_mogan";
    public static final String MOGAN_EXCHANGE_XSB = "mogan_exchange_xsb";
    public static final String OFFICIAL_XSB_EXCHANGE_MOGAN = "official_xsb_exchange_mogan";

    /**
     * 查询资产结果
     */
    public static final String CHECK_USER_INTEGRAL = "check_user_integral";

    /**
     * 查询交易历史结果
     */
    public static final String CHECK_USER_HISTORY = "check_user_history";

    /**
     * 查询交易结果
     */
    public static final String GET_UID_RESULT = "get_uid_result";
}
