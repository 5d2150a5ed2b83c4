package com.zaltaria.tourism.components.im;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUtil;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.EmptyView;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Conversation list with its own title hidden, a custom empty view and three custom row types.
 */
public class YuetuConversationListUI extends IMConversationListUI {
    /**
     * The three types must stay 0, 1 and 2, because getCustomItemViewTypeCount returns 3. Adding a
     * type means raising that count.
     */
    public static final int ITEM_TYPE_USER = 0;
    public static final int ITEM_TYPE_GROUP = 1;
    public static final int ITEM_TYPE_SERVICE = 2;
    public static final String CUSTOMER_CONVERSATION_WXSER = "conversation_wxser";

    /**
     * Keyed by the raw latest content, not the shortened text. A given text is rendered once and
     * then reused from here.
     */
    private Map<String, CharSequence> mSmilyContentCache = new HashMap<String, CharSequence>();
    private IMSmilyCache mSmilyManager;
    private int mDefaultSmilySize = 0;
    /**
     * Set once in initSmilyManager: the text width left after margins and the avatar.
     */
    private int mContentWidth;

    public YuetuConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
        super.onActivityCreated(savedInstanceState, fragment);
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        EmptyView emptyView = new EmptyView(context);
        emptyView.setTitle(context.getString(R.string.no_data));
        emptyView.setResourceId(R.drawable.no_data_icon);
        emptyView.setPadding(0, MetricsUtil.dip(100), 0, 0);

        return emptyView;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        if (YWConversationType.P2P == conversation.getConversationType()) {
            return ITEM_TYPE_USER;
        }
        if (YWConversationType.Tribe == conversation.getConversationType()) {
            return ITEM_TYPE_GROUP;
        }

        if (YWConversationType.Custom == conversation.getConversationType()) {
            return ITEM_TYPE_SERVICE;
        }

