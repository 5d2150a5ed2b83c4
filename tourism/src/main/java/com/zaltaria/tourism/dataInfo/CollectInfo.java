/*
 * Holds a private boolean coolect and a String position, with no accessors or methods.
 */
package com.zaltaria.tourism.dataInfo;

public class CollectInfo {
    private boolean coolect;
    private String position;
}
