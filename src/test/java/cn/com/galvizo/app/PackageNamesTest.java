/*
 * Checks that PackageNames reports com.zaltaren.guangchangwu as the package name of Robolectric's
 * test application.
 */
package cn.com.galvizo.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageNamesTest {

    @Test
    public void returnsTheAppsPackageName() {
        assertEquals("com.zaltaren.guangchangwu", PackageNames.getPackageName(RuntimeEnvironment.getApplication()));
    }
}
