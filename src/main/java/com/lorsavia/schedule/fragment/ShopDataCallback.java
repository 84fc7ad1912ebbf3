package com.lorsavia.schedule.fragment;

/**
 * The spendings on the server and those made on this device, by day.
 */
class ShopDataCallback extends RecordDataCallback {

    ShopDataCallback(ItineraryShopFragment fragment) {
        // Type 2 asks for spendings in place of texts and photos.
        super(fragment, 2);
    }
}
