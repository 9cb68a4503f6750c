/*
 * Adapter for spinners and lists of CodeInfo rows, taken either from the database by type code or
 * from a list the caller supplies. When allowNotSelect is set, a placeholder with id -1 and the
 * given text is put at position 0; getItem reports that slot as null. getPositionOfId records the
 * matched row in selectedPosition, which getView uses to check the radio button when
 * showRadioButton is on.
 */
package com.ixvoro.android.zsww.base.view.codeInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;

import java.util.List;

/**
 * <p/>
 * codeInfo 绑定器，适用于需要spinner的地方
 * <p/>
 */


public class CodeInfoAdapter extends BaseAdapter {
    private List<CodeInfo> _dataSource;
    private Context mContext;
    private LayoutInflater inflater;
    private String textForNotSelect;
    private boolean allowNotSelect;
    public boolean showRadioButton;
    /**
     * Index to show as checked; null means no row is checked. getPositionOfId sets it, or callers
     * can set it directly.
     */
    public Integer selectedPosition;

    //<editor-fold desc="-构造INIT-">
    public CodeInfoAdapter(Context context, String codeInfoType) {
        // This route never adds the placeholder, because allowNotSelect is false.
        this(context, codeInfoType, false, "请选择");
    }

    public CodeInfoAdapter(Context context, String codeInfoType, boolean allowNotSelect, String textForNotSelect) {
        mContext = context;
        this.allowNotSelect = allowNotSelect;
        this.textForNotSelect = textForNotSelect;
        prepareListOptions(context, codeInfoType);

    }

    public CodeInfoAdapter(Context context, List<CodeInfo> dataSource) {
        mContext = context;
        _dataSource = dataSource;
        inflater = LayoutInflater.from(context);
    }

    public CodeInfoAdapter(Context context, List<CodeInfo> dataSource, boolean allowNotSelect, String textForNotSelect) {
        mContext = context;
        this.allowNotSelect = allowNotSelect;
        this.textForNotSelect = textForNotSelect;
        _dataSource = dataSource;
        if (allowNotSelect) {
            CodeInfo notSelect = new CodeInfo();
            notSelect.setId(-1L);
            notSelect.setCode("not selected");
            notSelect.setName(this.textForNotSelect);
            // The placeholder is inserted into the caller's own list, so that list grows by one
            // element.
            _dataSource.add(0, notSelect);
        }
        inflater = LayoutInflater.from(context);
    }

    public void prepareListOptions(Context context, String codeInfoType) {
        // Replaces the current data with the rows for this type code, so calling it again reloads
        // them.
        _dataSource = CodeInfoDBService.getForTypeCode(codeInfoType);
        if (allowNotSelect) {
            CodeInfo notSelect = new CodeInfo();
            notSelect.setId(-1L);
            notSelect.setCode("not selected");
            notSelect.setName(this.textForNotSelect);
            _dataSource.add(0, notSelect);
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据code获取codeInfo。
     *
     * @param code
     * @return 当code不存在时返回null
     */
    public CodeInfo getByCode(String code) {
        for (CodeInfo info : _dataSource) {
            // Linear scan that returns the first row whose code matches; a list without a match
            // gives null.
            if (info.code.equals(code)) return info;
        }
        return null;
    }

    /**
     * <p>判断
     * @param codes 是否在dataSource中存在，然后返回第一个存在的。
     * @return 所有code都不存在时返回null
     */
    public CodeInfo hasAnyMatchByCode(List<String> codes) {
        for (String code : codes) {
            for (CodeInfo info : _dataSource) {
                if (info.code.equals(code)) return info;
            }
        }
        return null;
    }

    //</editor-fold>

    public int getCount() {
        return _dataSource.size();
    }

    public Object getItem(int position) {
        CodeInfo item;
        item = _dataSource.get(position);
        // The placeholder row is still in the list but is reported as no selection, so callers get
        // null for position 0.
        if (allowNotSelect && position == 0) return null;
        return item;
    }

    public long getItemId(int position) {
        Long itemId = _dataSource.get(position).getId();
        // Rows without a database id fall back to their position as the id.
        return itemId != null ? itemId : position;
    }

    public int getPositionOfId(Long id) {
        // A null id, or an id with no match, resolves to position 0, which is the placeholder when
        // allowNotSelect is on. A null id leaves selectedPosition unchanged.
        if (id == null) return 0;
        if (_dataSource != null) {
            for (int i = 0; i < _dataSource.size(); i++) {
                if (_dataSource.get(i).getId().equals(id)) {
                    selectedPosition = i;
                    return i;
                }
            }
            selectedPosition = 0;
        }
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_base_codeinfo_selector, parent, false);
        }

        TextView text1 = (TextView) convertView.findViewById(R.id.base_codeinfo_selector_item_text1);
        if (showRadioButton) {
            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.base_codeinfo_selector_item_radio_button);
            radioButton.setVisibility(View.VISIBLE);
            // Views are reused, so the checked state is set both ways on every bind.
            if (selectedPosition != null && selectedPosition == position) radioButton.setChecked(true);
            else radioButton.setChecked(false);
        }
        text1.setText(_dataSource.get(position).getName());

        return convertView;
    }
}
