package functions;

/**
 * A function that takes two arguments.
 *
 * @param <P1> The type of the first parameter
 * @param <P2> The type of the second parameter
 * @param <R> The function return type
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {
  /** Call the function with two arguments. */
  R invoke(P1 p1, P2 p2);
}
