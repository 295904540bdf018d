package com.miui.zeus.mimo.sdk.utils.analytics;

/**
 * Ad events that are tracked; the value is the action that is reported.
 */
public enum AnalyticsEvent {
    VIEW("VIEW"),
    CLICK("CLICK"),
    CLOSE("CLOSE");

    /**
     * Reported as action=<value>, so renaming a value changes the report.
     */
    private final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
