// Stand-in for the engine SDK's BillingResponseHandler (not served by any registry): the plan
// list the server sent; empty until a server answers.
package engine.app.server.v2;

import java.util.ArrayList;

public class BillingResponseHandler {
    private static final BillingResponseHandler INSTANCE = new BillingResponseHandler();
    private final ArrayList<Billing> billingResponse = new ArrayList<>();

    public static BillingResponseHandler getInstance() {
        return INSTANCE;
    }

    public ArrayList<Billing> getBillingResponse() {
        return billingResponse;
    }
}
