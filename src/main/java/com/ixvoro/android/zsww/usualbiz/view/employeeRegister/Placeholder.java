/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

public final class Placeholder {
}
