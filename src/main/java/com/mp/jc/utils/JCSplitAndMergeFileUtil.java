/*
 * Prepares an OBB from split parts. copyAssetsFileToExtStore copies single asset files to storage.
 * mergePartFiles joins the matching part files of a folder into one output and posts progress
 * messages to a shared Handler. getFileMD5 checksums the result as 32 hex digits. The Handler is
 * static and set by setHandler; with none set, a merge still runs but sends no progress. Copy and
 * checksum failures are logged and swallowed, while merge failures are thrown to the caller.
 */
package com.mp.jc.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mp.jc.LoadResActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copies OBB parts out of assets, merges them into one file and checksums it.
 */
public class JCSplitAndMergeFileUtil {

    private static final String TAG = JCSplitAndMergeFileUtil.class.getSimpleName();
    /**
     * One merge sends this many progress messages, one per 2% of its bytes.
     */
    private static final int PROGRESS_STEPS = 50;
    /**
     * Shared by every merge; each progress message is an empty message carrying LoadResActivity's
     * progress-bar code.
     */
    private static Handler sHandler;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    public static void copyAssetsFileToExtStore(Context context, String assetPath, String outPath) {
        // A failed open, read or write is only logged, so the caller can't tell a short or missing
        // copy from a good one.
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "copyAssetsFileToExtStore: " + assetPath, e);
        }
    }

    /**
     * Writes the files in dir whose names end with suffix into outPath, in name order.
     */
    public static void mergePartFiles(String dir, String suffix, int bufferLength, String outPath) throws IOException {
        List<File> parts = new ArrayList<>();
        long total = 0;
        // listFiles gives null when dir is missing or is not a folder, which leaves no parts and
        // an empty output file.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    parts.add(file);
                    total += file.length();
                }
            }
        }
        // Parts are ordered lexicographically by path and written in that order.
        Collections.sort(parts);

        byte[] buffer = new byte[bufferLength];
        long written = 0;
        int sent = 0;
        try (OutputStream out = new FileOutputStream(outPath)) {
            for (File part : parts) {
                try (InputStream in = new FileInputStream(part)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        written += len;
                        // Progress is the share of bytes written, scaled to 50 steps. For example,
                        // with a total of 1000 and a 300-byte buffer, the steps reached are 15,
                        // 30, 45 and 50, and sendProgress sends only the steps not yet sent.
                        sent = sendProgress(sent, (int) (written * PROGRESS_STEPS / total));
                    }
                }
            }
        }
        // Tops the count up to 50, so a merge that completes sends 50 messages in all, even with
        // no parts.
        sendProgress(sent, PROGRESS_STEPS);
        Log.i(TAG, "mergePartFiles: " + parts.size() + " parts, " + total + " bytes into " + outPath);
    }

    /**
     * Sends one message per step from sent up to reached and returns the new count; a reached
     * value that is smaller or equal sends nothing.
     */
    private static int sendProgress(int sent, int reached) {
        for (; sent < reached; sent++) {
            if (sHandler != null) {
                sHandler.sendEmptyMessage(LoadResActivity.CODE_UPDATE_PROGRESS_BAR_PROGRESS);
            }
        }
        return sent;
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // Any failure, including a missing file, gives null rather than an exception.
            Log.e(TAG, "getFileMD5: " + file, e);
            return null;
        }
    }
}
