/*
 * Shared static map from lookup keys to event names; init adds no entries.
 */
package cn.garmevio.pMix.stats;

import java.util.HashMap;

public class EventMap {
    public static HashMap<String, String> values = new HashMap<String, String>();

    public static void init(){
    }
}
