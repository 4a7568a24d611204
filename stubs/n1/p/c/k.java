package n1.p.c;

import java.io.Serializable;

/**
 * Stands for kotlin.jvm.internal.Lambda under its shortened name: the base of the app's function
 * classes, keeping their arity. It does not extend Lambda itself: Lambda implements kotlin.Function,
 * and the subclasses that also implement n1.p.b.a or n1.p.b.l would then inherit that interface
 * with two different type arguments, which Java refuses.
 */
public abstract class k implements Serializable {
    private final int arity;

    public k(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
