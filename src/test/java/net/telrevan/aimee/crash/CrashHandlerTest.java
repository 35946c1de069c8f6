/*
 * Checks that an exception thrown on a background thread ends up in a saved file: a worker thread
 * throws, the test joins it, and then reads the error directory built from Util.rootDirPath and
 * OperateMethodUtil.errorDir.
 */
package net.telrevan.aimee.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.telrevan.aimee.crash.Util.OperateMethodUtil;
import net.telrevan.aimee.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsSaved() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        worker.start();
        worker.join();

        // listFiles returns null if the directory does not exist, so the length check then fails
        // with a NullPointerException. Expecting exactly one file also requires the directory to
        // hold no files from earlier runs.
        File[] saved = new File(Util.rootDirPath + OperateMethodUtil.errorDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("worker failed"));
    }
}
