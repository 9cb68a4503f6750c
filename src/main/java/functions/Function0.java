package functions;

/**
 * A function that takes zero arguments.
 *
 * @param <R> The function return type
 */
public interface Function0<R> extends kotlin.Function<R> {
  /** Call the function with zero arguments. */
  R invoke();
}
