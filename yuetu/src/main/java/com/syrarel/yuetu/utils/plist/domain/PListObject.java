/*
 * Base for plist value objects, carrying only the type tag that the value subclasses set in their
 * constructors.
 */
package com.syrarel.yuetu.utils.plist.domain;

import java.io.Serializable;

/**
 * Defines a PList Object Model
 * 
 */
public class PListObject implements Cloneable, Serializable
{

    private static final long serialVersionUID = -5258056855425643835L;

    private PListObjectType type;

    public PListObjectType getType()
    {
        return type;
    }

    public void setType(PListObjectType type)
    {
        this.type = type;
    }

}
