/*
 * Turns the order-entry screen of OrderItemDetailActivity into its private-network form by
 * overriding its hooks. Products come from orderItemService.getProductVisibility for the order's
 * origin and the user's site, and are kept in productList. The value-service text, the
 * service-options intent and the input check all read productList. loadProducts runs once as a
 * preparation job and again from selectProductType. applyProduct writes the chosen product into
 * dataSource and resets the network services when the product changes. Order lookup, submit and
 * create go to the private-network calls of orderItemService.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.usualbiz.biz.PrivateNetBiz;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityServiceVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.ProductVisibilitySo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属网络录单页面：录单页面的专网版本。产品取网点可见的专网产品，服务在
 * {@link ServiceOptionsActivity} 中按产品的提货、派送环节选择，提交和查询走专网接口。
 */
public class OrderItemDetailPrivateNetActivity extends OrderItemDetailActivity {

    private final PrivateNetBiz privateNetBiz = new PrivateNetBiz();
    /**
     * Never null, so the checker always treats this screen's orders as private-network ones.
     */
    private List<NetworkProductVisibilityVo> productList = new ArrayList<>();

    @Override
    protected String getActivityDesc() {
        return "专属网络录单";
    }

    @Override
    void prepareData(TaskQueue2 mainTask) {
        super.prepareData(mainTask);
        // The products are loaded once the form is filled (refreshUi shows no network product), so
        // the product name and the service text of the order come from its product.
        mainTask.addJob2Pool("加载专网产品", false, (cmd) -> loadProducts(false, mainTask::commitOne));
    }

    @Override
    void selectProductType(boolean isPopSelect) {
        // Runs before the product request, so dataSource holds the form's values when the reply
        // applies a product.
        updateDataFromUi();
        loadProducts(isPopSelect, null);
    }

