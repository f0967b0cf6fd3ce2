package base;

/**
 * Marker that the callback types extend.
 */
public interface Marker {}
