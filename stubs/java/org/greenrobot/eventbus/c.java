/*
 * Stand-in for the shrunk event bus (its "c" class), which can't be had here under this name:
 * a() is the default bus, d(event) posts to the registered subscribers' public one-argument
 * onEvent methods that take the event's type, on the poster's thread.
 */
package org.greenrobot.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {

    private static final c DEFAULT = new c();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static c a() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A repeat register is ignored in this stub; EventBus throws for a subscriber that is
        // already registered.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void d(Object event) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                if (m.getName().equals("onEvent") && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(s, event);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
