/*
 * Renders comment Maps into cell_comment rows, with commenter avatar, name, identity, elapsed time
 * and content. Listeners are attached once per holder in newViewHolder, and they read the row's
 * data from view tags that setDataToViewHolder resets on every bind, so a recycled holder acts on
 * its current row. A comment with a "ToUID" map is shown as the reply label, then the target's
 * name as a clickable span, then the comment text. Avatar, name-span and reply clicks go to
 * CommentAdapterListener only when one is set. The reply button is hidden on the current user's
 * own comments, and the underline is hidden on the last row.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.LinkTextView;
import com.zaltaria.tourism.utils.DateUtils;

import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseListViewAdapter<Map, CommentAdapter.ViewHolder> {
    private CommentAdapterListener commentAdapterListener;

    class ViewHolder {
        protected AvatarView commenterView;
        protected TextView userNameView;
        protected TextView commentTimeView;
        protected LinkTextView commentContentView;
        protected TextView replyView;
        protected View underLine;
    }

    public interface CommentAdapterListener {
        void onClickUser(String userId);

        void onClickReply(String userId, String userName);
    }

    public CommentAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    public void setCommentAdapterListener(CommentAdapterListener listener) {
        this.commentAdapterListener = listener;
    }

    @Override
    protected ViewHolder newViewHolder(View cacheView) {
        ViewHolder holder = new ViewHolder();
        holder.commenterView = (AvatarView) cacheView.findViewById(R.id.av_comment);
        holder.userNameView = (TextView) cacheView.findViewById(R.id.tv_commenter_name);
        holder.commentTimeView = (TextView) cacheView.findViewById(R.id.tv_comment_time);
        holder.commentContentView = (LinkTextView) cacheView.findViewById(R.id.tv_comment_content);
        holder.replyView = (TextView) cacheView.findViewById(R.id.tv_comment_reply);
        holder.underLine = cacheView.findViewById(R.id.under_line);
        holder.commenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the commenter's "ID" set during binding; a missing or non-String ID
                // makes the tap do nothing.
                if (v.getTag() instanceof String && commentAdapterListener != null) {
                    commentAdapterListener.onClickUser((String) v.getTag());
                }
            }
        });
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the commenter's UID map, set only when the reply button is shown;
                // both Name and ID must be Strings for the callback to fire.
                if (v.getTag() instanceof Map) {
                    Map map = (Map) v.getTag();
                    if (commentAdapterListener != null && map.get("Name") instanceof String && map.get("ID") instanceof String) {
                        commentAdapterListener.onClickReply((String) map.get("ID"), (String) map.get("Name"));
                    }
                }
            }
        });
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        Map map = this.getItem(position);
        // A "ToUID" map marks a reply. If Comment is not a String here, the content view is not
        // touched at all.
        if (map.get("ToUID") instanceof Map) {
            if (map.get("Comment") instanceof String) {
                // setText clears the view before the appends below; without it a recycled view
                // would keep growing with earlier rows' text.
                holder.commentContentView.setText(context.getString(R.string.reply));
                Map tempMap = (Map) map.get("ToUID");
                if (tempMap.get("Name") instanceof String) {
                    String content = (String) tempMap.get("Name");
                    SpannableString SpanString = new SpannableString(content);
                    //android 封装好的ClickableSpan 有下划线，自定义颜色与下划线，并实现点击事件回调，自定义ClickableSpan
                    NoUnderLineClickSpan myClickable = new NoUnderLineClickSpan((String) tempMap.get("ID"));
                    // The span covers the whole name, 0 to length, and SPAN_INCLUSIVE_EXCLUSIVE
                    // keeps the comment text appended after it outside the clickable part.
                    SpanString.setSpan(myClickable, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.commentContentView.append(SpanString);
                    holder.commentContentView.append(" " + map.get("Comment"));
                    // A ClickableSpan only gets clicks when the TextView has a link movement
                    // method.
                    holder.commentContentView.setMovementMethod(LinkTextView.LocalLinkMovementMethod.getInstance());
                }
            }
        } else {
            if (map.get("Comment") instanceof String) {
                String commentString = (String) map.get("Comment");
                holder.commentContentView.setText(commentString);
            }
        }
        // Reply starts hidden with no tag, so rows without a UID map or a String ID never show it,
        // even on a recycled view.
        holder.replyView.setVisibility(View.GONE);
        holder.replyView.setTag(null);
        if (map.get("UID") instanceof Map) {
            Map cMap = (Map) map.get("UID");
            if (cMap.get("Name") instanceof String) {
                String name = (String) cMap.get("Name");
                holder.userNameView.setText(name);
            }
            if (cMap.get("CloudHeadimg") instanceof String) {
                String userHead = (String) cMap.get("CloudHeadimg");
                holder.commenterView.setImageUrl(userHead);
            }
            if (cMap.get("Identity") instanceof String) {
                holder.commenterView.setIdentity((String) cMap.get("Identity"));
            }
            // May store null or a non-String; the avatar listener checks the type before using it.
            holder.commenterView.setTag(cMap.get("ID"));
            if (cMap.get("ID") instanceof String) {
                String uid = (String) cMap.get("ID");
                if (!isSelf(uid)) {
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.replyView.setTag(cMap);
                } else {
                    holder.replyView.setVisibility(View.GONE);
                }
            }
        }
        if (map.get("Ctime") instanceof String) {
            String ctime = (String) map.get("Ctime");
            // Ctime must be a decimal string; Long.valueOf throws NumberFormatException on
            // anything else.
            holder.commentTimeView.setText(DateUtils.getTimeElapse(Long.valueOf(ctime)));
        }
        // Only the last row drops its underline: with 5 rows, position 4 hides it and positions 0
        // to 3 show it.
        if (position == getCount() - 1) {
            holder.underLine.setVisibility(View.GONE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }
        return position;
    }

    /**
     * Returns false when nobody is logged in; otherwise true only when the user's cid equals uid.
     */
    private boolean isSelf(String uid) {
        if (YuetuApplication.getInstance().user != null) {
            if (YuetuApplication.getInstance().user.getCid().equals(uid)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * A clickable span drawn in the link color without an underline; a click reports the ID given
     * at construction to onClickUser.
     */
    private class NoUnderLineClickSpan extends ClickableSpan {
        private String id;

        public NoUnderLineClickSpan(String id) {
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super.updateDrawState already sets the link color and turns underlining on, so only
            // the underline has to be switched off afterwards.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //不显示下划线
        }

        @Override
        public void onClick(View view) {
            if (commentAdapterListener != null) {
                commentAdapterListener.onClickUser(id);
            }
        }
    }


    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_comment;
    }

}
