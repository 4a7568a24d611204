package n1.p.b;

import kotlin.jvm.functions.Function0;

/**
 * Stands for kotlin.jvm.functions.Function0 under its shortened name.
 */
public interface a<R> extends Function0<R> {
}
