/*
 * A plain mutable holder that the builder of a monitor notification fills field by field. Until a
 * setter runs, the int fields are 0 and the reference fields are null. There is a getter and
 * setter for each field except duration, which can only be set.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.notification;

import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;

/**
 * What a monitor notification shows: title and subtitle (string resources, or a literal subtitle
 * that takes precedence), image, style, queue priority and duration in milliseconds.
 */
public class MonitorNotificationInfo {

    /**
     * Title and subtitle hold Android string resource ids, and Android never assigns 0 as a
     * resource id. So a 0 left here means the value was never set.
     */
    private int title;
    private int subtitle;
    private String subtitleString;
    private int resImage;
    /**
     * The style stays null until setStyle is called, so readers must handle a missing style.
     */
    private GFMinimalNotificationStyle style;
    private int priority;
    /**
     * The duration stays 0 until setDuration is called, and no getter reads it back.
     */
    private int duration;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleString() {
        return subtitleString;
    }

    public void setSubtitleString(String subtitleString) {
        this.subtitleString = subtitleString;
    }

    public int getResImage() {
        return resImage;
    }

    public void setResImage(int resImage) {
        this.resImage = resImage;
    }

    public GFMinimalNotificationStyle getStyle() {
        return style;
    }

    public void setStyle(GFMinimalNotificationStyle style) {
        this.style = style;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
