package com.galratix.asdk;

import com.galratix.platform.StandInServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * The tests' local server: the platform's stand-in server, where each request is recorded and
 * answered by the test's handler instead.
 */
public final class LocalServer extends StandInServer {

    /**
     * Copy-on-write, so the test can read the list while calls are recorded from another thread.
     */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a handler set by setHandler is seen by the next answer on any thread.
     */
    private volatile Function<Call, Answer> handler;

    public LocalServer(Function<Call, Answer> handler) throws Exception {
        this.handler = handler;
    }

    public void setHandler(Function<Call, Answer> handler) {
        this.handler = handler;
    }

    @Override
    protected Answer answer(Call call) {
        // The call is recorded before the handler runs, so it is listed even when the handler
        // throws.
        calls.add(call);
        return handler.apply(call);
    }
}
