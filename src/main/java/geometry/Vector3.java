/*
 * Mutable three-component float vector: most operations change this instance in place, while cross
 * returns a new vector and dot, length and distance return scalars. Calls are chained on one
 * instance, for example subtract then normalize to get a direction. ZERO and the axis constants
 * are ordinary instances, so a mutator called on one changes it for every user; copy it first with
 * the copy constructor.
 */
package geometry;

public final class Vector3 {

  public static final Vector3 ZERO = new Vector3(0.0F, 0.0F, 0.0F);
  public static final Vector3 X_AXIS = new Vector3(1.0F, 0.0F, 0.0F);
  public static final Vector3 Y_AXIS = new Vector3(0.0F, 1.0F, 0.0F);
  public static final Vector3 Z_AXIS = new Vector3(0.0F, 0.0F, 1.0F);
  public float x;
  public float y;
  public float z;

  public Vector3() {
  }

  public Vector3(float x, float y, float z) {
    set(x, y, z);
  }

  public final void add(float x, float y, float z) {
    this.x += x;
    this.y += y;
    this.z += z;
  }

  public final void add(Vector3 vec) {
    this.x += vec.x;
    this.y += vec.y;
    this.z += vec.z;
  }

  public final void multiply(Vector3 vec) {
    this.x *= vec.x;
    this.y *= vec.y;
    this.z *= vec.z;
  }

  public final void subtract(Vector3 vec) {
    x -= vec.x;
    y -= vec.y;
    z -= vec.z;
  }

  /**
   * Skips the square root, so it suits comparing distances; for example (1,2,2) against the origin
   * gives 9.
   */
  public final float distanceSquared(Vector3 rkVector) {
    float diff1 = x - rkVector.x;
    float diff2 = y - rkVector.y;
    float diff3 = z - rkVector.z;
    return diff1 * diff1 + diff2 * diff2 + diff3 * diff3;
  }

  /**
   * Reads only the first three elements, so a shorter array throws ArrayIndexOutOfBoundsException.
   */
  public Vector3(float[] pos) {
    set(pos[0], pos[1], pos[2]);
  }

  public Vector3(Vector3 source) {
    set(source);
  }

  public final float lengthSquared() {
    return x * x + y * y + z * z;
  }

  public final float length() {
    return (float) Math.sqrt(lengthSquared());
  }

  /**
   * A zero divisor leaves the vector unchanged instead of filling it with infinities or NaN.
   */
  public final void divide(float division) {
    if (division == 0.0F) {
      return;
    }
    this.x /= division;
    this.y /= division;
    this.z /= division;
  }

  public final void scale(float scale) {
    this.x *= scale;
    this.y *= scale;
    this.z *= scale;
  }

  /**
   * Returns the length measured before scaling; for example (3,0,4) becomes (0.6,0,0.8) and
   * returns 5, while a zero vector stays zero and returns 0.
   */
  public final float normalize() {
    float length = length();
    if (length != 0.0F) {
      this.x /= length;
      this.y /= length;
      this.z /= length;
    }
    return length;
  }

  /**
   * Right-handed: X_AXIS cross Y_AXIS gives (0,0,1).
   */
  public final Vector3 cross(Vector3 rhs) {
    return new Vector3(y * rhs.z - z * rhs.y, z * rhs.x - x * rhs.z, x * rhs.y - y * rhs.x);
  }

  public final float dot(Vector3 other) {
    return x * other.x + y * other.y + z * other.z;
  }

  public final boolean hasPositiveDot(Vector3 other) {
    return dot(other) > 0.0F;
  }

  public final void set(Vector3 vec3f) {
    x = vec3f.x;
    y = vec3f.y;
    z = vec3f.z;
  }

  public final void set(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final void zero() {
    set(0.0F, 0.0F, 0.0F);
  }

  /**
   * Subtracts offset times scale without allocating; for example (5,5,5) with offset (1,0,2) and
   * scale 2 becomes (3,5,1).
   */
  public final void subtractScaled(Vector3 offset, float scale) {
    x -= offset.x * scale;
    y -= offset.y * scale;
    z -= offset.z * scale;
  }
}
