/*
 * Plist dict node: a map from key to object, typed DICT, returned live so the parser fills it
 * directly.
 */
package com.syrarel.yuetu.utils.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plist &lt;dict&gt;: its keys and values in document order.
 */
public class Dict extends PListObject
{

    private static final long serialVersionUID = -1536713232718464713L;

    /**
     * LinkedHashMap keeps insertion order; a repeated key replaces the value but keeps its first
     * position.
     */
    private final Map<java.lang.String, PListObject> configMap = new LinkedHashMap<java.lang.String, PListObject>();

    public Dict()
    {
        super.setType(PListObjectType.DICT);
    }

    public Map<java.lang.String, PListObject> getConfigMap()
    {
        return configMap;
    }

}
