package com.galratix.asdk.core;

import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.api.TaskEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered {@link TaskEventListener}s and hands each event to all of them.
 */
public class TaskEventDispatcher {

    // Copy-on-write, so a listener may unregister itself while an event is dispatched.
    private final List<TaskEventListener> listeners = new CopyOnWriteArrayList<TaskEventListener>();

    public void registerEventListener(TaskEventListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per event. Unregistering
        // takes out only one copy.
        listeners.add(listener);
    }

    public void unregisterEventListener(TaskEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every registered listener, in the order of registration.
     */
    public void dispatch(TaskEvent event) {
        for (TaskEventListener listener : listeners) {
            // A listener that throws ends the loop, and the listeners after it miss the event.
            listener.onTaskEvent(event);
        }
    }
}
