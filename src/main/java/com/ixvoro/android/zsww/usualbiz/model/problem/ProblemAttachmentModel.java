/*
 * Carries a list of problem ids, null until assigned.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import java.util.List;

public class ProblemAttachmentModel {
    public List<Long> problemIdList;
}
