/*
 * Pairs the POD data to print with its sender-or-receiver print option.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.PodForAndroid;

public class H5PrintPod {
    public PodForAndroid podInfo;
    public H5PirntPodOption printOption;
}
