/*
 * Checks EventBus in three ways. send calls a subscriber at once for each observer registered
 * under the event type, while post does so only when the main looper runs. Observers that were
 * unregistered, or registered under another type, get nothing. postDelayed runs a task on the main
 * thread once its delay has passed.
 */
package com.zaltaren.guangchangwu.core.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Appends to the observer it is called for, so each list's size counts its deliveries.
     */
    static class Recorder extends EventBus.EventSubscriber<List<String>> {
        @Override
        public void call() {
            observer.add("called");
        }
    }

    @Test
    public void deliversOnlyToObserversRegisteredUnderTheType() {
        EventBus bus = EventBus.getInstance();
        List<String> played = new ArrayList<String>();
        List<String> cache = new ArrayList<String>();
        List<String> gone = new ArrayList<String>();
        bus.register(EventType.OBSERVER_PLAY, played);
        bus.register(EventType.OBSERVER_PLAY, gone);
        bus.register(EventType.OBSERVER_MVCACHE, cache);
        bus.unregister(EventType.OBSERVER_PLAY, gone);

        bus.send(EventType.OBSERVER_PLAY, new Recorder());
        assertEquals(1, played.size());

        bus.post(EventType.OBSERVER_PLAY, new Recorder());
        assertEquals("post waits for the main thread", 1, played.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, played.size());
        assertEquals(0, cache.size());
        assertEquals(0, gone.size());
        // The bus is a getInstance singleton, so the lists are unregistered to keep them out of
        // later tests.
        bus.unregister(EventType.OBSERVER_PLAY, played);
        bus.unregister(EventType.OBSERVER_MVCACHE, cache);
    }

    @Test
    public void runsPostedTasksOnTheMainThreadAfterTheirDelay() {
        final List<Thread> ran = new ArrayList<Thread>();
        EventBus.getInstance().postDelayed(1000, new EventBus.BackgroundTask() {
            @Override
            public void execute() {
                ran.add(Thread.currentThread());
            }
        });
        // idle() runs only what is due now; the 1000 ms task needs the clock moved on by a second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));
    }
}
