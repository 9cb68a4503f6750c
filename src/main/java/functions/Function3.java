package functions;

/**
 * A function that takes three arguments.
 *
 * @param <P1> The type of the first parameter
 * @param <P2> The type of the second parameter
 * @param <P3> The type of the third parameter
 * @param <R> The function return type
 */
public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
  /** Call the function with three arguments. */
  R invoke(P1 p1, P2 p2, P3 p3);
}
