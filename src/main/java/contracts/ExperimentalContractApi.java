/*
 * Opt-in marker: because of RequiresOptIn, Kotlin users of an annotated type must opt in.
 * Retention is binary for Kotlin and CLASS for Java.
 */
package contracts;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;

@RequiresOptIn
@SinceKotlin(version = "1.3")
@Documented
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(value = AnnotationRetention.BINARY)
@kotlin.annotation.MustBeDocumented
public @interface ExperimentalContractApi {
}
