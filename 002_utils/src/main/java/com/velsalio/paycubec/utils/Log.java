package com.velsalio.paycubec.utils;

/**
 * Application's log; all output is currently disabled.
 */
public class Log {
    /**
     * Every logging method has an empty body, so log calls have no output and cost only their
     * argument evaluation.
     */
    public static void v(String logtext) {
    }

    public static void v(String appLog, Throwable tr) {
    }

    public static void d(String logtext) {
    }

    public static void d(String appLog, Throwable tr) {
    }

    public static void i(String logtext) {
    }

    public static void i(String appLog, Throwable tr) {
    }

    public static void w(String logtext) {
    }

    public static void w(String appLog, Throwable tr) {
    }

    public static void e(String logtext) {
    }

    public static void e(String appLog, Throwable tr) {
    }

    /**
     * Building Message
     *
     * @param logtext Log text
     * @return Log text with caller info
     */
    public static String buildMessage(String logtext) {
        // Index 2 skips this method and its direct caller, so the name returned is the caller's
        // caller. A call chain that is too shallow would throw ArrayIndexOutOfBoundsException.
        return new Throwable().fillInStackTrace().getStackTrace()[2].getMethodName() + "(): " + logtext;
    }

}
