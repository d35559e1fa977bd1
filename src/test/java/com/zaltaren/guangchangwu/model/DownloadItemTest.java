/*
 * Checks that a DownloadItem written to a Bundle and read back with fromBundle is a separate
 * object. The copy has the same id, source, state and file length but no listener, and an empty
 * Bundle reads back as null.
 */
package com.zaltaren.guangchangwu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.zaltaren.guangchangwu.download.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemTest {

    @Test
    public void bundleRoundTripGivesAnIndependentCopy() {
        DownloadItem item = new DownloadItem(3, "健身操");
        item.source = VideoSource.Youku;
        item.state = DownloadState.PAUSE;
        // 5 << 32 is 21474836480, beyond int range, so the length must survive as a full long.
        item.fileLength = 5L << 32;
        item.listener = new DownloadItem.ItemListener() {
            @Override
            public void onItemChanged(DownloadItem changed) {
            }
        };

        DownloadItem copy = DownloadItem.fromBundle(item.toBundle());
        // Changing the copy's title must leave the original's title unchanged.
        copy.title = "changed";

        assertNotSame(item, copy);
        assertEquals("健身操", item.title);
        assertEquals(3, copy.id);
        assertEquals(VideoSource.Youku, copy.source);
        assertEquals(DownloadState.PAUSE, copy.state);
        assertEquals(5L << 32, copy.fileLength);
        assertNull("a view's listener is not carried", copy.listener);
        assertNull(DownloadItem.fromBundle(new android.os.Bundle()));
    }
}
