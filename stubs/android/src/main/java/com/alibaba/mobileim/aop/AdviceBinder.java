// Stand-in for Alibaba OpenIM (not served by any registry): keeps the bound advice classes; the screens instantiate them.
package com.alibaba.mobileim.aop;

import java.util.ArrayList;
import java.util.List;

public class AdviceBinder {
    private static final List<Class<?>> sAdvices = new ArrayList<>();

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        sAdvices.add(advice);
    }

    /**
     * 按基类找最后绑定的定制类（不看绑定的点位），没有绑定时用基类本身；定制类都有(Pointcut)构造方法
     */
    public static <T> T createAdvice(Class<T> type, Pointcut pointcut) {
        Class<?> advice = type;
        for (Class<?> bound : sAdvices) {
            if (type.isAssignableFrom(bound)) {
                advice = bound;
            }
        }
        try {
            return type.cast(advice.getConstructor(Pointcut.class).newInstance(pointcut));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
