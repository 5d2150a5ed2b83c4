package com.syrarel.yuetu.utils.plist;

/**
 * Holds the StringBuilder of a plist string value.
 */
public class Stringer
{

    private StringBuilder builder;

    public Stringer()
    {
        this.builder = new StringBuilder();
    }

    public StringBuilder getBuilder()
    {
        return builder;
    }

    /**
     * Replaces the builder with an empty one and returns it.
     */
    public StringBuilder newBuilder()
    {
        this.builder = new StringBuilder();
        return builder;
    }

}
