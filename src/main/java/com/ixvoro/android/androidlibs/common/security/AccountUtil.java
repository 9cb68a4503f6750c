package com.ixvoro.android.androidlibs.common.security;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtil {
	
	public static Account[] getAccounts(Context context) {
		// Returns the accounts of type "com.google" registered with AccountManager, as an array.
		return AccountManager.get(context).getAccountsByType("com.google"); 
	}

}
