/*
 * Member-less opt-in marker: Kotlin callers using annotated code get a warning unless they opt in,
 * and it stays in class files but not at runtime.
 */
package optin;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;

import metaannotation.KRetention;
import app.util.Marker;

@Documented
@Retention(RetentionPolicy.CLASS)
@KRetention(AnnotationRetention.BINARY)
@Marker
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.4")
public @interface OptInMarker {}
