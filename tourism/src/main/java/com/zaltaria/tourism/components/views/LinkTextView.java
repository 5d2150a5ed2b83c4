/*
 * A text view and a LinkMovementMethod subclass that together consume only touches landing on a
 * ClickableSpan. onTouchEvent clears linkHit, lets the superclass hand the event to the movement
 * method, and returns linkHit. LocalLinkMovementMethod sets that flag when the touch hits a link,
 * so other touches fall through to the parent. The flag can only become true when this view's
 * movement method is LocalLinkMovementMethod.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含可点击文字（如回复的用户名）的TextView：点在链接上时处理链接，点在别处时不消费触摸，列表条目点击照常
 */
public class LinkTextView extends AppCompatTextView {

    private boolean linkHit;

    public LinkTextView(Context context) {
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        // The superclass result is ignored; only a link hit counts as handled, so a tap elsewhere
        // reaches the parent, such as a list item.
        super.onTouchEvent(event);
        return linkHit;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        /**
         * Lazily created single instance shared by all widgets. It keeps no per-widget state; the
         * link flag is stored on the widget itself.
         */
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Maps the touch into text-layout coordinates: with x 50, total left padding 10
                // and scrollX 0, x becomes 40.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length != 0) {
                    // ACTION_UP runs the link, and ACTION_DOWN selects its span as visual
                    // feedback.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof LinkTextView) {
                        ((LinkTextView) widget).linkHit = true;
                    }
                    return true;
                }
                // A down or up event that misses every link clears any highlight left from an
                // earlier press.
                Selection.removeSelection(buffer);
            }
            // Moves and all other actions go to Touch, which handles scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
