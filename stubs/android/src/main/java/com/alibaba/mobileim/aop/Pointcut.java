// Stand-in for Alibaba OpenIM (not served by any registry): the screen an advice customises.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
