/*
 * Checks that VVNetworkParameter.buildParameter appends a map as a percent-encoded query, keeps
 * the map's order, and joins onto a query already present in the URL.
 */
package com.zaltaria.tourism.network.proxy;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VVNetworkParameterTest {

    @Test
    public void buildParameterAppendsEncodedQuery() {
        Map<String, Object> p = new LinkedHashMap<>();
        // An empty map leaves the URL unchanged, with no trailing "?".
        assertEquals("http://h/a", VVNetworkParameter.buildParameter("http://h/a", p));
        p.put("name", "约 途");
        p.put("page", "1");
        // Each value is UTF-8 percent-encoded, and a space becomes %20, not "+".
        assertEquals("http://h/a?name=%E7%BA%A6%20%E9%80%94&page=1", VVNetworkParameter.buildParameter("http://h/a", p));
        // When the URL already has a query, the pairs are added after "&".
        assertEquals("http://h/a?x=1&name=%E7%BA%A6%20%E9%80%94&page=1", VVNetworkParameter.buildParameter("http://h/a?x=1", p));
    }
}
