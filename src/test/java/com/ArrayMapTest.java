/*
 * Uses ArrayMap only through the java.util.Map interface and its entry, key and value views, and
 * checks that changes made through the views reach the map. It also checks that keys with equal
 * hash codes, and the null key, are kept apart.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class ArrayMapTest {
    @Test
    public void worksAsAMapThroughItsViews() {
        Map<String, Integer> map = new ArrayMap<String, Integer>();
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        // Putting an existing key replaces its value and returns the old one.
        assertEquals(Integer.valueOf(7), map.put("k7", 70));
        assertEquals(Integer.valueOf(70), map.get("k7"));
        assertEquals(Integer.valueOf(3), map.remove("k3"));
        assertNull(map.get("k3"));
        // 20 puts, one of them a replacement, then one removal: 20 - 1 = 19.
        assertEquals(19, map.size());

        Map<String, Integer> copy = new HashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
            if (entry.getKey().equals("k5")) {
                // setValue through an entry must write into the map itself.
                entry.setValue(50);
            }
        }
        assertEquals(19, copy.size());
        assertEquals(Integer.valueOf(50), map.get("k5"));

        // Removes even values through the iterator: k5 (now 50) and k7 (now 70) go along with
        // every even k, leaving 1, 9, 11, 13, 15, 17 and 19, which makes 7.
        for (Iterator<Integer> it = map.values().iterator(); it.hasNext(); ) {
            if (it.next() % 2 == 0) {
                it.remove();
            }
        }
        assertEquals(7, map.size());
        assertTrue(map.keySet().remove("k1"));
        // The absent key is ignored; after k1 and k9 are gone, 5 keys are left.
        map.keySet().removeAll(Arrays.asList("k9", "absent"));
        assertEquals(5, map.keySet().size());
        assertFalse(map.containsKey("k9"));
        assertTrue(map.values().contains(11));
    }

    @Test
    public void keysSharingAHashOrNullStayApart() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        // "Aa" and "BB" have the same hashCode.
        map.put("Aa", "first");
        map.put("BB", "second");
        // A null key must be found by get(null) and not mixed with the other keys.
        map.put(null, "none");
        assertEquals("first", map.get("Aa"));
        assertEquals("second", map.get("BB"));
        assertEquals("none", map.get(null));
        map.remove("Aa");
        assertNull(map.get("Aa"));
        assertEquals("second", map.get("BB"));
        // Three puts and one removal leave 2.
        assertEquals(2, map.size());
    }
}
