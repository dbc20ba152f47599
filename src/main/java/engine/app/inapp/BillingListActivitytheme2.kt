/*
 * Shows a paywall that lists subscription and one-time plans, buys the selected plan through
 * InAppBillingManager, and reports each attempt, success, cancel and failure to a server. onCreate
 * sets up the views, picks the header media by the URL's file ending, starts optional countdowns
 * and attaches the plan adapters. A tap on the subscribe button checks the shared Slave tier
 * flags, and launchBillingFlow then reports "Attempt" and starts the store purchase. The billing
 * callbacks write SubscriptionPrefs, copy the new value into the matching Slave flag and send
 * "Success", "UserCancel" or "Failed" through reportPurchaseEvent. The back key, the restore link
 * and the close icon all leave through finishWithResult, which removes pending countdown callbacks
 * first.
 */
package engine.app.inapp

import support.ExperimentTimerTask
import support.SubscriptionPrefs
import tasks.DelayedRecyclerSetup
import adcallbacks.BannerAdListener
import listeners.DialogButtonListener
import listeners.VideoErrorListener
import listeners.VideoPreparedListener
import adapters.BillingPlanAdapter
import adapters.PremiumPlanAdapter
import callbacks.BillingListener
import request.RequestDispatcher
import query.PurchaseQueryBuilder
import engine.app.serviceprovider.PurchaseResponseListener
import engine.app.serviceprovider.ExperimentResponseListener
import kotlin.jvm.internal.Ref
import session.SessionTracker
import timer.ContinueCountdownTask

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import engine.app.fcm.GCMPreferences
import engine.app.openads.AppOpenAdsHandler
import engine.app.rest.request.DataRequest
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingPremiumResponseHandler
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.DataHubHandler
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

/**
 * BillingListener lets InAppBillingManager, which is built in onCreate with this activity as both
 * arguments, hand purchase outcomes back here. View.OnClickListener serves the subscribe, restore,
 * manage and close views, and each of them is told apart by its view id in onClick.
 */
class BillingListActivitytheme2 : Activity(), View.OnClickListener, BillingListener{

    /**
     * Stays visible only for a "price" experiment with its timer switched on; onCreate hides it in
     * every other case.
     */
    var experimentTimerView : TextView? = null
    /**
     * These are durations in milliseconds built from oneSecond, so oneMinute is 60,000, oneHour is
     * 3,600,000 and oneDay is 86,400,000.
     */
    private val oneSecond = 1000L
    private val oneMinute = oneSecond * 60
    private val oneHour = oneMinute * 60
    private val oneDay = oneHour * 24
    private var timerContainer : LinearLayout? = null
    /**
     * Each countdown keeps its task together with the Handler it was posted to, so
     * finishWithResult can remove exactly that callback. Both pairs stay null when onCreate does
     * not start that countdown, and the null checks in finishWithResult depend on this.
     */
    private var experimentTimerTask: ExperimentTimerTask? = null
    private var timerHandler:  Handler? = null
    private var continueTask: ContinueCountdownTask? = null
    private var continueHandler: Handler? = null


    private var planTitleFirst : TextView? = null
    private var planTitleSecond : TextView? = null
    private var planTitleThird : TextView? = null
    private var planTitleFourth : TextView? = null
    private var planTitleFifth : TextView? = null
    private var planTitleSixth : TextView? = null
    /**
     * reportPurchaseEvent sets this when it sees "Attempt", and onPurchaseCancelled clears it. A
     * cancel callback therefore sends "UserCancel" at most once for each attempt.
     */
    private var purchaseAttempted: Boolean = false

    private var topTitleView : TextView? = null
    /**
     * onPause sets this and onResume reads it, so the video is restarted only after a real pause
     * and not on the first resume.
     */
    private var wasPaused:Boolean = false
    /**
     * Comes from BillingResponseHandler in onCreate and is the same list handed to
     * BillingPlanAdapter. That is why the adapter's selectedPosition can index it directly in
     * onClick and showPlanDetails.
     */
    private var billingList: ArrayList<Billing>? = null
    private var premiumList: ArrayList<Billing>? = null
    private var subscribeButton: Button? = null

