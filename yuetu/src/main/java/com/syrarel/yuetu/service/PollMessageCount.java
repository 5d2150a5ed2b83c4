/*
 * Runs one polling round on each start: when the network is up and a user is logged in, it asks
 * the server for the comment and praise count, the remind count and the friend-request count. Each
 * request goes out asynchronously through RequestKit, and only a positive count leads to the
 * matching list load. Loaded items are stored through MessageDao and announced by broadcast. The
 * friend-request count is instead compared with values kept in SystemSettingDao. Failures and
 * errors are dropped, so the next start simply polls again.
 */
package com.syrarel.yuetu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.model.MessageModel;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.FriendAddingCountReqDto;
import com.syrarel.yuetu.requestdto.GetCustomerMessageReqDto;
import com.syrarel.yuetu.requestdto.GetMessageCountReqDto;
import com.syrarel.yuetu.responsedto.FriendAddingCountRespDto;
import com.syrarel.yuetu.responsedto.GetCustomerMessageRespDto;
import com.syrarel.yuetu.responsedto.GetMessageCountRespDto;
import com.syrarel.yuetu.responsedto.RemindMsgCountRespDto;
import com.syrarel.yuetu.responsedto.RemindMsgListRespDto;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.NetWorkUtils;

import java.util.List;
import java.util.Map;

public class PollMessageCount extends Service implements AppConst {
    /**
     * Static, so it survives between starts for the life of the process. It is set when the class
     * loads and moves forward only when the comment and praise list comes back non-empty. Only
     * that list load advances it, and only the comment and praise requests send it.
     */
    private static long lastGetMessageTime = DateTimeUtils.getCurrentPhpTime();

    /**
     * Returning null means no client can bind, so the service works only through start requests.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 轮询消息数量。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Both checks run on every start; if either fails, no request is sent and nothing is
        // stored, though the log line mentions only the network.
        if (NetWorkUtils.getInstance(this).networkAvailable() && LoginUserDao.isLogined()) {
            Log.d("yuetu.app", "轮询服务器消息数量。");
            getMsgCount();
            getNewFriendReq();
        } else {
            Log.i("yuetu.app", "无法轮询服务器消息数量，当前网络不可用。");
        }
        // START_NOT_STICKY means the system does not restart the service after killing it, so
        // polling resumes only when the service is started again.
        return START_NOT_STICKY;
    }

    /**
     * 获取消息数量。
     */
    private void getMsgCount() {
        // Read after onStartCommand has confirmed the login, and captured by the callbacks below.
        final LoginUserDto user = LoginUserDao.getLoginUser();

        /**
         * 获取评论和点赞消息数量。
         */
        GetMessageCountReqDto reqDto = new GetMessageCountReqDto();
        reqDto.setCustomerId(user.getCustomerID());
        reqDto.setSessionId(user.getSessionId());
        // Comment and praise share one mark, so both counts cover the time since the last
        // non-empty list load, or since class load.
        reqDto.setCommentTime(lastGetMessageTime);
        reqDto.setPraiseTime(lastGetMessageTime);

        String url = RequestKit.buildParameterToUri(AppUrls.USER_GET_MESSAGE_COUNT, reqDto);
        RequestKit.sendRequest(url, reqDto, new BaseResponseListener<GetMessageCountRespDto>(this) {
            @Override
            protected void processSuccess(GetMessageCountRespDto responseDto) {
                GetMessageCountRespDto.GetMessageCountData result = responseDto.getData();
                // Either positive count loads the combined list; if both are zero, nothing further
                // is sent.
                if (result.getCommentNumber() > 0 || result.getPraiseNumber() > 0) {
                    loadCustomerMessage();
                }
            }

            // The mark stays unchanged on failure or error, so the next round asks about the same
            // window.
            @Override
            protected void processFailure(GetMessageCountRespDto responseDto) {

            }

            @Override
            protected void processError(Exception error) {

            }
        });

        /**
         * 获取提醒消息数量。
         */
        url = RequestKit.buildParameterToUri(AppUrls.REMIND_MESSAGE_COUNT, user.getRequestParams());
        // GET with the user's stored request parameters and no body; unlike the comment and praise
        // count, no time mark is sent.
        RequestKit.sendGetRequest(url, null, new BaseResponseListener<RemindMsgCountRespDto>(this) {
            @Override
            protected void processSuccess(RemindMsgCountRespDto responseDto) {
                Integer result = responseDto.getData();
                if (result != null && result > 0) {
                    loadRemindMsg21();
                }
            }

            @Override
            protected void processFailure(RemindMsgCountRespDto responseDto) {

            }

            @Override
            protected void processError(Exception error) {

            }
        });

    }

