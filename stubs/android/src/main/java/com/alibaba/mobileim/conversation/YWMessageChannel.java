// Stand-in for Alibaba OpenIM (not served by any registry): message factory.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

import java.util.List;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String content) {
        return new YWMessage(0, body(content));
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new YWMessage(8, new YWGeoMessageBody(latitude, longitude, address));
    }

    public static YWMessage createCustomMessage(YWMessageBody body) {
        return new YWMessage(66, body);
    }

    public static YWMessage createTribeCustomMessage(YWMessageBody body) {
        return new YWMessage(17, body);
    }

    public static YWMessage createTribeAtMessage(String content, List<String> atMembers, int atFlag) {
        // atMembers and atFlag are ignored here; OpenIM uses them to address the at to the listed
        // members.
        YWMessage message = createTextMessage(content);
        message.mAtMsg = true;
        return message;
    }

    public static YWMessage createLocalSystemMessage(String content) {
        return new YWSystemMessage(body(content));
    }

    private static YWMessageBody body(String content) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(content);
        return body;
    }
}
