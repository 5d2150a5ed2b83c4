/*
 * Wraps one shared Gson instance for JSON conversion. Dates use the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSS, HTML characters are not escaped, and fields declared by
 * ActiveAndroid's Model are skipped through the nested exclusion strategy. The fromJson variants
 * strip line feeds and carriage returns before parsing, and toJSONObject turns an object into an
 * org.json object by passing it through this Gson.
 */
package com.syrarel.acommon.kits;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.Model;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonKit {
    // 构造Gson
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").disableHtmlEscaping()
            .setExclusionStrategies(new SpecificClassExclusionStrategy(null, Model.class))
            .create();

    public static String toJson(Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> classOfT)
            throws JsonSyntaxException {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Removes every line break, including any inside string values, before Gson parses.
        String value = json.replaceAll("\\n", "");
        value = value.replaceAll("\\r", "");
        return gson.fromJson(value, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT)
            throws JsonSyntaxException {
        String value = json.replaceAll("\\n", "");
        value = value.replaceAll("\\r", "");
        return gson.fromJson(value, typeOfT);
    }
    
    public static <T> T fromJson(String json, TypeToken<T> typeToken)
                throws JsonSyntaxException {
            String value = json.replaceAll("\\n", "");
            value = value.replaceAll("\\r", "");
            return gson.fromJson(value, typeToken.getType());
        }

    public static JSONObject toJSONObject(Object data) {
        // Returns null if serialization or org.json parsing throws; the failure is logged.
        JSONObject object = null;
        try {
            String jsonStr = GsonKit.toJson(data);
            object = new JSONObject(jsonStr);
        } catch (Exception ex) {
            Log.e("GsonKit", "toJSONObject处理异常。", ex);
        }
        return object;
    }

    /**
     * 指定类排除strategry
     * 使Gson序列化/反序列化逃避从属性获取一些类的工具，增加了通过实例化指定类
     *
     */
    public static class SpecificClassExclusionStrategy implements ExclusionStrategy {
        private final Class<?> excludedThisClass;
        private final Class<?> excludedThisClassFields;

        public SpecificClassExclusionStrategy(Class<?> excludedThisClass, Class<?> excluedThisClassFields) {
            this.excludedThisClass = excludedThisClass;
            this.excludedThisClassFields = excluedThisClassFields;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz){
            if(clazz == null){
                return false;
            }
            // Walks up the superclass chain, so a subclass of the excluded class is skipped too;
            // the chain ends at null and returns false.
            return (clazz.equals(excludedThisClass) ? true : shouldSkipClass(clazz.getSuperclass()));
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f){
            // Compares the declaring class exactly, so fields declared in subclasses are kept.
            return f.getDeclaringClass().equals(excludedThisClassFields);
        }
    }
}
