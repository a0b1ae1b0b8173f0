/*
 * FULL lets Logger.error write to the system log; NONE silences it.
 */
package app.log;

public enum LogLevel {
    FULL, NONE
}
