package com.syrarel.yuetu.utils.plist.domain;

/**
 * A parsed plist document: its single root element.
 */
public class PList
{

    private PListObject rootElement;

    public PListObject getRootElement()
    {
        return rootElement;
    }

    public void setRootElement(PListObject rootElement)
    {
        this.rootElement = rootElement;
    }

}
