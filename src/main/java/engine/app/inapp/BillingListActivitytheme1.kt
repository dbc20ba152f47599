/*
 * Shows a paywall screen that lists billing plans from BillingResponseHandler, shows a promotional
 * image, animation or video from Slave.INAPP_VIDEO_URL, and starts purchases through
 * InAppBillingManager, which reports back through the BillingListener callbacks. onCreate wires up
 * the views, the optional price-experiment timer, the continue-button countdown and the plan list.
 * onClick sends the purchase button through a tier check into startPurchase. Each purchase step
 * (attempt, success, failure, user cancel) is sent to the server through fireEvent, and
 * purchaseAttempted links an attempt to a later cancel report. Subscription state is kept both in
 * SubscriptionPrefs and in the matching Slave flags, which the tier checks and button labels read,
 * while exitPage is the shared exit path that removes pending timer callbacks before finishing.
 */
package engine.app.inapp

import support.ExperimentTimerTask
import support.SubscriptionPrefs
import tasks.DelayedRecyclerSetup
import listeners.DialogButtonListener
import listeners.VideoErrorListener
import listeners.VideoPreparedListener
import adapter.BillingAdapter
import callbacks.BillingListener
import request.RequestDispatcher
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
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import query.PurchaseQueryBuilder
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
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.DataHubHandler
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.serviceprovider.PurchaseRequestFactory
import engine.app.serviceprovider.PurchaseResponseListener
import engine.app.serviceprovider.Utils
import kotlin.jvm.internal.Ref
import session.SessionTracker
import timer.ContinueCountdownTask

/**
 * Acts as its own click listener for the purchase, continue, close and manage views, and as the
 * BillingListener handed to both InAppBillingManager and BillingAdapter.
 */
class BillingListActivitytheme1 : Activity(), View.OnClickListener, BillingListener {
   var priceLabelView: TextView? = null
   /**
    * Shown only while the continue-button countdown runs; onCreate hides it otherwise.
    */
   var timerLayout: LinearLayout? = null
   var priceView: TextView? = null
   var trialDescView: TextView? = null
   var topTitleView: TextView? = null
   var proPriceView: TextView? = null
   var titleView: TextView? = null
   /**
    * Hidden unless the price experiment timer is enabled.
    */
   var priceLayout: LinearLayout? = null
   var periodView: TextView? = null
   var continueWithAdsView: TextView? = null

   var videoUrl: String? = null
   var videoView: VideoView? = null
   var imageView: ImageView? = null
   var lottieView: LottieAnimationView? = null
   /**
    * Set in onPause and cleared in onResume when the video is restarted.
    */
   var videoPaused = false
   var subscriptionStore: SubscriptionPrefs? = null
   var gcmPreferences: GCMPreferences? = null
   var billingClient: InAppBillingManager? = null
   /**
    * Set when fireEvent reports "Attempt" and cleared by onPurchaseCancelled, so a cancel is
    * reported at most once per attempt.
    */
   var purchaseAttempted: Boolean = false
   /**
    * Hidden together with priceLayout when no price timer runs.
    */
   var headerView: TextView? = null

   /**
    * Millisecond units that build on each other: 1000 for a second, 60,000 for a minute, 3,600,000
    * for an hour and 86,400,000 for a day.
    */
   val oneSecondMillis: Long = 1000
   val oneMinuteMillis: Long = oneSecondMillis * 60
   val oneHourMillis: Long = oneMinuteMillis * 60
   val oneDayMillis: Long = oneHourMillis * 24


