/*
 * Checks that MarketManager is a singleton that answers per action. After the market service is
 * told that install is supported, only install reads as supported, and no action reads as enabled
 * or blocked.
 */
package com.miui.zeus.mimo.sdk.mimarket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import market.sdk.core.MarketServiceProvider;

import org.junit.Test;

public class MarketManagerTest {

    @Test
    public void answersForTheActionAskedAbout() {
        MarketServiceProvider.getInstance().getService().setSupported("install");
        MarketManager manager = MarketManager.getInstance();

        assertSame(manager, MarketManager.getInstance());
        assertTrue(manager.isSupported("install"));
        assertFalse(manager.isEnabled("install"));
        assertFalse(manager.isBlocked("install"));
        assertFalse(manager.isSupported("update"));
        assertFalse(manager.isEnabled("update"));
        assertFalse(manager.isBlocked("update"));
    }
}
