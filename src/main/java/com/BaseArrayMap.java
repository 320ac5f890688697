/*
 * Map kept in sorted parallel arrays instead of hash buckets. Put and remove keep hashes in
 * ascending order by shifting the tail with System.arraycopy. Every lookup goes through
 * indexOfKey, whose negative result doubles as the insertion point for put. A null key is stored
 * under hash 0. Growth goes through ensureCapacity, which resizes both arrays together so array
 * stays twice the length of hashes.
 */
package com;

import java.util.Arrays;

/**
 * Keys kept sorted by hash code in hashes; keys and values interleaved in array (entry i at slots
 * 2i and 2i+1). Lookups binary-search the hash, then compare the keys sharing it.
 */
public class BaseArrayMap<K, V> {
    int[] hashes = ArrayUtils.emptyInts;
    Object[] array = ArrayUtils.emptyObjects;
    int size;

    public BaseArrayMap() {
    }

    public BaseArrayMap(int capacity) {
        ensureCapacity(capacity);
    }

    public void ensureCapacity(int capacity) {
        if (this.hashes.length < capacity) {
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.array = Arrays.copyOf(this.array, capacity << 1);
        }
    }

    // Returns the entry's index, or ~insertionPoint (negative) when the key is absent.
    public int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        int index = ArrayUtils.binarySearch(this.hashes, this.size, hash);
        if (index < 0) {
            return index;
        }
        // Several keys can share a hash, and the search may land on any of them, so back up to the
        // first of the run before comparing keys. Example: hashes {3, 7, 7, 7} with a hit at 2
        // back up to 1.
        while (index > 0 && this.hashes[index - 1] == hash) {
            index--;
        }
        for (; index < this.size && this.hashes[index] == hash; index++) {
            if (ArrayUtils.equal(key, this.array[index << 1])) {
                return index;
            }
        }
        // No key in the run matched, and index is now just past the run, so inserting there keeps
        // equal hashes together.
        return ~index;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < this.size; i++) {
            if (ArrayUtils.equal(value, this.array[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        // A null return means either that there is no entry or that the entry's value is null;
        // containsKey tells them apart.
        return index >= 0 ? (V) this.array[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        V old = (V) this.array[(index << 1) + 1];
        this.array[(index << 1) + 1] = value;
        return old;
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        index = ~index;
        if (this.size == this.hashes.length) {
            ensureCapacity(ArrayUtils.idealIntArraySize(this.size + 1));
        }
        // Shifts the entries at index and after one slot right to open a gap; in the interleaved
        // array each entry moves by two slots.
        System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
        System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (this.size - index) << 1);
        this.hashes[index] = key == null ? 0 : key.hashCode();
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        this.size++;
        return null;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) this.array[(index << 1) + 1];
        int moved = this.size - index - 1;
        System.arraycopy(this.hashes, index + 1, this.hashes, index, moved);
        System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, moved << 1);
        this.size--;
        // Nulls the vacated last pair so the array holds no reference to the removed key or value.
        this.array[this.size << 1] = null;
        this.array[(this.size << 1) + 1] = null;
        return old;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public void clear() {
        this.hashes = ArrayUtils.emptyInts;
        this.array = ArrayUtils.emptyObjects;
        this.size = 0;
    }
}
