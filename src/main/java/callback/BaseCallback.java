/*
 * Marker interface joining Kotlin Function, with no members of its own.
 */
package callback;

import kotlin.Function;

public interface BaseCallback extends Function {}
