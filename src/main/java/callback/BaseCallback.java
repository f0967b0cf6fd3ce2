package callback;

import base.Marker;

/**
 * Marker-only callback type that adds no methods.
 */
public interface BaseCallback extends Marker {}