    /**
     * 加载评论和点赞消息。
     */
    private void loadCustomerMessage() {
        LoginUserDto user = LoginUserDao.getLoginUser();

        GetCustomerMessageReqDto reqDto = new GetCustomerMessageReqDto();
        reqDto.setCustomerId(user.getCustomerID());
        reqDto.setSessionId(user.getSessionId());
        reqDto.setTime(lastGetMessageTime);
        reqDto.setCommentType(0);
        // Taken before the request goes out, so on a non-empty reply the mark moves to the request
        // start, and anything newer is asked for next round. Example: mark 100, request at 160,
        // reply with 3 messages gives mark 160 and a broadcast value of 3.
        final long requestTime = DateTimeUtils.getCurrentPhpTime();

        String url = RequestKit.buildParameterToUri(AppUrls.USER_GET_CUSTOMER_MESSAGE, reqDto);
        RequestKit.sendRequest(url, reqDto, new BaseResponseListener<GetCustomerMessageRespDto>(this) {
            @Override
            protected void processSuccess(GetCustomerMessageRespDto responseDto) {
                List<GetCustomerMessageRespDto.GetCustomerMessageData> result = responseDto.getData();
                // A null or empty list leaves the mark where it was.
                if (result != null && result.size() > 0) {
                    lastGetMessageTime = requestTime;
                    for (GetCustomerMessageRespDto.GetCustomerMessageData msg : result) {
                        MessageModel msgModel = new MessageModel(msg);
                        MessageDao.getInstance().addNewMsg(msgModel);
                    }

                    // 广播有新的消息
                    Intent intent = new Intent("com.syrarel.yuetu.HAS_NEW_REMIND");
                    // The remind list uses the same action, so the receiver gets only the number
                    // of items passed to addNewMsg, not which load produced them.
                    intent.putExtra("param_value", result.size());
                    sendBroadcast(intent);
                }
            }

            @Override
            protected void processFailure(GetCustomerMessageRespDto responseDto) {

            }

            @Override
            protected void processError(Exception error) {

            }
        });
    }

    /**
     * 加载提醒相关信息。
     */
    private void loadRemindMsg21() {
        LoginUserDto user = LoginUserDao.getLoginUser();

        // No time mark is sent, so the server's reply alone decides which reminds are returned;
        // every returned item goes to addNewMsg.
        Map<String, String> params = user.getRequestParams();
        String url = RequestKit.buildParameterToUri(AppUrls.REMIND_MESSAGE_LIST, params);
        RequestKit.sendGetRequest(url, null, new BaseResponseListener<RemindMsgListRespDto>(this) {
            @Override
            protected void processSuccess(RemindMsgListRespDto responseDto) {
                List<RemindMsgListRespDto.RemindMsgData> result = responseDto.getData();
                if (result != null && result.size() > 0) {
                    for (RemindMsgListRespDto.RemindMsgData msg : result) {
                        MessageModel msgModel = new MessageModel(msg);
                        MessageDao.getInstance().addNewMsg(msgModel);
                    }

                    // 广播有新的消息
                    Intent intent = new Intent("com.syrarel.yuetu.HAS_NEW_REMIND");
                    intent.putExtra("param_value", result.size());
                    sendBroadcast(intent);
                }
            }

            @Override
            protected void processFailure(RemindMsgListRespDto responseDto) {

            }

            @Override
            protected void processError(Exception error) {

            }
        });
    }

    private void getNewFriendReq() {
        LoginUserDto user = LoginUserDao.getLoginUser();

        FriendAddingCountReqDto reqDto = new FriendAddingCountReqDto();
        // Sends getUserId() as cid, while the message requests send getCustomerID().
        reqDto.setCid(user.getUserId());
        reqDto.setSessionId(user.getSessionId());

        String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_ADDING_COUNT, reqDto);
        RequestKit.sendRequest(url, reqDto, new BaseResponseListener<FriendAddingCountRespDto>(this) {
            @Override
            protected void processSuccess(FriendAddingCountRespDto resp) {
                if (resp.getData() > 0) {
                    // new_friend_count_old is the baseline; if it is missing, it is stored as 0
                    // and 0 is used, so the first positive count is broadcast in full.
                    SystemSettingModel currentNewFriendCnt = SystemSettingDao.i().getSetting("new_friend_count_old");
                    int localNewFiendCnt = 0;
                    if (currentNewFriendCnt != null) {
                        localNewFiendCnt = Integer.valueOf(currentNewFriendCnt.getValue());
                    } else {
                        SystemSettingDao.i().updateNewSetting("new_friend_count_old", 0);
                    }

                    // 服务器的数量比本地多时，通知新的好友请求
                    if (resp.getData() > localNewFiendCnt) {
                        int newFriendChanged =  resp.getData() - localNewFiendCnt;
                        if (newFriendChanged != 0) {
                            SystemSettingDao.i().updateNewSetting("new_friend_count_new", resp.getData());

                            // 广播有新的好友请求
                            Intent newFriendReq = new Intent("com.syrarel.yuetu.NEW_FRIEND_REQ");
                            newFriendReq.putExtra("param_value", newFriendChanged);
                            sendBroadcast(newFriendReq);
                        }
                    } else {
                        // An equal or lower server count becomes the new baseline, e.g. server 2
                        // with baseline 3 stores 2 and sends no broadcast.
                        SystemSettingDao.i().updateNewSetting("new_friend_count_old", resp.getData());
                    }
                }
            }

            @Override
            protected void processFailure(FriendAddingCountRespDto responseDto) {

            }

            @Override
            protected void processError(Exception error) {

            }
        });
    }
}
