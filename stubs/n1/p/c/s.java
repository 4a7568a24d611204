package n1.p.c;

/**
 * Stands for kotlin.jvm.internal.Ref.ObjectRef under its shortened name: a variable shared with a
 * function, held in d.
 */
public final class s {
    public Object d;
}
