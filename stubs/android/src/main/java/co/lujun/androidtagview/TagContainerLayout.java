// Stand-in for AndroidTagView (co.lujun:androidtagview, not served by any registry).
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 标签按行排列，一行放不下时换行。 */
public class TagContainerLayout extends ViewGroup {
    private final int mSpacing;
    private TagView.OnTagClickListener mOnTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only ViewGroup, and spacing is a fixed 5dp, whereas AndroidTagView's
     * container reads its tag colours, sizes, spacing, theme and drag options from these XML
     * attributes.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (5 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTags(String... tags) {
        removeAllViews();
        for (int i = 0; tags != null && i < tags.length; i++) {
            addView(new TagView(getContext(), i, tags[i], new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(position, text);
                }

                @Override
                public void onTagLongClick(int position, String text) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagLongClick(position, text);
                }
            }));
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** 按宽度排版并返回所需高度；layout 为 true 时同时摆放子视图。 */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }
}
