package functions;

/**
 * A function that takes seven arguments.
 *
 * @param <P1> The type of the first parameter
 * @param <P2> The type of the second parameter
 * @param <P3> The type of the third parameter
 * @param <P4> The type of the fourth parameter
 * @param <P5> The type of the fifth parameter
 * @param <P6> The type of the sixth parameter
 * @param <P7> The type of the seventh parameter
 * @param <R> The function return type
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends kotlin.Function<R> {
  /** Call the function with seven arguments. */
  R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7);
}
