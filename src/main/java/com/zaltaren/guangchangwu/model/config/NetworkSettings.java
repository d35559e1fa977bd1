package com.zaltaren.guangchangwu.model.config;

/**
 * Network settings the user chose.
 */
public class NetworkSettings {

    /** Whether downloads may run on a mobile network without asking first. */
    public static boolean mIsCan3GDload = false;
}
