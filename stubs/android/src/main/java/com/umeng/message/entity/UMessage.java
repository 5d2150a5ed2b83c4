// Stand-in for Umeng push (the served jars fail bytecode verification; the apps use the old 3.x API): a pushed message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String ticker;
    public Map<String, String> extra = new HashMap<>();
}
