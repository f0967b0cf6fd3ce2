package callback;

import base.Marker;

/**
 * Callback that produces a value when invoked.
 */
public interface ValueSupplier extends Marker {

    /**
     * Gets a result.
     *
     * @return a result
     */
    Object get();
}