    private var restoreView: TextView? = null
    private var closeImage: ImageView? = null
    private var billingAdapter: BillingPlanAdapter? = null
    private var trialDescView: TextView? = null
    /**
     * Created once in onCreate. launchBillingFlow and the !! there assume onCreate has already
     * run.
     */
    private var billingClient: InAppBillingManager? = null
    private var subscriptionPrefs : SubscriptionPrefs? = null
    /**
     * Set from the plan picked in onClick. It is then placed into the success dialog text that
     * showUpgradeDialog builds after the purchase.
     */
    private var productOfferText: String? = null
    private var preferences: GCMPreferences? = null
    private var manageView: TextView? = null
    private var videoView : VideoView? = null

    private var mediaImage : ImageView? = null
    private var offerIcon : ImageView? = null
    private var premiumImage : ImageView? = null
    private var videoContainer: View? = null
    private var continueContainer: LinearLayout? = null
    private var headerView: TextView? = null
    private var lottieView : LottieAnimationView? = null
    /**
     * Overwritten by the "FromSplash" intent extra, which can be null. All checks compare the
     * value with "true", so null or any other text counts as not coming from the splash screen.
     */
    private var fromSplash : String? = "false"
    /**
     * Filled from the "Billing_PageId" extra and sent as pageID in experiment reports.
     */
    private var pageId : String? = ""

