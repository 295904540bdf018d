package market.sdk.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the market app's service, a program of the device: it answers from the actions
 * that a test's or a run's own calls register, and none by default, as without the market app.
 */
public class MarketService {
    private final Set<String> enabled = new HashSet<>();
    private final Set<String> supported = new HashSet<>();
    private final Set<String> blocked = new HashSet<>();

    public void setEnabled(String action) {
        enabled.add(action);
    }

    public void setSupported(String action) {
        supported.add(action);
    }

    public void setBlocked(String action) {
        blocked.add(action);
    }

    public boolean isEnabled(String action) {
        return enabled.contains(action);
    }

    public boolean isSupported(String action) {
        return supported.contains(action);
    }

    public boolean isBlocked(String action) {
        return blocked.contains(action);
    }
}
