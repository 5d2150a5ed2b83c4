package com.syrarel.acommon.listener;

/**
 * Every callback is a no-op, so subclasses override only those they need.
 */
public abstract class SimpleListener {

    public void onBefore() {

    }

    /**
     * 接收请求结果. <br>
     *
     * @param values
     */
    public void onSuccess(Object... values) {

    }

    /**
     * 接收错误结果.
     *
     * @param values
     */
    public void onError(Object... values) {

    }

    public void onAfter() {

    }
}
