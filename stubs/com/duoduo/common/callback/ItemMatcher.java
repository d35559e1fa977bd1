// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.common.callback;

public interface ItemMatcher<T> {

    boolean match(T item);
}
