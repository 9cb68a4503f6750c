/*
 * Two-value enum used as ProblemTypeModel.processType, marking a hand or automatic finish.
 */
package com.ixvoro.android.zsww.usualbiz.model;

public enum ProcessType {
    HAND_FINISH,
    AUTO_FINISH
}
