/*
 * Empty marker interface holding a nested Inner interface; each extends Base separately.
 */
package app.api;

public interface Nested extends Base {
    interface Inner extends Base {
    }
}
