/*
 * Shared string keys for the app's screens and integer codes for the two sexes, used by other code
 * as constants.
 */
package com.tallazo.ebm_persistence;

public class Constants {
    public static final String  SCREEN_SITUATION_MAP = "situation_map";
    public static final String  SCREEN_ALTIMETRY = "altimetry";
    public static final String  SCREEN_ENERGY = "energy";
    public static final String  SCREEN_AUTONOMY_MAP = "autonomy_map";
    public static final String  SCREEN_WEATHER = "weather";
    public static final String  SCREEN_MUSIC = "music";
    public static final String  SCREEN_HEART_RATE = "heart_rate";


    /**
     * These are boxed Integers, so compare values with equals, since == on two Integer objects
     * compares references.
     */
    public final static Integer MALE = 1;
    public final static Integer FEMALE = 0;
 }
