package com.zaltaria.tourism.managers;

import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.GetMessageCountManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件名 ：PullMessageManager<br>
 * 内容摘要：定时拉取消息管理类
 */
public class PullMessageManager {

    private static final int TIMER_RUNING_TIME = 20000;

    private GetMessageCountManager getMessageCountManager;
    private Timer timer;
    private TimerTask timerTask;

    private boolean isStart = false; // 判断定时器是否已经启动

    private PullMessageListener pullMessageListener;

    public PullMessageManager(PullMessageListener pullMessageListener) {
        getMessageCountManager = new GetMessageCountManager(new ManagerCallResult() {

            @Override
            public void managerCallSuccess(VVBaseAPIManager baseAPIManager) {
                if (PullMessageManager.this.pullMessageListener != null) {
                    if (getMessageCountManager.friendCount > 0) {
                        PullMessageManager.this.pullMessageListener.onClickFriendMessage(getMessageCountManager.friendCount, getMessageCountManager.friendTimestamp);
                    }
                    if (getMessageCountManager.remindCount > 0) {
                        PullMessageManager.this.pullMessageListener.onClickRemindMessage(getMessageCountManager.remindCount, getMessageCountManager.remindTimestamp);
                    }
                }
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager baseAPIManager) {
            }
        });
        this.pullMessageListener = pullMessageListener;
    }

    /**
     * 启动定时器
     */
    public void start(LoginTable loginTable) {
        if (loginTable == null || isStart) {
            return;
        }

        getMessageCountManager.cid = loginTable.getCid();
        getMessageCountManager.sessionId = loginTable.getSessionId();

        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                getMessageCountManager.loadData();
            }
        };

        timer.schedule(timerTask, 0, TIMER_RUNING_TIME);
        isStart = true;
    }

    /**
     * 关闭定时器
     */
    public void stop() {
        if (isStart) {
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
            isStart = false;
        }
    }

    public interface PullMessageListener {

        void onClickFriendMessage(int clickCount, long timestamp);

        void onClickRemindMessage(int clickCount, long timestamp);

    }

}
