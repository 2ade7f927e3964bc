/*
 * Wraps one static Otto Bus, so every register, unregister and post in the app uses the same
 * instance.
 */
package com.jalvator.laca.networking.events;

import com.squareup.otto.Bus;

/** The app's bus, used on the main thread. */
public class EventBus {
    private static final Bus BUS = new Bus();

    public static void register(Object object) {
        BUS.register(object);
    }

    public static void unregister(Object object) {
        BUS.unregister(object);
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
