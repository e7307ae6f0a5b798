/*
 * Keeps one process-wide ProductInfo list in a static field; setItems swaps the reference, and the
 * public field can be replaced directly.
 */
package cmcc.gz.gz10086.consume.cache;

import cmcc.gz.gz10086.consume.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OfferDetailCache {
    public static List<ProductInfo> items = new ArrayList<ProductInfo>();
    public static List<ProductInfo> getItems() {
        return items;
    }
    public static void setItems(List<ProductInfo> items) {
        OfferDetailCache.items = items;
    }

}
