/*
 * Holds one public, non-final static int inside a nested Values class that, like its outer class,
 * cannot be instantiated from outside.
 */
package ids;

public final class ShortIds {

    private ShortIds() {
    }

    public static final class Values {
        private Values() {
        }

        public static int shortValue = 2131298328;
    }
}
