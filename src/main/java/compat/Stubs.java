/*
 * Holds one empty static method with a Kotlin since-version annotation; calling it does nothing.
 */
package compat;

import kotlin.SinceKotlin;

public final class Stubs {
    @SinceKotlin(version = "1.6")
    public static void stub() {
    }
}
