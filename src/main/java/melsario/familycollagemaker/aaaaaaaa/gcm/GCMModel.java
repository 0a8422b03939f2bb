package melsario.familycollagemaker.aaaaaaaa.gcm;

/**
 * One app announced by a push notification. Stored with Gson in the "GCMList" queue.
 */
public class GCMModel {
    /**
     * Gson maps these fields by name, so renaming one leaves it empty for entries already queued.
     */
    private String message;
    private String banner;
    private String icon;
    private String playlink;
    private String appname;
    // The notification id: 0 for the queued low-priority item, 1 and up for high-priority ones.
    private int priority;
    // The delay in ms before the next queued item is shown.
    private String militime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }
}
