/*
 * Plist array node: a list of child objects kept in the order added, typed ARRAY at construction.
 */
package com.syrarel.yuetu.utils.plist.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A plist &lt;array&gt;: its elements in document order.
 */
public class Array extends PListObject
{

    private static final long serialVersionUID = 6352094154716378211L;

    private final List<PListObject> list = new ArrayList<PListObject>();

    public Array()
    {
        super.setType(PListObjectType.ARRAY);
    }

    public void add(PListObject obj)
    {
        list.add(obj);
    }

    public PListObject get(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1.
        return list.get(index);
    }

    public int size()
    {
        return list.size();
    }

}
