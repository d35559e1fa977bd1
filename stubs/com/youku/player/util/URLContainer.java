// Stand-in for the Youku player SDK (cannot be had here): the SDK's ad and statistics addresses,
// which this stand-in never calls.
package com.youku.player.util;

public class URLContainer {

    public static String YOUKU_AD_DOMAIN = "";
    public static String STATIC_DOMAIN = "";
}
