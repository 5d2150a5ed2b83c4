/*
 * Reads a property list from the app's assets on a background thread, then hands the parsed root
 * dictionary to a callback on the main thread.
 */
package com.zaltaria.tourism.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;

public class PlistLoadTask extends AsyncTask<String, Integer, NSDictionary> {

    public interface PlistLoadCallBack {

        void complete(NSDictionary dict);
    }

    private Context context;

    private PlistLoadCallBack callBack;

    public PlistLoadTask(Context context, PlistLoadCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected NSDictionary doInBackground(String... params) {
        // params[0] is the asset path, and try-with-resources closes the stream. A missing asset,
        // a parse error or a root that is not a dictionary (a ClassCastException) all give null.
        try (InputStream is = context.getAssets().open(params[0])) {
            return (NSDictionary) PropertyListParser.parse(is);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(NSDictionary result) {
        super.onPostExecute(result);
        if (callBack != null) {
            callBack.complete(result);
        }
    }
}
