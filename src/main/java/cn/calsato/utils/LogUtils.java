package cn.calsato.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Log lines for later support: each goes to logcat and, when the config has a directory and the
 * file switch on, is appended to that directory's file for the day ("yyyy-MM-dd.txt"). Files
 * older than the kept days are deleted. Writing happens on one background thread, in order.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";
    private static final Config CONFIG = new Config();
    /**
     * One thread keeps the lines in call order. It is a daemon, so it never holds the process
     * open.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LogUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Config getConfig() {
        return CONFIG;
    }

    public static void file(Object content) {
        file(DEFAULT_TAG, content);
    }

    /**
     * A Throwable is written with its stack trace.
     */
    public static void file(String tag, Object content) {
        final String text = toText(content);
        Log.d(tag, text);
        // The directory is read once, so the check and the queued write use the same one even if
        // setDir runs in between.
        final String dir = CONFIG.dir;
        if (!CONFIG.log2FileSwitch || dir == null || dir.length() == 0) {
            return;
        }
        // The time is taken on the caller's thread, so the timestamp and the day file follow when
        // the line was logged, not when it was written.
        final Date now = new Date();
        // A new formatter per call, because SimpleDateFormat is not thread-safe and callers may be
        // on any thread.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + text + "\n";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                write(dir, now, line);
            }
        });
    }

    private static String toText(Object content) {
        if (content instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) content).printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }
        return String.valueOf(content);
    }

    private static void write(String dir, Date now, String line) {
        File folder = new File(dir);
        // When there is no directory and none can be made, the line is dropped without a log.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // This runs before every write, so old files go without a separate cleanup task.
        deleteExpired(folder, dayFormat, now);
        File file = new File(folder, dayFormat.format(now) + ".txt");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "log file " + file + " not written", e);
        }
    }

    /**
     * Removes the day files whose day is more than saveDays days before today.
     */
    private static void deleteExpired(File folder, SimpleDateFormat dayFormat, Date now) {
        if (CONFIG.saveDays <= 0) {
            return;
        }
        // Example: with saveDays 3 and today the 10th, oldestKept is the 8th, so the files of the
        // 8th, 9th and 10th stay and the 7th and earlier go.
        String oldestKept = dayFormat.format(new Date(now.getTime() - (CONFIG.saveDays - 1) * 86400000L));
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            // Only names in the day form are touched. Their yyyy-MM-dd prefix sorts like the date,
            // so a string comparison orders the days.
            if (name.matches("\\d{4}-\\d{2}-\\d{2}\\.txt") && name.substring(0, 10).compareTo(oldestKept) < 0) {
                f.delete();
            }
        }
    }

    public static class Config {
        private volatile String dir;
        private volatile boolean log2FileSwitch;
        /**
         * It is -1 until set, which keeps every file.
         */
        private volatile int saveDays = -1;

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * How many days of files are kept, today included; 0 or less keeps all.
         */
        public Config setSaveDays(int saveDays) {
            this.saveDays = saveDays;
            return this;
        }
    }
}
