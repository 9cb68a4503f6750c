/*
 * Declares an empty package-private interface that has no methods to implement.
 */
package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface TaskExecutorMarker {
}
