/*
 * Abstraction for running a Task and handing back the value it produces.
 */
package runner;

import annotations.Internal;

@Internal
public interface Runner {
    <T> T run(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
