// Stand-in for EverythingMe android-logger (me.everything.logger): builds the text of a log report.
package me.everything.logger.reports;

import android.os.Build;

import java.util.Map;

public final class Report {

    private final boolean includeDeviceInfo;
    private final boolean mergeLogs;

    private Report(Builder builder) {
        includeDeviceInfo = builder.includeDeviceInfo;
        mergeLogs = builder.mergeLogs;
    }

    /**
     * @param logs file name to contents, oldest first; merged logs lose the per-file headers
     */
    public String compose(Map<String, String> logs) {
        StringBuilder text = new StringBuilder();
        if (includeDeviceInfo) {
            text.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                    .append(", Android ").append(Build.VERSION.RELEASE).append("\n\n");
        }
        for (Map.Entry<String, String> log : logs.entrySet()) {
            if (!mergeLogs) {
                text.append("==== ").append(log.getKey()).append(" ====\n");
            }
            text.append(log.getValue());
        }
        return text.toString();
    }

    public static final class Builder {
        private boolean includeDeviceInfo;
        private boolean mergeLogs;

        public Builder setIncludeDeviceInfo(boolean includeDeviceInfo) {
            this.includeDeviceInfo = includeDeviceInfo;
            return this;
        }

        public Builder setMergeLogs(boolean mergeLogs) {
            this.mergeLogs = mergeLogs;
            return this;
        }

        public Report build() {
            return new Report(this);
        }
    }
}
