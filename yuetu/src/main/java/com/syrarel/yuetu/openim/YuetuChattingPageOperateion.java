/*
 * Customizes the IM kit's chat page. The camera and album buttons get their own icons and labels.
 * The reply bar gets one location item that opens a map picker. Geo messages show as a tappable
 * address. Messages of some subtypes get custom views. The kit asks getCustomViewTypeCount first,
 * then getCustomViewType for each message, then getCustomView with that type. Subtypes 66 and 17
 * become share cards built from a ShareToFriendDto, and subtype -1 system messages are rendered
 * hidden. The map picker returns its point to the host activity, and YuetuChattingActivity sends
 * it as a geo message.
 */
package com.syrarel.yuetu.openim;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.ui.MapSelectPositionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的单独聊天页面,继承IMChattingPageOperateion实现自定义功能
 */
public class YuetuChattingPageOperateion extends IMChattingPageOperateion {

    final String TAG = YuetuChattingPageOperateion.class.getSimpleName();

    public YuetuChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * onReplyBarItemClick compares this id with the tapped item's id to recognize the location
     * item.
     */
    private static int ITEM_ID_POSITION = 1;


    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        //通过重写这个方法来自定义拍照按钮
        ReplyBarItem item = new ReplyBarItem();
        item.setItemImageRes(R.drawable.yuetu_aliwx_reply_bar_camera);
        item.setItemLabel("拍照");
        return item;
    }

    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        //通过重写这个方法来自定义相册按钮
        ReplyBarItem item = new ReplyBarItem();
        item.setItemImageRes(R.drawable.yuetu_aliwx_reply_bar_album);
        item.setItemLabel("照片");
        return item;
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
        //添加地理位置条目
        ReplyBarItem item = new ReplyBarItem();
        item.setItemId(ITEM_ID_POSITION);
        item.setItemImageRes(R.drawable.yuetu_reply_bar_ad);
        item.setItemLabel("位置");
        list.add(item);
        return list;
    }

    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
        if (item.getItemId() == ITEM_ID_POSITION) {
            //打开地图选择位置
            Intent intent = new Intent(fragment.getActivity(), MapSelectPositionActivity.class);
            // Mode 2 is used when picking a point. The geo message view below passes mode 1
            // together with existing coordinates.
            intent.putExtra("param_map_mode", 2);
            // Started with request code 1 on the activity rather than the fragment, so the result
            // reaches the activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, 1);
        }
    }

    @Override
    public View getCustomGeoMessageView(final Fragment fragment, YWMessage msg) {
        // The cast expects the kit to call this only for messages whose body is a geo body.
        final YWGeoMessageBody geoBody = (YWGeoMessageBody) msg.getMessageBody();
        String locationMsg = "纬度: " + geoBody.getLatitude() + ", 经度: " + geoBody.getLongitude() + ", 地址: " + geoBody.getAddress();
        View view = View.inflate(YueTuApplication.i(), R.layout.custom_geo_message_view, null);
        TextView msgContent = (TextView) view.findViewById(R.id.msg_content);
        // Only the address appears on screen; the coordinates are used when the view is tapped.
        msgContent.setText(geoBody.getAddress());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the map picker in mode 1 with this message's coordinates and address,
                // and no result is expected.
                Intent intent = new Intent(fragment.getActivity(), MapSelectPositionActivity.class);
                intent.putExtra("param_lat", geoBody.getLatitude());
                intent.putExtra("param_lng", geoBody.getLongitude());
                intent.putExtra("param_title", geoBody.getAddress());
                intent.putExtra("param_map_mode", 1);
                fragment.getActivity().startActivity(intent);
            }
        });
        return view;
    }

    //自定义视图：通过getCustomViewTypeCount()、getCustomViewType()、getCustomView()定制视图，
    //并通过needHideHead()判断是否需要隐藏头像。

    private final int typeCount = 2; //定义有多少种自定义视图


    private final int type_welcome = 0; //0表示第一种自定义视图的类型

    private final int type_appointment = 1; //1表示第二种自定义视图的类型

    @Override
    public int getCustomViewTypeCount() {
        // Two types are handled here: type_welcome (0) and type_appointment (1).
        return typeCount;
    }


    @Override
    public int getCustomViewType(YWMessage message) {
        // Example: subtype 66 or 17 gives type_appointment (1), subtype -1 gives type_welcome (0),
        // and any other subtype gets the kit's type.
        final int subType = message.getSubType();
        if (subType == 66 || subType == 17) {
            return type_appointment;
        } else if (subType == -1) {
            //系统消息使用欢迎语视图类型，不在界面上显示
            YWSystemMessage systemMessaage = (YWSystemMessage) message;
            // Whether the content is empty or not, a system message maps to type_welcome. The cast
            // expects subtype -1 messages to be YWSystemMessage instances.
            if (systemMessaage.getContent().equals("")) {
                return type_welcome;
            }
            return type_welcome;
        }
        //其他消息依旧用IMChattingPageOperateion的实现
        return super.getCustomViewType(message);
    }


    @Override
    public boolean needHideHead(int type) {
        // Returns true for every type, so no custom view shows an avatar.
        return true;//自定义视图不显示头像
    }

    @Override
    public View getCustomView(final Fragment fragment, YWMessage message, View convertView, int type, YWContactHeadLoadHelper headLoadHelper) {
        View output;
        if (type == type_appointment) {
            message.getMessageBody();

            ShareToFriendDto shareDto;
            // The DTO is cached in the body's extraData. The first render parses the content JSON
            // through YuetuShareMessageBody.unpack and stores the result, so later renders of the
            // same message reuse it.
            if (message.getMessageBody().getExtraData() != null) {
                shareDto = (ShareToFriendDto) message.getMessageBody().getExtraData();
            } else {
                String content = message.getMessageBody().getContent();
                shareDto = YuetuShareMessageBody.unpack(content);
                message.getMessageBody().setExtraData(shareDto);
            }

            // A new view is inflated each time; convertView is not reused for share cards.
            LinearLayout llMsgContainer = (LinearLayout) View.inflate(BaseApplication.i().getApplicationContext(), R.layout.view_yuetu_chat_share, null);

            output = llMsgContainer;
            TextView tvTitle = (TextView) output.findViewById(R.id.tv_title);
            tvTitle.setText(shareDto.getMainTitle());
            TextView tvDatetime = (TextView) output.findViewById(R.id.tv_datetime);
            tvDatetime.setText(shareDto.getDatetime());
            TextView tvLocation = (TextView) output.findViewById(R.id.tv_location);
            tvLocation.setText(shareDto.getAddress());

            ImageView ivImage = (ImageView) output.findViewById(R.id.iv_img);
            ImageLoader.getInstance().displayImage(shareDto.getAddressImg(), ivImage, YueTuApplication.mNormalImageOptions);

            TextView tvPrice = (TextView) output.findViewById(R.id.tv_price);
            // The price becomes text through String.valueOf before it fills the unit_yuan_day
            // format. For example, 12.5 gives "12.5" and 100 gives "100.0".
            tvPrice.setText(fragment.getString(R.string.unit_yuan_day, String.valueOf(shareDto.getPrice())));

            final ShareToFriendDto finalShareDto = shareDto;
            // The product type is compared without regard to case. "engagement" shows the date
            // row, "resource" shows the price row, and any other type changes neither row.
            if ("engagement".equalsIgnoreCase(finalShareDto.getProductType())) {
                output.findViewById(R.id.ll_datetime).setVisibility(View.VISIBLE);
            } else if ("resource".equalsIgnoreCase(finalShareDto.getProductType())) {
                output.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
            }

            output.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the engagement detail or the share detail with productId; other
                    // product types do nothing on tap.
                    if ("engagement".equalsIgnoreCase(finalShareDto.getProductType())) {
                        CommonKit.openEngagementDetail(fragment.getActivity(), finalShareDto.getProductId());
                    } else if ("resource".equalsIgnoreCase(finalShareDto.getProductType())) {
                        CommonKit.openShareDetail(fragment.getActivity(), finalShareDto.getProductId());
                    }
                }
            });
        } else if (type == type_welcome) {
            //欢迎语视图不显示
            output = super.getCustomView(fragment, message, convertView, type, headLoadHelper);
            // The kit's view for welcome messages is set to GONE, so it takes no space in the
            // list.
            output.setVisibility(View.GONE);
        } else {
            output = super.getCustomView(fragment, message, convertView, type, headLoadHelper);
        }
        return output;
    }

}
