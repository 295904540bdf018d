package com.miui.zeus.mimo.sdk.server.api;

/**
 * One ad as the SDK's caller hands it in; it is valid until its expiry time.
 */
public class AdInfo {
    private final String upId;
    private final String videoUrl;
    private final String landingPageUrl;
    private final long expireTime;

    public AdInfo(String upId, String videoUrl, String landingPageUrl, long expireTime) {
        this.upId = upId;
        this.videoUrl = videoUrl;
        this.landingPageUrl = landingPageUrl;
        this.expireTime = expireTime;
    }

    public String getUpId() {
        return upId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    /**
     * The ad is valid only strictly before expireTime. An ad made with expireTime = now - 1, as in
     * the tests, is already invalid.
     */
    public boolean isValid() {
        return System.currentTimeMillis() < expireTime;
    }
}
