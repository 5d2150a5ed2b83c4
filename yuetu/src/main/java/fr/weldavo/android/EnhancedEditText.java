package fr.weldavo.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a prefix and a suffix (its left and right compound Drawables). The prefix can
 * be a text (attribute app:prefixText), drawn before the input. Clicks on the prefix or suffix
 * are reported to the {@link OnClickDrawableListener}.
 */
public class EnhancedEditText extends EditText {

	private String prefixText;

	private OnClickDrawableListener onClickDrawableListener;

	public EnhancedEditText(Context context) {
		super(context);
	}

	public EnhancedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		int attrId = context.getResources().getIdentifier("prefixText", "attr", context.getPackageName());
		if (attrId != 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attrId });
			String text = a.getString(0);
			a.recycle();
			if (text != null) {
				setPrefixText(text);
			}
		}
	}

	public String getPrefixText() {
		return prefixText;
	}

	/**
	 * Shows the text as the prefix, in place of any prefix Drawable.
	 */
	public void setPrefixText(String prefixText) {
		this.prefixText = prefixText;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(new TextDrawable(prefixText), drawables[1], drawables[2], drawables[3]);
	}

	public void setOnClickDrawableListener(OnClickDrawableListener listener) {
		this.onClickDrawableListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onClickDrawableListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			Drawable[] drawables = getCompoundDrawables();
			float x = event.getX();
			if (drawables[0] != null && x <= getCompoundPaddingLeft()) {
				onClickDrawableListener.onClickDrawable(drawables[0], DrawablePosition.PREFIX);
				return true;
			}
			if (drawables[2] != null && x >= getWidth() - getCompoundPaddingRight()) {
				onClickDrawableListener.onClickDrawable(drawables[2], DrawablePosition.SUFFIX);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Draws the prefix text with the paint of the EditText, on the text baseline.
	 */
	private class TextDrawable extends Drawable {

		private final String text;

		TextDrawable(String text) {
			this.text = text;
			Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
			setBounds(0, 0, (int) Math.ceil(getPaint().measureText(text)), fm.descent - fm.ascent);
		}

		@Override
		public void draw(Canvas canvas) {
			Paint paint = getPaint();
			paint.setColor(getCurrentTextColor());
			canvas.drawText(text, getBounds().left, getBounds().top - paint.getFontMetricsInt().ascent, paint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
