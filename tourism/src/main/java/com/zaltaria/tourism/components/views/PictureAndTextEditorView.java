/*
 * An EditText that holds text and images together: each image lives in the text as a begin marker,
 * its file path and an end marker, covered by an ImageSpan that draws the bitmap in place of those
 * characters. init turns whatever text the super constructor set into mContentList through
 * getContentList, clears the text, then rebuilds it with insertData, which sends image entries to
 * insertBitmap and appends text entries. getContentList and setContentList both refill the same
 * mContentList, so a list returned earlier changes on the next call. Copy, cut, paste and
 * getEditTextContent strip every marker-and-path run with the mSplitChar regex.
 */
package com.zaltaria.tourism.components.views;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.annotations.SerializedName;
import com.zaltaria.tourism.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 类型说明：支持文字和图片混合编辑的EditText
 * 1、只负责基本逻辑处理，对点击事件的响应交给调用者
 *      调用者通过调用insertBitmap(String filePath)来插入图片，或者调用insertBitmap(String, Bitmap)插入自己需要的图片
 *          通过调用getEditTextContent()提取文本内容
 *          通过调用getContentList()提取图文信息
 *          通过调用setContentList()设置图文
 *          如果插入的是图片，格式为：\n+图片+\n
 *          图片以本地路径的文本形式保存，显示时再读取本地图片
 *
 * 2、图片采用ImageSpan存储，对应的文本为 ☆PATEditorViewBegin☆路径☆PATEditorViewEnd☆
 *      复制、剪切和粘贴时通过正则过滤掉图片标记之间的内容
 */

public class PictureAndTextEditorView extends EditText {
    private final static String TAG = "PATEditorView";
    private static final String beginTag = "PATEditorViewBegin";
    private static final String endTag = "PATEditorViewEnd";
    public static final String mBitmapBeginTag = "☆"+beginTag+"☆";
    public static final String mBitmapEndTag = "☆"+endTag+"☆";
    /**
     * The lazy group matches the shortest run up to the next end marker, so two images in a row
     * are removed as two separate matches and the text between them is kept.
     */
    public static final String mSplitChar = "☆"+beginTag+"☆(.*?)☆"+endTag+"☆";
    /**
     * replaceText strips one copy of this from the end of each text piece, because insertBitmap
     * puts a newline on each side of every image.
     */
    private String mNewLineTag = "\n";


    private static final int ID_SELECT_ALL_COPY = 16908934;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_PASTE = android.R.id.paste;
    /**
     * Overwritten in init by the padWidth attribute, with 26 px as the default; the two size
     * fields below work the same way with 480 and 800.
     */
    private float mPadWidth = 0;

    private float mSmallWidth = 480.0f;
    private float mSmallHeight = 800.0f;
    private Context mContext;
    /**
     * Shared by getContentList, setContentList and insertData; entries are in text order,
     * alternating text and image pieces.
     */
    private List<ContentInEditorTextDto> mContentList;
    float oldY = 0.0f;


    public PictureAndTextEditorView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PictureAndTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PictureAndTextEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Counts the ImageSpans in the whole text, one for each image that insertBitmap added.
     */
    public int getImageCount(){
        return getText().getSpans(0, getText().length(), ImageSpan.class).length;
    }

    /**
     * Measures the text with the markers and paths removed, so an image adds nothing, but the two
     * newlines placed around it are still counted.
     */
    public int getmTextCount(){
        return getEditTextContent().length();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PictureAndTextEditorView, defStyle, 0);
        mPadWidth = a.getDimensionPixelSize(
                R.styleable.PictureAndTextEditorView_padWidth, 26);
        mSmallWidth = a.getDimensionPixelSize(
                R.styleable.PictureAndTextEditorView_smallWidth, 480);
        mSmallHeight = a.getDimensionPixelSize(
                R.styleable.PictureAndTextEditorView_smallHeight, 800);
        mContext = context;

