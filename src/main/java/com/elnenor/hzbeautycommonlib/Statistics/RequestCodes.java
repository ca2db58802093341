/*
 * Int codes for BaseEvent: multiples of 16 from 16 to 96, plus -1 for "no code", the same value
 * BaseEvent's fields start with.
 */
package com.elnenor.hzbeautycommonlib.Statistics;

public class RequestCodes {
    public static final int code16 = 16;
    public static final int code32 = 32;
    public static final int code48 = 48;
    public static final int code64 = 64;
    public static final int code80 = 80;
    public static final int code96 = 96;
    public static final int noRequestCode = -1;//无用请求码
    public static final int noResultCode = -1;//无用结果码
}
