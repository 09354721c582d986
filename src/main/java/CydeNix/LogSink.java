/*
 * Receives log output at error, warning, info and debug levels, and also raw messages with flags.
 */
package CydeNix;

public interface LogSink {
    void log(int flags, String msg);

    void logError(String who, String what, int code);

    void logWarning(String who, String what, int code);

    void logInfo(String who, String what);

    void logDebug(String who, String what);
}
