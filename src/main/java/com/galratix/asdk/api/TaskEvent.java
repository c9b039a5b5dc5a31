package com.galratix.asdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * State change of an SDK task (screen), sent to every {@link TaskEventListener}.
 * <p>
 * The class type names the task; the type is 257 (created), 258 (ok), 259 (cancel), 260 (error)
 * or 261 (destroyed). Parameters carry extra values such as "__ACTIVITY", "__EXCEPTION" and
 * "__RESULT".
 * </p>
 */
public class TaskEvent {

    /**
     * Both codes are fixed at construction; only the parameters can change after that.
     */
    private final int classType;
    private final int type;
    /**
     * The map is made once and never replaced, so each listener sees the entries put by the
     * listeners called before it.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public TaskEvent(int classType, int type) {
        this.classType = classType;
        this.type = type;
    }

    public int getClassType() {
        return classType;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the live parameter map; callers may add entries
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }
}