   /**
    * Builds the whole page in one pass. The order matters: fromSplash and pageId must be read from
    * the intent before the continue-button and countdown decisions use them, and the views must be
    * found before the media, timer and purchase-state branches touch them.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_billing_list)
      logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_SHOW_PAGE);
      val receivedIntent = this.intent
      packageName
      if (receivedIntent != null) {
         receivedIntent.getBooleanExtra("isShowBackArrow", false)
         // Both extras are strings. fromSplash is later compared to the literal "true", so any
         // other value, including null when the extra is absent, counts as not coming from splash.
         fromSplash = receivedIntent.getStringExtra("FromSplash")
         pageId = receivedIntent.getStringExtra("Billing_PageId")
      }


      headerView = findViewById<TextView>(R.id.header_text_view)
      priceLayout = findViewById<LinearLayout>(R.id.priceView)
      continueWithAdsView = findViewById<TextView>(R.id.continue_view)
      proPriceView = findViewById<TextView>(R.id.pro_pice_view)
      trialDescView = findViewById<TextView>(R.id.trial_desc_view)
      titleView = findViewById<TextView>(R.id.title_view)
      priceView = findViewById<TextView>(R.id.price_view)
      periodView = findViewById<TextView>(R.id.period_view)
      topTitleView = findViewById<TextView>(R.id.top_title_view)
      gcmPreferences = GCMPreferences(this)
      subscriptionStore = SubscriptionPrefs(this)
      // Snapshot of the plan list. onClick and bindBillingItem index into it, so it must match
      // what the adapter shows.
      billingItems = BillingResponseHandler.getInstance().billingResponse

      trialDescriptionView = findViewById<TextView>(R.id.trial_description_view)
      closeImageView = findViewById<ImageView>(R.id.close)
      manageView = findViewById<TextView>(R.id.manage_view)
      manageView?.visibility = View.VISIBLE
      continueAdsView = findViewById<TextView>(R.id.continue_txt)
      // Adds the underline flag to the existing paint flags instead of replacing them.
      continueAdsView?.setPaintFlags(continueAdsView?.getPaintFlags()!! or Paint.UNDERLINE_TEXT_FLAG);
      videoView = findViewById<VideoView>(R.id.videoView)
      imageView = findViewById<ImageView>(R.id.image_view)
      lottieView = findViewById<LottieAnimationView>(R.id.lottieAnimationView)
      val benifitTitleView = findViewById<TextView>(R.id.benefit_title_view)
      val benefitItemContainerLayout = findViewById<LinearLayout>(R.id.benefit_view_container)
      timerLayout = findViewById<LinearLayout>(R.id.time_layout)
      priceLabelView = findViewById<TextView>(R.id.price_label)

      // First pass at visibility; the countdown block and the purchase check below can change it
      // again.
      if (fromSplash == "true") {
         continueAdsView?.visibility = View.VISIBLE
      } else {
         continueAdsView?.visibility = View.GONE
      }

      topTitleView?.text = Slave.INAPP_TOP_TITLE
      benifitTitleView.text = Slave.INAPP_BENEFIT_TITLE

      // Media is loaded only when the URL is non-empty and a network connection exists; otherwise
      // the video view is hidden and the image and animation views keep their layout defaults.
      if (Slave.INAPP_VIDEO_URL != null && Slave.INAPP_VIDEO_URL?.length!! > 0
         && Utils.isNetworkConnected(this)
      ) {

         videoUrl = Slave.INAPP_VIDEO_URL


         // The file extension picks the renderer: still images go to Picasso, .gif to Glide, .json
         // to Lottie, and anything else is treated as a video. For example, a URL ending in .PNG
         // shows in imageView, while one ending in .mp4 reaches the video branch.
         if (videoUrl!!.endsWith(".jpeg") || videoUrl!!.endsWith(".png") || videoUrl!!.endsWith(".JPEG") || videoUrl!!.endsWith(
               ".PNG"
            ) || videoUrl!!.endsWith(".jpg") || videoUrl!!.endsWith(".JPG")
         ) {

            Picasso.get().load(videoUrl).into(imageView)
            videoView!!.visibility = View.GONE
            imageView!!.visibility = View.VISIBLE

         } else if (videoUrl!!.endsWith(".gif")) {
            // DATA keeps the downloaded source bytes in the disk cache, so reopening the page can
            // reuse the gif; the memory cache also stays on.
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false)
            Glide.with(applicationContext).load(videoUrl).apply(requestOptions).into(imageView!!)

            videoView!!.visibility = View.GONE

         } else if (videoUrl!!.endsWith(".json")) {
            lottieView!!.setAnimationFromUrl(videoUrl)
            lottieView!!.visibility = View.VISIBLE
            imageView!!.visibility = View.GONE
            videoView!!.visibility = View.GONE
         } else {
            imageView!!.visibility = View.GONE
            videoView!!.visibility = View.VISIBLE

            videoView!!.setVideoURI(Uri.parse(videoUrl))
            videoView!!.scaleX = 1f
            // Prepared and error events go to listener classes that receive this activity.
            videoView!!.setOnPreparedListener(VideoPreparedListener(this, 0))
            videoView!!.setOnErrorListener(VideoErrorListener(this, 0))
            videoView!!.start()
         }
      } else {
         videoView!!.visibility = View.GONE
      }


      // These stay empty and false unless the experiment is switched on, in which case the price
      // timer branch below can run.
      var inappType: String? = ""
      var isTimerEnable = false

      if (Slave.INAPP_EXPERIMENT_STATUS != null) {
         // The status match ignores case, but ISTIMER must be exactly lowercase "true"; for
         // example, "TRUE" turns the experiment on but leaves the timer off.
         if (Slave.INAPP_EXPERIMENT_STATUS.equals("true", ignoreCase = true)) {
            inappType = Slave.INAPP_EXPERIMENT_TYPE
            isTimerEnable = Slave.INAPP_EXPERIMENT_ISTIMER.equals("true")
         }
      }

      // the price timer only runs for a "price" experiment with the timer switched on
      if (inappType == "price" && isTimerEnable) {
         // The task is posted with no delay. The handler and task are kept in fields so that
         // exitPage can remove them.
         priceHandler = Handler()
         priceTask = ExperimentTimerTask(this, 1)
         priceHandler!!.postDelayed(priceTask!!, 0)
      } else {
         headerView?.visibility = View.GONE
         priceLayout?.visibility = View.GONE
      }

      // The IntRef lets the countdown task hold the same mutable counter object that is set up
      // here, instead of a plain Int value.
      val countdownSeconds = Ref.IntRef()
      var continueWithTime = 0

      // A missing or non-numeric timer value falls back to 0, which turns the countdown off; for
      // example, "5" gives a starting count of 5, while "abc" gives 0.
      try {
         continueWithTime = Integer.parseInt(Slave.INAPP_CONTINUE_BTN_TIMER)
      } catch (e: Exception) {
         continueWithTime = 0
      }
      countdownSeconds.element = continueWithTime

      // The countdown applies only when the page was opened from splash with a positive value.
      // While it is set up, both exits (continue and close) are hidden and the timer layout is
      // shown.
      if (continueWithTime > 0 && fromSplash == "true") {
         continueAdsView?.visibility = View.GONE
         closeImageView?.visibility = View.GONE
         timerLayout?.visibility = View.VISIBLE
         countdownHandler = Handler()
         countdownTask = ContinueCountdownTask(3, this, countdownSeconds)
         countdownHandler!!.postDelayed(countdownTask!!, 0)
      } else {
         // Without a countdown, close is always available, and continue-with-ads appears only when
         // the page came from splash.
         if (fromSplash == "true") {
            continueAdsView?.visibility = View.VISIBLE
         } else {
            continueAdsView?.visibility = View.GONE
         }
         closeImageView?.visibility = View.VISIBLE
         timerLayout?.visibility = View.GONE
      }


      // setup billing manager
      billingClient = InAppBillingManager(this, this)
      purchaseButton = findViewById<Button>(R.id.purchase_btn)

      // This runs after the countdown logic, so a user who has already purchased never sees the
      // continue link, even from splash; all other users get the continue-with-ads label.
      if(engine.app.server.v2.Slave.hasPurchased(this))
      {
         continueAdsView!!.text = resources.getString(R.string.txt_continue_free)
         continueAdsView!!.visibility = View.GONE

      }
      else
      {
         continueAdsView!!.text = resources.getString(R.string.txt_continue_ads)
      }

      // All four views share onClick, which dispatches on the view id.
      purchaseButton?.setOnClickListener(this)
      continueAdsView?.setOnClickListener(this)
      closeImageView?.setOnClickListener(this)
      manageView?.setOnClickListener(this)

      val recycler_view = this.findViewById<RecyclerView>(R.id.list)
      val mLayoutManager1 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
      recycler_view!!.layoutManager = mLayoutManager1

      // A DelayedRecyclerSetup task for this list is posted to run after 2000 ms, which is later
      // than the adapter assignment below.
      Handler().postDelayed(DelayedRecyclerSetup(6, this, recycler_view), 2000)

      // Each line of the subtitle becomes one row with a leading icon, and trailing empty lines
      // are dropped, so "Ad free\nOffline\n" gives two rows. If anything in the loop throws, the
      // whole string is added as one extra row without the icon, after any rows already added.
      val titles: String = Slave.INAPP_BENEFIT_SUBTITLE
      try{
         for (title in (titles.split("\n")).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            val textViewDynamic = TextView(this)
            val txtParam = LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textViewDynamic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_truck, 0, 0, 0)
            textViewDynamic.compoundDrawablePadding = 10
            txtParam.setMargins(0, 5, 0, 0)
            textViewDynamic.text = title
            textViewDynamic.setTextColor(ContextCompat.getColor(this, R.color.white))
            textViewDynamic.layoutParams = txtParam
            benefitItemContainerLayout.addView(textViewDynamic)
         }
      }
      catch (e:Exception){
         val textViewDynamic = TextView(this)
         val txtParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
         )

         textViewDynamic.text = titles
         textViewDynamic.setTextColor(ContextCompat.getColor(this, R.color.white))
         textViewDynamic.layoutParams = txtParam
         benefitItemContainerLayout.addView(textViewDynamic)
      }

      // The adapter is attached only when plans exist; otherwise billingAdapter stays null and the
      // purchase button only logs its event.
      if (billingItems != null && billingItems!!.size > 0) {
         billingAdapter = BillingAdapter()
         billingAdapter!!.context = this
         billingAdapter!!.items = billingItems
         billingAdapter!!.listener = this
         recycler_view.adapter = billingAdapter
      }


      val bannerFooterContainer = findViewById<LinearLayout>(R.id.bannerFooterContainer)

      // The footer banner comes from the shared ad handler under this screen's name and is added
      // to the footer container.
      val bannerViews = AHandler.getInstance().getBannerFooter(
         this, "BillingListActivityTheme1", PurchaseRequestFactory(
            1
         )
      )
      bannerFooterContainer.addView(bannerViews)
   }

   var countdownHandler: Handler? = null
   var countdownTask: ContinueCountdownTask? = null

   /**
    * Set only when the price timer starts and null otherwise, which exitPage checks before
    * removing callbacks.
    */
   var priceHandler: Handler? = null
   var priceTask: ExperimentTimerTask? = null

