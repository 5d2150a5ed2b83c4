/*
 * Customizes the IM chat page: contact heads are hidden, the camera and album buttons get app
 * icons and labels, and a position button is added to the reply bar. Tapping that button starts
 * MapPickActivity for a result from the hosting activity. Message content that parses as a
 * ShareMessageBody with the marker "shareType" is drawn as a share card, and tapping it opens a
 * resource or commodity detail page. Geo messages open a map and links open an in-app web view,
 * while other messages go back to the library's default handling.
 */
package com.zaltaria.tourism.components.im;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.MapActivity;
import com.zaltaria.tourism.components.activitys.MapPickActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.WebViewActivity;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天窗口的定制
 */

public class YuetuChattingPageOperateion extends IMChattingPageOperateion {

    /**
     * Request code for the location pick, which is started from the fragment's activity, so the
     * result arrives in that activity's onActivityResult rather than the fragment's.
     */
    public static final int GEO_REQUEST = 0;
    /**
     * Id given to the position item in getReplybarItems and checked in onReplyBarItemClick; the
     * two must match.
     */
    private static int ITEM_ID_POSITION = 1;

    public YuetuChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideHead(int fromTag) {
        //隐藏联系人头像（聊天框左侧）
        return true;
    }

    //自定义“照相”Item
    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        ReplyBarItem item = new ReplyBarItem();
        item.setItemImageRes(R.drawable.icon_chat_camera);
        item.setItemLabel(YuetuApplication.getInstance().getString(R.string.take_picture));
        return item;
    }

    //自定义“相册”Item
    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        ReplyBarItem item = new ReplyBarItem();
        item.setItemImageRes(R.drawable.icon_chat_picture);
        item.setItemLabel(YuetuApplication.getInstance().getString(R.string.picture));
        return item;
    }

    //自定义按钮点击事件
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation) {
        // Clicks on any other custom item are ignored here.
        if (replyBarItem.getItemId() == ITEM_ID_POSITION) {
            Intent intent = new Intent(fragment.getActivity(), MapPickActivity.class);
            fragment.getActivity().startActivityForResult(intent, GEO_REQUEST);
            fragment.getActivity().overridePendingTransition(R.anim.present_anim, R.anim.present_self_anim);
        }
    }


    //新增“位置”ReplyBarItem
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        // The list holds only the position item; camera and album come from the two overrides
        // above.
        List<ReplyBarItem> replyBarItems = new ArrayList<>();
        ReplyBarItem positionReplyBarItem = new ReplyBarItem();
        positionReplyBarItem.setItemId(ITEM_ID_POSITION);
        positionReplyBarItem.setItemImageRes(R.drawable.icon_chat_location);
        positionReplyBarItem.setItemLabel(YuetuApplication.getInstance().getString(R.string.position));
        replyBarItems.add(positionReplyBarItem);


        return replyBarItems;
    }

    @Override
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        // Content is parsed as JSON on every call; malformed content is swallowed and leaves
        // shareMessageBody null, so the message falls through to the default view.
        if (message.getMessageBody() != null && message.getMessageBody().getContent() != null) {
            ShareMessageBody shareMessageBody = null;
            try {
                shareMessageBody = new Gson().fromJson(message.getMessageBody().getContent(), new TypeToken<ShareMessageBody>() {
                }.getType());
            } catch (Exception e) {
            }
            if (shareMessageBody != null) {
                String shareType = shareMessageBody.getShareType();
                // The marker is the literal string "shareType", compared with the body's shareType
                // field; any other value is not drawn as a share card.
                if ("shareType".equals(shareType)) {
                    View shareView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_yuetu_share, null);
                    ShareMessageInfo shareMessageInfo = shareMessageBody.getContent();
                    // A share body with no content still returns the card layout without filling
                    // it.
                    if (shareMessageInfo != null) {
                        ((TextView) shareView.findViewById(R.id.tv_share_title)).setText(shareMessageInfo.getTitle());
                        ImageLoaderManger.getInstance().loadImageOriginal(shareMessageInfo.getImageUrl(), (RoundImageView) shareView.findViewById(R.id.iv_share_img));
                        // The location line is set only when detail is non-empty; otherwise the
                        // layout's own text stays.
                        if (!ObjectEmptyUtil.isEmptyObject(shareMessageInfo.getDetail())) {
                            ((TextView) shareView.findViewById(R.id.tv_share_detail)).setText(YuetuApplication.getInstance().getString(R.string.location) + ": " + shareMessageInfo.getDetail());
                        }
                    }
                    return shareView;
                }
            }
        }
        return super.getCustomMessageView(fragment, message);
    }

    /**
     * Returns true when the tap is handled here and false to leave it to the library.
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        // 8: geo message
        if (message.getSubType() == 8) {
            // Subtype 8 is cast to YWGeoMessageBody, and its address becomes the map page title.
            YWGeoMessageBody geoBody = (YWGeoMessageBody) message.getMessageBody();
            Intent intent = new Intent(fragment.getActivity(), MapActivity.class);
            intent.putExtra("param_latitude", geoBody.getLatitude());
            intent.putExtra("param_longitude", geoBody.getLongitude());
            intent.putExtra("param_title", geoBody.getAddress());
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.push_target_anim, R.anim.push_self_anim);
            return true;
        }
        // Same parsing as getCustomMessageView, so the messages drawn as share cards are the ones
        // handled here on tap.
        if (message.getMessageBody() != null && message.getMessageBody().getContent() != null) {
            ShareMessageBody shareMessageBody = null;
            try {
                shareMessageBody = new Gson().fromJson(message.getMessageBody().getContent(), new TypeToken<ShareMessageBody>() {
                }.getType());
            } catch (Exception e) {
            }
            if (shareMessageBody != null) {
                String shareType = shareMessageBody.getShareType();
                if ("shareType".equals(shareType)) {
                    ShareMessageInfo shareMessageInfo = shareMessageBody.getContent();
                    if (shareMessageInfo != null) {
                        Intent intent = null;
                        // Only messageType "resource" opens RecommendDetailActivity; any other
                        // type, null included, opens CommodityDetailActivity. A null id is left
                        // out of the extras in both cases.
                        if ("resource".equals(shareMessageInfo.getMessageType())) {
                            intent = new Intent(fragment.getActivity(), RecommendDetailActivity.class);
                            if (shareMessageInfo.getId() != null) {
                                intent.putExtra("resource_id", shareMessageInfo.getId());
                            }
                        } else {
                            intent = new Intent(fragment.getActivity(), CommodityDetailActivity.class);
                            if (shareMessageInfo.getId() != null) {
                                intent.putExtra("commodity_id", shareMessageInfo.getId());
                            }
                        }

                        fragment.getActivity().startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.push_target_anim, R.anim.push_self_anim);
                    }
                    // Share cards always consume the tap, even when their content is null and no
                    // page opens.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every link in a message opens WebViewActivity and consumes the click; a null url starts it
     * without a url extra.
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.push_target_anim, R.anim.push_self_anim);
        return true;
    }
}
