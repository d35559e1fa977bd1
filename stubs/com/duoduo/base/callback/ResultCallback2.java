// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.base.callback;

public interface ResultCallback2<T> {

    void onResult(T result);
}
