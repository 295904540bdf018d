package com.mp.jc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jcsdk.plugin.JCSDKProxy;
import com.jcsdk.plugin.listener.JCProxyPayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JCWrapperTest {
    private final List<String> calls = new ArrayList<>();

    private final JCWrapperAction action = new JCWrapperAction() {
        @Override
        public void callback(boolean result) {
            calls.add("reward " + result);
        }
    };

    @Test
    public void rewardVideoHandsOnItsRewardOrFallsBackToAnInterstitial() {
        // A video rewarding false, then one rewarding true, must hand those values on. Each show
        // uses its video up, so the third call finds only an interstitial, which is expected to be
        // shown and to count as rewarded.
        JCSDKProxy.loadRewardVideo(false);
        JCWrapper.showRewardVideo(action);
        JCSDKProxy.loadRewardVideo(true);
        JCWrapper.showRewardVideo(action);
        JCSDKProxy.loadInter();
        JCWrapper.showRewardVideo(action);

        assertEquals(List.of("reward false", "reward true", "reward true"), calls);
        // Showing the interstitial uses it up, so afterwards it is no longer ready.
        assertFalse("the interstitial was not shown", JCWrapper.isInterReady());
    }

    @Test
    public void payAnswersUnpaid() {
        JCWrapper.pay("gold", new JCProxyPayListener() {
            @Override
            public void onPayStart() {
                calls.add("start");
            }

            @Override
            public void onPayFinish() {
                calls.add("finish");
            }

            @Override
            public void onPaySuccess() {
                calls.add("success");
            }

            @Override
            public void onPayFailure() {
                calls.add("failure");
            }
        });

        assertEquals(List.of("start", "failure", "finish"), calls);
    }
}
