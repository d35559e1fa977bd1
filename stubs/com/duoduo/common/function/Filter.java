// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.common.function;

public interface Filter<T> {

    boolean accept(T item);
}
