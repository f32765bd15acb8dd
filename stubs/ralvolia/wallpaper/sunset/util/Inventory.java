/*
 * Stand-in for the billing helper's inventory (see IabHelper): the purchases owned, none here.
 */
package ralvolia.wallpaper.sunset.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
