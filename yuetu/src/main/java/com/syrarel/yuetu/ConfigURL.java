/*
 * Defines the base hosts and place-lookup addresses the client's endpoints are built on, plus
 * helpers that normalise file and image addresses. HOST, HOST2, HOST3 and the POI host read JVM
 * system properties once at class initialization and fall back to fixed defaults. The getters
 * return those values, not the *_DEBUG ones.
 */
package com.syrarel.yuetu;

import com.syrarel.yuetu.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConfigURL {

    public static String getHost() {
        return HOST;
    }

    public static String getHost2() {
        return HOST2;
    }

    public static String getHost3() {
        return HOST3;
    }

    // 发布环境用此地址
    public static final String HOST = System.getProperty("yuetu.host", "http://api.travelapp.example/");
    // 调试环境用此地址
    public static final String HOST_DEBUG = "http://test.travelapp.example/";

    public static final String HOST2 = System.getProperty("yuetu.host2", "http://api.travelapp.example:8000/");

    public static final String HOST2_DEBUG = "http://test.travelapp.example:8000/";

    public static final String HOST3 = System.getProperty("yuetu.host3", "http://api.travelapp.example:8080/");

    public static final String HOST3_DEBUG = "http://test.travelapp.example:8080/";

    /**
     * Static fields initialize top to bottom, so this line must stay below HOST. If it were moved
     * above, getHost() would still return null and the value would start with "null".
     */
    public static final String COMMONUTILS_GETFILE = getHost() + "api/common/commonutils/getFile";

    public static final String WXSER_TALKING = "http://i.portal.example/talking/talking?id={0}";

    public static final String WXSER_COUNT_MSG = "http://i.portal.example/talking/CountMess?id={0}";

    public static final String SEARCH_WXSER = "http://i.portal.example/talking/SearchWxser?id={0}";

    public static final String SINA_NEAR_POIS = System.getProperty("yuetu.poihost", "http://203.0.113.10") + "/place/nearby/pois.json";

    public static final String SINA_POI_SHOW = System.getProperty("yuetu.poihost", "http://203.0.113.10") + "/place/pois/show.json";

    public static final String SINA_POIS_SEARCH = System.getProperty("yuetu.poihost", "http://203.0.113.10") + "/place/pois/search.json";

    /**
     * 构造获取图片的绝对地址（如果已经是绝对地址就原样返回）
     * @param key 网路地址
     * @return 图片的绝对地址
     */
    public static String makeGetFileUrl(String key) {

        if (StringUtils.isBlank(key)) {
            key = "";
        } else {
            String tmpKey = key.toLowerCase();
            if ((tmpKey.startsWith("http://")) || (tmpKey.startsWith("https://"))) {
                return key;
            } else if (tmpKey.startsWith("/")) {
                return getHost() + key.substring(1);
            } else {
                StringBuilder builder = new StringBuilder(COMMONUTILS_GETFILE);
                builder.append("?file_url=");
                try {
                    // The key is form-encoded so it travels as one query value: "a b/c.jpg"
                    // becomes "a+b%2Fc.jpg". UTF-8 is supported on every Java platform, so the
                    // catch branch that appends the raw key is not expected to run.
                    builder.append(URLEncoder.encode(key, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    builder.append(key);
                }
                key = builder.toString();
            }
        }

        return key;

    }

    public static String toOriginalImageUrl(String imgUrl) {

        if (StringUtils.isBlank(imgUrl)) {
            return imgUrl;
        }
        // Image size is switched through the file_type query value: 1 becomes 2, and replace
        // changes every occurrence.
        if (imgUrl.contains("file_type=1")) {
            return imgUrl.replace("file_type=1", "file_type=2");
        }
        if (imgUrl.contains("file_type=2")) {
            return imgUrl;
        }

        // With no file_type present, the parameter is appended with the right separator. "x.jpg"
        // gives "x.jpg?file_type=2", while a getFile address that already has "?file_url=" gets
        // "&file_type=2".
        return imgUrl.concat(imgUrl.contains("?") ? "&file_type=2" : "?file_type=2");

    }

}