        // Other conversation types keep the library's own row handling.
        return super.getCustomItemViewType(conversation);
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return 3;
    }


    @Override
    public View getCustomItemView(final Fragment fragment, YWConversation conversation, View convertView, int itemViewType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        View conversationView;

        // A recycled view is assumed to carry the holder type matching itemViewType, which relies
        // on the per-type view recycling.
        if (itemViewType == ITEM_TYPE_USER || itemViewType == ITEM_TYPE_GROUP) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                conversationView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.cell_im_list, parent, false);
                holder = new ViewHolder(conversationView);
                conversationView.setTag(holder);
                convertView = conversationView;
            }

            int unreadCount = conversation.getUnreadCount();

            if (unreadCount > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                // The badge caps at "99+", e.g. 150 unread shows "99+" and 5 shows "5".
                if (unreadCount > 99) {
                    holder.badgeView.setText("99+");
                } else {
                    holder.badgeView.setText(unreadCount + "");
                }
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }

            if (itemViewType == ITEM_TYPE_USER) {
                FriendTable friendTable = FriendTable.findByCustomerId(OpenIMKit.getContactUserId(conversation));
                if (friendTable != null) {
                    holder.avatarView.setImageUrl(friendTable.getProfile());
                    holder.avatarView.setIdentity(friendTable.getIdentity());
                    holder.nameView.setText(friendTable.getName());
                }
            } else {
                // Group rows always use the default header image and clear any identity left by a
                // recycled row.
                holder.avatarView.setImageResource(R.drawable.header_img);
                holder.avatarView.setIdentity(null);
                YWTribe tribe = OpenIMKit.getTribe(conversation);
                if (tribe != null)
                    holder.nameView.setText(tribe.getTribeName());
            }

            // The @ marker shows only when the SDK has the group @ feature on and the conversation
            // has an unread @ message.
            if (YWAPI.getYWSDKGlobalConfig().enableTheTribeAtRelatedCharacteristic()) {
                if (conversation.hasUnreadAtMsg()) {
                    holder.notifyView.setVisibility(View.VISIBLE);
                } else {
                    holder.notifyView.setVisibility(View.GONE);
                }
            } else {
                holder.notifyView.setVisibility(View.GONE);
            }

            // Plain text is set first, then replaced by the emoji-rendered version below.
            holder.contentView.setText(conversation.getLatestContent());
            setSmilyContent(fragment.getActivity(), conversation.getLatestContent(), holder);
            // The latest time is passed in milliseconds and the current time in seconds.
            holder.timeView.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(), (new Date()).getTime() / 1000));

        } else if (itemViewType == ITEM_TYPE_SERVICE) {
            ServiceViewHolder serviceViewHolder = null;
            if (convertView != null) {
                serviceViewHolder = (ServiceViewHolder) convertView.getTag();
            } else {
                conversationView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.cell_im_service, parent, false);
                serviceViewHolder = new ServiceViewHolder(conversationView);
                conversationView.setTag(serviceViewHolder);
                convertView = conversationView;
            }

            // The service title is set only for custom conversations whose identity equals
            // CUSTOMER_CONVERSATION_WXSER, ignoring case.
            if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
                YWCustomConversationBody mBody = (YWCustomConversationBody) conversation.getConversationBody();
                //从中获取自己赋值的描述字段
                if (!TextUtils.isEmpty(mBody.getIdentity())) {
                    String str = mBody.getIdentity();
                    if (CUSTOMER_CONVERSATION_WXSER.equalsIgnoreCase(str)) {
                        //服务号
                        //这种方法可以实现语言的本地化
                        serviceViewHolder.title.setText(YuetuApplication.getInstance().getString(R.string.server));
                    }
                }
            }


        } else {
            return super.getCustomItemView(fragment, conversation, convertView, itemViewType, headLoadHelper, parent);
        }

        return convertView;
    }

    /**
     * Null content, or a view without a paint, gets emoji spans without shortening. Otherwise the
     * text is first ellipsized to mContentWidth. Both results are cached under the original
     * content.
     */
    private void setSmilyContent(Context context, String content, ViewHolder holder) {
        initSmilyManager(context);
        CharSequence cacheSequence = null;
        if (content == null || holder.contentView.getPaint() == null) {
            cacheSequence = mSmilyContentCache.get(content);
            if (cacheSequence != null) {
                holder.contentView.setText(cacheSequence);
                return;
            }
            CharSequence charSequence = mSmilyManager.getSmilySpan(context, content, mDefaultSmilySize, false);
            mSmilyContentCache.put(content, charSequence);
            holder.contentView.setText(charSequence);
            return;
        } else if ((cacheSequence = mSmilyContentCache.get(content)) != null) {//已经被替换了笑脸内容的，直接从map里取
            holder.contentView.setText(cacheSequence);
            return;
        }
        TextPaint paint = holder.contentView.getPaint();
        CharSequence cs = TextUtils.ellipsize(content, paint, mContentWidth, holder.contentView.getEllipsize());
        String ellipsizeContent = String.valueOf(cs);
        CharSequence charSequence = mSmilyManager.getSmilySpan(context, ellipsizeContent, mDefaultSmilySize, false);
        mSmilyContentCache.put(content, charSequence);
        holder.contentView.setText(charSequence);
    }

    /**
     * Runs its body only once, on the first call. Width example: 1080 px screen − 2×20 px margin −
     * 120 px avatar − 40 px right margin = 880 px.
     */
    private void initSmilyManager(Context context) {
        if (mSmilyManager == null) {
            mSmilyManager = IMSmilyCache.getInstance();
            mDefaultSmilySize = (int) context.getResources().getDimension(R.dimen.aliwx_smily_column_width);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            mContentWidth = dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.aliwx_column_up_unit_margin)
                    * 2 - context.getResources().getDimensionPixelSize(R.dimen.aliwx_common_head_size)
                    - context.getResources().getDimensionPixelSize(R.dimen.aliwx_message_content_margin_right);
        }
    }

    /**
     * Holder for user and group rows, stored in the row view's tag.
     */
    class ViewHolder {
        protected AvatarView avatarView;
        protected TextView badgeView;
        protected TextView notifyView;
        protected TextView nameView;
        protected TextView contentView;
        protected TextView timeView;

        public ViewHolder(View view) {
            avatarView = (AvatarView) view.findViewById(R.id.head);
            nameView = (TextView) view.findViewById(R.id.name);
            contentView = (TextView) view.findViewById(R.id.content);
            badgeView = (TextView) view.findViewById(R.id.unread);
            timeView = (TextView) view.findViewById(R.id.time);
            notifyView = (TextView) view.findViewById(R.id.at_msg_notify);
        }
    }

    /**
     * Holder for service rows only.
     */
    class ServiceViewHolder {
        protected AvatarView header;
        protected TextView unreadView;
        protected TextView title;

        public ServiceViewHolder(View view) {
            header = (AvatarView) view.findViewById(R.id.iv_header);
            title = (TextView) view.findViewById(R.id.tv_title);
            unreadView = (TextView) view.findViewById(R.id.tv_unread);
        }
    }
}
