/*
 * Builds label views from a single badge layout and adds them to a FlexboxLayout. createAndAddTag
 * gives each label wrap-content width and a height of 36 dp, and createTag sets the text and badge
 * and styles the label by tagTypeEnum.
 */
package com.ixvoro.android.zsww.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 根据标签类型和标签内容生成标签View
 */
public class TagViewCreator {
    private final LayoutInflater inflater;
    private Context mContext;

    public TagViewCreator(Context context) {
        mContext = context;
        // The inflater is made once from the constructor's context and reused for every tag.
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflated without a parent, so the layout params come only from createAndAddTag.
     */
    private View createTag(String text, String badgeText, tagTypeEnum tagType) {
        // 基本设置
        View view = inflater.inflate(R.layout.view_flag_sim_to_tag_with_badge, null);
        // 声明控件
        TextView tag = (TextView) view.findViewById(R.id.view_flag_sim_to_tag_text);
        TextView badge = (TextView) view.findViewById(R.id.view_flag_sim_to_tag_badge);
        // 赋值
        tag.setText(text);
        badge.setText(badgeText);
        // An empty or null badge text hides the badge with GONE, so it takes no space.
        if (TextUtils.isEmpty(badgeText)) badge.setVisibility(View.GONE);
        // 根据标签类型，判断创建的标签样式是哪种
        if (tagType == tagTypeEnum.orange) {
            tag.setBackgroundResource(R.drawable.acceptbiz_shape_dispatch_status);
            tag.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
        } else if (tagType == tagTypeEnum.blue) {
            tag.setBackgroundResource(R.drawable.tag_bg_backage_blue_boarder);
            tag.setTextColor(mContext.getResources().getColor(R.color.lightblue));
        }
        return view;
    }

    /**
     * 根据标签类型，生成对应的标签
     * @param parentView 父布局，标签将加入此布局
     * @param text 标签内容
     * @param badgeText 角标内容
     * @param tagType 标签类型
     * @return 生成的标签
     */
    public View createAndAddTag(FlexboxLayout parentView, String text, String badgeText, tagTypeEnum tagType) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 36));
        // The margins are raw pixels, unlike the height, which is converted from dp.
        params.setMargins(2, 4, 8, 2);
        View view = createTag(text, badgeText, tagType);
        parentView.addView(view, params);
        return view;
    }

    public enum tagTypeEnum {
        orange, blue
    }
}
