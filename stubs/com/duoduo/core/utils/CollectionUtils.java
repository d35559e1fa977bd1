// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.core.utils;

import com.duoduo.common.callback.ItemMatcher;
import com.duoduo.common.callback.ResultCallback;
import com.duoduo.common.function.Filter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first item the matcher matches, or null. */
    public static <T> T find(Collection<T> items, ItemMatcher<T> matcher) {
        if (items != null) {
            for (T item : items) {
                if (matcher.match(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Removes every item the matcher matches; returns how many were removed. */
    public static <T> int removeIf(Collection<T> items, ItemMatcher<T> matcher) {
        int removed = 0;
        if (items != null) {
            for (Iterator<T> it = items.iterator(); it.hasNext();) {
                if (matcher.match(it.next())) {
                    it.remove();
                    removed++;
                }
            }
        }
        return removed;
    }

    /** Calls the visitor for each item; unless all is set, stops at the first non-null answer. */
    public static <T> T traverse(Collection<T> items, ResultCallback<T> visitor, boolean all) {
        if (items != null) {
            for (T item : items) {
                T result = visitor.onResult(item, null);
                if (!all && result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /** The index of the first item the filter accepts, or -1. */
    public static <T> int indexOf(List<T> items, Filter<T> filter) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (filter.accept(items.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
