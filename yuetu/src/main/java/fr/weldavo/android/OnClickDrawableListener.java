package fr.weldavo.android;

import android.graphics.drawable.Drawable;

/**
 * Listener for clicks on Drawables.
 */
public interface OnClickDrawableListener {
	/**
	 * Called when a Drawable has been clicked.
	 * 
	 * @param target
	 *            The Drawable that has been clicked
	 * @param drawPosition
	 *            The position of the drawable inside the Rect of its container
	 *            (prefix or suffix)
	 */
	void onClickDrawable(Drawable target, DrawablePosition drawPosition);
}
