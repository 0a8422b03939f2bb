/*
 * A plain holder for three strings describing one app: a name, a link and an image. Each starts
 * null and changes only through its own setter; nothing is checked or derived.
 */
package melsario.familycollagemaker.aaaaaaaa.model;

public class AppList
{
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
