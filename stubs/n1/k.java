package n1;

import kotlin.Unit;

/**
 * Stands for kotlin.Unit under its shortened name: the one value that the app's callbacks return.
 */
public final class k {
    public static final k a = new k();

    private k() {
    }

    @Override
    public String toString() {
        return Unit.INSTANCE.toString();
    }
}
