/*
 * Two print flags for page 1 and page 2. With the no-argument constructor, the boxed printPage1
 * stays null and printPage2 stays false.
 */
package com.ixvoro.android.zsww.base.printService;

public class PrintOption {
    public Boolean printPage1;
    public boolean printPage2;
    public PrintOption(){

    }
    public PrintOption(boolean page1 , boolean page2){
        this.printPage1 = page1;
        this.printPage2 = page2;
    }

}
