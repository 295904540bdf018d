/*
 * Holds a market service fetched from its provider at construction and answers, for a given action
 * string, whether that service reports it enabled, supported or blocked.
 */
package com.miui.zeus.mimo.sdk.mimarket;

import market.sdk.core.MarketService;
import market.sdk.core.MarketServiceProvider;

public class MarketManager {

    public volatile static MarketManager instance;
    public MarketService market;

    public MarketManager() {
        init();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static MarketManager getInstance() {
        if (instance == null) {
            synchronized (MarketManager.class) {
                if (instance == null) {
                    instance = new MarketManager();
                }
            }
        }

        return instance;
    }

    public void init() {
        market = MarketServiceProvider.getInstance().getService();
    }

    public boolean isEnabled(String action) {
        return market.isEnabled(action);
    }

    public boolean isSupported(String action) {
        return market.isSupported(action);
    }

    public boolean isBlocked(String action) {
        return market.isBlocked(action);
    }

}
