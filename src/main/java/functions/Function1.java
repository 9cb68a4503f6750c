package functions;

/**
 * A function that takes one argument.
 *
 * @param <P1> The type of the first parameter
 * @param <R> The function return type
 */
public interface Function1<P1, R> extends kotlin.Function<R> {
  /** Call the function with one argument. */
  R invoke(P1 p1);
}
