// Stand-in for Alibaba OpenIM (not served by any registry): a local system message (sub type -1).
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

public class YWSystemMessage extends YWMessage {
    public YWSystemMessage(YWMessageBody body) {
        super(-1, body);
        setIsLocal(true);
    }
}
