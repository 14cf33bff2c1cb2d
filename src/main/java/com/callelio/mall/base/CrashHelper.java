/*
 * init must run before any crash can be logged. It fixes the log file under the app's files
 * directory and installs this object as the default handler, keeping the handler it replaced.
 */
package com.callelio.mall.base;

import android.content.Context;

import com.callelio.mall.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to files/crash.log, then hands it to the previous
 * handler.
 */
public class CrashHelper implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Append mode keeps earlier crashes; each entry is a line with the millisecond time and
        // the thread name, followed by the trace.
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Utils.logE("crash log: " + e.getMessage());
        }
        // With no previous handler, nothing more is done after logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
