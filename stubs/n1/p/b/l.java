package n1.p.b;

import kotlin.jvm.functions.Function1;

/**
 * Stands for kotlin.jvm.functions.Function1 under its shortened name.
 */
public interface l<P, R> extends Function1<P, R> {
}
