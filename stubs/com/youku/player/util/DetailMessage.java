// Stand-in for the Youku player SDK (cannot be had here): the detail page's callbacks.
package com.youku.player.util;

public interface DetailMessage {

    void onUp();

    void onDown();

    void onFavor();

    void onUnFavor();

    void onClearUpDownFav();
}
