// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.base.time;

/** A moment in wall-clock time, taken when created. */
public class TimePoint {

    private long millis;

    public TimePoint() {
        millis = System.currentTimeMillis();
    }

    /** Moves this point on by count units of unitSeconds seconds each (add(60, 5): five minutes). */
    public TimePoint add(int unitSeconds, int count) {
        millis += unitSeconds * count * 1000L;
        return this;
    }

    public boolean after(TimePoint other) {
        return millis > other.millis;
    }
}
