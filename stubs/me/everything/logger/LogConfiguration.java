// Stand-in for EverythingMe android-logger (me.everything.logger), which has no Maven artifact:
// the logger configuration.
package me.everything.logger;

import android.content.Context;

import me.everything.logger.dispatchers.EmailReportDispatcher;
import me.everything.logger.formatters.SimpleLogEntryFormatter;
import me.everything.logger.reports.Report;

import java.util.ArrayList;
import java.util.List;

public final class LogConfiguration {

    /** Where the log files are kept: EXTERNAL is the app's external files directory. */
    public enum CacheTargetType {
        EXTERNAL
    }

    final Context context;
    final List<EmailReportDispatcher> onDemandDispatchers;
    final String rootDirectory;
    final Report onDemandReport;
    final int logPriority;
    final int memoryBufferSize;
    final SimpleLogEntryFormatter formatter;
    final int maxHistoryDays;
    final double maxMbPerDay;

    private LogConfiguration(Builder builder) {
        context = builder.context;
        onDemandDispatchers = builder.dispatchers;
        rootDirectory = builder.rootDirectory;
        onDemandReport = builder.report;
        logPriority = builder.logPriority;
        memoryBufferSize = Math.max(1, builder.memoryBufferSize);
        formatter = builder.formatter;
        maxHistoryDays = builder.maxHistoryDays;
        maxMbPerDay = Math.min(builder.fileMaxMbSize, builder.filesDayMbSizeLimit);
    }

    public static final class Builder {
        private final Context context;
        private final List<EmailReportDispatcher> dispatchers = new ArrayList<>();
        private String rootDirectory = "logs";
        private Report report = new Report.Builder().build();
        private int logPriority = android.util.Log.VERBOSE;
        private int memoryBufferSize = 1;
        private SimpleLogEntryFormatter formatter = new SimpleLogEntryFormatter();
        private int maxHistoryDays = 7;
        private double fileMaxMbSize = Double.MAX_VALUE;
        private double filesDayMbSizeLimit = Double.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addOnDemandDispatcher(EmailReportDispatcher dispatcher) {
            dispatchers.add(dispatcher);
            return this;
        }

        public Builder setLoggerRootDirectory(String rootDirectory) {
            this.rootDirectory = rootDirectory;
            return this;
        }

        public Builder setOnDemandReport(Report report) {
            this.report = report;
            return this;
        }

        /** Lowest android.util.Log priority written to the files. */
        public Builder setLogPriority(int logPriority) {
            this.logPriority = logPriority;
            return this;
        }

        /** Entries kept in memory before they are written to the file. */
        public Builder setMemoryBufferSize(int memoryBufferSize) {
            this.memoryBufferSize = memoryBufferSize;
            return this;
        }

        public Builder setLogEntryFormatter(SimpleLogEntryFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setCacheTargetType(CacheTargetType cacheTargetType) {
            return this;
        }

        public Builder setMaxHistoryDays(int maxHistoryDays) {
            this.maxHistoryDays = maxHistoryDays;
            return this;
        }

        public Builder setFileMaxMbSize(double fileMaxMbSize) {
            this.fileMaxMbSize = fileMaxMbSize;
            return this;
        }

        public Builder setFilesDayMbSizeLimit(double filesDayMbSizeLimit) {
            this.filesDayMbSizeLimit = filesDayMbSizeLimit;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
