/*
 * One settings tile with its label, an icon given either as a resource id or as a path, and what
 * it opens, described as an intent action and/or a package and class name. Every field but the
 * icon path has a setter.
 */
package com.caldatro.sdk.beans;

/**
 * One settings tile: its name and icon, and the action and/or component it opens.
 */
public class SettingCommand {

    private String name;
    /**
     * A resource id; 0 means none was set.
     */
    private int iconResource;
    /**
     * No setter exists, so this stays null unless the object is filled from data.
     */
    private String iconPath;
    /**
     * Intent action; may be set alone or with packageName and className.
     */
    private String action;
    private String packageName;
    private String className;

    public SettingCommand() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
