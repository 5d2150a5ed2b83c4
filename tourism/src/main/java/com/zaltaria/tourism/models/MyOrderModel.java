/*
 * Turns one map from a mixed orders list into display fields for a list row, choosing the product
 * or order reader from the map's type value. Both readers fill the same title, two subtitle lines,
 * image and id, and set a color resource for the second subtitle. A map whose type matches neither
 * constant sets only type.
 */
package com.zaltaria.tourism.models;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;

import java.util.Map;

public class MyOrderModel{
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_PRODUCT = "product";
    public String type;
    public String title;
    public String subTitle2;
    public String subTitle1;
    public String imageURL;
    public String id;
    public int subTitle2TextColor;
    public MyOrderModel(Object object) {
        if (object instanceof Map) {
            final Map map = (Map) object;
            if (map.get("type") instanceof String) {
                type = (String) map.get("type");
                if (TYPE_PRODUCT.equals(map.get("type"))) {
                    newProduct(map);
                }
                if (TYPE_ORDER.equals(map.get("type"))) {
                    newOrder(map);
                }
            }
        }
    }

    private void newProduct(Map map) {
        if (map.get("Title") instanceof String) {
            title = (String) map.get("Title");
        }
        if (map.get("auditTime") instanceof String && !((String) map.get("auditTime")).isEmpty()) {

            // Subtitles get a localized label from the application singleton, so its string
            // resources must be loadable when this runs.
            subTitle1 = YuetuApplication.getInstance().getString(R.string.scheduled_date)+": " + map.get("auditTime");
        }
        if (map.get("Address") instanceof String && !((String) map.get("Address")).isEmpty()) {
            // Line breaks become tabs, which keeps the address on one line of the row.
            String address = ((String) map.get("Address")).replace("\n","\t");
            subTitle2 = YuetuApplication.getInstance().getString(R.string.address) + ": " + address;
        }
        if (map.get("Pictures") instanceof String) {
            imageURL = (String) map.get("Pictures");
        }
        if (map.get("Id") instanceof String) {
            id = (String) map.get("Id");
        }
        // Holds a color resource id, not a resolved color, so it still needs resolving before it
        // is applied.
        subTitle2TextColor = R.color.text_gray;
    }

    private void newOrder(Map map) {
        if (map.get("ProductName") instanceof String) {
            title = (String) map.get("ProductName");
        }
        if (map.get("total_fee") instanceof String && !((String) map.get("total_fee")).isEmpty()) {
            // Unlike the product labels, no space follows the colon: total_fee "99" gives the
            // label followed by ":99".
            subTitle1 = YuetuApplication.getInstance().getString(R.string.total_price)+":" + map.get("total_fee");
        }
        if (map.get("Status") instanceof String) {
            // Status text is shown as it arrives, with no label.
            subTitle2 = (String) map.get("Status");
        }
        if (map.get("ProductImage") instanceof String) {
            imageURL = (String) map.get("ProductImage");
        }
        if (map.get("out_trade_no") instanceof String) {
            id = (String) map.get("out_trade_no");
        }
        subTitle2TextColor = R.color.red;
    }
}
