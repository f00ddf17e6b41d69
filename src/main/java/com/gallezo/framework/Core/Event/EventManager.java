/*
 * Keeps a list of listener functions for each EventName and runs them when that name is emitted.
 * on creates the list lazily, off deletes it once it is empty, and emit does nothing when no list
 * exists.
 */
package com.gallezo.framework.Core.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide bus keyed by EventName. Listeners run synchronously on the emitting thread, in
 * registration order; on, off and emit lock the class, so a background thread's emit and the main
 * thread's registrations take turns.
 */
public class EventManager {
    private static EventManager _ins = null;

    /**
     * Not synchronized itself; it is reached only from the synchronized methods, the one-argument
     * emit included through the two-argument one.
     */
    private static EventManager ins()
    {
        if (_ins == null)
        {
            _ins = new EventManager();
        }
        return _ins;
    }

    private Map<EventName, ArrayList<EventFunction>> map = new HashMap<EventName, ArrayList<EventFunction>>();

    public static synchronized void on(EventName name, EventFunction func)
    {
        ArrayList<EventFunction> gameFuncList = ins().map.get( name );
        if ( gameFuncList == null )
        {
            gameFuncList = new ArrayList<EventFunction>();
            ins().map.put( name, gameFuncList );
        }

        gameFuncList.add( func );

    }

    /**
     * Matches by equals, which for lambdas means the very object given to on, and removes only the
     * first match, so a function added twice needs two calls; returning right after remove keeps
     * the for-each from stepping onto the changed list.
     */
    public static synchronized void off( EventName name, EventFunction func )
    {

        ArrayList<EventFunction> gameFuncList = ins().map.get( name );
        if ( gameFuncList != null && gameFuncList.size() > 0 )
        {
            for (EventFunction classFunctionFromList : gameFuncList)
            {
                if (classFunctionFromList.equals(func))
                {
                    gameFuncList.remove(classFunctionFromList);
                    if ( gameFuncList.size() <= 0 )
                    {
                        ins().map.remove( name );
                    }
                    return ;
                }
            }
        }
    }

    public static synchronized void emit( EventName name,JSONObject data)
    {
        ArrayList<EventFunction> gameFuncList = ins().map.get( name );

        if ( gameFuncList != null && gameFuncList.size() > 0 )
        {
            // The lock is reentrant, so a listener may emit further events, as AccountManager's
            // activity-result listener does, but it must not call on or off for this same name
            // mid-loop; a JSONException from one listener is printed and the rest still run.
            for (EventFunction classFunctionFromList : gameFuncList)
            {
                try {
                    classFunctionFromList.run(name,data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void emit( EventName name)
    {
        emit(name,new JSONObject());
    }
}
