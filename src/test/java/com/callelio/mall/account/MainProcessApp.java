package com.callelio.mall.account;

import com.callelio.mall.base.App;

import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app as Android starts it in its main process: zygote names the process (argv[0], read back
 * through /proc/<pid>/cmdline) after the application's process name. Here a small process carrying
 * that name stands in for ours, and Process.myPid() answers its pid.
 */
public class MainProcessApp extends App {
    private static Process named;
    private static int pid;

    @Override
    public void onCreate() {
        ShadowProcess.setPid(pidNamed(getApplicationInfo().processName));
        super.onCreate();
    }

    private static synchronized int pidNamed(String name) {
        try {
            if (named == null || !named.isAlive()) {
                named = new ProcessBuilder("bash", "-c", "echo $$; exec -a \"$0\" cat", name).start();
                pid = Integer.parseInt(new java.io.BufferedReader(new java.io.InputStreamReader(named.getInputStream())).readLine().trim());
                Runtime.getRuntime().addShutdownHook(new Thread(named::destroy));
            }
            File cmdline = new File("/proc/" + pid + "/cmdline");
            long end = System.currentTimeMillis() + 5000;
            while (!new String(Files.readAllBytes(cmdline.toPath()), StandardCharsets.UTF_8).equals(name + "\0")) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("process not named " + name);
                Thread.yield();
            }
            return pid;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
