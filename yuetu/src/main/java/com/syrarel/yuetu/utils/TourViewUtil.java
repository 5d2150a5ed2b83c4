/*
 * Static helpers for tour screens: they style a like counter, build image URLs from the app host,
 * read the theme's action bar height, format the distance between two map points, and open the
 * full-screen picture viewer. The methods share no state and can be called in any order, and
 * getDistanceStr relies on getDistance, which uses AMap's straight-line distance in meters.
 */
package com.syrarel.yuetu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syrarel.yuetu.ConfigURL;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.ShowBigPicActivity;

/**
 * 跟旅行相关的公共标准处理方法
 */
public class TourViewUtil {

    /**
     * 工具方法：绘制赞按钮(有赞标示和没有赞标示两种，在灰色和橙色间切换)
     * @param suportCtrl
     * @param supportted
     */
    public static void drawSuportImage(TextView suportCtrl, boolean supportted, int agreeCnt, String agreeMsg){

        // 赞显示值：原来为agree_cnt为0时，显示为“赞”否则显示数值处理
        String agreeCntStr = (agreeCnt == 0) ? agreeMsg : String.valueOf(agreeCnt);

        // 已经赞
        if (supportted) {

            // Both branches set the same text and differ only in the icon; a count of 0 shows
            // agreeMsg instead of "0".
            suportCtrl.setText(agreeCntStr);

            // setCompoundDrawables does not size the drawable itself, so the icon's bounds are set
            // to its minimum width and height first.
            Drawable agreeImage = suportCtrl.getResources().getDrawable(R.drawable.icos_zan_on);
            agreeImage.setBounds(0, 0, agreeImage.getMinimumWidth(), agreeImage.getMinimumHeight());

            suportCtrl.setCompoundDrawables(agreeImage, null, null, null);

        // 没有赞
        } else {

            suportCtrl.setText(agreeCntStr);

            Drawable agreeImage = suportCtrl.getResources().getDrawable(R.drawable.icon_zan);
            agreeImage.setBounds(0, 0, agreeImage.getMinimumWidth(), agreeImage.getMinimumHeight());

            suportCtrl.setCompoundDrawables(agreeImage, null, null, null);
        }
    }

    /**
     * 根据用户ID、游记ID和图片相对路径 构造图片的绝对路径
     *
     * @param userId          用户ID
     * @param imageRelativeUrl 图片相对路径
     * @return
     */
    public static String buildImagePath(String userId, String tour, String imageRelativeUrl) {

        // Host and "TourTrack/" are joined with no separator, so ConfigURL.getHost() must end with
        // "/"; e.g. host "h/", user "7", tour "3" and image "a.jpg" give "h/TourTrack/7/3/a.jpg".
        StringBuilder absolutePath = new StringBuilder();

        // 图片路径：Host/TourTrack/userId/tourId/...
        return absolutePath.append(ConfigURL.getHost()).append("TourTrack/")
                .append(userId).append("/")
                .append(tour).append("/")
                .append(imageRelativeUrl).toString();
    }

    /**
     * 取得标题栏高度
     * @param ctt
     * @return
     */
    public static int getToolbarHeight(Context ctt){

        TypedArray actionbarSizeTypedArray = ctt.getTheme().obtainStyledAttributes(
                new int[] {

                        R.attr.actionBarSize
                });

        // Falls back to 0 when the theme does not define actionBarSize; the TypedArray is recycled
        // so it goes back to the framework's pool.
        int toolbarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();

        return toolbarHeight;
    }

    /**
     * 计算两个点之间的距离 并转换文字输出
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     * @return
     */
    public static String getDistanceStr(double startLat, double startLng, double endLat, double endLng) {

        // 计算两点之间的距离 单位：米
        float distance = getDistance(startLat, startLng, endLat, endLng);

        // 距离表示：认为单位米，超过1000转换为公里
        String measureUnit = "m";

        // 单位为：米
        if( distance < 1000f) {

            measureUnit = "m";

            // 负值处理
            if( distance <= 0f ) {

                // Zero or negative distances show as 0, so the text never carries a sign.
                distance = 0f;
            }

            // 单位为：公里
        }else{

            // The km switch is decided before rounding, so 999.6 m shows as "1000m", while 1499 m
            // gives "1km" and 1500 m gives "2km".
            measureUnit = "km";
            distance = distance / 1000f;
        }

        // 四舍五入，取整
        int distanceInt = Math.round(distance);

        return distanceInt + measureUnit;
    }

    /**
     * 计算两个点之间的距离
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     * @return
     */
    public static float getDistance(double startLat, double startLng, double endLat, double endLng){

        LatLng start = new LatLng(startLat, startLng);
        LatLng end   = new LatLng(endLat, endLng);

        // Returns meters as a float, computed by AMap from the two coordinates.
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * 显示大图
     *
     * @param ctt
     * @param imageParam
     */
    public static void showBigPicGallery(Context ctt, ShowBigPicActivity.ImageParam imageParam) {

        // 显示大图Activity
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        // Passed as Serializable under the key "imageParam", so ImageParam must implement
        // Serializable and the viewer must read that same key.
        bundle.putSerializable("imageParam", imageParam);

        intent.putExtras(bundle);

        intent.setClass(ctt, ShowBigPicActivity.class);
        ctt.startActivity(intent);
    }

}
