package com.syrarel.yuetu.utils.plist.domain;

/**
 * The plist element types this parser reads.
 */
public enum PListObjectType
{
    ARRAY, DICT, STRING, INTEGER, DATE
}
