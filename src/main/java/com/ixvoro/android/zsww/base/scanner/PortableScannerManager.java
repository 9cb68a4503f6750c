/*
 * Lazily creates one shared portable scanner on the first getDevice call and returns that same
 * PortableScannerImplLaiSao instance afterwards.
 */
package com.ixvoro.android.zsww.base.scanner;

import com.ixvoro.android.zsww.base.scanner.laisao.PortableScannerImplLaiSao;

public class PortableScannerManager {

    private static iPortableScanner _instance;

    public static iPortableScanner getDevice(){
        if(_instance == null){
            _instance = new PortableScannerImplLaiSao();
        }
        return  _instance;
    }
}