   /**
    * Back goes through exitPage, so timers are removed and RESULT_OK is set before the default
    * back handling runs.
    */
   public override fun onBackPressed() {
      exitPage()
      super.onBackPressed()
   }

   /**
    * Sets RESULT_OK and removes any pending price-timer and countdown callbacks, so they cannot
    * run against this page after it closes, then finishes.
    */
   fun exitPage() {
      // exit to the caller without result data
      setResult(Activity.RESULT_OK)
      if (priceTask != null && priceHandler != null) {
         priceHandler!!.removeCallbacks(priceTask!!)
      }
      // remove the countdown time.
      if (countdownTask != null && countdownHandler != null) {
         countdownHandler!!.removeCallbacks(countdownTask!!)
      }
      finish()
   }

   /**
    * Routes by view id; ids not listed here are ignored.
    */
   override fun onClick(view: View) {
      when {
         view.id == R.id.purchase_btn -> {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ATTEMPT_SUBS_BTN_CLICK);
            if (this.billingAdapter != null) {
               // selectedPosition indexes billingItems, the same list handed to the adapter, so it
               // must stay within that list's size.
               val cid = billingAdapter!!.selectedPosition
               val billing = billingItems!![cid]
               // Stored for showUpgradeDialog, which names this offer in its success message.
               productOfferText = billing.product_offer_text
               Log.d(
                  "BillingListActivity",
                  "Test onViewClicked...." + billing.billing_type + " " + cid
               )
               // A plan can be bought only if the user holds no equal or higher tier, ranked pro,
               // yearly, halfYear, quarterly, monthly, weekly. For example, with only IS_QUARTERLY
               // set, yearly and halfYear go ahead, while quarterly, monthly and weekly show the
               // premium toast. The free type instead requires that nothing has been purchased at
               // all, and unknown types do nothing.
               when (billing.billing_type) {
                  "monthly" -> {
                     if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_MONTHLY);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "halfYear" -> {
                     if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_HALFYEARLY);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "quarterly" -> {
                     if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_QUARTERLY);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "yearly" -> {
                     if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_YEARLY);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "weekly" -> {
                     if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_WEEKLY);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "pro" -> {
                     if (!Slave.IS_PRO) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_PRO);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
                  "free" -> {
                     if (!engine.app.server.v2.Slave.hasPurchased(this)) {
                        logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_ITEM_CLICK_FREE);
                        startPurchase(billing)
                     } else {
                        Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                     }
                  }
               }
            }
         }
         view.id == R.id.manage_view -> {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_MANAGE_CLICK);
            // Cleared before leaving for the store's subscription management page.
            AppOpenAdsHandler.fromActivity = false
            try {
               startActivity(
                  Intent(
                     Intent.ACTION_VIEW,
                     Uri.parse("https://play.google.com/store/account/subscriptions")
                  )
               )
            } catch (e: Exception) {
               // A failure to start the intent, such as having no app to handle it, is only
               // logged.
               Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
            }

         }

         // Continue and close both leave through exitPage; they differ only in the analytics event
         // they log.
         view.id == R.id.continue_txt -> {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_CONTINUE_WITH_ADS);
            exitPage();
         }

         view.id == R.id.close -> {
            logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_EXIT);
            exitPage()
         }
      }
   }

   /**
    * Reports one purchase step for one product. When the in-app experiment is on (a
    * case-insensitive "true"), it first sends an experiment report with the experiment id, type,
    * banner id, video URL and page id. It then always sends a plain status report with the product
    * id and status, and each report goes out only if its dispatcher says it is ready.
    */
   fun fireEvent(productId: String?,status: String?){

      val msg: String = "response INApp reporting calling purchase.." + status + "  " +Slave.INAPP_EXPERIMENT_STATUS+ "  " + productId
      println(msg)

      // Only the "Attempt" status sets purchaseAttempted; other statuses leave it unchanged.
      if (status.equals("Attempt"))
      {
         purchaseAttempted = true
      }

      /**
       * for in-app billing experiments
       */
      if (Slave.INAPP_EXPERIMENT_STATUS != null && Slave.INAPP_EXPERIMENT_STATUS.equals("true", ignoreCase = true)) {

         DataHubPreference(this)

         DataHubHandler()

         DataHubConstant(this)

         GCMPreferences(this)

         SessionTracker(this)

         // Captures the page id from the intent and the current media URL, so the report can tie
         // the outcome to what this page showed.
         var pageID = pageId;
         var experimentType = Slave.INAPP_EXPERIMENT_TYPE
         var experimentBannerId = Slave.INAPP_EXPERIMENT_BANNERID
         var experimentId = Slave.INAPP_EXPERIMENT_ID
         var mVideoUrl = videoUrl

         val dataRequest = DataRequest();
         // Experiment reports use the dispatcher's experiment URL and request code, while the
         // status report below uses the service URL instead.
         val requestDispatcher = RequestDispatcher(this, PurchaseRequestFactory(16), 9);

         requestDispatcher.params.productId = productId
         requestDispatcher.params.experimentId = experimentId
         requestDispatcher.params.experimentType = experimentType
         requestDispatcher.params.bannerId = experimentBannerId
         requestDispatcher.params.purchaseStatus = status
         requestDispatcher.params.videoURL = mVideoUrl
         requestDispatcher.params.pageID = pageID

         if (requestDispatcher.isReady()) {
            val experimentURL: String? = requestDispatcher.experimentUrl;
            val experimentReqCode = requestDispatcher.requestCode
            requestDispatcher.params.send(experimentURL, dataRequest, experimentReqCode)
         }
      }


      DataHubPreference(this)

      DataHubHandler()

      DataHubConstant(this)

      GCMPreferences(this)

      SessionTracker(this)


      // This status report is sent on every call, whether or not the experiment report was sent.
      val dataRequest = DataRequest();
      val requestDispatcher = RequestDispatcher(this, PurchaseResponseListener(), 8);

      requestDispatcher.params.productId = productId
      requestDispatcher.params.status = status

      if (requestDispatcher.isReady()) {
         val experimentURL = requestDispatcher.serviceUrl
         val experimentReqCode = requestDispatcher.requestCode
         requestDispatcher.params.send(experimentURL, dataRequest, experimentReqCode)
      }

   }

   /**
    * For each purchase, finds the first plan in the list whose type is handled here and whose
    * product id appears in the purchase's list. It records that tier in both SubscriptionPrefs and
    * Slave, shows the upgrade dialog and stops scanning, so one purchase opens at most one dialog.
    * Types not listed, such as free, set nothing. A Success report then goes out for each product
    * id of the purchase.
    */
   override fun onPurchaseSuccess(purchases: ArrayList<Purchase>) {
      logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL);
      for (purchase in purchases) {
         val skuList: List<String> = purchase.a()
         logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SETDATA);
         for (billing_response in BillingResponseHandler.getInstance().billingResponse) {
            when (billing_response.billing_type) {
               "pro" -> if (skuList.contains(billing_response.product_id)) {
                  subscriptionStore!!.isPro = true
                  Slave.IS_PRO = subscriptionStore!!.isPro
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_PRO);
                  showUpgradeDialog(billing_response.product_id)
                  // This break leaves the scan over plans, not just the when.
                  break
               }
               "weekly" -> if (skuList.contains(billing_response.product_id)) {
                  subscriptionStore!!.isWeekly = true
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_WEEKLY);
                  Slave.IS_WEEKLY = subscriptionStore!!.isWeekly
                  showUpgradeDialog(billing_response.product_id)
                  break
               }
               "monthly" -> if (skuList.contains(billing_response.product_id)) {
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_MONTHLY);
                  subscriptionStore!!.isMonthly = true
                  Slave.IS_MONTHLY = subscriptionStore!!.isMonthly
                  showUpgradeDialog(billing_response.product_id)
                  break
               }
               "yearly" -> if (skuList.contains(billing_response.product_id)) {
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_YEARLY);
                  subscriptionStore!!.isYearly = true
                  Slave.IS_YEARLY = subscriptionStore!!.isYearly
                  showUpgradeDialog(billing_response.product_id)
                  break
               }
               "quarterly" -> if (skuList.contains(billing_response.product_id)) {
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_QUARTERLY);
                  subscriptionStore!!.isQuarterly = true
                  Slave.IS_QUARTERLY = subscriptionStore!!.isQuarterly
                  showUpgradeDialog(billing_response.product_id)
                  break
               }
               "halfYear" -> if (skuList.contains(billing_response.product_id)) {
                  logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_SUCCESSFULL_HALF_YEARLY);
                  subscriptionStore!!.isHalfYearly = true
                  Slave.IS_HALFYEARLY = subscriptionStore!!.isHalfYearly
                  showUpgradeDialog(billing_response.product_id)
                  break
               }
            }
         }

         var productIds:List<String> = purchase.a()

         for (pid in productIds) {
            fireEvent(pid,"Success");
         }

      }
      Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")

   }

   /**
    * Clears the stored and global flag of every plan type present in the list, no matter which
    * products failed, then sends a Failed report for each given product id.
    */
   override fun onPurchaseFailed(productIds: ArrayList<String>) {
      logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_FAIL);

      for (billing_response in BillingResponseHandler.getInstance().billingResponse) {
         when (billing_response.billing_type) {
            "pro" -> {
               subscriptionStore!!.isPro = false
               Slave.IS_PRO = subscriptionStore!!.isPro
            }
            "weekly" -> {
               subscriptionStore!!.isWeekly = false
               Slave.IS_WEEKLY = subscriptionStore!!.isWeekly
            }
            "monthly" -> {
               subscriptionStore!!.isMonthly = false
               Slave.IS_MONTHLY = subscriptionStore!!.isMonthly
            }
            "yearly" -> {
               subscriptionStore!!.isYearly = false
               Slave.IS_YEARLY = subscriptionStore!!.isYearly
            }
            "quarterly" -> {
               subscriptionStore!!.isQuarterly = false
               Slave.IS_QUARTERLY = subscriptionStore!!.isQuarterly
            }
            "halfYear" -> {
               subscriptionStore!!.isHalfYearly = false
               Slave.IS_HALFYEARLY = subscriptionStore!!.isHalfYearly
            }
         }
      }

      for (pid in productIds) {
         fireEvent(pid,"Failed");
      }


      Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")

   }

   /**
    * A cancel is reported only after a recorded attempt. The flag is cleared first, so repeated
    * cancels without a new attempt send nothing more, while the analytics event is logged in every
    * case.
    */
   override fun onPurchaseCancelled(productId: String) {

      logGAEvents(this, EngineAnalyticsConstant.FIREBASE_INAPP_PURCHASE_USER_CANCEL);
      if (purchaseAttempted) {
         purchaseAttempted = false;
         fireEvent(productId,"UserCancel");
      }
   }


   /**
    * Both stay null when the response list is empty; onClick checks billingAdapter before indexing
    * billingItems.
    */
   var billingAdapter: BillingAdapter? = null
   var billingItems: ArrayList<Billing>? = null

   var productOfferText: String? = null
   /**
    * A string flag compared to "true". It defaults to "false", but onCreate overwrites it with the
    * intent extra whenever an intent is present.
    */
   var fromSplash: String? = "false"
   var pageId: String? = ""


   var purchaseButton:Button? = null
   var continueAdsView:TextView? = null
   var manageView:TextView? = null

   var trialDescriptionView:TextView? = null

   var closeImageView:ImageView? = null


   /**
    * Reports the attempt before launching, so purchaseAttempted is already set if the flow is then
    * cancelled. Plans of type pro (in any case) are bought as one-time "inapp" products and every
    * other type as "subs", and the manager's productId is set before the flow is launched.
    */
   fun startPurchase(billing: Billing) {
      fireEvent(billing.product_id,"Attempt")

      if (billing.billing_type.equals("pro", ignoreCase = true)) {
         var listoflist: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>()
         val queryItemsInApp = PurchaseQueryBuilder(1)
         queryItemsInApp.productId = billing.product_id
         queryItemsInApp.productType ="inapp"
         listoflist.add(queryItemsInApp.build())
         billingClient!!.productId = billing.product_id
         billingClient!!.launchPurchaseFlow("inapp", listoflist, false)
      } else {
         var listoflist: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>()
         val queryItemsInApp = PurchaseQueryBuilder(1)
         queryItemsInApp.productId = billing.product_id
         queryItemsInApp.productType ="subs"
         listoflist.add(queryItemsInApp.build())
         billingClient!!.productId = billing.product_id
         billingClient!!.launchPurchaseFlow("subs", listoflist, false)
      }
   }


   /**
    * Shows the state for the plan at index i: a user who has purchased gets labels from
    * updateSubscriptionButtons, others see the plan's button_text, and the trial text is filled in
    * below.
    */
   fun bindBillingItem(i: Int) {
      val billing = billingItems!![i]

      if (engine.app.server.v2.Slave.hasPurchased(this)) {
         updateSubscriptionButtons()
      }
      else
      {
         purchaseButton!!.text = billing.button_text
      }


      // check if the trail description has hash
      if (billing.iap_trial_des == null || billing.iap_trial_des.length == 0) {
        // A null or empty description is written as it is, which leaves the view empty.
        trialDescriptionView!!.text = billing.iap_trial_des
      } else if (billing.iap_trial_des.contains("#")) {
         // The text before and after the first # is joined around the plan price, which is parsed
         // as HTML first. For example, "Only # per month" with price "$2.99" becomes "Only $2.99
         // per month"; parts after a second # are not shown.
         val iapTrialDesc: Array<String> = billing.iap_trial_des.split("#").dropLastWhile { it.isEmpty() }.toTypedArray()
         var desc: String = iapTrialDesc[0] + Html.fromHtml(billing.product_price) + iapTrialDesc[1]
         trialDescriptionView!!.text = ""
         trialDescriptionView!!.text = desc
      } else {
        trialDescriptionView!!.text = billing.iap_trial_des
      }
   }

   /**
    * Walks every plan type in the list and sets the single purchase button from the Slave flags.
    * Pro and yearly disable it as Subscribed when held, and the other types enable it as Upgrade
    * Subscription when that type is the highest tier held. Later list entries can overwrite what
    * earlier ones set, and a type the user does not hold leaves the button unchanged.
    */
   fun updateSubscriptionButtons() {
      for (billing_response in BillingResponseHandler.getInstance().billingResponse) {
         when (billing_response.billing_type) {
            "pro" -> {
               if (Slave.IS_PRO) {
                  purchaseButton!!.isEnabled = false
                  purchaseButton!!.setText("Subscribed")
               }
            }
            "weekly" -> {
               if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                  purchaseButton!!.isEnabled = true
                  purchaseButton!!.setText("Upgrade Subscription")
               }
            }
            "monthly" -> {
               if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                  purchaseButton!!.isEnabled = true
                  purchaseButton!!.setText("Upgrade Subscription")
               }
            }
            "yearly" -> {
               if (Slave.IS_YEARLY) {
                  purchaseButton!!.isEnabled = false
                  purchaseButton!!.setText("Subscribed")
               }
            }
            "quarterly" -> {
               if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALFYEARLY && Slave.IS_QUARTERLY) {
                  purchaseButton!!.isEnabled = true
                  purchaseButton!!.setText("Upgrade Subscription")
               }
            }
            "halfYear" -> {
               if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALFYEARLY) {
                  purchaseButton!!.isEnabled = true
                  purchaseButton!!.setText("Upgrade Subscription")
               }
            }
         }
      }
   }

   /**
    * Shows a success dialog that greets the user by the app name, with any # removed, and names
    * productOfferText as the new plan; it also logs the purchase event with the product id
    * appended. Because it is not cancelable, back presses and outside touches do not close it;
    * both button layouts are handed to DialogButtonListener along with the dialog and this
    * activity.
    */
   fun showUpgradeDialog(iD: String?) {
      val dialog: Dialog = Dialog(this, R.style.MyDialogTheme)
      if (dialog.window != null) {
         // A transparent window background means only the layout's own background is visible.
         dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
      //set content
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setCancelable(false)
      dialog.setContentView(R.layout.upgradetopremium)
      logGAEvents(
         this,
         EngineAnalyticsConstant.FIREBASE_BILLING_PURCHASE_EVENT + iD
      )
      val title = dialog.findViewById<TextView>(R.id.title_view_upgrade)
      val desc = dialog.findViewById<TextView>(R.id.desc_view_upgrade)
      val appDetails: DataHubPreference = DataHubPreference(this)
      var app_name = appDetails.appname!!
      if (app_name.contains("#")) {
         app_name = app_name.replace("#", "")
      }
      title.text =
         Html.fromHtml("<b>$app_name</b> User,")
      desc.text =
         Html.fromHtml("You have been upgraded to <b>$productOfferText</b> successfully.")
      //set yes button
      val linearYes = dialog.findViewById<LinearLayout>(R.id.linear_yes_update)
      //set no button
      val linearNo = dialog.findViewById<LinearLayout>(R.id.linear_no_update)
      linearYes.setOnClickListener(DialogButtonListener(dialog, this, 0))
      linearNo.setOnClickListener(DialogButtonListener(dialog, this, 1))
      dialog.show()
   }

   override fun onPause() {
      super.onPause()
      // Only records the pause; the video view is not stopped here.
      videoPaused = true

   }

   /**
    * Restarts the video only after a pause, and only for URLs ending in .mp4 or .3gp in
    * all-lowercase or all-uppercase form.
    */
   override fun onResume() {
      super.onResume()
      if (Slave.INAPP_VIDEO_URL != null) {
         val url = Slave.INAPP_VIDEO_URL
         if (videoPaused) {
            if (url.endsWith(".mp4") || url.endsWith(".3GP") || url.endsWith(".MP4") || url.endsWith(
                  ".3gp"
               )
            ) {
               videoPaused = false
               (videoView)?.start()
            }
         }
      }

   }

   companion object {
      const val ZERO_VALUE = 0
   }



}
