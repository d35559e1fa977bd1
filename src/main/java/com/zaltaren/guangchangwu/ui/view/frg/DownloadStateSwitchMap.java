/*
 * Builds a lookup table from each DownloadState constant's ordinal to a fixed case number from 1
 * to 6, filled once when the class loads.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.download.DownloadState;

/* 下载状态对应的 switch 分支序号 */
class DownloadStateSwitchMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; any state not
     * assigned below keeps 0.
     */
    static final int[] STATE_CASES = new int[DownloadState.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves the
        // others set; e.g. FAILED maps to 1 and COMPELETED to 6.
        try {
            STATE_CASES[DownloadState.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[DownloadState.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[DownloadState.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[DownloadState.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[DownloadState.DOWNLODING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[DownloadState.COMPELETED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
