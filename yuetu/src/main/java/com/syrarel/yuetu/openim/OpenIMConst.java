/*
 * Holds a shared string key naming a custom conversation type.
 */
package com.syrarel.yuetu.openim;

public abstract class OpenIMConst {

    public static final String CUSTOMER_CONVERSATION_WXSER = "conversation_wxser";
}
