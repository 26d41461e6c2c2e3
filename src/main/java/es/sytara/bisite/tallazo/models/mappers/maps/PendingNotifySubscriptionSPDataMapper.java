/*
 * Builds a pending subscription-notification record from a store purchase paired with its SKU
 * details. The left Purchase supplies the product id, order id and token. The right SkuDetails
 * supplies price and currency. The injected MobileDeviceInfoModel supplies push id, model, brand
 * and carrier. The unique device id is derived from the application, and the user id comes from
 * preferences. The list overload maps each pair in order and returns an immutable empty list for
 * null or empty input.
 */
package es.sytara.bisite.tallazo.models.mappers.maps;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.github.lukaspili.reactivebilling.model.Purchase;
import com.github.lukaspili.reactivebilling.model.SkuDetails;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.Utils;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public final class PendingNotifySubscriptionSPDataMapper implements IDataMapper<Pair<Purchase, SkuDetails>, PendingNotifySubscriptionSP> {

    private final MobileDeviceInfoModel mobileDeviceInfoModel;
    private final BaseApplication baseApplication;
    private final PreferencesManager preferencesManager;

    public PendingNotifySubscriptionSPDataMapper(MobileDeviceInfoModel mobileDeviceInfoModel, BaseApplication baseApplication, PreferencesManager preferencesManager) {
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
        this.baseApplication = baseApplication;
        this.preferencesManager = preferencesManager;
    }

    @Override
    public PendingNotifySubscriptionSP transform(Pair<Purchase, SkuDetails> model) {

        // Only the pair itself is checked; a null purchase or SKU inside it fails later with a
        // NullPointerException when first dereferenced.
        if (model == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        Purchase purchase = model.getLeft();
        SkuDetails skuDetails = model.getRight();

        PendingNotifySubscriptionSP pendingSubscriptionPurchase = new PendingNotifySubscriptionSP();
        // The record is deliberately not linked to any bike part.
        pendingSubscriptionPurchase.setBikePartNumber(null);
        pendingSubscriptionPurchase.setMobileDeviceIdPush(mobileDeviceInfoModel.getPushId());
        // The device id is computed from the application through Utils rather than taken from the
        // device-info model.
        pendingSubscriptionPurchase.setMobileDeviceId(Utils.getDeviceIdUnique(baseApplication));
        pendingSubscriptionPurchase.setMobileDeviceModel(mobileDeviceInfoModel.getModel());
        pendingSubscriptionPurchase.setMobileDeviceBrand(mobileDeviceInfoModel.getDeviceName());
        pendingSubscriptionPurchase.setMobileDeviceCarrier(mobileDeviceInfoModel.getMobileCarrier());

        // Obtener el código de continente a partir del id de la suscripción
        pendingSubscriptionPurchase.setContinentCode(Utils.getContinentCodeFromSubscriptionId(purchase.getProductId()));

        // Market is always the constant 0, whatever the purchase contains.
        pendingSubscriptionPurchase.setMarket(0);

        // Seteamos como identificador de la transación el identificador devuelto por la tienda o el token
        pendingSubscriptionPurchase.setTransactionId(!purchase.getOrderId().isEmpty() ? purchase.getOrderId() : purchase.getPurchaseToken());

        // Store prices arrive in micro-units; the float cast avoids integer division, so 4990000
        // micros becomes 4.99 instead of truncating to 4.
        float amount = skuDetails.getPriceAmountMicros()/ (float) 1000000;
        pendingSubscriptionPurchase.setSubscriptionPrice(amount);

        // Seteamos la moneda de la suscripción a la que nos devuelva dicho registro del purchases
        pendingSubscriptionPurchase.setSubscriptionCurrency(skuDetails.getPriceCurrencyCode());

        // The raw token is stored on its own, so it is kept even when the transaction id above
        // used the order id.
        pendingSubscriptionPurchase.setTransactionToken(purchase.getPurchaseToken());

        //Seteamos producto
        pendingSubscriptionPurchase.setProductId(purchase.getProductId());
        // The user id is read from preferences at mapping time, not from the purchase.
        pendingSubscriptionPurchase.setIdUserDB(preferencesManager.getActiveUser());

        return pendingSubscriptionPurchase;
    }

    @Override
    public List<PendingNotifySubscriptionSP> transform(List<Pair<Purchase, SkuDetails>> models) {

        List<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPs;

        // Null or empty input returns Collections.emptyList(), which is immutable, so callers must
        // not add to the result.
        if (models != null && !models.isEmpty()) {
            pendingNotifySubscriptionSPs = new ArrayList<>();
            for (Pair<Purchase, SkuDetails> model : models) {
                pendingNotifySubscriptionSPs.add(transform(model));
            }
        } else {
            pendingNotifySubscriptionSPs = Collections.emptyList();
        }

        return pendingNotifySubscriptionSPs;
    }
}
