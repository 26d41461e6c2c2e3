// Stand-in for EverythingMe android-logger (me.everything.logger): one line per log entry.
package me.everything.logger.formatters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleLogEntryFormatter {

    private static final String LEVELS = "??VDIWEA";

    /** "yyyy-MM-dd HH:mm:ss.SSS I/tag: message" */
    public String format(long time, int priority, String tag, String message) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        return date + " " + level + "/" + tag + ": " + message;
    }
}
