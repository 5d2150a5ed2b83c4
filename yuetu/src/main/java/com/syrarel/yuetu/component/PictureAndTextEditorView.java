/*
 * Extends EditText so text and pictures can be edited together. Each picture is stored in the text
 * as its file path wrapped in begin and end tags, and an ImageSpan over that tagged string shows a
 * scaled bitmap in place of it. getContentList splits the text on those tags into text entries
 * (type 1) and image entries (type 2), and insertData rebuilds the text from such a list, decoding
 * each image through getSmallBitmap. Both paths share one list field, which every getContentList
 * call clears and refills. Copy, cut and paste strip the tags, and character counts ignore them
 * while updating an optional counter view on each edit.
 */
package com.syrarel.yuetu.component;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.utils.LogUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A EditText view that support mix text and image in single EditText.
 */
public class PictureAndTextEditorView extends EditText implements AppConst {

	/**
	 * Wraps an image path inside the text; the ImageSpan covers the whole tagged string, so the
	 * user sees the picture and not the path.
	 */
	public static final String mBitmapBeginTag = "☆PATEditorViewBegin☆";
	public static final String mBitmapEndTag = "☆PATEditorViewEnd☆";

	private static final String TAG = "PATEditorView";
	/**
	 * Matches one begin tag, the path and the nearest end tag; the lazy group keeps two pictures
	 * with text between them from being removed as a single match.
	 */
	public static final String mSplitChar = "☆PATEditorViewBegin☆(.*?)☆PATEditorViewEnd☆";
	private static final String beginTag = "PATEditorViewBegin";
	private static final String endTag = "PATEditorViewEnd";
	/**
	 * Shared by getContentList, which clears and refills it and returns this same instance, and by
	 * insertData, which reads it; a list obtained from getContentList therefore changes on the
	 * next call.
	 */
	private List<ContentInEditorTextDto> mContentList;
	/** 换行标签. **/
	private String mNewLineTag = "\n";

	private static final int ID_SELECT_ALL_COPY = 16908934;
	private static final int ID_CUT = android.R.id.cut;
	private static final int ID_COPY = android.R.id.copy;
	private static final int ID_PASTE = android.R.id.paste;
	private TextView mCharacterCount;
	private ImageView mAddImage;

	/**
	 * Once set, onTextChanged writes the remaining character budget into this view after every
	 * edit.
	 */
	public void setCharacterCount(TextView mCharacterCount) {
		this.mCharacterCount = mCharacterCount;
	}

	/**
	 * Syncs visibility with the current focus right away; onFocusChanged keeps it in sync
	 * afterwards.
	 */
	public void setAddImage(ImageView mAddImage) {
		this.mAddImage = mAddImage;
		if (this.hasFocus()) {
			if (mAddImage != null) {
				mAddImage.setVisibility(VISIBLE);
			}
		} else {
			if (mAddImage != null) {
				mAddImage.setVisibility(GONE);
			}
		}
	}

	/** Pad: 左右空白处的宽度. **/
	private float mPadWidth = 0f;
	/** 小图宽度. **/
	private float mSmallWidth = 480f;
	/** 小图高度. **/
	private float mSmallHeight = 800f;
	/** 存在上下文 **/
	private Context mContext;

	public PictureAndTextEditorView(Context context) {
		super(context);
		this.init(context, null, 0);
	}

