/*
 * Gives subclasses a JSON form built by GsonKit, and toString returns that same JSON.
 */
package com.syrarel.yuetu;

import com.syrarel.acommon.kits.GsonKit;

import java.io.Serializable;

/**
 * 利用Gson将对象转换为Json串的基础类。<br>
 * 继承此类，可以方便的将Dto对象转换为Json串。
 */
public abstract class BaseDto implements Serializable {

    /**
     * 没有参数的构造函数。<br>
     */
    public BaseDto() {
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * 转换为Json串
     */
    public String toJson() {
        return GsonKit.toJson(this);
    }
}
