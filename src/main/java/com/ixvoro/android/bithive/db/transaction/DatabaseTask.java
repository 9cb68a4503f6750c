/*
 * Base for database work run as a Callable; subclasses use the package-visible database handle
 * inside call().
 */
package com.ixvoro.android.bithive.db.transaction;

import com.ixvoro.android.bithive.db.BitHiveDatabase;

import java.util.concurrent.Callable;

public abstract class DatabaseTask<T> implements Callable<T> {
    BitHiveDatabase database;

    DatabaseTask(BitHiveDatabase database) {
        this.database = database;
    }
}
