package com.zaltaren.guangchangwu.download;

/**
 * What a DownloadTask reports to its Handler; the ordinal is the message's what.
 */
public enum ReportType {
    STATE_CHANGED,
    PROGRESS_REPORT,
    FILELENGTH_REPORT,
    ERROR
}
