/*
 * Drives FeedUIController under Robolectric inside a real activity's content frame. Each outcome
 * is checked three ways: the listener calls, recorded in order as short strings in events; the
 * intents started through the application; and the AnalyticsReporter log lines. The tests cover a
 * full show, click, pause, resume and close, a null ad, registration without ad info, and an
 * expired ad.
 */
package com.miui.zeus.mimo.sdk.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.utils.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedUIControllerTest {
    /**
     * Fresh for each test, since JUnit creates a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();
    private final FeedAd.FeedInteractionListener listener = new FeedAd.FeedInteractionListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRenderFail(int code, String message) {
            // Only the code is kept, so the failure assertion does not depend on the message.
            events.add("fail " + code);
        }

        @Override
        public void onVideoStart() {
            events.add("start");
        }

        @Override
        public void onVideoPause() {
            events.add("pause");
        }

        @Override
        public void onVideoResume() {
            events.add("resume");
        }
    };

    private ActivityController<Activity> activityController;
    private FrameLayout container;
    private FeedUIController controller;

    @Before
    public void setUp() {
        // The SDK's context is set before the controller is made, as the SDK's caller must do.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so the tests can later pause
        // and resume it.
        activityController = Robolectric.buildActivity(Activity.class).setup();
        container = new FrameLayout(activityController.get());
        activityController.get().setContentView(container);
        controller = new FeedUIController();
    }

    private VideoView show(AdInfo ad) {
        // The ad view joins the container before registering, so it is on screen. Idling the main
        // looper for a second then runs posted and delayed work, such as the check that reports
        // the ad as shown.
        container.addView(controller.showAd(ad));
        controller.registerInteraction(activityController.get(), container, ad, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 of the controller's video view is expected to be the VideoView, and child 1 the
        // Close button used below.
        return (VideoView) controller.videoView.getChildAt(0);
    }

    private static String reports() {
        StringBuilder reports = new StringBuilder();
        // AnalyticsReporter writes each report as one log line under this tag, so joining them
        // gives every report sent so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsReporter")) {
            reports.append(item.msg).append('\n');
        }
        return reports.toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at 5,6, 50 ms apart, make one tap; idling afterwards runs any click
        // work the view posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 6, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 6, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAdAndReportsItsEvents() {
        // The ad expires a minute from now, so it is still valid.
        VideoView video = show(new AdInfo("up1", "http://ads.test/v.mp4", "http://ads.test/land",
                System.currentTimeMillis() + 60_000));
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("http://ads.test/v.mp4", shadowVideo.getVideoURIString());
        // The player is never prepared under Robolectric, so the prepared callback is called by
        // hand; it must start the video and report start.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // The tap is expected to open the landing page as a new-task VIEW intent and to report the
        // click.
        tap(controller.adView);
        Intent landing = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals("http://ads.test/land", landing.getDataString());
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Pausing the activity must pause the video; resuming it must report resume.
        activityController.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
        activityController.resume();
        // Clicking the Close button, child 1, must report closed and empty the container.
        controller.videoView.getChildAt(1).performClick();

        assertEquals(List.of("show", "start", "click", "pause", "resume", "closed"), events);
        assertEquals(0, container.getChildCount());
        String reports = reports();
        assertTrue(reports, reports.contains("action=VIEW"));
        assertTrue(reports, reports.contains("action=LOAD"));
        // A click report names mimosdk_adfeedback as its message and carries the tap, recorded as
        // x=5.0,y=6.0 with its time, in extra.
        assertTrue(reports, reports.contains("action=CLICK message=mimosdk_adfeedback time="));
        assertTrue(reports, reports.contains("extra=x=5.0,y=6.0,time="));
        assertTrue(reports, reports.contains("action=CLOSE"));
    }

    @Test
    public void noAdFailsToRender() {
        // The listener is set directly, because showAd runs before any registerInteraction could
        // supply one.
        controller.interactionListener = listener;

        // A null ad gives no view and the render failure code 3001.
        assertNull(controller.showAd(null));
        assertEquals(List.of("fail 3001"), events);
    }

    @Test
    public void videoFollowsTheActivityWhenRegisteredWithoutAdInfo() {
        container.addView(controller.showAd(new AdInfo("up3", "http://ads.test/v.mp4", "http://ads.test/land",
                System.currentTimeMillis() + 60_000)));
        // Registering with a null ad still ties the video to the activity, so show, pause and
        // resume arrive. There is no start, because the player is never prepared here.
        controller.registerInteraction(activityController.get(), container, null, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activityController.pause().resume();

        assertEquals(List.of("show", "pause", "resume"), events);
    }

    @Test
    public void expiredAdIgnoresTheActivityLifecycle() {
        // expireTime is one millisecond in the past, so the ad is invalid. It is still shown, but
        // pausing and resuming the activity must report nothing more.
        show(new AdInfo("up2", "http://ads.test/v.mp4", "http://ads.test/land", System.currentTimeMillis() - 1));

        activityController.pause().resume();

        assertEquals(List.of("show"), events);
    }
}
