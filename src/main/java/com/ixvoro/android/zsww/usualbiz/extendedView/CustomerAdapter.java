/*
 * Specialises the lookup-backed autocomplete adapter for Customer searches. Its handler wraps the
 * keyword and the owning site id in a Customer, serialises it as a request, calls searchCustomer
 * on an IO thread, and on the main thread feeds a successful response list back through
 * setDataWhenFilterResultGot.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.Customer;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.service.receive.CreateOrderApiUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerAdapter extends AutoCompleteAdapterWithService<Customer> {
    /**
     * Field initialisers run right after super() returns, so adpHandler is already set when
     * registered below; mOwnSiteId is read only when a search runs.
     */
    public CustomerAdapter(Long ownSiteId, Context context, AutoCompleteTextView structAtv) {
        super(context, structAtv);
        this.mOwnSiteId = ownSiteId;
        super.setCallBackHandler(this.adpHandler);
    }

    private final Long mOwnSiteId;
    private final CallBackHandler adpHandler = new CallBackHandler<Customer>() {
        @Override
        public void callServiceForFilter(String keyword) {
            //这里过来的是需要查询的客户名
            Customer customer = new Customer();
            customer.name = keyword;
            customer.cusOwnerSiteId = mOwnSiteId;
            // The request body is the Customer wrapped by HttpUtils.setRequest and then converted
            // to JSON.
            String customerJson = V5JsonUtils.toJson(HttpUtils.setRequest(customer));

            CreateOrderApiUtils.getService()
                    .searchCustomer(customerJson)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResModel<Customer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResModel<Customer> BaseResModels) {
                        //拿到了数据，刷新数据
                        if (BaseResModels.isSuccess) {
                            // Only a successful response replaces the rows; an error or failed
                            // response leaves the previous rows in place.
                            CustomerAdapter.super.setDataWhenFilterResultGot(BaseResModels.responseDataList);
                        }
                    }
                });
        }

        @Override
        public String getDisplayText(Customer customer) {
            // Row label is name and mobile phone, e.g. name A with phone 123 shows "A 123", and a
            // null phone prints "null".
            return String.format("%s %s", customer.name, customer.mobilePhone);
        }

        @Override
        public String getTextForObject(Customer customer) {
            return customer.name;
        }
    };
}
