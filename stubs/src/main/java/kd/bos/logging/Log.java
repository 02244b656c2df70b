// Stand-in for the host platform: a log that writes one line to standard error.
package kd.bos.logging;

import java.util.Arrays;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        System.err.println("INFO " + name + ": " + message + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    }

    public void error(String message) {
        System.err.println("ERROR " + name + ": " + message);
    }

    public void error(Throwable e) {
        error(String.valueOf(e));
    }
}
