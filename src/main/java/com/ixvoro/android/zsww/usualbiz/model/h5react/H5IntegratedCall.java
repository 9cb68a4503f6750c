package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: 统一电话的实体类
 */

public class H5IntegratedCall {
    public String code; //包裹编码
    /**
     * callType should equal CALL_TYPE_SENDER or CALL_TYPE_ACCEPTOR; process has no constants, so
     * its values are listed only in the comment.
     */
    public String callType; //呼叫类型 sender(寄件人) acceptor(收件人)
    public String process; //流程 arrive:到件, consign:派件, sign:签收, door:上门揽件

    //呼叫类型
    public static final String CALL_TYPE_SENDER = "sender";
    public static final String CALL_TYPE_ACCEPTOR = "acceptor";
}