	public PictureAndTextEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs, 0);
	}

	public PictureAndTextEditorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs, defStyle);
	}

	/**
	 * 获取已包含的图片数.
	 * 
	 * @return 图片数
	 */
	public int getImageCount() {
		// Counts every ImageSpan across the whole text.
		Spanned spanned = this.getText();
		ImageSpan[] bitmapSpans = spanned.getSpans(0, this.getText().length(),
				ImageSpan.class);
		return bitmapSpans.length;
	}

	/**
	 * 获取输入的文字的长度.
	 * 
	 * @return 文字长度
	 */
	public int getmTextCount() {
		// Counts visible text only: tags and paths are removed, but the newlines placed around
		// each picture still count.
		return getEditTextContent().length();
	}

	/**
	 * Parses any text already present into mContentList, clears the view, then rebuilds it through
	 * insertData so that tagged paths get image spans. The counter view is still null here, so the
	 * setText call does not trigger the counting in onTextChanged.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// 加载图片的大小.
		final TypedArray mTa = context.obtainStyledAttributes(attrs,
				R.styleable.PictureAndTextEditorView, defStyle, 0);
		// Indices 0 to 2 follow the attribute order in R.styleable.PictureAndTextEditorView. The
		// defaults are 26, 480 and 800 px when an attribute is absent. mPadWidth is later
		// subtracted in pixels from the screen width.
		this.mPadWidth = mTa.getDimensionPixelSize(R.styleable.PictureAndTextEditorView_imagePadWidth, 26);
		this.mSmallWidth = mTa.getDimensionPixelSize(R.styleable.PictureAndTextEditorView_imageSmallWidth, 480);
		this.mSmallHeight = mTa.getDimensionPixelSize(R.styleable.PictureAndTextEditorView_imageSmallHeight, 800);
		mTa.recycle();
		this.mContext = context;

		// 加载内容到控件.
		this.mContentList = getContentList();
		this.setText("");

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps a scrolling parent from taking over the gesture so the field can scroll
				// its own text; returning false lets onTouchEvent still run.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		this.insertData();
	}

	/**
	 * 加载数据到控件。
	 */
	private void insertData() {
		if (this.mContentList.size() > 0) {
			// Iterates a copy because append and insertBitmap fire onTextChanged, which can call
			// getContentList and clear mContentList in the middle of the loop.
			for (ContentInEditorTextDto entity : new ArrayList<ContentInEditorTextDto>(
					mContentList)) {
				// 类型 2 为图片，其余为文字
				if (entity.getType() == 2) {
					String path = entity.getContent();
					Bitmap mBitmap = this.getSmallBitmap(path, this.mSmallWidth,
							this.mSmallHeight);
					this.insertBitmap(path, mBitmap);
				} else {
					SpannableString ss = new SpannableString(entity.getContent());
					this.append(ss);
				}
			}
		}
	}

	/**
	 * Description: 插入一张图片.
	 * 
	 * @param path
	 * @param bitmap
	 * @return
	 */
	private SpannableString insertBitmap(String path, Bitmap bitmap) {
		// Places a newline, the tagged path and another newline at the cursor. The first newline
		// goes in, the image is inserted at the same index ahead of it, then the second newline
		// goes in ahead of the image. Example: cursor 3 in "abcdef" gives "abc", newline, image,
		// newline, "def".
		Editable edit_text = this.getEditableText();
		int index = this.getSelectionStart();// 获取光标所在位置

		SpannableString newLineSpannableString = new SpannableString(
				mNewLineTag);
		edit_text.insert(index, newLineSpannableString);

		String img = this.mBitmapBeginTag + path + this.mBitmapEndTag;
		SpannableString spannableString = new SpannableString(img);
		ImageSpan imageSpan = new ImageSpan(this.mContext, bitmap);
		spannableString.setSpan(imageSpan, 0, img.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (index < 0 || index >= edit_text.length()) {
			edit_text.append(spannableString);
		} else {
			edit_text.insert(index, spannableString);
		}
		edit_text.insert(index, newLineSpannableString);
		return spannableString;
	}

	/**
	 * Entry point for a picked file: decodes and scales it with getSmallBitmap, then inserts it at
	 * the cursor.
	 */
	public void insertBitmap(String path) {
		Bitmap mBitmap = this.getSmallBitmap(path, this.mSmallWidth,
				this.mSmallHeight);
		this.insertBitmap(path, mBitmap);
	}

	/**
	 * 设置内容.
	 * 
	 * @param mContentList
	 */
	public void setContentList(List<ContentInEditorTextDto> mContentList) {
		// Copies the given entries into the shared list and appends them after the current text;
		// existing text is not cleared first.
		if (this.mContentList == null) {
			this.mContentList = new ArrayList<ContentInEditorTextDto>();
		}

		this.mContentList.clear();
		this.mContentList.addAll(mContentList);
		this.insertData();
	}

	/**
	 * 读取EditView中的内容 图文混排
	 * 
	 * 读取说明：
	 * 根据标签☆PATEditorViewBegin☆ 与 ☆PATEditorViewEnd☆来进行分割，
	 * 返回一个{@link ContentInEditorTextDto} 的List.
	 * 
	 * @return
	 */
	public List<ContentInEditorTextDto> getContentList() {
		if (this.mContentList == null) {
			this.mContentList = new ArrayList<ContentInEditorTextDto>();
		}
		this.mContentList.clear();

		final String content = this.getText().toString();
		// With no begin tag in the text, the whole text becomes one text entry, even when it is
		// empty.
		if (content.length() > 0 && content.contains(this.mBitmapBeginTag)) {
			// Example: "hi" plus newline, a tagged "/a.jpg", then a newline splits into "hi" plus
			// newline and "/a.jpg" plus end tag and newline. That yields text "hi", image
			// "/a.jpg", and a lone newline that replaceText drops.
			String[] split = content.split(this.mBitmapBeginTag);
			for (String str : split) {
				if (str.indexOf(this.mBitmapEndTag) > -1) {
					String[] splitImg = str.split(this.mBitmapEndTag);
					this.mContentList.add(new ContentInEditorTextDto(splitImg[0],
							2));
					// String.split drops trailing empty strings, so a picture at the very end of
					// the text yields only its path.
					if (splitImg.length > 1) {
						this.replaceText(splitImg[1]);
					}
				} else {
					this.replaceText(str);
				}
			}
		} else {
			this.replaceText(content);
		}

		return this.mContentList;
	}

	/**
	 * 过滤字符串.
	 * 
	 * @param str
	 */
	private void replaceText(String str) {
		// Strips one trailing newline, such as the one insertBitmap puts before each picture, and
		// drops the entry if nothing else remains; text without a trailing newline is kept even
		// when it is empty.
		if (str.length() > 0 && str.endsWith(this.mNewLineTag)) {
			final String content = str.substring(0,
					str.length() - this.mNewLineTag.length());
			if (StringUtils.isNotEmpty(content)) {
				this.mContentList.add(new ContentInEditorTextDto(content,
						1));
			}
		} else {
			this.mContentList.add(new ContentInEditorTextDto(str,
					1));
		}
	}

	/**
	 * Y position of the last ACTION_DOWN, used to tell a drag from a tap.
	 */
	float oldY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float newY = event.getY();
			// A vertical move of more than 20 px from the down point counts as scrolling and
			// clears focus, which hides the add-image view through onFocusChanged.
			if (Math.abs(oldY - newY) > 20) {
				this.clearFocus();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			oldY = event.getY();
			this.requestFocus();
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Compress picture.<br>
	 */
	public Bitmap getSmallBitmap(String filePath, float reqWidth,
			float reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// Returns null when the file cannot be decoded.
		if (bm == null) {
			return null;
		}
		// 直接压缩到屏幕宽度.
		final DisplayMetrics dm = this.mContext.getResources()
				.getDisplayMetrics();
		final int w_screen = dm.widthPixels;
		// The target width is the screen width minus the side padding; the image is scaled up or
		// down to that width with its aspect ratio kept.
		final int w_width = w_screen - (int) this.mPadWidth;
		final int b_width = bm.getWidth();
		final int b_height = bm.getHeight();
		// Multiplying before dividing keeps integer precision. Example: width 1080 and bitmap
		// 540x960 give 1080*960/540 = 1920.
		final int w_height = w_width * b_height / b_width;
		return Bitmap.createScaledBitmap(bm,
				w_width,
				w_height, false);
	}

	/**
	 * Calculate inSampleSize.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, float reqWidth,
			float reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 3000x4000 image against 480x800 gives a width ratio of round(6.25) = 6 and a
		// height ratio of 5. The smaller ratio, 5, is used, giving 600x800, so neither side falls
		// below its requested size here.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round(height / reqHeight);
			final int widthRatio = Math.round(width / reqWidth);

			/**
			 * <p>
			 * 长款比控制: (长或者宽)除以 (目标长或宽)，取比值小的那个作为inSampleSize
			 * </p>
			 */
			if (heightRatio < widthRatio) {

				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}

		}

		return inSampleSize;
	}

	/**
	 * 复制，粘贴或剪切的时候，过滤字符串.
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean consumed = true;
		int editStart = this.getSelectionStart();
		int editEnd = this.getSelectionEnd();
		// When the field is not focused, the whole text is the range.
		if (!this.isFocused()) {
			editStart = 0;
			editEnd = this.getText().length();
		}
		// to make sure editStart <= editEnd
		int min = Math.min(editStart, editEnd);
		int max = Math.max(editStart, editEnd);
		min = min >= 0 ? min : 0;
		max = max >= 0 ? max : 0;
		ClipboardManager clip = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		CharSequence mPasteContentCS = clip.getText();
		switch (id) {
		case ID_CUT:
		case ID_COPY:
		case ID_SELECT_ALL_COPY:

			CharSequence selectCS;
			// With no selection, copy and cut act on the whole text.
			if (min == max) {
				min = 0;
				max = getText().length();
			}

			selectCS = getText().subSequence(min, max);

			if (selectCS != null) {
				// The clipboard gets the text with every tagged path removed, while cut still
				// deletes the full range, pictures included.
				String regEx = this.mSplitChar;
				Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(selectCS);
				String s = m.replaceAll(""); // 去掉所有标签等.
				clip.setText(s);
				if (id == ID_CUT) {
					getText().delete(min, max);
				}
			}
			break;
		case ID_PASTE:
			mPasteContentCS = clip.getText();
			if (mPasteContentCS != null) {
				// Tags are removed from pasted text so it cannot add entries that getContentList
				// would read as image paths; with no selection the text is inserted at the cursor.
				String regEx = this.mSplitChar;
				Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(mPasteContentCS);
				String s = m.replaceAll(""); // 去掉所有标签等.
				getText().replace(min, max, s);
			}
			break;
		default:
			// Other menu actions go to EditText and are reported as not consumed.
			super.onTextContextMenuItem(id);
			consumed = false;
			break;
		}
		return consumed;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (this.mCharacterCount != null) {

			String character = getEditTextContent();
			// Remaining budget out of 2000 visible characters; for example, 2010 characters give
			// -10, which is shown in red.
			int textSize = 2000 - character.length();

			LogUtils.debug(TAG + "MaxSize-", String.valueOf(textSize));

			this.mCharacterCount.setText(String.valueOf(textSize));
			this.mCharacterCount.setTextColor(this.getResources().getColor(
					R.color.text_gray90));

			if (textSize < 0) {
				this.mCharacterCount.setTextColor(Color.RED);
			}
			// This call clears and refills mContentList on every edit while the counter view is
			// set.
			Log.i("EditActivity", getContentList().toString());
		}

	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (this.mAddImage != null) {
			// The add-image view is shown and enabled only while this field has focus.
			if (focused) {
				this.mAddImage.setEnabled(true);
				this.mAddImage.setVisibility(VISIBLE);
			} else {
				this.mAddImage.setVisibility(GONE);
			}
		}
	}

	/**
	 * 获取editText的内容，自动过滤图片的tag
	 * 
	 * @return
	 */
	public String getEditTextContent() {
		// Removes each tagged path, leaving typed text and the newlines around pictures.
		final String regEx = mSplitChar;
		final Pattern p_script = Pattern.compile(regEx,
				Pattern.CASE_INSENSITIVE);
		final Matcher m_script = p_script.matcher(this.getText());
		return m_script.replaceAll(""); // 去掉所有标签等.
	}
}// PictureAndTextEditorView
