/*
 * Turns server-relative image paths into absolute URLs on VVRequestGenerator.BASE_URL. It also
 * builds upload keys of the form folder/millis_random plus a suffix, for avatar, resource,
 * appointment and auth images.
 */
package com.zaltaria.tourism.utils;

import com.zaltaria.tourism.network.proxy.VVRequestGenerator;

import java.util.Random;

/**
 * 图片地址：服务器返回的相对路径补全为完整地址；生成上传文件的存储路径（key）
 */
public class ImageURLHelper {

    private static final Random random = new Random();

    /**
     * 相对路径补全为完整地址，完整地址原样返回
     */
    public static String reformeUrl(String url) {
        // Anything containing "://" counts as absolute; null and empty strings come back
        // unchanged.
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        // Adds one slash only when it is missing: "img/a.jpg" and "/img/a.jpg" both become
        // BASE_URL + "/img/a.jpg".
        return VVRequestGenerator.BASE_URL + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * 上传存储路径：目录/毫秒_随机数.扩展名，ext带点，例如".jpg"
     */
    private static String uploadKey(String folder, String ext) {
        // 1000 + nextInt(9000) is always four digits, 1000 to 9999; e.g. folder "auth" at 123 ms
        // with draw 4567 gives "auth/123_4567.jpg".
        return folder + "/" + System.currentTimeMillis() + "_" + (1000 + random.nextInt(9000)) + ext;
    }

    public static String getAvatorUrl(String loginId) {
        // The login id follows the random part, e.g. "avatar/123_4567_u1.jpg" for "u1".
        return uploadKey("avatar", "_" + loginId + ".jpg");
    }

    public static String getRecommendUrl(String ext) {
        return uploadKey("resource", ext);
    }

    public static String getCommodityImageUrl() {
        return uploadKey("appointment", ".jpg");
    }

    public static String getStoreAuthImageUrl() {
        return uploadKey("auth", ".jpg");
    }
}
