/*
 * Stateless float helpers for tolerant comparison, point distance, the farthest corner of a
 * rectangle from a point, and linear interpolation.
 */
package mathutil;

public final class MathUtils {
    public static final float EPSILON = 0.0001F;

    private MathUtils() {
    }

    /**
     * True when x falls short of y by at most epsilon; for example isAtLeast(0.99995, 1, EPSILON)
     * is true.
     */
    public static boolean isAtLeast(float x, float y, float epsilon) {
        return x + epsilon >= y;
    }

    /** Largest distance from the point (x, y) to any corner of the given rectangle. */
    public static float maxDistance(float x, float y, float left, float top, float right, float bottom) {
        return maxOf4(distance(x, y, left, top), distance(x, y, right, top), distance(x, y, right, bottom),
                distance(x, y, left, bottom));
    }

    private static float maxOf4(float a, float b, float c, float d) {
        return a > b && a > c && a > d ? a : (b > c && b > d ? b : (c > d ? c : d));
    }

    public static float distance(float x, float y, float x1,float y1) {
        return (float)Math.hypot(x1 - x, y1 - y);
    }

    /**
     * A t of 0 gives a and 1 gives b; values outside that range extrapolate.
     */
    public static float lerp(float a, float b, float t) {
        return (1.0F - t) * a + t * b;
    }
}
