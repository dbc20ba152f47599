// Stand-in for the engine SDK's BillingPremiumResponseHandler (not served by any registry): the
// premium offer list the server sent; empty until a server answers.
package engine.app.server.v2;

import java.util.ArrayList;

public class BillingPremiumResponseHandler {
    private static final BillingPremiumResponseHandler INSTANCE = new BillingPremiumResponseHandler();
    private final ArrayList<Billing> billingResponse = new ArrayList<>();

    public static BillingPremiumResponseHandler getInstance() {
        return INSTANCE;
    }

    public ArrayList<Billing> getBillingResponse() {
        return billingResponse;
    }
}
