// Stand-in for the Open Measurement SDK's log switch: only the members this app's code uses.
package logging;

public final class LogConfig {
    public static boolean enabled;
}
