package callback;

import kotlin.coroutines.Continuation;

import kotlin.Function;

/**
 * Callback that accepts two arguments and a continuation and produces a result.
 */
public interface TripleFunction extends Function {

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
