// Stand-in for the engine SDK's Billing (not served by any registry): one plan of the premium
// screen as the server describes it.
package engine.app.server.v2;

public class Billing {
    public String billing_type;
    public String product_id;
    public String product_price;
    public String product_offer_text;
    public String button_text;
    public String iap_trial_des;
}
