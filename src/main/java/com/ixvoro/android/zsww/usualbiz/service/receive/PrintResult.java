/*
 * Plain holder pairing a print outcome flag with its message.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

public class PrintResult {

   public boolean isSucccess;
   public String message;
}
