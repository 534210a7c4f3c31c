/*
 * Runs the self-check Test.check() under Robolectric and judges it only by the log lines it
 * writes: five starting with "success" and none with "error".
 */
package az.lormeren.calculator.lormeren.test;

import static org.junit.Assert.assertEquals;


import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Test here resolves to the class in this package, because org.junit.Test is not imported; that is
 * why the annotation is written with its full name.
 */
@RunWith(RobolectricTestRunner.class)
public class TestCheckTest {

    /** The self-check logs "success" for each of its five rows. */
    @org.junit.Test
    public void eachRowLogsSuccess() {
        // The log is cleared first so that only lines from this check are counted.
        ShadowLog.clear();
        Test.check();
        long successes = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("success")).count();
        long errors = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("error")).count();
        assertEquals(0, errors);
        assertEquals(5, successes);
    }
}
