// Stand-in for Alibaba OpenIM (not served by any registry): body of a custom message.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
}
