/*
 * Stand-in for Cockroach (com.wanjian.cockroach), which no registry serves here. install() makes
 * the handler the default handler of uncaught exceptions, so they are reported to it instead of
 * the system's crash handling. Unlike the library it does not take over the main Looper, so an
 * exception on the main thread still ends that thread after the handler has run.
 */
package com.wanjian.cockroach;

public final class Cockroach {

    private Cockroach() {
    }

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    public static synchronized void install(final ExceptionHandler exceptionHandler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                exceptionHandler.handlerException(thread, throwable);
            }
        });
    }
}
