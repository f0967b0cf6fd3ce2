package androidx.lifecycle;

/**
 * Owner of a lifecycle registry.
 */
public interface i_2 {
    j_2 a();
}
