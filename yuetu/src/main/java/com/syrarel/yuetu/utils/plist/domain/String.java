/*
 * Plist string value whose text lives in a Stringer. setValue appends to the builder returned by
 * newBuilder, and getValue reads the builder returned by getBuilder.
 */
package com.syrarel.yuetu.utils.plist.domain;

import com.syrarel.yuetu.utils.plist.Stringer;

public class String extends PListObject implements IPListSimpleObject<java.lang.String>
{

    protected Stringer str;

    private static final long serialVersionUID = -8134261357175236382L;

    public String()
    {
        super.setType(PListObjectType.STRING);
        this.str = new Stringer();
    }

    @Override
    public java.lang.String getValue()
    {
        return str.getBuilder().toString();
    }

    @Override
    public void setValue(java.lang.String val)
    {
        this.str.newBuilder().append(val);
    }

}
