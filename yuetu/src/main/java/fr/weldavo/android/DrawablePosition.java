package fr.weldavo.android;

/**
 * A Compound Drawable position.
 */
public enum DrawablePosition {
	/** left in left-to-right layout */
	PREFIX, 
	/** right in left-to-right layout */
	SUFFIX;
}
