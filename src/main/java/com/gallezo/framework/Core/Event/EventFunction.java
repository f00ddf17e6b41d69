package com.gallezo.framework.Core.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A listener on EventManager: gets the event's name and its payload.
 */
public interface EventFunction {
    void run(EventName name, JSONObject data) throws JSONException;
}
