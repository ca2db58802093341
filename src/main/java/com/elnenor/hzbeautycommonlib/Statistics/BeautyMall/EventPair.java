/*
 * Mutable pair of strings; the constructor sets both public fields, and either can be reassigned
 * later.
 */
package com.elnenor.hzbeautycommonlib.Statistics.BeautyMall;

public class EventPair {
    public EventPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
