/*
 * Runs the program end to end in one Robolectric test and prints what happens, so it reads as a
 * start-up log rather than a set of checks. It launches LoadResActivity as the launcher would and
 * waits for it to merge and check the OBB. Then it asks JCWrapper for a reward video, shows one
 * feed ad in a fresh activity, and asks the market about one action. Nothing is asserted; each
 * step's outcome is printed to standard output.
 */
package com.mp.jc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jcsdk.plugin.JCSDKProxy;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.ad.feed.FeedUIController;
import com.miui.zeus.mimo.sdk.mimarket.MarketManager;
import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.utils.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the program under Robolectric, doing the host's part: the device gives its storage and
 * launches LoadResActivity, the game's scripts ask JCWrapper for a reward video, and the ad SDK's
 * caller shows one feed ad and asks the market about one action. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Sends log lines, including the ad reports, to standard output alongside the printed
        // results.
        ShadowLog.stream = System.out;
        // Gives the device external storage, as LoadResActivityTest does before each run.
        ShadowEnvironment.addExternalDir("sdcard");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.mp.jc", LoadResActivity.class.getName());
        LoadResActivity loader = Robolectric.buildActivity(LoadResActivity.class, launch).setup().get();
        File obb = new File(loader.getObbDir(), "main.12.com.mp.jc.obb");
        // Waits in 10 ms rounds, at most 500 (about five seconds). It stops once the merge util
        // has logged and either the loader is finishing or the OBB has been removed. Idling the
        // main looper each round runs the messages that the worker thread posts.
        for (int i = 0; i < 500 && (ShadowLog.getLogsForTag("JCSplitAndMergeFileUtil").isEmpty()
                || obb.exists() && !loader.isFinishing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("LoadResActivity merged and checked the OBB: finishing=" + loader.isFinishing()
                + ", OBB kept=" + obb.exists() + " (the example's parts are not the game's, so it copies again)");

        // Loads a video that rewards true, so the callback below is expected to print true.
        JCSDKProxy.loadRewardVideo(true);
        JCWrapper.showRewardVideo(new JCWrapperAction() {
            @Override
            public void callback(boolean result) {
                System.out.println("JCWrapper reward: " + result);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setContext keeps the activity's application context, which the SDK reads.
        ContextHolder.setContext(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Valid for a minute, long enough for this run.
        AdInfo ad = new AdInfo("feed-1", "http://ads.test/feed.mp4", "http://ads.test/landing",
                System.currentTimeMillis() + 60_000);
        FeedUIController controller = new FeedUIController();
        container.addView(controller.showAd(ad));
        controller.registerInteraction(activity, container, ad, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                System.out.println("feed ad shown");
            }

            // Only the show and failure callbacks print; the others are left empty.
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                System.out.println("feed ad failed: " + code + " " + message);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
        // Idling for a second runs posted and delayed work, so onAdShow can arrive as it does in
        // FeedUIControllerTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("market supports \"download\": " + MarketManager.getInstance().isSupported("download"));
    }
}
