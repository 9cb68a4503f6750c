package if1;

/**
 * Same shape as LocaleHelpers: final, with no fields, methods or declared constructors.
 */
public final class LocaleStub {}
