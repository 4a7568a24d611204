package n1;

import kotlin.Pair;

/**
 * Stands for kotlin.Pair under its shortened name; e is the pair's second value.
 */
public final class d {
    public final Object e;

    public d(Pair<?, ?> pair) {
        this.e = pair.getSecond();
    }
}
