// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.base.callback;

/** Told a load's status, then that the load is complete. */
public interface ResultCallback {

    void onResult(int status);

    void onComplete();
}
