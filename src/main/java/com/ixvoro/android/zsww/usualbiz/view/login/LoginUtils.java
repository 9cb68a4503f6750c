/*
 * Empty final class in the login view package that declares no members.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

public final class LoginUtils {
}
