/*
 * Builds and runs one feed video ad. showAd inflates the layout, binds the AdInfo to its video
 * view and tracks a view event. registerInteraction then ties that ad to a host activity,
 * container and listener, and posts a show check on the main thread. Taps on the ad view run the
 * ad's action, record a click with the record layout's event info and tell the listener. The video
 * view's dismiss closes the ad, empties the container and calls destroy, while lifecycle callbacks
 * pause, resume and destroy it with the activity. showAd must run first, because clicks and closes
 * read the views it creates.
 */
package com.miui.zeus.mimo.sdk.ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.R;
import com.miui.zeus.mimo.sdk.action.AdActionHandler;
import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.tracker.AdEventTracker;
import com.miui.zeus.mimo.sdk.utils.ContextHolder;
import com.miui.zeus.mimo.sdk.utils.Logger;
import com.miui.zeus.mimo.sdk.utils.ResourceUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AnalyticsEvent;
import com.miui.zeus.mimo.sdk.utils.analytics.AnalyticsReporter;
import com.miui.zeus.mimo.sdk.utils.error.ErrorCode;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.AdShowRunnable;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class FeedUIController {
    public static final String TAG = "FeedUIController";

    /**
     * Both are built once in the constructor from the application context; the action handler is
     * given the tracker, and destroy releases the action handler.
     */
    public AdActionHandler<AdInfo> actionHandler;
    public AdEventTracker<AdInfo> eventTracker;

    /**
     * Set by registerInteraction and nulled by destroy; the destroy callback compares against it
     * to spot this activity's end.
     */
    public Activity activity;
    public ViewGroup container;
    public FeedAd.FeedInteractionListener interactionListener;

    public AdInfo adInfo;

    public View adView;
    public FeedVideoView videoView;
    public EventRecordFrameLayout eventRecordLayout;

    /**
     * Created anew on each registerInteraction and posted on the main-thread handler; destroy
     * removes it if it has not run yet.
     */
    public AdShowRunnable adShowRunnable;
    public Handler handler;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set before the application check and never reset, not even by unregisterLifecycleCallbacks,
     * so registration is attempted at most once per controller.
     */
    public boolean lifecycleRegistered = false;

    public FeedUIController() {
        Context context = ContextHolder.getContext();
        eventTracker = new AdEventTracker<>(context, "mimosdk_adfeedback");
        actionHandler = new AdActionHandler<>(context, eventTracker);
        // Main looper, so the show runnable runs on the UI thread whatever thread calls
        // registerInteraction.
        handler = new Handler(Looper.getMainLooper());
    }

    private void createAdView() {
        Logger.info(TAG, "createAdView");
        // Inflated without a parent; the view showAd returns is for the caller to add to its
        // container.
        adView = LayoutInflater.from(ContextHolder.getContext())
                .inflate(R.layout.mimo_feed_video, null);
        videoView = adView.findViewById(ResourceUtils.getId("mimo_feed_video"));
        // Binding needs adInfo, so showAd assigns it before calling here; an exception from any
        // step here is caught in showAd.
        videoView.bind(adInfo);
        eventRecordLayout = adView.findViewById(ResourceUtils.getId("mimo_feed_erlayout"));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        videoView.setInteractionListener(new FeedVideoView.InteractionListener() {

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onDismiss() {
                // The video view's dismiss is the only path into onAdDismiss, and so into destroy
                // from here.
                onAdDismiss();
            }
        });
    }

    private void trackAdEvent(AnalyticsEvent event) {
        Logger.info(TAG, "trackAdEvent ", event.name(), ",", event.getValue());
        // Only clicks carry the record layout's event info; other events send the AdInfo alone.
        if (event == AnalyticsEvent.CLICK) {
            eventTracker.track(event, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            eventTracker.track(event, adInfo);
        }
    }

    private void notifyViewShown() {
        Logger.info(TAG, "notifyViewShown");
        if (null != interactionListener) {
            interactionListener.onAdShow();
        }
        // Runs when the show runnable fires, not when showAd returns; the up id is empty when no
        // AdInfo was registered.
        AnalyticsReporter.report(adInfo == null ? "" : adInfo.getUpId(), adInfo, "LOAD",
                "load_success", System.currentTimeMillis(), "");
    }

    private void onAdClicked() {
        Logger.info(TAG, "onAdClicked");
        // The action runs before the click is tracked and before the listener hears of it.
        actionHandler.handleAction(adInfo);
        trackAdEvent(AnalyticsEvent.CLICK);
        if (null != interactionListener) {
            interactionListener.onAdClick();
        }
    }

    private void onAdDismiss() {
        Logger.info(TAG, "onAdDismiss");
        if (null != interactionListener) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            // Removing all views also drops anything else the caller put in this container.
            container.removeAllViews();
        }

        trackAdEvent(AnalyticsEvent.CLOSE);

        // destroy unregisters the lifecycle callbacks and clears activity, so the video no longer
        // follows pause and resume.
        destroy();
    }

    private void onCreateFailed() {
        Logger.error(TAG, "onCreateFailed");
        if (interactionListener != null) {
            interactionListener.onRenderFail(ErrorCode.ERROR_3001.code, ErrorCode.ERROR_3001.message);
        }
    }

    private void registerLifecycleCallbacks() {
        if (lifecycleRegistered) return;
        // A null adInfo passes this check, and the resume and pause callbacks treat it as valid too.
        if (adInfo != null && !adInfo.isValid()) return; // do not register for invalid ad
        lifecycleRegistered = true;
        Application application = ContextHolder.getApplication();
        if (application == null) {
            Logger.error(TAG, "registerActivityLifecycleCallbacks application == null");
            return;
        }
        // Pause and resume match by canonical class name, so another live instance of the same
        // activity class also drives them; destroy matches this activity only.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        if (videoView != null && (adInfo == null || adInfo.isValid())) {
                            videoView.resume();
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        if (videoView != null && (adInfo == null || adInfo.isValid())) {
                            videoView.pause();
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Identity check: a new instance of the same activity class, such as one
                    // recreated after rotation, does not end this controller.
                    if (activity == FeedUIController.this.activity) {
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns null, after onRenderFail, on a null adInfo or if creation throws.
     */
    public View showAd(AdInfo adInfo) {
        if (adInfo == null) {
            Logger.error(TAG, "adinfo is null");
            onCreateFailed();
            return null;
        }

        try {
            // adInfo is kept even when creation fails below, so the close and click paths still
            // report it.
            this.adInfo = adInfo;
            createAdView();
            trackAdEvent(AnalyticsEvent.VIEW);
        } catch (Exception ex) {
            Logger.error(TAG, "show() exception:", ex);
            // A view inflated before the failure is discarded, so callers get either a fully bound
            // view or null.
            adView = null;
            onCreateFailed();
        }

        return adView;
    }

    public void registerInteraction(Activity activity, ViewGroup container, AdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        Logger.info(TAG, "registerInteraction adInfo.upId=", adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;

        registerLifecycleCallbacks();

        adShowRunnable = new AdShowRunnable(handler, container, new AdShowRunnable.AdShowListener() {
            @Override
            public void onAdShow() {
                notifyViewShown();
            }
        });
        handler.removeCallbacks(adShowRunnable);
        handler.post(adShowRunnable);
    }

    public void destroy() {
        if (actionHandler != null) {
            actionHandler.release();
        }

        if (adShowRunnable != null) {
            handler.removeCallbacks(adShowRunnable);
        }

        unregisterLifecycleCallbacks();

        activity = null;
    }

    public void unregisterLifecycleCallbacks() {
        Application application = ContextHolder.getApplication();
        if (application == null) {
            Logger.error(TAG, "unRegisterActivityLifecycleCallbacks application == null");
            return;
        }
        // Nulling the field makes a repeat call, as from a second destroy, skip the unregister.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
