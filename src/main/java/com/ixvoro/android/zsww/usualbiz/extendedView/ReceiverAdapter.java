/*
 * Specialises the lookup-backed autocomplete adapter for AcceptPerson searches: each keyword goes
 * into an AcceptPersonSo sent to OrderItemService.searchAcceptor, and a successful response list
 * replaces the adapter's rows.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPerson;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPersonSo;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;

public class ReceiverAdapter  extends AutoCompleteAdapterWithService<AcceptPerson> {
    /**
     * Field initialisers, including mHandler, run right after super(), so mHandler is set when
     * registered.
     */
    public ReceiverAdapter(Context context, AutoCompleteTextView structAtv) {
        super(context, structAtv);
        super.setCallBackHandler(this.mHandler);
    }

    OrderItemService service = new OrderItemService();

    private final CallBackHandler mHandler = new CallBackHandler<AcceptPerson>() {
        @Override
        public void callServiceForFilter(String keyWordSearch) {
            AcceptPersonSo so = new AcceptPersonSo();
            so.keyWordSearch = keyWordSearch;
            service.searchAcceptor(so, res -> {
                // A failed response leaves the previous rows unchanged.
                if(res.isSuccess){
                    ReceiverAdapter.super.setDataWhenFilterResultGot(res.responseDataList);
                }
            });
        }

        @Override
        public String getDisplayText(AcceptPerson acceptPerson) {
            // Row label is name and phone, while the field text is the name alone.
            return String.format("%s %s", acceptPerson.name, acceptPerson.phone);
        }

        @Override
        public String getTextForObject(AcceptPerson acceptPerson) {
            return acceptPerson.name;
        }
    };
}
