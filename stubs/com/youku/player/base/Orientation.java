// Stand-in for the Youku player SDK (cannot be had here).
package com.youku.player.base;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
