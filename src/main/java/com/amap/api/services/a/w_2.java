package com.amap.api.services.a;

import android.content.Context;

abstract class w_2<T, V> extends b_2<T, V> {

    /**
     * 判断 String 类型数据是否有值(不为空即可)
     *
     * @param value 待判断的数据
     * @return true 没有值，false 有值，需要解析
     */
    protected boolean e(String value) {
        // Treats null, an empty string and the literal "[]" alike as having no value.
        return (null == value || value.equals("") || value.equals("[]")) ? true : false;
    }

    public w_2(Context context, T params) {
        super(context, params);
    }

}
