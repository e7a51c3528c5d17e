/*
 * Declares one shared String-to-Integer HashMap, empty and created once when the class loads.
 */
package app.callbacks;

import java.util.HashMap;

public abstract class LookupCache {

    static{
        cache = new HashMap<String,Integer>(0);
    }
    public static final HashMap cache;

}
