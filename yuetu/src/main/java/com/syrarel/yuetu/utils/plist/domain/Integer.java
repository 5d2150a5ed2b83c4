/*
 * Plist integer value holding a boxed Integer that stays null until set.
 */
package com.syrarel.yuetu.utils.plist.domain;

public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer>
{

    protected java.lang.Integer intgr;

    private static final long serialVersionUID = -5952071046933925529L;

    public Integer()
    {
        super.setType(PListObjectType.INTEGER);
    }

    @Override
    public java.lang.Integer getValue()
    {
        return intgr;
    }

    @Override
    public void setValue(java.lang.Integer val)
    {
        this.intgr = val;
    }

    @Override
    public void setValue(java.lang.String val)
    {
        // Surrounding whitespace is dropped first; a null string or non-numeric text throws rather
        // than keeping the old value.
        this.intgr = java.lang.Integer.parseInt(val.trim());
    }

}
