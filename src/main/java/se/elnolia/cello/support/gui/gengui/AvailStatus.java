package se.elnolia.cello.support.gui.gengui;

/**
 * The availability states. A value is a state, or, in a bit field, the index of its bit.
 */
public enum AvailStatus {

    IN_TEST(0), FAILED(1), POWER_OFF(2), OFF_LINE(3), OFF_DUTY(4), DEPENDENCY(5), DEGRADED(6),
    NOT_INSTALLED(7), LOG_FULL(8);

    private final int value;

    AvailStatus(int value) {
        this.value = value;
    }

    /**
     * @param o an Integer value
     * @return the state with that value, or null if there is none
     */
    public static AvailStatus get(Object o) {
        if (o instanceof Integer) {
            for (AvailStatus s : values()) {
                if (s.value == ((Integer) o).intValue()) {
                    return s;
                }
            }
        }
        return null;
    }
}