        // Builds the list from whatever text the super constructor already set, clears the text,
        // then rebuilds it through insertData().
        mContentList = getContentList();
        setText("");
        // Image entries are drawn again by decoding the file at their stored path.
        insertData();

        // The TypedArray is recycled only after all three dimensions have been read from it.
        a.recycle();
    }

    /**
     * Does not clear the editor, so content is added after what is already there; images go in at
     * the selection start while text goes on at the end.
     */
    private void insertData(){
        if(mContentList.size() <= 0){
            return;
        }

        for(ContentInEditorTextDto eti: mContentList){
            if(eti.getType() == ContentInEditorTextDto.IMG_CONTENT){
                insertBitmap(eti.getContent());
            }
            else {
                SpannableString text = new SpannableString(eti.getContent());
                append(text);
            }
        }
    }

    /**
     * Inserts "\n", then the marker string, then "\n" again at the same index, so each later
     * insert lands in front of the earlier one. For "ab" with the cursor at 1: "a\nb", then
     * "a[img]\nb", then "a\n[img]\nb". The span uses EXCLUSIVE_EXCLUSIVE, so text typed right
     * before or after the image does not join the span. The returned string is the spanned marker
     * text.
     */
    public SpannableString insertBitmap(String fileName, Bitmap mBitmap) {
        Editable text = getEditableText();
        int cursorIndex = getSelectionStart();
        SpannableString spannableString = new SpannableString("\n");

        text.insert(cursorIndex, spannableString);

        spannableString = new SpannableString(mBitmapBeginTag+fileName+mBitmapEndTag);
        ImageSpan baseImage = new ImageSpan(mContext, mBitmap);
        spannableString.setSpan(baseImage, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The length is checked after the first newline has gone in, so a cursor at the old end is
        // still an index inside the text and takes the insert branch.
        if (cursorIndex < 0 || cursorIndex >= text.length()) {
            text.append(spannableString);
        } else {
            text.insert(cursorIndex, spannableString);
        }


        text.insert(cursorIndex, "\n");
        return spannableString;

    }


    /**
     * Decodes the file at the path given; BitmapFactory returns null when the file cannot be
     * decoded.
     */
    public void insertBitmap(String fileName) {
        insertBitmap(fileName, BitmapFactory.decodeFile(fileName));
    }


    /**
     * Replaces the stored entries and then appends them to the current text without clearing it
     * first.
     */
    public void setContentList(List<ContentInEditorTextDto> list){
        if(mContentList == null){
            mContentList = new ArrayList<>();
        }
        mContentList.clear();
        mContentList.addAll(list);
        insertData();
    }

    /**
     * Splits on the begin marker, then splits each piece on the end marker. For
     * "hi\n☆PATEditorViewBegin☆/a.jpg☆PATEditorViewEnd☆\nyo" the pieces are "hi\n" and
     * "/a.jpg☆PATEditorViewEnd☆\nyo", which give the text "hi", the image "/a.jpg" and the text
     * "\nyo". The leading newline stays, because only a trailing one is stripped. String.split
     * drops trailing empty strings, so text that ends in an image adds no empty text entry after
     * it.
     */
    public List<ContentInEditorTextDto> getContentList(){
        if(mContentList == null){
            mContentList = new ArrayList<>();
        }
        mContentList.clear();
        String text = getText().toString();

        if(text.length() > 0 && text.contains(mBitmapBeginTag)){
            String[] texts = text.split(mBitmapBeginTag);
            for(String string : texts){
                if(string.indexOf(mBitmapEndTag) > -1){
                    String[] textOfImage = string.split(mBitmapEndTag);
                    mContentList.add(new ContentInEditorTextDto(textOfImage[0], ContentInEditorTextDto.IMG_CONTENT));
                    if(textOfImage.length > 1) {
                        replaceText(textOfImage[1]);
                    }
                }
                else {
                    replaceText(string);
                }
            }
        }
        else {
            // With no markers the whole text becomes one entry; empty text gives a single empty
            // text entry.
            replaceText(text);
        }
        return mContentList;
    }

    /**
     * 处理text文本内容
     * 如果处理后非空，则添加进入保存的内容数组
     * @param text
     */
    private void replaceText(String text){
        if(text.length() > 0 && text.endsWith(mNewLineTag)) {
            String temp = text.substring(0, text.length() - mNewLineTag.length());
            if (!temp.isEmpty()) {
                mContentList.add(new ContentInEditorTextDto(temp, ContentInEditorTextDto.TEXT_CONTENT));
            }
        }
        else {
            mContentList.add(new ContentInEditorTextDto(text, ContentInEditorTextDto.TEXT_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch-down means later menu actions work on the selection,
                // because onTextContextMenuItem switches to the whole text when the view is not
                // focused.
                requestFocus();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * ‘剪切’ or ‘复制’ 按钮响应事件
     *
     * @return 是否已经处理
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTextContextMenuItem(int id) {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        // 未获得焦点时操作全部文本
        if (!isFocused()) {
            start = 0;
            end = getText().length();
        }
        // 实际被操作到范围
        int min = Math.min(start, end);
        int max = Math.max(start, end);

        // getSelectionStart and getSelectionEnd return -1 when there is no selection; both ends
        // are clamped to 0 before they are used as indices.
        if (min < 0) {
            min = 0;
        }

        if (max < 0) {
            max = 0;
        }

        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Uses the deprecated text-only calls on android.content.ClipboardManager, hence the
        // suppressed warning; the clipboard is read for every menu id, not only for paste.
        CharSequence paste = clipboard.getText();

        switch (id) {
            // 全选复制、剪切、复制：去掉图片标记后放入剪贴板
            case ID_SELECT_ALL_COPY:
            case ID_CUT:
            case ID_COPY:
                int indicatorSC = min;
                int indicatorEC = max;
                // An empty selection widens to the whole text: with the cursor at 3 in a
                // 10-character text, the range becomes 0 to 10. With cut this deletes everything.
                if (min == max) {
                    indicatorEC = getText().length();
                    indicatorSC = 0;
                }

                CharSequence chars = getText().subSequence(indicatorSC, indicatorEC);
                if (chars != null) {
                    // Image markers and paths are removed from the copied text, but the newlines
                    // that surrounded each image are kept. Cut still deletes the full range,
                    // images included.
                    clipboard.setText(Pattern.compile(mSplitChar,
                            Pattern.CASE_INSENSITIVE).matcher(chars).replaceAll(""));
                }
                if (id == ID_CUT) {
                    getText().delete(indicatorSC, indicatorEC);
                }
                return true;
            case ID_PASTE:
                if (paste != null) {
                    String string = Pattern.compile(mSplitChar,
                            Pattern.CASE_INSENSITIVE).matcher(paste).replaceAll("");
                    Editable et = getText();
                    // The pasted text has its markers stripped and carries no spans, so it
                    // replaces the selection as plain text.
                    et.replace(min, max, string);
                }
                return true;
            default:
                // 其他菜单项交给父类处理
                super.onTextContextMenuItem(id);
                break;

        }
        return false;
    }

    /**
     * Removes every marker-and-path run, leaving only the typed text and the newlines around each
     * image.
     */
    public String getEditTextContent() {
        Pattern pattern = Pattern.compile(mSplitChar,
                Pattern.CASE_INSENSITIVE);
        return pattern.matcher(getText()).replaceAll("");

    }

    /**
     * A non-static inner class, so each instance needs an enclosing editor. Gson reads and writes
     * its fields under the keys "content" and "type"; type 1 marks text and type 2 marks an image
     * path.
     */
    public class ContentInEditorTextDto{
        public static final int TEXT_CONTENT =  1;
        public static final int IMG_CONTENT =  2;
        @SerializedName("content") private String content;
        @SerializedName("type") private int type;

        public ContentInEditorTextDto(String c, int t){
            content = c;
            type = t;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isTextContent(){
            return TEXT_CONTENT == type;
        }

        public boolean isImageContent(){
            return IMG_CONTENT == type;
        }
    }
}
