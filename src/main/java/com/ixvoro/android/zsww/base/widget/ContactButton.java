/*
 * Button that dials a site's phone numbers. Its contact list is filled by addPhone,
 * addPhoneWithExtension or setupSite, and each click runs contract, which shows a toast for an
 * empty list, dials a single entry directly and otherwise opens a dialog listing every entry to
 * pick from. The button registers itself as its own click listener and passes clicks on to any
 * listener set from outside. PhoneNumberAdapter renders each Contact and stores it as the row's
 * tag, which the dialog's click handler reads back to build the number to dial. Utils runs the
 * same flow for a site without a button instance.
 */
package com.ixvoro.android.zsww.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * 联系按钮 - 支持将同一个网点下的多个电话显示到弹窗上
 */
public final class ContactButton extends AppCompatButton implements View.OnClickListener {

    private CharSequence mTitle = null;
    /**
     * Entries offered by contract, in insertion order; clearPhones and setupSite empty it.
     */
    private List<Contact> mPhones = new ArrayList<>();
    /**
     * Outside listener that onClick calls after contract; the constructors set it to this button,
     * and onClick skips that case.
     */
    private OnClickListener mClickListener;

    /**
     * One dialable entry. When mType is "IP", the number dialled is mPhone followed directly by
     * mExtension, and the list row hides the main number.
     */
    private static class Contact {

        private String mName, mPhone;
        public String mExtension, mRemark, mType;

        @Override
        public String toString() {
            // Gives "name: phone" when a name is present, otherwise the phone alone.
            if (mName != null && mName.length() > 0)
                return String.format(Locale.getDefault(), "%s: %s", mName, mPhone);
            else
                return mPhone;
        }

        private Contact(String phone, String name) {
            mPhone = phone;
            mName = name;
        }

        private Contact(String phone) {
            mPhone = phone;
        }

        private Contact(String name, String phone, String extension, String remark, String type) {
            mName = name;
            mPhone = phone;
            mExtension = extension;
            mRemark = remark;
            mType = type;
        }

        private String getPhone() {
            return mPhone;
        }

        /**
         * Both static accessors return mPhone.
         */
        static String phoneOf(Contact contact) {
            return contact.mPhone;
        }

        static String extractPhone(Contact contact) {
            return contact.getPhone();
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setPhone(String phone) {
            mPhone = phone;
        }
    }

