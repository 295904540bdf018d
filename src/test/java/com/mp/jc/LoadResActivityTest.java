package com.mp.jc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mp.jc.utils.JCSplitAndMergeFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoadResActivityTest {
    /** MD5 of obb.1.part, obb.2.part and obb.3.part from src/test/assets/obbfiles, in that order. */
    static final String PARTS_MD5 = "0a0ccabd94f08223f2fbf9c4055e2950";

    /**
     * Expects the MD5 of the test parts, so the merged OBB passes the check.
     */
    public static class PartsLoadResActivity extends LoadResActivity {
        @Override
        public String getOriginObbFileMD5() {
            return PARTS_MD5;
        }
    }

    /**
     * Keeps the checksum as written, and records each check with the MD5 of the OBB it checks and
     * whether it ran on the main thread.
     */
    public static class CheckedLoadResActivity extends LoadResActivity {
        /**
         * These are volatile because the check runs on the copying thread while the test reads
         * them on the main thread.
         */
        volatile int checks;
        volatile String checkedMd5;
        volatile boolean checkedOnMainThread;

        @Override
        public String getOriginObbFileMD5() {
            checks++;
            checkedMd5 = JCSplitAndMergeFileUtil.getFileMD5(obb(this));
            // With |=, one check on the main thread keeps this true.
            checkedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            // The inherited checksum differs from PARTS_MD5, so the activity deletes the OBB and
            // copies again.
            return super.getOriginObbFileMD5();
        }
    }

    static File obb(Context context) {
        // Android's main OBB name has the form main.<version code>.<package>.obb, here version 12.
        return new File(context.getObbDir(), "main.12.com.mp.jc.obb");
    }

    /** Runs the main looper while the copying thread works, until done. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void giveStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
        // The storage outlives a test, so the OBB, or the folder standing in its place, is removed.
        File obb = obb(RuntimeEnvironment.getApplication());
        // The file inside goes first, because File.delete can't remove a folder that is not empty.
        new File(obb, "left").delete();
        obb.delete();
    }

    @Test
    public void mergesPartsAndFinishesWhenTheChecksumMatches() throws Exception {
        Activity activity = Robolectric.setupActivity(PartsLoadResActivity.class);

        runUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PARTS_MD5, JCSplitAndMergeFileUtil.getFileMD5(obb(activity)));
    }

    @Test
    public void deletesTheObbAndCopiesAgainWhenTheChecksumDiffers() throws Exception {
        CheckedLoadResActivity activity = Robolectric.setupActivity(CheckedLoadResActivity.class);

        // Two checks with the OBB gone show that a failed check led to a delete and a new copy.
        runUntil(() -> activity.checks >= 2 && !obb(activity).exists());

        assertEquals(PARTS_MD5, activity.checkedMd5);
        assertFalse(activity.isFinishing());
        // The checksum must be worked out off the main thread.
        assertFalse(activity.checkedOnMainThread);
    }

    @Test
    public void finishesWithoutOkWhenTheMergeFails() throws Exception {
        // A folder that is not empty stands at the OBB's path, so the merge can't write the OBB.
        assertTrue(new File(obb(RuntimeEnvironment.getApplication()), "left").mkdirs());
        Activity activity = Robolectric.setupActivity(PartsLoadResActivity.class);

        runUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
