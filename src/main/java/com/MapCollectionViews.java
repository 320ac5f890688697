/*
 * Supplies Set and Collection views whose every method calls back into the subclass's abstract
 * accessors, so the views show the map's current contents and changes made through them reach the
 * map directly. The entry, key and value views share one iterator class, chosen by offset, which
 * reads entries by position and removes through removeEntryAt. Removal through the iterator
 * assumes that removeEntryAt shifts later entries down one place.
 */
package com;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The key, value and entry views of an index-addressed map. They hold no data of their own: every
 * read and write goes through the abstract accessors to the map's storage.
 */
abstract class MapCollectionViews<K, V> {
    protected abstract int mapSize();

    protected abstract int keyIndex(Object key);

    protected abstract int valueIndex(Object value);

    // offset 0 is the key of entry index, 1 its value.
    protected abstract Object arrayEntry(int index, int offset);

    protected abstract V replaceValue(int index, V value);

    protected abstract Map<K, V> backingMap();

    protected abstract void clearMap();

    protected abstract void removeEntryAt(int index);

    protected abstract void putEntry(K key, V value);

    // Removes every key in the collection from the map; returns whether the map changed.
    static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        // Compares the sizes before and after, so removing only absent keys reports false.
        int before = map.size();
        for (Object key : collection) {
            map.remove(key);
        }
        return before != map.size();
    }

    // Walks the entries by index: offset 0 yields keys, 1 values, -1 entries.
    private final class IndexIterator<T> implements Iterator<T> {
        private final int offset;
        private int index;
        private boolean canRemove;

        IndexIterator(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean hasNext() {
            // Reads mapSize on each call, so the end point moves if the map shrinks during
            // iteration.
            return this.index < mapSize();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // Arms remove for exactly one call per next.
            this.canRemove = true;
            final int i = this.index++;
            if (this.offset >= 0) {
                return (T) arrayEntry(i, this.offset);
            }
            // The entry is a snapshot of the key and value at this index; setValue writes through
            // to the map at the captured index i, which stays right only while no earlier entry is
            // removed.
            return (T) new AbstractMap.SimpleEntry<K, V>((K) arrayEntry(i, 0), (V) arrayEntry(i, 1)) {
                @Override
                public V setValue(V value) {
                    super.setValue(value);
                    return replaceValue(i, value);
                }
            };
        }

        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            }
            this.canRemove = false;
            // Steps back to the entry just returned; since removal shifts later entries down, the
            // following next reads the entry that came after it. Example: after next returned
            // index 2, index is 3; remove deletes entry 2 and resets index to 2.
            removeEntryAt(--this.index);
        }
    }

    Set<Map.Entry<K, V>> entrySetView() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new IndexIterator<Map.Entry<K, V>>(-1);
            }

            @Override
            public int size() {
                return mapSize();
            }

            @Override
            public boolean add(Map.Entry<K, V> entry) {
                int index = keyIndex(entry.getKey());
                // An equal key already holding an equal value leaves the set unchanged, so add
                // reports false; otherwise putEntry adds or overwrites and add reports true.
                if (index >= 0 && ArrayUtils.equal(arrayEntry(index, 1), entry.getValue())) {
                    return false;
                }
                putEntry(entry.getKey(), entry.getValue());
                return true;
            }

            @Override
            public void clear() {
                clearMap();
            }
        };
    }

    Set<K> keySetView() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new IndexIterator<K>(0);
            }

            @Override
            public int size() {
                return mapSize();
            }

            @Override
            public boolean contains(Object key) {
                return keyIndex(key) >= 0;
            }

            @Override
            public boolean remove(Object key) {
                int index = keyIndex(key);
                if (index < 0) {
                    return false;
                }
                removeEntryAt(index);
                return true;
            }

            @Override
            public boolean removeAll(Collection<?> collection) {
                // Goes through the backing Map rather than keyIndex, and returns whether any key
                // was removed.
                return removeAllKeys(backingMap(), collection);
            }

            @Override
            public void clear() {
                clearMap();
            }
        };
    }

    Collection<V> valuesView() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new IndexIterator<V>(1);
            }

            @Override
            public int size() {
                return mapSize();
            }

            @Override
            public boolean contains(Object value) {
                return valueIndex(value) >= 0;
            }

            @Override
            public boolean remove(Object value) {
                // Removes only the entry at the index valueIndex returns; other entries with an
                // equal value stay.
                int index = valueIndex(value);
                if (index < 0) {
                    return false;
                }
                removeEntryAt(index);
                return true;
            }

            @Override
            public void clear() {
                clearMap();
            }
        };
    }
}
