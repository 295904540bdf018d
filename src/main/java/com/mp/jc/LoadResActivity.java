/*
 * Blocking loading screen that rebuilds the game's OBB file before moving on. Files from the
 * obbfiles asset folder are copied into the app's OBB directory on a worker thread, merged into
 * one OBB file, and its MD5 compared with a stored value. A main-thread handler chains the steps:
 * copy completion starts the merge, and progress messages advance the bar, whose reaching 100
 * starts the check. A match finishes with RESULT_OK, a merge IOException with RESULT_CANCELED, and
 * a mismatch deletes the file and starts over.
 */
package com.mp.jc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mp.jc.utils.JCSplitAndMergeFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadResActivity extends Activity {

    private static final String TAG = LoadResActivity.class.getSimpleName();
    public static final int CODE_COPY_FROM_ASSETS_COMPLETE = 0;
    public static final int CODE_UPDATE_PROGRESS_BAR_PROGRESS = 1;

    private ProgressBar mProgressBar;
    private String mGameObbPath;
    /**
     * Copies, merges and hashes off the main thread; idle threads end after a minute, so none is
     * left behind.
     */
    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Built on the thread that constructs the activity, the main thread, so worker threads reach
     * the UI through it; the merge helper is given it through setHandler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_COPY_FROM_ASSETS_COMPLETE:
                    mergeObbFiles();
                    break;
                case CODE_UPDATE_PROGRESS_BAR_PROGRESS:
                    updateProgressBar();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle bundle) {
        // Looked up by name at runtime, so the layout must be named activity_init_res in this
        // package.
        int resId = getResources().getIdentifier("activity_init_res", "layout", getPackageName());

        super.onCreate(bundle);
        // No dimming behind the window; with the next lines, touches outside it do not close it.
        getWindow().setDimAmount(0);
        setContentView(resId);
        this.setFinishOnTouchOutside(false);

        FrameLayout frameLayout = findViewById(android.R.id.content);

        // Relies on the layout's shape: the progress bar must be the first child of the layout's
        // root view group.
        ViewGroup viewGroup = (ViewGroup) frameLayout.getChildAt(0);
        mProgressBar = (ProgressBar) viewGroup.getChildAt(0);
        initGameObbFile();
    }

    private void mergeObbFiles() {
        // 2 MiB, that is 1024 * 1024 * 2 = 2,097,152 bytes, passed to the merge as its length
        // argument.
        int mergeByteLen = 1024 * 1024 * 2;
        mExecutorService.execute(new Runnable() {
            public void run() {
                try {
                    JCSplitAndMergeFileUtil.setHandler(mHandler);
                    // Given the OBB directory, where copyAssetsFile wrote the assets, the ".part"
                    // suffix and the target path for the merged file.
                    JCSplitAndMergeFileUtil.mergePartFiles(getObbDir().getAbsolutePath(), ".part", mergeByteLen, mGameObbPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The progress bar can't reach 100, so finish without RESULT_OK.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                }
            }
        });
    }


    private void updateProgressBar() {
        // Steps of 2 from 0 reach exactly 100 on the 50th message, which the equality test needs.
        mProgressBar.setProgress(mProgressBar.getProgress() + 2);
        if (mProgressBar.getProgress() == 100) {
            toNextActivity();
        }
    }

    /**
     * On a mismatch the merged file is deleted and copying restarts, which repeats while the
     * checksum keeps failing. The OBB is hashed off the main thread and the result handled on it.
     */
    private void toNextActivity() {
        File obbFile = new File(mGameObbPath);
        mExecutorService.execute(new Runnable() {
            public void run() {
                // If getFileMD5 returned null, equals would give false and the file would count as
                // a mismatch.
                boolean matches = getOriginObbFileMD5().equals(JCSplitAndMergeFileUtil.getFileMD5(obbFile));
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (matches) {
                            mHandler = null;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (mProgressBar != null) {
                                // Reset so the next copy and merge counts up from 0 and again
                                // lands exactly on 100.
                                mProgressBar.setProgress(0);
                            }
                            obbFile.delete();
                            copyAssetsFile();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so the user cannot leave while the file is built.
        return true;
    }

    private void initGameObbFile() {
        File obbDir = getObbDir();
        if (obbDir == null) {
            // Not caught here, so it propagates out of onCreate.
            throw new RuntimeException("Storage is not available");
        }

        if (!obbDir.exists() && !obbDir.mkdirs()) {
            throw new RuntimeException("create obbDir is failure");
        }

        // Follows the main.<number>.<package>.obb form of Android expansion files.
        mGameObbPath = obbDir.getAbsolutePath() + File.separator + "main.12." + getPackageName() + ".obb";
        File gameObb = new File(mGameObbPath);
        if (gameObb.exists()) {
            Log.i(TAG, "init: obb files already exists");
            // An existing file skips copying but is still checked; a mismatch deletes it and
            // copies afresh.
            toNextActivity();
        } else {
            copyAssetsFile();
        }
    }

    private void copyAssetsFile() {
        try {
            String[] fileList = getAssets().list("obbfiles");
            // A missing folder throws into the catch below, as listing errors do; that catch only
            // prints the trace and sends no message, so the screen stays up.
            if (fileList == null) {
                throw new RuntimeException("obbfiles is not exists");
            }

            mExecutorService.execute(new Runnable() {
                public void run() {
                    // Copies one file at a time on a single worker, so completion is sent only
                    // after the last copy returns; an empty folder sends it at once.
                    for (String fileName : fileList) {
                        String assetsPath = "obbfiles" + File.separator + fileName;
                        String localOutPath = getObbDir().getAbsolutePath() + File.separator + fileName;
                        JCSplitAndMergeFileUtil.copyAssetsFileToExtStore(LoadResActivity.this, assetsPath, localOutPath);
                    }

                    mHandler.sendEmptyMessage(CODE_COPY_FROM_ASSETS_COMPLETE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOriginObbFileMD5() {
        // Compared with String.equals, so getFileMD5 must give the digest in this exact form: 32
        // lowercase hex digits.
        return "3af2ef3d411888635d3a59db739a6799";
    }
}
