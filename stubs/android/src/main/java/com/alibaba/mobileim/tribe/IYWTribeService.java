// Stand-in for Alibaba OpenIM (not served by any registry): tribe service over the tribes kept in YWAPI.TRIBES.
package com.alibaba.mobileim.tribe;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

import java.util.ArrayList;
import java.util.List;

public class IYWTribeService {
    private final String mUserId;

    public IYWTribeService(String userId) {
        mUserId = userId;
    }

    /** 创建者为群主；成功时回调第一个参数为新群 */
    public void createTribe(IWxCallback callback, YWTribeCreationParam param) {
        YWTribe tribe = new YWTribe(YWAPI.newTribeId(), param.mTribeName, mUserId);
        addMember(tribe, mUserId);
        if (param.mUsers != null) {
            for (String userId : param.mUsers) {
                addMember(tribe, userId);
            }
        }
        YWAPI.TRIBES.put(tribe.getTribeId(), tribe);
        callback.onSuccess(tribe);
    }

    public void getAllTribesFromServer(IWxCallback callback) {
        List<YWTribe> tribes = new ArrayList<>();
        for (YWTribe tribe : YWAPI.TRIBES.values()) {
            if (indexOf(tribe, mUserId) >= 0) {
                tribes.add(tribe);
            }
        }
        callback.onSuccess(tribes);
    }

    public void getTribeFromServer(IWxCallback callback, long tribeId) {
        YWTribe tribe = find(callback, tribeId);
        if (tribe != null) {
            callback.onSuccess(tribe);
        }
    }

    public YWTribe getTribe(long tribeId) {
        return YWAPI.TRIBES.get(tribeId);
    }

    /** 成员要问服务器：回调在调用返回之后（主线程），如SDK等到服务器的应答 */
    public void getMembersFromServer(IWxCallback callback, long tribeId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            YWTribe tribe = find(callback, tribeId);
            if (tribe != null) {
                callback.onSuccess(new ArrayList<>(tribe.getMembers()));
            }
        });
    }

    public void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback callback) {
        List<String> userIds = new ArrayList<>();
        for (IYWContact contact : contacts) {
            userIds.add(contact.getUserId());
        }
        inviteMembers(callback, tribeId, userIds);
    }

    public void inviteMembers(IWxCallback callback, long tribeId, List<String> userIds) {
        YWTribe tribe = find(callback, tribeId);
        if (tribe != null) {
            for (String userId : userIds) {
                addMember(tribe, userId);
            }
            answerLater(() -> callback.onSuccess());
        }
    }

    public void joinTribe(IWxCallback callback, long tribeId) {
        YWTribe tribe = find(callback, tribeId);
        if (tribe != null) {
            addMember(tribe, mUserId);
            callback.onSuccess(tribe);
        }
    }

    public void expelMember(long tribeId, IYWContact contact, IWxCallback callback) {
        expelMember(callback, tribeId, contact.getUserId());
    }

    public void expelMember(IWxCallback callback, long tribeId, String userId) {
        YWTribe tribe = find(callback, tribeId);
        if (tribe != null) {
            int index = indexOf(tribe, userId);
            if (index >= 0) {
                tribe.getMembers().remove(index);
            }
            answerLater(() -> callback.onSuccess());
        }
    }

    /** 群主退出即解散该群 */
    public void exitFromTribe(IWxCallback callback, long tribeId) {
        YWTribe tribe = YWAPI.TRIBES.get(tribeId);
        if (tribe != null && tribe.getMasterId().equalsIgnoreCase(mUserId)) {
            disbandTribe(callback, tribeId);
        } else {
            expelMember(callback, tribeId, mUserId);
        }
    }

    public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
        YWTribe tribe = find(callback, tribeId);
        if (tribe != null) {
            if (name != null) {
                tribe.setTribeName(name);
            }
            // The notice argument is ignored in this stub, so only a non-null name is stored,
            // while OpenIM's service also changes the tribe's notice.
            callback.onSuccess();
        }
    }

    public void disbandTribe(IWxCallback callback, long tribeId) {
        if (find(callback, tribeId) != null) {
            YWAPI.TRIBES.remove(tribeId);
            callback.onSuccess();
        }
    }

    /** 邀请、踢人要等服务器处理：回调在调用返回之后，晚于此前问的成员（主线程），如SDK */
    private static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 200);
    }

    private static YWTribe find(IWxCallback callback, long tribeId) {
        YWTribe tribe = YWAPI.TRIBES.get(tribeId);
        if (tribe == null) {
            callback.onError(1, "群不存在");
        }
        return tribe;
    }

    private static void addMember(YWTribe tribe, String userId) {
        if (indexOf(tribe, userId) < 0) {
            tribe.getMembers().add(new YWTribeMember(userId));
        }
    }

    private static int indexOf(YWTribe tribe, String userId) {
        for (int i = 0; i < tribe.getMembers().size(); i++) {
            if (tribe.getMembers().get(i).getUserId().equalsIgnoreCase(userId)) {
                return i;
            }
        }
        return -1;
    }
}
