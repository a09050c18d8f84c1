/*
 * Read-only holder of the five UTM values, campaign, content, medium, source and term, each null
 * unless filled from the answer; no setters exist.
 */
package com.caldatro.sdk.api.model;

/**
 * UTM campaign values sent with a registration.
 */
public class UtmModel {

    private String utmCampaign;
    private String utmContent;
    private String utmMedium;
    private String utmSource;
    private String utmTerm;

    public UtmModel() {
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmTerm() {
        return utmTerm;
    }
}
