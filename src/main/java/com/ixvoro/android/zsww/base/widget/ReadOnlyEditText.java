/*
 * An EditText that cannot take focus, so it cannot be focused for typing, and that forwards its
 * own clicks to its parent view by calling the parent's performClick.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReadOnlyEditText extends AppCompatEditText {
    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // getParent returns a ViewParent, cast to View here; the null check covers a view not
            // yet attached to a parent.
            View parent = (View) view.getParent();
            if (parent != null) {
                parent.performClick();//触发父视图被点击的行为，实际中父视图可以设置响应事件
            }
        }
    };

    public ReadOnlyEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public ReadOnlyEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadOnlyEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        //只读的效果
        setFocusable(false);
        setFocusableInTouchMode(false);
        //使点击页面元素失效把点击事件代理给父视图
        setOnClickListener(onClickListener);
    }
}
