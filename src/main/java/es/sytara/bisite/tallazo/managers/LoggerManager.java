/*
 * Lazily creates one shared object that configures the everything logger as soon as it is built,
 * then lets callers start and stop it. The constructor calls setUpLogger, so the configuration is
 * applied before getInstance returns and before any startLogger call. The started flag only
 * mirrors the last start or stop call, or a direct setStarted.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

import me.everything.logger.Log;
import me.everything.logger.LogConfiguration;
import me.everything.logger.dispatchers.EmailReportDispatcher;
import me.everything.logger.formatters.SimpleLogEntryFormatter;
import me.everything.logger.reports.Report;

/**
 * Singleton LoggerManager Class
 * This class is responsible for configuring, starting and stopping the logger <BR>
 */
public class LoggerManager {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile LoggerManager INSTANCE = null;
    private boolean started = false;
    private final Context context;
    private final PreferencesManager preferencesManager;

    private LoggerManager(Context context, PreferencesManager preferencesManager) {
        super();
        // Throws if an instance already exists, so only the first construction inside getInstance
        // can succeed.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.context = context;
        this.preferencesManager = preferencesManager;
        setUpLogger();
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static LoggerManager getInstance(Context context) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            synchronized (LoggerManager.class) {
                if (INSTANCE == null) {
                    // The technical email is read from preferences once, when setUpLogger builds
                    // the dispatcher; a later change is only picked up by calling setUpLogger
                    // again.
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    INSTANCE = new LoggerManager(context, preferencesManager);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Set up the Android Logger
     */
    public void setUpLogger() {
        Report report = new Report.Builder().setIncludeDeviceInfo(true).setMergeLogs(false).build();
        // Keeps one day of history and caps files at 2.0 MB each and 2.0 MB per day, cached on
        // external storage.
        LogConfiguration logConfiguration = new LogConfiguration.Builder(context)
                .addOnDemandDispatcher(new EmailReportDispatcher(preferencesManager.getEmailTechnical()))
                .setLoggerRootDirectory("TallazoLogs")
                .setOnDemandReport(report).setLogPriority(1).setMemoryBufferSize(2).setLogEntryFormatter(new SimpleLogEntryFormatter())
                .setCacheTargetType(LogConfiguration.CacheTargetType.EXTERNAL)
                .setMaxHistoryDays(1)
                .setFileMaxMbSize(2.0)
                .setFilesDayMbSizeLimit(2.0)
                .build();
        Log.setConfiguration(logConfiguration);
    }

    /**
     * Start the Android Logger
     */
    public void startLogger(){
        Log.start(context);
        setStarted(true);
    }

    /**
     * Stop the Android Logger
     */
    public void stopLogger(){
        Log.stop();
        setStarted(false);
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