    /**
     * Set only when a media link exists and the network is up. Otherwise experiment reports send a
     * null videoURL.
     */
    private var videoUrl : String? = null
    /**
     * Sends up to two server reports for a purchase event. The experiment report goes out only
     * while the experiment status is "true", and the plain purchase report is always built. Each
     * send happens only if its RequestDispatcher reports isReady().
     */
    fun reportPurchaseEvent(productId: String?, eventType: String) {
        println(
            "response INApp reporting calling purchase.." + eventType + "  " +
                    Slave.INAPP_EXPERIMENT_STATUS + "  " + productId
        )
        // The flag is raised before any network call, so a later cancel callback is reported even
        // when neither dispatcher is ready.
        if (eventType == "Attempt") {
            purchaseAttempted = true
        }

        // The comparison ignores case, so "TRUE" and "True" both enable the experiment report. A
        // null status skips it.
        if (Slave.INAPP_EXPERIMENT_STATUS != null &&
            Slave.INAPP_EXPERIMENT_STATUS.equals("true", true)) {


            DataHubPreference(this)
            DataHubHandler()
            DataHubConstant(this)
            GCMPreferences(this)
            SessionTracker(this)

            val pageId = pageId
            val experimentType = Slave.INAPP_EXPERIMENT_TYPE
            val bannerId = Slave.INAPP_EXPERIMENT_BANNERID
            val experimentId = Slave.INAPP_EXPERIMENT_ID
            val videoUrl = videoUrl
            val dataRequest = DataRequest()
            // The experiment report uses request code 9 and the purchase report below uses 8, so
            // the two requests stay apart in their response handling.
            val experimentDispatcher = RequestDispatcher(this, ExperimentResponseListener(16), 9)
            val experimentClient = experimentDispatcher.params
            experimentClient.productId = productId
            experimentClient.experimentId = experimentId
            experimentClient.experimentType = experimentType
            experimentClient.bannerId = bannerId
            experimentClient.purchaseStatus = eventType
            experimentClient.videoURL = videoUrl
            experimentClient.pageID = pageId
            // When the dispatcher is not ready, the filled params are simply dropped. Nothing is
            // queued or retried.
            if (experimentDispatcher.isReady()) {
                experimentDispatcher.params.send(
                    experimentDispatcher.experimentUrl,
                    dataRequest,
                    experimentDispatcher.requestCode
                )
            }
        }


        DataHubPreference(this)
        DataHubHandler()
        DataHubConstant(this)
        GCMPreferences(this)
        SessionTracker(this)
        val purchaseRequest = DataRequest()
        // This report does not depend on the experiment status, so every event sends it.
        val purchaseDispatcher = RequestDispatcher(this, PurchaseResponseListener(), 8)
        val purchaseClient = purchaseDispatcher.params
        purchaseClient.productId = productId
        purchaseClient.status = eventType
        if (purchaseDispatcher.isReady()) {
            purchaseDispatcher.params.send(
                purchaseDispatcher.serviceUrl,
                purchaseRequest,
                purchaseDispatcher.requestCode
            )
        }

    }
    /**
     * For each purchase, this finds the first plan in the billing response whose type is known and
     * whose product_id is in purchase.a(). It marks that plan as owned in SubscriptionPrefs,
     * copies the value into the matching Slave flag and shows the upgrade dialog. Afterwards it
     * reports "Success" for every id in purchase.a().
     */
    override fun onPurchaseSuccess(purchases: ArrayList<Purchase>) {
        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL2)
        for (purchase in purchases) {
            val purchasedSkuList = purchase.a()
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SETDATA2)
            // The plan list is read again from BillingResponseHandler here and not from
            // billingList. Plan types not named in the when, such as "free", fall through without
            // any effect.
            for (billing in BillingResponseHandler.getInstance().getBillingResponse()) {

                if(billing.billing_type != null){
                    when (billing.billing_type) {
                        "monthly" -> {
                            // This continue moves to the next plan in the list. The break in each
                            // branch ends the search after the first match, so each purchase shows
                            // at most one dialog.
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_MONTHLY2)
                            println("Slave.hasPurchased ajfhawdkjsHSfkaj >>002 ")

                            // The Slave flag is read back from the prefs right after the write, so
                            // it always mirrors what was stored.
                            subscriptionPrefs!!.setMonthly(true)
                            Slave.IS_MONTHLY = subscriptionPrefs!!.isMonthly
                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                        "quarterly" -> {
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_QUARTERLY2)

                            subscriptionPrefs!!.setQuarterly(true)
                            Slave.IS_QUARTERLY = subscriptionPrefs!!.isQuarterly
                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                        "halfYear" -> {
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_HALF_YEARLY2)

                            subscriptionPrefs!!.setHalfYearly(true)
                            Slave.IS_HALFYEARLY = subscriptionPrefs!!.isHalfYearly
                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                        "yearly" -> {
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_YEARLY2)

                            subscriptionPrefs!!.setYearly(true)
                            Slave.IS_YEARLY = subscriptionPrefs!!.isYearly
                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                        "weekly" -> {
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            subscriptionPrefs!!.setWeekly(true)
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_WEEKLY2)

                            Slave.IS_WEEKLY = subscriptionPrefs!!.isWeekly
                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                        "pro" -> {
                            if (!purchasedSkuList.contains(billing.product_id)) {
                                continue
                            }
                            subscriptionPrefs!!.setPro(true)
                            Slave.IS_PRO = subscriptionPrefs!!.isPro
                            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_PRO2)

                            showUpgradeDialog(billing.product_id!!)
                            break
                        }
                    }
                }


            }



            // This loop runs once per purchase even when no plan matched above, so unmatched
            // products are still reported as "Success".
            for(skuId in purchase.a()){
                reportPurchaseEvent(skuId, "Success")
            }
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    /**
     * Pending countdown callbacks are removed before finish() so that a task does not run against
     * a finished activity. Each removal is skipped when its task or Handler was never created.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)

        if (null != experimentTimerTask && null != timerHandler) {
            timerHandler!!.removeCallbacks(experimentTimerTask!!)
        }
        if (null != continueTask && null != continueHandler) {
            continueHandler!!.removeCallbacks(continueTask!!)
        }

        finish()
    }

    /**
     * Reports "Attempt" first, which also arms purchaseAttempted, and then starts the store flow
     * for this one product. A billing_type of "pro", in any letter case, is bought as a one-time
     * "inapp" product. Every other type is bought as a "subs" subscription.
     */
    fun launchBillingFlow(billing: Billing){

        reportPurchaseEvent(billing.product_id, "Attempt")

        if (billing.billing_type.equals(
                "pro",
                true
            )
        ) {
            val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList()

            val queryBuilder = PurchaseQueryBuilder(1)
            queryBuilder.productId = billing.product_id
            queryBuilder.productType = "inapp"
            productList.add(queryBuilder.build())
            // The product id is stored on billingClient before the flow starts, in both branches.
            billingClient!!.productId = billing.product_id
            billingClient!!.launchPurchaseFlow( "inapp",productList, false)
        } else{
            val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList()

            val queryBuilder = PurchaseQueryBuilder(1)
            queryBuilder.productId = billing.product_id
            queryBuilder.productType = "subs"
            productList.add(queryBuilder.build())
            billingClient!!.productId = billing.product_id
            billingClient!!.launchPurchaseFlow( "subs",productList, false)

        }
    }

    /**
     * The cancel is always logged to analytics. The server hears about it only when a purchase
     * attempt is still pending.
     */
    override fun onPurchaseCancelled(productId: String) {
        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_USER_CANCEL2)

        if(purchaseAttempted){
            purchaseAttempted = false
            reportPurchaseEvent(productId, "UserCancel")
        }
    }

    /**
     * Every plan type found in the billing response is set to false, not only the SKUs in skuList.
     * Afterwards each SKU in skuList is reported as "Failed".
     */
    override fun onPurchaseFailed(skuList: ArrayList<String>) {
        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_FAIL2)

        for (billing in BillingResponseHandler.getInstance().getBillingResponse()) {
            when (billing.billing_type) {
                "monthly" -> {

                    subscriptionPrefs!!.setMonthly(false)
                    println("Slave.hasPurchased ajfhawdkjsHSfkaj >>003 ")
                    Slave.IS_MONTHLY = subscriptionPrefs!!.isMonthly
                }
                "quarterly" -> {

                    subscriptionPrefs!!.setQuarterly(false)
                    Slave.IS_QUARTERLY = subscriptionPrefs!!.isQuarterly
                }
                "yearly" -> {

                    subscriptionPrefs!!.setYearly(false)
                    Slave.IS_YEARLY = subscriptionPrefs!!.isYearly
                }
                "halfYear" -> {

                    subscriptionPrefs!!.setHalfYearly(false)
                    Slave.IS_HALFYEARLY = subscriptionPrefs!!.isHalfYearly
                }
                "weekly" -> {

                    subscriptionPrefs!!.setWeekly(false)
                    Slave.IS_WEEKLY = subscriptionPrefs!!.isWeekly
                }
                "pro" -> {

                    subscriptionPrefs!!.setPro(false)
                    Slave.IS_PRO = subscriptionPrefs!!.isPro
                }
            }
        }

        for(skuId in skuList){
            reportPurchaseEvent(skuId, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")

    }

    /**
     * position must be a valid index into billingList. After a purchase the button shows the state
     * from updateSubscribedButtons instead of the plan's button_text.
     */
    fun showPlanDetails(position: Int) {
        val selBilling = billingList!![position]

        if(Slave.hasPurchased(this)){
            updateSubscribedButtons()
        } else{
            subscribeButton!!.text = selBilling.button_text
        }

        // A null or empty description is passed to setText unchanged.
        if(selBilling.iap_trial_des == null || selBilling.iap_trial_des.length==0){
            trialDescView!!.setText(selBilling.iap_trial_des)

        }
        else if(selBilling.iap_trial_des.contains("#")){
            // The description is split on "#" and the plan price goes between the first two parts.
            // Trailing empty parts are dropped first, and only str[0] and str[1] are used.
            val str = selBilling.iap_trial_des.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            trialDescView!!.text = ""
            // String + Spanned joins the plain text of the spanned value. For example, "Then # per
            // month" with price "$1.99" becomes "Then $1.99 per month".
            val ss = str[0] + Html.fromHtml(selBilling.product_price) + str[1]
            trialDescView!!.text = ss
        }
        else{
            trialDescView!!.setText(selBilling.iap_trial_des)

        }

    }

    /**
     * Tiers rank pro, yearly, halfYear, quarterly, monthly, weekly. A lower tier shows an enabled
     * "Upgrade Subscription" only when it is the highest tier owned, while owning yearly or pro
     * disables the button and shows "Subscribed". When more than one entry matches, the last one
     * in list order sets the final text.
     */
    fun updateSubscribedButtons() {
            for (billing in BillingResponseHandler.getInstance().getBillingResponse()) {
                when (billing.billing_type) {
                    "monthly" -> {
                        if (!Slave.IS_PRO &&
                            !Slave.IS_YEARLY &&
                            !Slave.IS_HALFYEARLY &&
                            !Slave.IS_QUARTERLY &&
                            Slave.IS_MONTHLY
                        ) {
                            subscribeButton!!.isEnabled = true
                            subscribeButton!!.text = "Upgrade Subscription"
                        }
                    }
                    "quarterly" -> {
                        if (!Slave.IS_PRO &&
                            !Slave.IS_YEARLY &&
                            !Slave.IS_HALFYEARLY &&
                            Slave.IS_QUARTERLY
                        ) {
                            subscribeButton!!.isEnabled = true
                            subscribeButton!!.text = "Upgrade Subscription"
                        }
                    }
                    "halfYear" -> {
                        if (!Slave.IS_PRO &&
                            !Slave.IS_YEARLY &&
                            Slave.IS_HALFYEARLY
                        ) {
                            subscribeButton!!.isEnabled = true
                            subscribeButton!!.text = "Upgrade Subscription"
                        }
                    }
                    "yearly" -> {
                        // Unlike the lower tiers, this check does not look at IS_PRO. When both
                        // yearly and pro are owned, both branches write the same "Subscribed"
                        // state.
                        if (Slave.IS_YEARLY) {
                            subscribeButton!!.isEnabled = false
                            subscribeButton!!.text = "Subscribed"
                        }
                    }
                    "weekly" -> {
                        if (!Slave.IS_PRO &&
                            !Slave.IS_YEARLY &&
                            !Slave.IS_HALFYEARLY &&
                            !Slave.IS_QUARTERLY &&
                            !Slave.IS_MONTHLY &&
                            Slave.IS_WEEKLY
                        ) {
                            subscribeButton!!.isEnabled = true
                            subscribeButton!!.text = "Upgrade Subscription"
                        }
                    }
                    "pro" -> {
                        if (Slave.IS_PRO) {
                            subscribeButton!!.isEnabled = false
                            subscribeButton!!.text = "Subscribed"
                        }
                    }
                }

            }
    }

    /**
     * Builds a dialog that cannot be cancelled and has a transparent background.
     * requestWindowFeature must be called before setContentView, or the title bar cannot be
     * removed.
     */
    private fun showUpgradeDialog(productId: String) {
        val dialog = Dialog(this, R.style.MyDialogTheme)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.upgradetopremium)
        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_BILLING_PURCHASE_EVENT2 + productId)
        val greetingView = dialog.findViewById<TextView>(R.id.title_view_upgrade)
        val messageView = dialog.findViewById<TextView>(R.id.desc_view_upgrade)
        val appName = DataHubPreference(this).appname!!
        // Every "#" is removed from the app name, so "My#App" is shown in bold as "MyApp User,".
        greetingView.text = Html.fromHtml(
            "<b>" + (if (appName.contains("#")) appName.replace("#", "") else appName) + "</b>" + " User,"
        )
        messageView.text = Html.fromHtml("You have been upgraded to <b>" + productOfferText + "</b> successfully.")
        val firstActionLayout = dialog.findViewById<LinearLayout>(R.id.linear_yes_update)
        val secondActionLayout = dialog.findViewById<LinearLayout>(R.id.linear_no_update)
        // The two action rows share one DialogButtonListener type and differ only by the index, 0
        // or 1.
        firstActionLayout.setOnClickListener(DialogButtonListener(dialog, this, 0))
        secondActionLayout.setOnClickListener(DialogButtonListener(dialog, this, 1))
        dialog.show()
    }


    /**
     * finishWithResult sets RESULT_OK and clears the timers before super finishes the activity.
     */
    override fun onBackPressed() {

        finishWithResult()
        super.onBackPressed()
    }

    /**
     * The subscribe branch does nothing when no adapter was attached, which happens when
     * billingList was empty in onCreate.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.subscribeTextView) {
          logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ATTEMPT_SUBS_BTN_CLICK2)

            val selectedPosition = billingAdapter?.selectedPosition
            if(selectedPosition!=null){
                val billing = billingList!![selectedPosition]
                productOfferText = billing.product_offer_text
                Log.d("BillingListActivity", "Test onViewClicked...." + billing.billing_type + " " + selectedPosition)


                if(billing.billing_type != null){

                    when (billing.billing_type) {
                        "monthly" -> {
                            // A plan can be bought only when no tier at the same level or above is
                            // owned. For example, a monthly subscriber can start quarterly,
                            // halfYear, yearly or pro, but gets the "already a premium member"
                            // toast for monthly or weekly.
                            if (!Slave.IS_PRO &&
                                !Slave.IS_YEARLY &&
                                !Slave.IS_HALFYEARLY &&
                                !Slave.IS_QUARTERLY &&
                                !Slave.IS_MONTHLY
                            ) {

                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_MONTHLY)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "quarterly" -> {
                            if (!Slave.IS_PRO &&
                                !Slave.IS_YEARLY &&
                                !Slave.IS_HALFYEARLY &&
                                !Slave.IS_QUARTERLY
                            ) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_QUARTERLY)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "halfYear" -> {
                            if (!Slave.IS_PRO &&
                                !Slave.IS_YEARLY &&
                                !Slave.IS_HALFYEARLY
                            ) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_HALFYEARLY2)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "yearly" -> {
                            if (!Slave.IS_PRO &&
                                !Slave.IS_YEARLY
                            ) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_YEARLY2)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "weekly" -> {
                            if (!Slave.IS_PRO
                                && !Slave.IS_YEARLY
                                && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY
                                && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY
                            ) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_WEEKLY2)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "free" -> {
                            // "free" is checked against Slave.hasPurchased and not against the
                            // tier flags, so any earlier purchase blocks it.
                            if (!Slave.hasPurchased(this)) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_FREE2)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

                            }
                        }
                        "pro" -> {
                            // Pro is blocked only by an existing pro purchase, so every
                            // subscription tier can still buy it.
                            if (!Slave.IS_PRO
                            ) {
                                logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_PRO2)
                                launchBillingFlow(billing)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }




        } else if (viewId == R.id.restore_text_view) {
            // Restore does not query purchases here. The only thing it does is log an event and
            // close the screen with RESULT_OK.
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_CONTINUE_WITH_ADS2)
            finishWithResult()
        }
        else if (viewId == R.id.manage_text_view) {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_MANAGE_CLICK2)
            // This flag is cleared before the external subscriptions page opens through
            // ACTION_VIEW.
            AppOpenAdsHandler.fromActivity = false
            // A failure to start the activity, such as no app able to handle the link, is only
            // logged, and the screen stays open.
            try {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions") )
                startActivity(browserIntent)
            } catch (e: Exception) {
                Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
            }
        }
        else if (viewId == R.id.close_image) {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_EXIT2)
            finishWithResult()
        }


    }

    /**
     * The order of steps matters: views are found before they are shown or hidden, billingClient
     * exists before any tap can reach launchBillingFlow, and billingAdapter is set so that onClick
     * can read the selection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_billing_list_theme2)


        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_SHOW_PAGE2)


        var isShowBackArrow = false
        val pckName = packageName

        // isShowBackArrow and pckName are read but not used further in this method.
        if (intent != null) {
            isShowBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            fromSplash = intent.getStringExtra("FromSplash")
            pageId = intent.getStringExtra("Billing_PageId")
        }

        experimentTimerView = findViewById(R.id.experiment_view)
        timerContainer = findViewById(R.id.timer_container)

        planTitleFirst = findViewById(R.id.plan_title_first)
        planTitleSecond = findViewById(R.id.plan_title_second)
        planTitleThird = findViewById(R.id.plan_title_third)
        planTitleFourth = findViewById(R.id.plan_title_fourth)
        planTitleFifth = findViewById(R.id.plan_title_fifth)
        planTitleSixth = findViewById(R.id.plan_title_sixth)
        topTitleView = findViewById(R.id.text_top_title)

        preferences = GCMPreferences(this)
        subscriptionPrefs = SubscriptionPrefs(this)
        billingList = BillingResponseHandler.getInstance().getBillingResponse()
        premiumList = BillingPremiumResponseHandler.getInstance().getBillingResponse()

        trialDescView = findViewById(R.id.trial_text_view)
        closeImage = findViewById(R.id.close_image)
        manageView = findViewById(R.id.manage_text_view)
        if (manageView != null) manageView!!.visibility = View.VISIBLE
        restoreView = findViewById(R.id.restore_text_view)
        // The !! on the right side throws if the layout has no restore_text_view, even though the
        // left side uses a safe call.
        restoreView?.paintFlags = restoreView!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        videoView = findViewById(R.id.video_view)
        mediaImage  = findViewById(R.id.media_image)
        offerIcon = findViewById(R.id.offer_icon)
        premiumImage = findViewById(R.id.premium_img)
        lottieView = findViewById(R.id.lottie_view)

        val benefitTitleView: TextView = findViewById(R.id.title_view)


        videoContainer = findViewById(R.id.video_container)
        continueContainer = findViewById(R.id.continue_container)
        headerView = findViewById(R.id.text_plan_title)

        // Coming from the splash screen shows the restore link. The close icon is visible either
        // way, and the continue timer below can change both.
        if (fromSplash == "true") {
            if (restoreView != null) restoreView!!.visibility = View.VISIBLE
            if (closeImage != null) closeImage!!.visibility = View.VISIBLE
        } else {
            if (restoreView != null) restoreView!!.visibility = View.GONE
            if (closeImage != null) closeImage!!.visibility = View.VISIBLE
        }
        if (topTitleView != null) topTitleView!!.text = Slave.INAPP_TOP_TITLE
        benefitTitleView.text = Slave.INAPP_BENEFIT_TITLE

        val themeOfferIcon = Slave.INAPP_THEME2_OFFER_ICON

        val videoLink = Slave.INAPP_VIDEO_URL

        val defaultImage = Slave.INAPP_THEME2_PREMIUM_DEFAULT

        // Remote images are loaded only when a URL is set and the network is connected. Otherwise
        // the layout defaults stay in place.
        if (defaultImage != null && defaultImage.length > 0 && Utils.isNetworkConnected(this)) {
            Picasso.get().load(defaultImage).into(premiumImage)
        }

        // Without an icon URL or a network connection, the offer icon is hidden and given a
        // bundled background. offerIcon must exist in the layout for the !! call.
        if (themeOfferIcon != null && themeOfferIcon.length > 0 && Utils.isNetworkConnected(this)) {
            Picasso.get().load(themeOfferIcon).into(offerIcon)
        } else {
            if (offerIcon != null) offerIcon!!.visibility = View.GONE
            offerIcon!!.setBackgroundResource(R.drawable.billing_theme0_premium)
        }

        // The media type is chosen by the URL's ending. .jpeg, .jpg and .png (in lower or upper
        // case) go to Picasso, .gif goes to Glide, .json goes to Lottie, and anything else is
        // played as a video.
        if (videoLink != null && videoLink.isNotEmpty() && Utils.isNetworkConnected(this)) {
            videoUrl = videoLink
            if (videoLink.endsWith(".jpeg") || videoLink.endsWith(".png") || videoLink.endsWith(".JPEG") || videoLink.endsWith(
                    ".PNG"
                ) ||
                videoLink.endsWith(".jpg") || videoLink.endsWith(".JPG")
            ) {
                Picasso.get().load(videoLink).into(mediaImage)
                videoView!!.visibility=View.GONE
                mediaImage!!.visibility = View.VISIBLE
            } else if (videoLink.endsWith(".gif")) {
                // Glide loads through the application context with DATA disk caching, so the
                // downloaded file is cached while the memory cache stays in use.
                val requestBuilder = Glide.with(applicationContext)
                    .load(videoLink)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(false)
                    )
                requestBuilder.into(mediaImage!!)
                videoView!!.visibility=View.GONE
            } else if (videoLink.endsWith(".json")) {
                // The Lottie animation is loaded straight from the URL and shown alone, with the
                // image and video views hidden.
                lottieView!!.setAnimationFromUrl(videoLink)
                lottieView!!.visibility = View.VISIBLE
                mediaImage!!.visibility = View.GONE
                videoView!!.visibility=View.GONE
            } else {
                // For video, both the VideoView and its container are shown. Playback starts right
                // away, and the prepared and error events go to listeners created with this
                // activity.
                videoView!!.visibility=View.VISIBLE
                if (videoContainer != null) {
                    videoContainer!!.visibility=View.VISIBLE
                }

                val vidUri: Uri = Uri.parse(videoLink)
                videoView!!.setVideoURI(vidUri)
                videoView!!.scaleX = 1f
                videoView!!.setOnPreparedListener(VideoPreparedListener(this, 1))


                videoView!!.setOnErrorListener(VideoErrorListener(this, 1))


                videoView!!.start()
            }
        } else {
            videoView!!.visibility=View.GONE
        }

        val isExperimentActive = Slave.INAPP_EXPERIMENT_STATUS
        val currentExperimentType = Slave.INAPP_EXPERIMENT_TYPE

        val isTimer = Slave.INAPP_EXPERIMENT_ISTIMER

        // The timer starts only when three things hold: the experiment status is "true" in any
        // case, the type is exactly "price", and isTimer is exactly "true". In every other case
        // the timer view and its container are hidden.
        if (isExperimentActive != null &&
            isExperimentActive.equals("true", true) && currentExperimentType != null &&
            currentExperimentType == "price") {

            if (isTimer != null && isTimer == "true") {
                // Handler() with no arguments binds to the current thread's Looper, which here is
                // the main thread. The task is posted with no delay, so it first runs right after
                // onCreate returns.
                timerHandler = Handler()
                experimentTimerTask = ExperimentTimerTask(this, 2)
                timerHandler!!.postDelayed(experimentTimerTask!!, 0)
            } else {
                experimentTimerView?.visibility = View.GONE
                timerContainer?.visibility = View.GONE
            }
        } else {
            experimentTimerView?.visibility = View.GONE
            timerContainer?.visibility = View.GONE
        }







        // The IntRef boxes the seconds count so that ContinueCountdownTask, which receives the
        // same object, works on the value onCreate set.
        val continueTimer = Ref.IntRef()
        var timerValue = 0
        // Text that is not a number makes toInt throw, and the catch leaves timerValue at 0, so
        // "5" gives 5 while "abc" or "" turns the countdown off.
        try {
            timerValue = Slave.INAPP_CONTINUE_BTN_TIMER.toInt()
        }
        catch (e:Exception){
            // not a number: the timer stays off
        }
        continueTimer.element = timerValue

        // With a positive timer and a splash start, the restore link and close icon are hidden and
        // the continue container is shown while the countdown runs. Otherwise the links fall back
        // to the same rules used earlier.
        if(timerValue > 0 && fromSplash == "true")
        {
            if (restoreView != null) restoreView!!.visibility = View.GONE
            if (closeImage != null) closeImage!!.visibility = View.GONE
            if (continueContainer != null) continueContainer!!.visibility = View.VISIBLE
            continueHandler = Handler()
            continueTask = ContinueCountdownTask(4, this, continueTimer)
            continueHandler!!.postDelayed(continueTask!!, 0)
        }
        else{
            if (fromSplash == "true") {
                if (restoreView != null) restoreView!!.visibility = View.VISIBLE
            } else {
                if (restoreView != null) restoreView!!.visibility = View.GONE
            }
            if (closeImage != null) closeImage!!.visibility = View.VISIBLE
            if (continueContainer != null) continueContainer!!.visibility = View.GONE

        }

        // InAppBillingManager receives this activity for both of its parameters, one of which lets
        // purchase results reach the BillingListener overrides in this class.
        billingClient = InAppBillingManager(this, this)


        subscribeButton = findViewById(R.id.subscribeTextView)

        // A user who has already purchased gets the already_purchased text, and the restore link
        // is hidden. The !! here requires restore_text_view to exist.
        if (Slave.hasPurchased(this)) {
            restoreView!!.text = resources.getString(R.string.already_purchased)
            restoreView!!.visibility = View.GONE
        }
        else{
            restoreView!!.text = resources.getString(R.string.restore)
        }

        subscribeButton?.setOnClickListener(this)
        restoreView?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)
        manageView?.setOnClickListener(this)

        // plan items
        val planRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // The layout manager is set at once, while the extra DelayedRecyclerSetup step is posted
        // 2000 ms later on the main thread.
        planRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val handler = Handler()
        handler.postDelayed(DelayedRecyclerSetup(7, this, planRecyclerView), 2000)

        // offers item
        val offersRecyclerView = findViewById<RecyclerView>(R.id.recycler_view_plans)
        offersRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The offers list gets an adapter only when the premium response is non-empty. Otherwise
        // the RecyclerView stays empty.
        if(premiumList != null && premiumList!!.size > 0){

            val premiumPlanAdapter = PremiumPlanAdapter()
            premiumPlanAdapter.items = premiumList!!
            offersRecyclerView.adapter = premiumPlanAdapter
        }

        // The plan adapter takes this activity as both its listener and its click listener, and it
        // is also stored in billingAdapter so that onClick can read selectedPosition.
        if(billingList != null && billingList!!.size > 0){

            val billingPlanAdapter = BillingPlanAdapter()
            billingPlanAdapter.listener = this
            billingPlanAdapter.items = billingList!!
            billingPlanAdapter.clickListener = this
            billingAdapter = billingPlanAdapter
            planRecyclerView.adapter = billingPlanAdapter
        }


        //Banner ads Setup
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        // The banner is requested with a fixed screen tag and appended to banner_container, so the
        // container must be in the layout.
        val mAdView =
            AHandler.getInstance().getBannerFooter(this, "BillingListActvityTheme2", BannerAdListener(2))
        adContainer.addView(mAdView)

    }

    /**
     * Only the flag is recorded here, and video playback is not stopped by this method.
     */
    override fun onPause() {
        super.onPause()

       wasPaused = true
    }

    /**
     * After a pause, the video restarts only when the configured URL ends in .mp4 or .3gp, in
     * lower or upper case. wasPaused is cleared only in that branch.
     */
    override fun onResume() {
        super.onResume()

       val videoLink = Slave.INAPP_VIDEO_URL
       if(wasPaused){

            if(videoLink.endsWith(".mp4") || videoLink.endsWith(".3GP") || videoLink.endsWith(".MP4")
                || videoLink.endsWith(".3gp")){
                wasPaused = false
                if (videoView != null) videoView!!.start()
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
