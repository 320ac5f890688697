/*
 * Implements Map on top of BaseArrayMap, whose single array stores each key next to its value.
 * entrySet(), keySet() and values() all come from one MapCollectionViews subclass that is built on
 * first use and then reused. Each of that subclass's hooks calls straight back into this map, so
 * the views read and write the same array and size that the map does. putAll reserves room once
 * and then puts each entry. removeAll hands its work to a static helper on MapCollectionViews.
 */
package com;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    /**
     * Stays null until a view is first requested, then holds the one helper that all three views
     * share.
     */
    MapCollectionViews<K, V> collectionView;

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    // Lazily creates the helper that backs entrySet(), keySet() and values().
    private MapCollectionViews<K, V> getCollectionView() {
        if (this.collectionView == null) {
            this.collectionView = new MapCollectionViews<K, V>() {
                @Override
                protected int mapSize() {
                    return ArrayMap.this.size;
                }

                @Override
                protected int keyIndex(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }

                // Keys and values are stored interleaved: offset 0 is the key, 1 the value.
                @Override
                protected Object arrayEntry(int index, int offset) {
                    // Entry index i has its key at array[2i] and its value at array[2i+1]. For
                    // example, index 3 with offset 1 reads array[7].
                    return ArrayMap.this.array[(index << 1) + offset];
                }

                @Override
                protected V replaceValue(int index, V value) {
                    return ArrayMap.this.setValueAt(index, value);
                }

                @Override
                protected Map<K, V> backingMap() {
                    return ArrayMap.this;
                }

                @Override
                protected void clearMap() {
                    ArrayMap.this.clear();
                }

                @Override
                protected void removeEntryAt(int index) {
                    ArrayMap.this.removeAt(index);
                }

                @Override
                protected void putEntry(K key, V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                protected int valueIndex(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }
            };
        }
        return this.collectionView;
    }

    public boolean removeAll(Collection<?> collection) {
        // Passes this map and the collection to the shared static helper and returns whatever that
        // helper reports.
        return MapCollectionViews.removeAllKeys(this, collection);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollectionView().entrySetView();
    }

    @Override
    public Set<K> keySet() {
        return getCollectionView().keySetView();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room for the current size plus the incoming count before any put. A key already
        // in this map is overwritten rather than added, so the reserved room can be larger than
        // the final size.
        ensureCapacity(this.size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollectionView().valuesView();
    }
}
