package com.galratix.asdk.api;

/**
 * Receives the {@link TaskEvent}s that the SDK dispatches.
 */
public interface TaskEventListener {

    /**
     * Called for every dispatched event.
     *
     * @param event the event
     */
    void onTaskEvent(TaskEvent event);
}
