/*
 * Delivers a single string result through one callback method.
 */
package callbacks;

public interface StringCallback {
  void onResult(String result);
}