    /**
     * 查询网点可见的专网产品。isPopSelect 为 true 时弹出选择；否则保留订单已选的产品，
     * 未选时取默认产品
     */
    private void loadProducts(boolean isPopSelect, Runnable done) {
        UserModel user = UserUtil.getUser(mContext);
        ProductVisibilitySo so = new ProductVisibilitySo();
        so.originId = dataSource.originId;
        so.siteId = user.getSiteId();
        so.alterOrderChosenProductId = dataSource.networkProductId;

        // The dialog is dismissed in the reply on every outcome.
        showLoading("获取可用的产品");
        orderItemService.getProductVisibility(so, result -> {
            dismissLoading();
            // On failure productList keeps its earlier contents and the form is not touched, but
            // done still runs below.
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
            } else {
                // A null list becomes an empty one, keeping productList non-null.
                productList = result.responseDataList == null ? new ArrayList<>() : result.responseDataList;
                if (isPopSelect) {
                    popProductSelector();
                } else {
                    // The product already on the order is kept when it is still among the visible
                    // ones, and only the field text is set. Otherwise the default goes through
                    // applyProduct, which may reset the order's services.
                    NetworkProductVisibilityVo current = dataSource.networkProductId == null ? null
                            : privateNetBiz.findProductById(productList, dataSource.networkProductId);
                    if (current != null) {
                        etProductType.setText(current.name);
                    } else {
                        NetworkProductVisibilityVo defaultProduct = findDefaultProduct();
                        if (defaultProduct != null) {
                            applyProduct(defaultProduct);
                        }
                    }
                    // The service text is rebuilt on this path even when no product was applied.
                    createValueServiceDesc();
                }
            }
            // done is the queue's commitOne when called from prepareData and null from
            // selectProductType; it runs on failure too.
            if (done != null) {
                done.run();
            }
        });
    }

    /**
     * Returns the first product flagged defaultProduct, else the first in the list, else null: [A,
     * B(default)] gives B, and [A, C] gives A.
     */
    private NetworkProductVisibilityVo findDefaultProduct() {
        for (NetworkProductVisibilityVo vo : productList) {
            if (Boolean.TRUE.equals(vo.defaultProduct)) {
                return vo;
            }
        }
        return productList.isEmpty() ? null : productList.get(0);
    }

    private void popProductSelector() {
        if (productList.isEmpty()) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "没有可用的专网产品");
            return;
        }
        new SingleChoiceAlertDialogBuilder<NetworkProductVisibilityVo>() {
            @Override
            protected String getText(NetworkProductVisibilityVo vo) {
                return vo.name;
            }
        }.create(mContext, "产品类型", productList, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<NetworkProductVisibilityVo>() {
            @Override
            public void onItemSelected(NetworkProductVisibilityVo obj) {
                applyProduct(obj);
            }
        }).show();
    }

    /**
     * 换产品时清掉原产品下选的网络服务，派送基础服务取新产品的默认项
     */
    private void applyProduct(NetworkProductVisibilityVo product) {
        // An order with no product yet counts as a change too, so the first product applied also
        // takes its default dispatch service.
        if (!product.id.equals(dataSource.networkProductId)) {
            dataSource.networkServiceId = null;
            dataSource.addedNetworkServiceIdList = null;
            dataSource.pickupAddedNetworkServiceIdList = null;
            NetworkProductVisibilityServiceVo baseDisp = privateNetBiz.getDefaultBaseService(productList, product.id,
                    PrivateNetBiz.LINK_NAME_DISP);
            if (baseDisp != null) {
                dataSource.networkServiceId = baseDisp.networkServiceId;
            }
        }
        // The product fields are written even when the id is unchanged, so a reloaded product's
        // name and code replace the old ones.
        dataSource.networkProductId = product.id;
        dataSource.networkProductName = product.name;
        dataSource.networkProductCode = product.code;
        etProductType.setText(product.name);
        createValueServiceDesc();
    }

    @Override
    List<NetworkProductVisibilityVo> productVisibilityList() {
        return productList;
    }

    @Override
    boolean handlesOrder(OrderItemForAndroid order) {
        // Any order carrying a networkProductId counts as private-network here.
        return order.networkProductId != null;
    }

    @Override
    Intent valueServiceIntent() {
        // The product matching dataSource.networkProductId is passed as JSON under
        // KEY_INTENT_PRODUCT_VISIBILITY.
        Intent intent = new Intent(mContext, ServiceOptionsActivity.class);
        NetworkProductVisibilityVo product = privateNetBiz.findProductById(productList, dataSource.networkProductId);
        intent.putExtra(ServiceOptionsActivity.KEY_INTENT_PRODUCT_VISIBILITY, JsonUtils.toJson(product));
        return intent;
    }

    @Override
    void createValueServiceDesc() {
        tvValuedServiceDesc.setText(privateNetBiz.createPrivateNetServicesDesc(dataSource, productList));
    }

    @Override
    boolean chkInput() {
        // The base checks run first and stop here on failure. Then the private-network
        // value-service check runs against productList, and showError gets its result whether it
        // passed or not.
        if (!super.chkInput()) {
            return false;
        }
        OrderItemChecker.OrderItemCheckResult result = checker.chkAddedValueServiceInputForPrivateNet(dataSource,
                productList, privateNetBiz);
        showError(result);
        return result.isCheckPassed();
    }

    @Override
    void requestOrderByNo(OrderItemForAndroid so, ServiceHandler<OrderItemForCreate> handler) {
        // Looking up an order by number or code uses the private-network call.
        orderItemService.getByOrderItemNoOrCodePn(so, handler);
    }

    @Override
    void requestSubmitOrder(OrderItemForCreate order, ServiceHandler<OrderItemForAndroid> handler) {
        // Submitting uses the private-network verify-and-submit call.
        orderItemService.verifyAndSubmitSpotEmpPrivateNet(order, handler);
    }

    @Override
    void requestCreateOrder(OrderItemForCreate order, ServiceHandler<OrderItemForAndroid> handler) {
        // Creating an order uses the private-network create call.
        orderItemService.createTransOrderPrivateNet(order, handler);
    }
}