    /**
     * Finds the widest item view by measuring each row with no size limit, reusing one view for
     * each run of the same view type; an empty adapter gives 0.
     */
    private int measureContentWidth(BaseAdapter adapter) {
        int maxWidth = 0;
        int type;
        View itemView = null;
        int width;
        ListView listView = null;

        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        for (int position = 0, itemType = 0; position < count; position++) {
            type = adapter.getItemViewType(position);
            if (type != itemType) {
                itemType = type;
                itemView = null;
            }

            if (listView == null) {
                // Created once, only to serve as the parent argument for getView.
                listView = new ListView(getContext());
            }

            itemView = adapter.getView(position, itemView, listView);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            width = itemView.getMeasuredWidth();

            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    static class PhoneNumberAdapter extends BaseAdapter {

        List<Contact> mDataSource = new ArrayList<>();
        Context mContext;
        private final LayoutInflater inflater;

        PhoneNumberAdapter(List<Contact> dataSource, Context context) {
            mDataSource = dataSource;
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDataSource.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Contact; the dialog reads the Contact from the
            // row tag instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_dialog_phone_number_item, null, false);
            }
            TextView mainNumber = (TextView) convertView.findViewById(R.id.listview_dialog_phone_number_item_main_number);
            TextView extension = (TextView) convertView.findViewById(R.id.listview_dialog_phone_number_item_extension);
            TextView remark = (TextView) convertView.findViewById(R.id.listview_dialog_phone_number_item_remark);
            Contact data = mDataSource.get(i);
            // The tag lets the dialog's item click handler get the Contact without going through
            // getItem.
            convertView.setTag(data);

            // For "IP" entries the main number is hidden; extension and remark are shown for every
            // entry.
            if ("IP".equals(data.mType)) {
                mainNumber.setText("");
            } else {
                mainNumber.setText(Contact.phoneOf(data));
            }
            extension.setText(data.mExtension);
            remark.setText(data.mRemark);

            return convertView;
        }
    }

    /**
     * Static variant that Utils calls with an explicit contact list. Tapping a row dials that
     * entry and closes the dialog, and cancelling closes it without dialling.
     */
    private static void showContactSelector(@NonNull final Context context, CharSequence title, @NonNull List<Contact> contacts) {
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(contacts, context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_contract);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(title);
        ListView listView = (ListView) dialog.findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Contact tag = (Contact) view.getTag();

                // Example: phone 100 with extension 23 and type IP dials 10023; other types dial
                // the phone alone.
                String phoneNumber = "IP".equals(tag.mType) ? String.format("%s%s", Contact.phoneOf(tag), tag.mExtension) : Contact.phoneOf(tag);

                PhoneUtil.startDial(context, phoneNumber);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as showContactSelector, built over this button's own mPhones list and context.
     */
    private void showContactSelector2(String title) {
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(mPhones, getContext());
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_contract);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(title);
        ListView listView = (ListView) dialog.findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Contact tag = (Contact) view.getTag();

                String phoneNumber = "IP".equals(tag.mType) ? String.format("%s%s", Contact.phoneOf(tag), tag.mExtension) : Contact.phoneOf(tag);

                PhoneUtil.startDial(getContext(), phoneNumber);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void splitAndAddPhone(String content) {
        if (content == null) {
            return;
        }
        // Splits on the full-width comma and drops empty pieces, so "123，，456" adds two unnamed
        // contacts, 123 and 456.
        for (String str : content.split("，")) {
            if (str.length() > 0) {
                mPhones.add(new Contact(str));
            }
        }
    }

    /**
     * 添加电话号码
     */
    public void addPhone(@Nullable String phone) {
        // Null or empty input adds nothing.
        if (!TextUtils.isEmpty(phone)) {
            splitAndAddPhone(phone);
        }
    }

    /**
     * 添加电话号码
     *
     * @param phone 电话号码
     * @param name  关系人
     */
    public void addPhone(String phone, String name) {
        // Unlike the one-argument form, the number is added as given, without splitting.
        if (!TextUtils.isEmpty(phone)) {
            mPhones.add(new Contact(phone, name));
        }
    }

    /**
     * 添加分机号码
     *
     * @param name      关系人
     * @param phone     主号码
     * @param extension 分机号码
     * @param remark    备注
     * @param type      联系方式类型，为 IP 时拨打主号码加分机号码
     */
    public void addPhoneWithExtension(String name, String phone, String extension, String remark, String type) {
        // Added without any empty check.
        mPhones.add(new Contact(name, phone, extension, remark, type));
    }

    /**
     * 清空已设置的电话号码
     */
    public void clearPhones() {
        mPhones.clear();
    }

    /**
     * 联系
     */
    public void contract() {
        // The button must be attached to a parent, otherwise this throws before anything is
        // dialled.
        if (getParent() == null) {
            throw new IllegalStateException("ContactButton have not added.");
        }

        if (mPhones.size() == 0) {
            SystemUtils.showToast("无有效联系方式");
            return;
        }

        // A single entry is dialled without a dialog, using the same IP extension rule as the
        // list.
        if (mPhones.size() == 1) {
            Contact only = mPhones.get(0);
            PhoneUtil.startDial(getContext(), "IP".equals(only.mType) ? String.format("%s%s", Contact.phoneOf(only), only.mExtension) : Contact.extractPhone(only));
        } else {
            // Several entries open the chooser under a fixed title.
            showContactSelector2("联系网点");
        }
    }

    @Override
    public void onClick(View view) {
        contract();
        // 同时回调外部设置的点击监听
        if (mClickListener != null && mClickListener != this) {
            mClickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        mClickListener = listener;
        // The real listener is always this button, so contract runs on every click and the given
        // listener is called afterwards.
        super.setOnClickListener(this);
    }

    /**
     * Contacts are always offered in a dialog centred on the screen, so asking for it changes
     * nothing here.
     */
    public void setShowContractCenter(boolean showCenter) {
    }

    public void setTitle(CharSequence title) {
        // Empty titles, like resource ids of 0 or below in the overload, are ignored and the
        // previous title stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }
    }

    public void setTitle(@StringRes int titleRes) {
        if (titleRes > 0) {
            mTitle = getContext().getString(titleRes);
        }
    }

    public void setupSite(SysSiteEntity site) {
        // Clears first, so a new site replaces the old numbers instead of adding to them; a null
        // site leaves the list empty.
        clearPhones();
        if (site != null) {
            setTitle(site.name);
            // The sale phone comes first as one entry, not split; then comes each number parsed
            // from the site's phone field.
            addPhone(site.getSalePhone(), "负责人");
            for (String phone : StringUtils.parsePhones(site.getPhone())) {
                addPhone(phone, "客服");
            }
        }
    }

    public void setupSiteId(Long siteId) {
        // A null id empties the list; otherwise the site is looked up and passed to setupSite.
        if (siteId == null) {
            clearPhones();
        } else {
            setupSite(SysSiteDBService.findSite(siteId));
        }
    }

    public ContactButton(Context context) {
        super(context);
        // Makes a plain click run contract; mClickListener starts as this button.
        setOnClickListener(this);
    }

    public ContactButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ContactButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public static class Utils {
        public static void contract(Context context, Long siteId) {
            // A null id does nothing, not even the empty-list toast.
            if (siteId != null) {
                contract(context, SysSiteDBService.findSite(siteId));
            }
        }

        private static void startContract(Context context, CharSequence title, List<Contact> contacts) {

            if (contacts.size() == 0) {
                SystemUtils.showToast("无有效联系方式");
                return;
            }

            if (contacts.size() == 1) {
                // A single entry dials the phone alone; contacts built by Utils carry no type, so
                // the IP rule never applies here.
                PhoneUtil.startDial(context, Contact.extractPhone(contacts.get(0)));
            } else {
                showContactSelector(context, title, contacts);
            }
        }

        public static void contract(Context context, SysSiteEntity site) {
            // A null site leaves the title null and the list empty, so startContract shows the
            // toast.
            CharSequence title = null;
            List<Contact> contacts = new ArrayList<>();
            if (site != null) {
                title = site.getName();
                for (String phone : StringUtils.parsePhones(site.getPhone())) {
                    contacts.add(new Contact(phone, "联系网点客服"));
                }
            }
            startContract(context, title, contacts);
        }
    }

}
