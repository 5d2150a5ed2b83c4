/*
 * Holds an id, name and type triple for one discovery entry, set once in the constructor and never
 * changed. It implements Serializable so it can pass through Java serialization. The int argument
 * is boxed on storage, so getType never returns null.
 */
package com.zaltaria.tourism.models;

import java.io.Serializable;

/**
 * 发现页的国家/城市
 */
public class CountryModel implements Serializable {

    private String id;
    private String name;
    private Integer type;

    public CountryModel(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
