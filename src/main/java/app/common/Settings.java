package app.common;

/**
 * How the lists take focus and scroll.
 */
public final class Settings {
    public static final Settings INSTANCE = new Settings();

    public static FocusView focusView = FocusView.AUTO;

    /** -1 slow, 0 medium, any other value fast. */
    public static int scrollSpeedLevel = 1;

    public enum FocusView {
        AUTO,
        ALWAYS
    }
}
