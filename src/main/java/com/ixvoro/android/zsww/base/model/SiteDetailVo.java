/*
 * Holds one site's details as returned in site lists and lets a screen act on them.
 * showContactDialog puts the principal with the sales phone first, adds each number from
 * parseServicePhones, shows the list as a single-choice dialog and opens the system dialer for the
 * row that is tapped. supportSelfService reads only the first character of siteBit as a flag.
 */
package com.ixvoro.android.zsww.base.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteDetailVo extends AbstractBo {
    // 站点类型代码
    String typeCode;
    // 站点编码
    String code;
    // 站点父节点编码
    String parentSiteCode;
    // 站点父节点id
    Long parentSiteId;
    // 站点类型
    Long type;
    // 站点地址
    public String location;
    // 联系电话
    public String phone;
    // 传真
    String fax;
    // 负责人
    public String principal;
    // 拼音编码
    String pyCode;
    // 所属机构id
    String orgId;
    // 所属公司编码
    String companyCode;
    // 所属地图id
    Long mapId;
    Long rangeId;
    // 配送范围
    String rangeName;
    // 所属地图id 的父id
    Long parentMapId;
    // 站点属性
    String siteAttr;
    Boolean allowTopayment;
    String orgName;
    String companyName;
    // 营销电话
    public String salePhone;
    String siteStr1;
    public String siteStr2;
    public String siteStr3;
    String siteStr4;
    String siteStr5;
    // 所属城市id
    Long cityId;
    // 所属县级城市id
    String cantoninfoId;
    // 所属县级城市code
    String cantoninfoCode;
    // 所属县级城市名
    String cantoninfoName;
    // 所属县级城市id全路径
    String cantonInfoIdPath;
    // 所属县级城市名称全路径
    String cantonInfoNamePath;
    Boolean recMsgSwitch;
    // 状态
    String status;
    // 业务主体
    String bizType;
    // server 最新的数据版本
    Long syncVersion;
    /*以下为列表字段*/
    public String name;
    public String addPriceRange;
    //站点标记
    public String siteBit;
    //配送范围
    public String dispatchRange;
    //不揽取范围
    public String notDispatchRange;
    //不覆盖范围
    public String dispatchCovers;
    //揽取时效
    public String dispatchTimeLimit;
    //备注
    public String reMark;
    //揽派限制时效说明
    public String dispatchTimeNote;
    //上级网点名称
    public String parentSiteName;
    public String typeName;
    String companyId;
    Long id;
    String companyTreePath;

    /**
     * Needs a live Activity, which hosts the dialog and starts the dial intent. Row 0 is always
     * the principal paired with salePhone and is preselected. Service phones follow in the order
     * parseServicePhones returns them, so two parsed numbers give three rows.
     */
    public void showContactDialog(final Activity activity) {
        final List<Map.Entry<String, String>> phoneList = new ArrayList<>();
        phoneList.add(new AbstractMap.SimpleEntry<>(principal, salePhone));
        List<String> servicePhones = parseServicePhones();
        for (String servicePhone : servicePhones) {
            phoneList.add(new AbstractMap.SimpleEntry<>("客服电话", servicePhone));
        }
        final RecyclerBaseAdapter<Map.Entry<String, String>> listAdapter = new RecyclerBaseAdapter<Map.Entry<String, String>>(android.R.layout.simple_list_item_1) {
            @Override
            public void onBindView(RecyclerViewHolder holder, int position) {
                Map.Entry<String, String> item = getItem(position);
                TextView tvName = (TextView) holder.getView(android.R.id.text1);
                // Each row shows the key, then a space, then the value; for example, the label
                // 客服电话 followed by the number.
                tvName.setText(item.getKey() + " " + item.getValue());
            }
        };
        listAdapter.setItemList(phoneList);
        // The checked index 0 only marks the first row; nothing dials until a row is tapped.
        new AlertDialog.Builder(activity).setSingleChoiceItems(listAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map.Entry<String, String> item = listAdapter.getItem(which);
                try {
                    // 系统拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + item.getValue()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * 判断是否支持自助服务
     */
    public boolean supportSelfService() {
        // Null and empty siteBit both count as not supported; the guard also keeps substring(0, 1)
        // from running on an empty string.
        if (!TextUtils.isEmpty(siteBit)) {

            // Only the first flag character matters: siteBit "1010" gives true, and "0111" gives
            // false.
            return TextUtils.equals(siteBit.substring(0, 1), "1");
        } else {
            return false;
        }
    }

    /**
     * Splitting the raw phone field is left to StringUtils.parsePhones; showContactDialog iterates
     * whatever list it returns.
     */
    public List<String> parseServicePhones() {
        return StringUtils.parsePhones(phone);
    }
}
