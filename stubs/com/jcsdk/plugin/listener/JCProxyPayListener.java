package com.jcsdk.plugin.listener;

/**
 * Stand-in for the JC SDK's payment listener, which no registry serves.
 */
public interface JCProxyPayListener {
    void onPayStart();

    void onPayFinish();

    void onPaySuccess();

    void onPayFailure();
}
