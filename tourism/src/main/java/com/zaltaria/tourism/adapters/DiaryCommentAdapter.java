/*
 * Binds diary comments to rows of one fixed layout, showing the commenter's avatar, name, time and
 * text, and reports taps to an optional listener. newViewHolder finds the views and attaches
 * handlers that read their target from view tags. setDataToViewHolder stores the commenter id as
 * the avatar tag and the position as the reply tag. When a comment answers another user, its text
 * is built as the reply label, then that user's name as a clickable span, then the content after a
 * colon. Both the span and the avatar report through onClickUser. The reply button is hidden when
 * the application's user object reports the commenter id as its own through isSelfCustomer.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.LinkTextView;
import com.zaltaria.tourism.models.DiaryCommentModel;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.List;

public class DiaryCommentAdapter extends BaseListViewAdapter<DiaryCommentModel, DiaryCommentAdapter.ViewHolder> {
    /**
     * Read when a tap happens, so it can be null or be set later; taps are then dropped.
     */
    private DiaryCommentListener commentListener;

    public void setCommentListener(DiaryCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public DiaryCommentAdapter(Context context, List<DiaryCommentModel> commentModelList) {
        super(context, commentModelList);
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.commenterView = (AvatarView) convertView.findViewById(R.id.av_comment);
        viewHolder.userNameView = (TextView) convertView.findViewById(R.id.tv_commenter_name);
        viewHolder.commentTimeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
        viewHolder.commentContentView = (LinkTextView) convertView.findViewById(R.id.tv_comment_content);
        viewHolder.replyView = (TextView) convertView.findViewById(R.id.tv_comment_reply);
        viewHolder.underLine = convertView.findViewById(R.id.under_line);
        viewHolder.commenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tag is the commenter id String written during binding. Any other tag
                // type is ignored.
                if (commentListener != null && v.getTag() instanceof String) {
                    commentListener.onClickUser((String) v.getTag());
                }
            }
        });
        viewHolder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null && v.getTag() instanceof Integer) {
                    commentListener.onClickReply((Integer) v.getTag());
                }
            }
        });
        return viewHolder;
    }

    /**
     * Fills one row and returns the same position. Avatar, name and time are always overwritten,
     * and the content is rebuilt from scratch through setText, so reused rows carry no old text.
     */
    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        DiaryCommentModel commentModel = getItem(position);
        viewHolder.commenterView.setIdentity(commentModel.getCommenterIdentity());
        viewHolder.commenterView.setImageUrl(commentModel.getCommenterAvatar());
        viewHolder.commenterView.setTag(commentModel.getCommenterId());
        viewHolder.userNameView.setText(commentModel.getCommenterName());
        viewHolder.commentTimeView.setText(commentModel.getCommentDate());
        // For the user's own comment the reply view is hidden and its tag is left untouched.
        if (YuetuApplication.getInstance().user.isSelfCustomer(commentModel.getCommenterId())) {
            viewHolder.replyView.setVisibility(View.GONE);
        } else {
            viewHolder.replyView.setVisibility(View.VISIBLE);
            viewHolder.replyView.setTag(position);
        }
        // Example: reply label R, name "Ann", content "hi" gives R + "Ann" + ":hi". Content that
        // already starts with ":" is appended as is, so the colon is not doubled. Null content
        // leaves only the label and the name.
        if (!ObjectEmptyUtil.isEmptyObject(commentModel.getToCommenterId())) {
            viewHolder.commentContentView.setText(context.getString(R.string.reply));
            // getToCommenterName must be non-null, because its length sets the span end and the
            // span covers the whole name.
            SpannableString spannableString = new SpannableString(commentModel.getToCommenterName());
            spannableString.setSpan(new NoUnderLineClickSpan(commentModel.getToCommenterId()),
                    0, commentModel.getToCommenterName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.commentContentView.append(spannableString);
            if (commentModel.getCommentContent() != null) {
                if (commentModel.getCommentContent().startsWith(":")) {
                    viewHolder.commentContentView.append(commentModel.getCommentContent());
                } else {
                    viewHolder.commentContentView.append(":" + commentModel.getCommentContent());
                }
            }
            // A ClickableSpan receives taps only through a link movement method, which is why this
            // one is installed here. It is set only in this branch; the plain branch below does
            // not change it.
            viewHolder.commentContentView.setMovementMethod(LinkTextView.LocalLinkMovementMethod.getInstance());
        } else {
            viewHolder.commentContentView.setText(commentModel.getCommentContent());
        }
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_comment;
    }

    class ViewHolder {
        protected AvatarView commenterView;
        protected TextView userNameView;
        protected TextView commentTimeView;
        protected LinkTextView commentContentView;
        protected TextView replyView;
        protected View underLine;
    }

    /**
     * Draws the name without an underline and, on tap, passes the stored user id to whatever
     * listener is current at that moment.
     */
    private class NoUnderLineClickSpan extends ClickableSpan {
        private String id;
        public NoUnderLineClickSpan(String id) {
            super();
            this.id = id;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets link styling; the underline is then turned off so that only the
            // color marks the name as tappable.
            super.updateDrawState(ds);
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            if (commentListener != null) {
                commentListener.onClickUser(id);
            }
        }
    }

    /**
     * onClickUser gets an id from either the avatar tag or a name span, and onClickReply gets the
     * row position.
     */
    public interface DiaryCommentListener {
        void onClickUser(String userId);

        void onClickReply(int position);
    }
}
