package com.zaltaria.tourism.components.views;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder whose append methods return this type.
 */
public class SpannableStringBuilderAllVer extends SpannableStringBuilder {

    /**
     * Constructor
     */
    public SpannableStringBuilderAllVer() {
        // Starts out empty.
        super("");
    }

    /**
     * Constructor with a character sequence
     *
     * @param text a character sequence
     */
    public SpannableStringBuilderAllVer(CharSequence text) {
        // text must be non-null because its length is read here.
        super(text, 0, text.length());
    }

    /**
     * Constructor with a character sequence, start position and end position
     *
     * @param text       a character sequence
     * @param startIndex index of the first character of the character sequence to copy
     * @param endIndex   index after the last character of the character sequence to copy
     */
    public SpannableStringBuilderAllVer(CharSequence text, int startIndex, int endIndex) {
        super(text, startIndex, endIndex);
    }

    /**
     * Appends a character sequence to the current one
     *
     * @param text a character sequence
     * @return returns the instance of this class
     */
    @Override
    public SpannableStringBuilderAllVer append(CharSequence text) {
        // A null argument is ignored instead of being appended.
        if (text == null) {
            return this;
        }
        int startIndex = length();
        // Inserting at the end is an append. replace returns this builder, so the cast holds and
        // chained calls keep this type.
        return (SpannableStringBuilderAllVer)replace(startIndex, startIndex, text, 0, text.length());
    }

    /**
     * Appends a character sequence to the current one
     *
     * @param text  a character sequence
     * @param what  a span style which is a CharacterStyle object
     * @param flags a text flag that specifies whether character insertions at the starting and/or ending indexes of the span are included inside the span
     * @return returns the instance of this class
     */
    @Override
    public SpannableStringBuilderAllVer append(CharSequence text, Object what, int flags) {
        if (text == null) {
            return this;
        }
        int startIndex = length();
        append(text);
        // The span covers exactly the appended text, e.g. current length 3 plus "ab" gives a span
        // over 3 to 5.
        setSpan(what, startIndex, length(), flags);
        return this;
    }

}
