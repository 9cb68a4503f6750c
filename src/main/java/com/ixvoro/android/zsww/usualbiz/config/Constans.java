/*
 * Holds static, non-final defaults shared by this module: two Long source ids and one string
 * marker.
 */
package com.ixvoro.android.zsww.usualbiz.config;

/**
 * @description：常量类
 */
public class Constans {
    //问件录入，问件来源默认值 846 常规件
    public static Long PROBLEM_SOURCE_NORMAL = 846L;
    //问件录入，问件来源默认值 853 平台件
    public static Long PROBLEM_SOURCE_PLATFORMID = 853L;
    public static String PROBLEM_HAND_FINISH = "HAND_FINISH";
}
