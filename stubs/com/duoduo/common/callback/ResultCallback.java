// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.common.callback;

/** A step called with an item (and an optional extra); what it returns depends on the caller. */
public interface ResultCallback<T> {

    T onResult(T item, Object extra);
}
