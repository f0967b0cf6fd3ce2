package callback;

import base.Marker;

/**
 * Callback that formats one byte.
 */
public interface Transform extends Marker {

    /**
     * Formats a byte.
     *
     * @param obj the byte, boxed
     * @return its text
     */
    Object formatByte(Object obj);
}
