/*
 * Holds a constant key string for shared-preference lookups.
 */
package com.zaltaria.tourism.utils;

public class SpKeys {
	public static final String INVITE_CODE = "invite_code";
}
