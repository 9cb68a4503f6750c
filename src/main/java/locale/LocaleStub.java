/*
 * Declares an empty final class with no fields or methods.
 */
package locale;

public final class LocaleStub {}
