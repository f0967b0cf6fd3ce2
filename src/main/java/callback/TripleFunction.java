package callback;

import kotlin.coroutines.Continuation;

import base.Marker;

/**
 * Callback that accepts two arguments and a continuation and produces a result.
 */
public interface TripleFunction extends Marker {

    /**
     * Applies this function to the given arguments.
     *
     * @param first the first function argument
     * @param second the second function argument
     * @param continuation the continuation passed along with the arguments
     * @return the function result
     */
    Object apply(Object first, Object second, Continuation continuation);
}
