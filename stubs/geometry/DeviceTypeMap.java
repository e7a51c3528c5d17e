// Stand-in for the Open Measurement SDK's switch map over output-device states: only the members this app's code uses.
package geometry;

public final class DeviceTypeMap {
    /** Indexed by state ordinal: 1 marks the "no output device" state (ordinal 0). */
    public static final int[] ordinals = {1, 0};
}
