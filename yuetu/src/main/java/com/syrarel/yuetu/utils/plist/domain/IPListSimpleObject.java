package com.syrarel.yuetu.utils.plist.domain;

/**
 * Defines a "simple" PListObject containing only a "value" variable (e.g. String, Integer etc.).
 * 
 */
public interface IPListSimpleObject<E>
{
    public E getValue();

    public void setValue(E val);
    
    /**
     * Sets the value from its text form.
     */
    public void setValue(java.lang.String val);
    
}
