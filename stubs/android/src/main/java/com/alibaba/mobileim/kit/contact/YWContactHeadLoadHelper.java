// Stand-in for Alibaba OpenIM (not served by any registry): head loader handed to custom views (the stand-in shows no heads).
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
