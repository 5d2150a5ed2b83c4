/*
 * Holds the task-type keys and reward amounts of the points system. ChainMineManager and
 * ChainUidResultManager switch on the task-type strings, and the strings travel between them on a
 * BlockChainEvent, so renaming a value changes which branch runs.
 */
package com.zaltaria.tourism.network.blockchain;

/**
 * 区块链积分系统业务类型名称、奖励规则常量
 */
public class BlockChainConstants {
    public static final String USER_ID_PREFIX = "xiaoshizi_";
    //业务名称
    //注册系统赠送小时币
    public static final String DEFAULT_REGISTER = "default_register";
    //注册奖励
    public static final double REWARD_NORMAL_REGISTER = 50;
    public static final String NORMAL_REGISTER_SUCCESS = "normal_register_success";

    //使用邀请码注册奖励
    public static final double REWARD_INVITE_REGISTER = 60;
    public static final String USE_INVITE_CODE_REGISTER = "use_invite_code_register";

    //每日登录奖励
    public static final double REWARD_DAILY_LOGIN = 1;
    public static final String DAILY_LOGIN = "daily_login";

    //成功邀请好友奖励
    public static final double REWARD_INVITE_SUCCESS = 10;
    public static final String INVITE_REGISTER_SUCCESS = "invite_register_success";

    //旧用户奖励
    public static final String OLD_USER_REWARD = "old_user_reward";

    //喂饼奖励
    public static final double REWARD_LIKE = 0.1;
    /**
     * ChainTransferManager tags its pending-transfer event with LIKE_SUCCESS, and that tag is how
     * ChainUidResultManager later records the like.
     */
    public static final String LIKE_SUCCESS = "like_success";

    //挖矿系数接口
    public static final String MINE_COEFFICIENT = "mine_coefficient";

    //校验接口是否对接完成
    public static final String CHECK_INTEGRATION = "check_integration";
}
