/*
 * Read-only record of one held package, with its title, description, thumbnail URL and end, the
 * Date it stops at; having no setters, each field stays null unless filled from the answer.
 */
package com.caldatro.sdk.api.model;

import java.util.Date;

/**
 * A package the customer holds, with its end date.
 */
public class PackageModel {

    private String packageTitle;
    private String packageDescription;
    private String imageThumbnail;
    private Date end;

    public PackageModel() {
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public Date getEnd() {
        return end;
    }
}
