/*
 * Keeps one shared Otto bus for the process and offers two ways to post to it: at once on the
 * caller's thread, or queued onto the main looper so the post itself happens on the UI thread.
 */
package com.caldatro.sdk.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class EventBus extends Bus {
    private static EventBus eventBusInstance = new EventBus();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return eventBusInstance;
    }

    public void postOnMainThread(final Object object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventBusInstance.post(object);
            }
        });
    }

    public void postEvent(Object object) {
        eventBusInstance.post(object);
    }
}
