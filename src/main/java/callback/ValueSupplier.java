package callback;

import kotlin.Function;

/**
 * Callback that produces a value when invoked.
 */
public interface ValueSupplier extends Function {

    /**
     * Gets a result.
     *
     * @return a result
     */
    Object get();
}
