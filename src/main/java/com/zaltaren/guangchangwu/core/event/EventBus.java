package com.zaltaren.guangchangwu.core.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The app's event bus. Observers register under an EventType; post and send call an EventSubscriber
 * once for each observer registered under that type at the time of the call (send at once, post on
 * the main thread). BackgroundTasks posted here run on the main thread, since they touch views.
 */
public class EventBus {

    /** Work handed to the bus; it runs on the main thread. */
    public static abstract class BackgroundTask implements Runnable {
        public abstract void execute();

        @Override
        public final void run() {
            execute();
        }
    }

    /** Called once for each registered observer, which it finds in observer. */
    public static abstract class EventSubscriber<T> {
        protected T observer;

        public abstract void call();
    }

    private static final EventBus instance = new EventBus();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EnumMap<EventType, List<Object>> observers = new EnumMap<EventType, List<Object>>(EventType.class);

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(EventType type, Object observer) {
        List<Object> list = observers.get(type);
        if (list == null) {
            list = new ArrayList<Object>();
            observers.put(type, list);
        }
        if (indexOf(list, observer) < 0) {
            list.add(observer);
        }
    }

    public synchronized void unregister(EventType type, Object observer) {
        List<Object> list = observers.get(type);
        int index = indexOf(list, observer);
        if (index >= 0) {
            list.remove(index);
        }
    }

    /** Observers are told apart by identity, not equals. */
    private static int indexOf(List<Object> list, Object observer) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) == observer) {
                return i;
            }
        }
        return -1;
    }

    /** Calls the subscriber for each observer of the type now, on this thread. */
    @SuppressWarnings("unchecked")
    public void send(EventType type, EventSubscriber<?> subscriber) {
        List<Object> list;
        synchronized (this) {
            list = observers.containsKey(type) ? new ArrayList<Object>(observers.get(type)) : new ArrayList<Object>();
        }
        EventSubscriber<Object> s = (EventSubscriber<Object>) subscriber;
        for (Object observer : list) {
            s.observer = observer;
            s.call();
        }
    }

    /** Calls the subscriber for each observer of the type on the main thread. */
    public void post(final EventType type, final EventSubscriber<?> subscriber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(type, subscriber);
            }
        });
    }

    public void post(BackgroundTask task) {
        handler.post(task);
    }

    public void postDelayed(int delayMs, BackgroundTask task) {
        handler.postDelayed(task, delayMs);
    }
}
