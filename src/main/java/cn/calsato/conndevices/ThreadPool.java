package cn.calsato.conndevices;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the printer work (opening ports, sending data), so a blocking socket or
 * USB transfer never runs on the caller's thread.
 */
public class ThreadPool {
    private static ThreadPool threadPool;
    /**
     * Cached: a new thread starts when none is idle, so tasks never wait.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized: racing first calls still build one pool.
     */
    public static synchronized ThreadPool getInstantiation() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
