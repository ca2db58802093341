package com.elnenor.missionhall.utils;

/**
 * Times shared between screens: the start of an SMS share and the last pull-to-refresh of the
 * bill and mission records.
 */
public class TimeManager {
    public static long msg_start;
    public static long ptr_bill_record;
    public static long ptr_mission_record;
}
