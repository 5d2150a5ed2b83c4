/*
 * Plist date value that holds a java.util.Date and fills it from text, choosing between a fixed
 * ISO-style pattern and the platform's legacy free-form date parser.
 */
package com.syrarel.yuetu.utils.plist.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;

public class Date extends PListObject implements IPListSimpleObject<java.util.Date>
{

    private static final java.lang.String TAG = "Date";

    protected java.util.Date date;

    private SimpleDateFormat iso8601Format;

    private static final long serialVersionUID = 3846688440069431376L;

    public Date()
    {
        super.setType(PListObjectType.DATE);
        // The pattern has no zone field, so times are read in the default time zone, and text
        // after the seconds is ignored.
        this.iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public java.util.Date getValue()
    {
        return date;
    }

    @Override
    public void setValue(java.util.Date val)
    {
        this.date = val;
    }

    @Override
    public void setValue(java.lang.String val)
    {
        java.lang.String dateString = val;

        if (dateString == null || dateString.length() < 1)
        {
            this.date = null;
        }
        else
        {
            // Scanner to read any ISO8601 string
            Scanner scanner = new Scanner(dateString).useDelimiter("-");

            // If the first hyphen-separated token is a whole number, such as a leading year, the
            // ISO path is taken; on a parse error the previous date is kept.
            if (scanner.hasNextInt())
            {
                try
                {
                    this.date = iso8601Format.parse(dateString);
                }
                catch (ParseException e)
                {
                    Log.e(TAG, "#setValue - error parsing val=" + val, e);
                }
            }
            else
            {
                // Other text goes to the deprecated Date.parse, which throws
                // IllegalArgumentException when it cannot read the string.
                this.date = new java.util.Date(java.util.Date.parse(val.trim()));
            }
        }
    }

}
