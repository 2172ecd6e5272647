/*
 * Writes error messages to standard error every time, but prints info messages and exception stack
 * traces to standard output only when the INTELINTERNALDEBUG environment variable equals "true",
 * ignoring case.
 */
package com.intel.oneapi.core;

public class Logger {
    protected static boolean INTELDEBUG = false;

    static {
        String debug = System.getenv("INTELINTERNALDEBUG");
        if (debug != null && debug.equalsIgnoreCase("true")) {
            INTELDEBUG = true;
        }
    }

    public static void error(String message) {
        System.err.println(message);
    }

    public static void info(String message) {
        if (INTELDEBUG)
            System.out.println(message);
    }

    public static void info(Exception e) {
        if (INTELDEBUG)
            e.printStackTrace();
    }
}
