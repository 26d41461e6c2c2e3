// Stand-in for EverythingMe android-logger (me.everything.logger), which has no Maven artifact.
// Every entry goes to logcat; between start() and stop() entries are also kept in one file per day
// under the configured root directory, and send() mails those files to the on-demand dispatchers.
package me.everything.logger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Log {

    private static final String FILE_PREFIX = "log_";
    private static LogConfiguration configuration;
    private static boolean started;
    private static final List<String> buffer = new ArrayList<>();

    private Log() {
    }

    public interface OnSendListener {
        void onStart();

        void onFinish();
    }

    public static synchronized void setConfiguration(LogConfiguration logConfiguration) {
        configuration = logConfiguration;
    }

    /**
     * Starts writing to the files and deletes the ones older than the history limit.
     */
    public static synchronized void start(Context context) {
        if (configuration == null) {
            configuration = new LogConfiguration.Builder(context).build();
        }
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(configuration.maxHistoryDays);
        for (File file : logFiles()) {
            if (file.lastModified() < oldest) {
                file.delete();
            }
        }
        started = true;
    }

    public static synchronized void stop() {
        flush();
        started = false;
    }

    /**
     * Logs at info level; each "{}" of the pattern takes the next argument.
     */
    public static void i(String tag, String pattern, Object... args) {
        log(android.util.Log.INFO, tag, format(pattern, args));
    }

    public static void send(OnSendListener listener) {
        listener.onStart();
        try {
            String report;
            synchronized (Log.class) {
                if (configuration == null) {
                    return;
                }
                flush();
                Map<String, String> logs = new LinkedHashMap<>();
                for (File file : logFiles()) {
                    logs.put(file.getName(), new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
                }
                report = configuration.onDemandReport.compose(logs);
            }
            for (me.everything.logger.dispatchers.EmailReportDispatcher dispatcher : configuration.onDemandDispatchers) {
                dispatcher.dispatch(configuration.context, configuration.rootDirectory, report);
            }
        } catch (IOException e) {
            android.util.Log.e("Logger", "Unable to read the log files", e);
        } finally {
            listener.onFinish();
        }
    }

    static String format(String pattern, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while ((at = pattern.indexOf("{}", from)) >= 0 && args != null && arg < args.length) {
            text.append(pattern, from, at).append(args[arg++]);
            from = at + 2;
        }
        return text.append(pattern.substring(from)).toString();
    }

    private static synchronized void log(int priority, String tag, String message) {
        android.util.Log.println(priority, tag, message);
        if (!started || priority < configuration.logPriority) {
            return;
        }
        buffer.add(configuration.formatter.format(System.currentTimeMillis(), priority, tag, message));
        if (buffer.size() >= configuration.memoryBufferSize) {
            flush();
        }
    }

    private static void flush() {
        if (buffer.isEmpty() || configuration == null) {
            return;
        }
        File file = new File(rootDirectory(), FILE_PREFIX
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt");
        // Al llegar al límite diario se descartan las entradas nuevas
        if (file.length() < configuration.maxMbPerDay * 1024 * 1024) {
            try (Writer writer = new FileWriter(file, true)) {
                for (String line : buffer) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                android.util.Log.e("Logger", "Unable to write the log file", e);
            }
        }
        buffer.clear();
    }

    private static File rootDirectory() {
        Context context = configuration.context;
        File base = context.getExternalFilesDir(null);
        File root = new File(base != null ? base : context.getFilesDir(), configuration.rootDirectory);
        root.mkdirs();
        return root;
    }

    private static List<File> logFiles() {
        File[] files = rootDirectory().listFiles();
        List<File> logs = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().startsWith(FILE_PREFIX)) {
                    logs.add(file);
                }
            }
        }
        return logs;
    }
}
