/*
 * Keeps one process-wide manager that listens for two app broadcasts carrying badge counts and
 * passes each count to the badge DAO. The context-taking getInstance must run first. Then
 * startWork registers the one shared receiver for both actions, and stop unregisters it.
 */
package com.syrarel.yuetu.utils.badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.dao.BadgeInfoDao;

/**
 * 徽章管理器(负责接收徽章数量变化的广播)。
 */
public class BadgeInfoManager implements AppConst {

  private static BadgeInfoManager instance = null;

  private Context context = null; // Context.

  private BadgeChangeReceiver receiver = null; // 徽章接收广播

  private BadgeInfoManager(Context ctt) {
    this.context = ctt;
    this.receiver = new BadgeChangeReceiver();
  }

  /**
   * Only the first call's context is kept; later contexts are ignored while an instance exists.
   */
  public static BadgeInfoManager getInstance(Context ctt) {
    if (instance == null) {
      instance = new BadgeInfoManager(ctt);
    }
    return instance;
  }

  /**
   * Throws until the context-taking overload has created the instance.
   */
  public static BadgeInfoManager getInstance() {
    if (instance == null) {
      throw new RuntimeException("BadgeInfoManager初始化异常。");
    }
    return instance;
  }

  /**
   * 开始工作
   */
  public void startWork() {
    IntentFilter intent = new IntentFilter();
    intent.addAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
    this.context.registerReceiver(this.receiver, intent);

    intent = new IntentFilter();
    intent.addAction("com.syrarel.yuetu.HAS_NEW_REMIND");
    this.context.registerReceiver(this.receiver, intent);
  }

  /**
   * 停止工作
   */
  public void stop() {
    // Both registrations made in startWork use this same receiver object, so this one call removes
    // it for both actions.
    this.context.unregisterReceiver(this.receiver);
  }

  /**
   * 接收徽章数量，更新
   */
  class BadgeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.syrarel.yuetu.NEW_FRIEND_REQ".equals(intent.getAction())) {
        // A missing extra gives 0, which is still written to the DAO.
        int count = intent.getIntExtra("param_value", 0);
        BadgeInfoDao.getInstance().updateBadge("com.syrarel.yuetu.NEW_FRIEND_REQ", count);
      } else if ("com.syrarel.yuetu.HAS_NEW_REMIND".equals(intent.getAction())) {
        int count = intent.getIntExtra("param_value", 0);
        BadgeInfoDao.getInstance().updateBadge("com.syrarel.yuetu.HAS_NEW_REMIND", count, true);
      }
    }

  }

}
