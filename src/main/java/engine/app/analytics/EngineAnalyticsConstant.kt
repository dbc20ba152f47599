/*
 * Holds the fixed strings that name analytics events, screens, buttons and ad states, so every
 * caller reports under the same spelling. All of them sit in one companion object and carry no
 * behaviour. Some are complete names, while those ending in an underscore are shaped as prefixes
 * that take an appended detail. A second billing group repeats the first with a 2 suffix so its
 * events stay apart. Editing any value changes the key recorded from then on, which splits the
 * history for that event.
 */
package engine.app.analytics

/**
 * The class has no instance members, so read the values through the class name without creating an
 * instance.
 */
class EngineAnalyticsConstant {
    /**
     * Members declared const val are compile-time constants copied into each use site, so a
     * changed value takes effect only in code that is recompiled. Plain val members are read
     * through a getter on the companion instead.
     */
    companion object {
        const val FIREBASE_CONSENT_REQUEST = "FIREBASE_CONSENT_REQUEST"
        const val FIREBASE_CONSENT_AVAILABLE = "FIREBASE_CONSENT_AVAILABLE"
        const val FIREBASE_CONSENT_NOT_AVAILABLE = "FIREBASE_CONSENT_NOT_AVAILABLE"
        /**
         * These two consent names end in an underscore, so an error detail can be appended after
         * them.
         */
        const val FIREBASE_CONSENT_ERROR = "FIREBASE_CONSENT_ERROR_"
        const val FIREBASE_CONSENT_FORM_ERROR = "FIREBASE_CONSENT_FORM_ERROR_"
        const val FIREBASE_CONSENT_PREVIOUS_SESSION = "FIREBASE_CONSENT_PREVIOUS_SESSION"

        /**
         * Tutorial names follow TUTORIAL_PAGEn with an optional _PREV or _NEXT, and the first
         * page's names carry no number.
         */
        const val GA_TUTORIAL_4_PAGE_PREV="TUTORIAL_PAGE4_PREV"
        const val GA_TUTORIAL_3_PAGE_PREV = "TUTORIAL_PAGE3_PREV"
        const val GA_TUTORIAL_3_PAGE_NEXT = "TUTORIAL_PAGE3_NEXT"
        const val GA_TUTORIAL_3_PAGE = "TUTORIAL_PAGE3"
        const val GA_TUTORIAL_2_PAGE_PREV = "TUTORIAL_PAGE2_PREV"
        const val GA_TUTORIAL_2_PAGE_NEXT = "TUTORIAL_PAGE2_NEXT"
        const val GA_TUTORIAL_2_PAGE = "TUTORIAL_PAGE2"
        const val GA_TUTORIAL_PREVIOUS = "TUTORIAL_PREVIOUS"
        const val GA_TUTORIAL_NEXT = "TUTORIAL_NEXT"
        const val GA_TUTORIAL_PAGE = "TUTORIAL_PAGE"
        const val GA_TUTORIAL_4_PAGE = "TUTORIAL_PAGE4"
        /**
         * This and the values below are plain val, not const, so they cannot be used where Kotlin
         * demands a constant, such as annotation arguments.
         */
        val GA_TUTORIAL_ACTIVITY = "TUTORIAL_ACTI_"


        /**
         * First billing page events: showing the page and item clicks per plan here, then actions
         * and purchase results below.
         */
        val FIREBASE_INAPP_SHOW_PAGE = "SHOW_BILLING_PAGE"
        val SPLASH_PAGE = "SPLASH_PAGE_"
        val FIREBASE_INAPP_ITEM_CLICK_FREE = "BILLING_PAGE_ITEM_CLICK_FREE"
        val FIREBASE_INAPP_ITEM_CLICK_PRO = "BILLING_PAGE_ITEM_CLICK_PRO"
        val FIREBASE_INAPP_ITEM_CLICK_WEEKLY = "BILLING_PAGE_ITEM_CLICK_WEEKLY"
        val FIREBASE_INAPP_ITEM_CLICK_MONTHLY = "BILLING_PAGE_ITEM_CLICK_MONTHLY"
        val FIREBASE_INAPP_ITEM_CLICK_QUARTERLY = "BILLING_PAGE_ITEM_CLICK_QUARTERLY"
        val FIREBASE_INAPP_ITEM_CLICK_HALFYEARLY = "BILLING_PAGE_ITEM_CLICK_FREE_HALFYEARLY"
        val FIREBASE_INAPP_ITEM_CLICK_YEARLY = "BILLING_PAGE_ITEM_CLICK_YEARLY"

        val FIREBASE_INAPP_ATTEMPT_SUBS_BTN_CLICK = "ATTEMPT_SUBS_BTN_CLICK"
        val FIREBASE_INAPP_CONTINUE_WITH_ADS = "BILLING_PAGE_CONTINUE_WITH_ADS"
        val FIREBASE_INAPP_MANAGE_CLICK = "BILLING_MANAGE_SUBS_CLICK"
        val FIREBASE_INAPP_EXIT = "BILLING_PAGE_EXIT"

        /**
         * Purchase outcome names, while the per-plan success names below take a
         * BILLING_<PLAN>_SUCCESS shape instead.
         */
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL = "PURCHASE_SUCCESSFULL"
        val FIREBASE_INAPP_PURCHASE_FAIL = "PURCHASE_FAILED"
        val FIREBASE_INAPP_PURCHASE_USER_CANCEL = "PURCHASE_USER_CANCELED"
        val FIREBASE_INAPP_PURCHASE_SETDATA = "SET_PURCHASEDATA"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_PRO = "BILLING_LIFETIME_SUCCESS"

        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_WEEKLY =
            "BILLING_WEEKLY_SUCCESS"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_MONTHLY =
            "BILLING_MONTHLY_SUCCESS"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_QUARTERLY =
            "BILLING_QUARTERLY_SUCCESS"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_HALF_YEARLY =
            "BILLING_HALFYEARLY_SUCCESS"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_YEARLY =
            "BILLING_YEARLY_SUCCESS"

        /**
         * Second billing page set. Each value ends in 2 and several also gain a BILLING_PAGE_
         * lead, so none equals its first-page counterpart.
         */
        val FIREBASE_INAPP_SHOW_PAGE2 = "SHOW_BILLING_PAGE2"
        val FIREBASE_INAPP_ITEM_CLICK_FREE2 = "BILLING_PAGE_ITEM_CLICK_FREE2"
        val FIREBASE_INAPP_ITEM_CLICK_PRO2 = "BILLING_PAGE_ITEM_CLICK_PRO2"
        val FIREBASE_INAPP_ITEM_CLICK_WEEKLY2 = "BILLING_PAGE_ITEM_CLICK_WEEKLY2"
        val FIREBASE_INAPP_ITEM_CLICK_MONTHLY2 = "BILLING_PAGE_ITEM_CLICK_MONTHLY2"
        val FIREBASE_INAPP_ITEM_CLICK_QUARTERLY2 = "BILLING_PAGE_ITEM_CLICK_QUARTERLY2"
        val FIREBASE_INAPP_ITEM_CLICK_HALFYEARLY2 = "BILLING_PAGE_ITEM_CLICK_FREE_HALFYEARLY2"
        val FIREBASE_INAPP_ITEM_CLICK_YEARLY2 = "BILLING_PAGE_ITEM_CLICK_YEARLY2"

        val FIREBASE_INAPP_ATTEMPT_SUBS_BTN_CLICK2 = "BILLING_PAGE_ATTEMPT_SUBS_BTN_CLICK2"
        val FIREBASE_INAPP_CONTINUE_WITH_ADS2 = "BILLING_PAGE_CONTINUE_WITH_ADS2"
        val FIREBASE_INAPP_MANAGE_CLICK2 = "BILLING_MANAGE_SUBS_CLICK2"
        val FIREBASE_INAPP_EXIT2 = "BILLING_PAGE_EXIT2"

        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL2 = "BILLING_PAGE_PURCHASE_SUCCESSFULL2"
        val FIREBASE_INAPP_PURCHASE_FAIL2 = "BILLING_PAGE_PURCHASE_FAILED2"
        val FIREBASE_INAPP_PURCHASE_USER_CANCEL2 = "BILLING_PAGE_PURCHASE_USER_CANCELED2"
        val FIREBASE_INAPP_PURCHASE_SETDATA2 = "BILLING_PAGE_SET_PURCHASEDATA2"
        /**
         * These names use mixed case after the prefix, for example
         * BILLING_PAGE_SUCCESSFULL_Billing_Weekly2. String matching is case-sensitive, so the case
         * must be kept exactly.
         */
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_PRO2 = "BILLING_PAGE_SUCCESSFULL_Billing_Pro2"

        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_WEEKLY2 =
            "BILLING_PAGE_SUCCESSFULL_Billing_Weekly2"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_MONTHLY2 =
            "BILLING_PAGE_SUCCESSFULL_Billing_Monthly2"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_QUARTERLY2 =
            "BILLING_PAGE_SUCCESSFULL_Billing_Quarterly2"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_HALF_YEARLY2 =
            "BILLING_PAGE_SUCCESSFULL_Billing_HalfYear2"
        val FIREBASE_INAPP_PURCHASE_SUCCESSFULL_YEARLY2 =
            "BILLING_PAGE_SUCCESSFULL_Billing_Yearly2"

        val FIREBASE_INAPP_MANAGE = "BILLING_WEEKLY_SUCCESS"

        /**
         * The purchase event and the list page end in an underscore, leaving room for an appended
         * detail.
         */
        val FIREBASE_INAPP_PURCHASE_CLICK = "BILLING_PAGE_ITEM_CLICK"
        val FIREBASE_BILLING_PURCHASE_EVENT = "BILLING_AFTER_PURCHASE_SUCCESS_"
        val BILLING_LIST_PAGE = "BILLING_LIST_PAGE_"


        /**
         * These second-page counterparts carry an AN_ lead or a 2 before the trailing underscore,
         * which keeps them distinct from the first set.
         */
        val FIREBASE_INAPP_PURCHASE_CLICK2 = "AN_BILLING_PAGE_ITEM_CLICK2"
        val FIREBASE_BILLING_PURCHASE_EVENT2 = "BILLING_AFTER_PURCHASE_SUCCESS2_"
        val FireBasePrefix = "AN_FIREBASE"


        val ExitPageType = "ExitPageType"
        val GA_RATE_US_DISMISS_BTN = "RATE_US_DISMISS_BTN"
        /**
         * Ends in an underscore so a star count can follow, e.g. appending 5 gives
         * RATE_US_SUBMIT_BTN_STAR_5.
         */
        val GA_RATE_US_SUBMIT_BTN_STAR_ = "RATE_US_SUBMIT_BTN_STAR_"

        val GA_TRANS_ACTIVITY = "TRANS_ACTI_"
        val CREATE_APPOINTMENT_PAGE = "CREATE_APPOINTMENT_PAGE_"
        val REPORT_SUCCESS_PAGE = "REPORT_SUCCESS_PAGE_"
        val APPOINT_SUCCESS_PAGE = "APPOINT_SUCCESS_PAGE_"
        /**
         * These screen and dialog prefixes each end in an underscore for the detail joined after
         * them.
         */
        val ADS_DEFAULT_ID = "ADS_DEFAULT_ID_"
        val NOTI_PERMISSION_DIALOG = "NOTI_PERMISSION_DIALOG_"
        val CAMERA_PAGE = "CAMERA_PAGE_"
        val TRANS_LAUNCH_PAGE = "TRANS_LAUNCH_PAGE_"

        /**
         * These three are full names with no trailing underscore, so they are used as they stand.
         */
        val GA_PRE_PROFILE_PAGE = "GA_PRE_PROFILE_PAGE"
        val GA_PROFILE_PAGE = "GA_PROFILE_PAGE"
        val GA_MAIN_ACTIVITY = "GA_MAIN_ACTIVITY"
        val GA_SETTINGS_BOTTOMSHEET = "SETTINGS_BOTTOMSHEET_"
        val GA_LANGUAGE_PAGE = "LANGUAGE_PAGE_"

        /**
         * Ad format prefixes end in an underscore and are shaped to pair with a state word below,
         * e.g. BANNER_ADS_ plus REQUEST gives BANNER_ADS_REQUEST.
         */
        val BANNER_ADS = "BANNER_ADS_"
        val FULL_ADS = "FULL_ADS_"
        val ONBOARD_FULL_ADS = "Onboard_FULL_ADS_"
        val BANNER_FOOTER = "BANNER_FOOTER_"
        val BANNER_HEADER = "BANNER_HEADER_"
        val BANNER_RECTANGLE = "BANNER_RECT_"
        val NATIVE_ADS = "NATIVE_ADS_"
        val NATIVE_MEDIUM = "NATIVE_MEDIUM_"
        val REQUEST = "REQUEST"
        val IMPRESSION = "IMPRESSION"
        val CLICK = "CLICK"
        /**
         * Unlike REQUEST, IMPRESSION and CLICK, this one ends in an underscore so a code can
         * follow, e.g. FAILED_WITH_CODE_3.
         */
        val FAILED = "FAILED_WITH_CODE_"
        /**
         * The page and tab labels from here on are short mixed-case strings, and some contain
         * spaces. Matching is case-sensitive, so Addappoint for APPOINTMENT_PAGE and addappoint
         * for HOME_ADD_APPOINT are two different values.
         */
        val HOME_PAGE = "Home"
        val SETTINGS_PAGE = "Setting"
        val APPOINTMENT_PAGE = "Addappoint"
        val MEDICAL_REPORT_PAGE = "Medi repor"
        val BMI_CALC_PAGE = "BMI calcul"
        val HOME_VIEW = "Viewallreminder"
        val NOTIFICATION_TAB = "notification"
        val SETTINGS_TAB = "settings"
        val HOME_CHECK_BMI = "checkbmi"
        val HOME_ADD_APPOINT = "addappoint"
        val HOME_MEDICINE = "managemedicine"
        val HOME_REMINDER_CLICK = "viewreport"

        /**
         * A full identifier with no trailing underscore, unlike SPLASH_PAGE_ above.
         */
        val PAGE_ID_SPLASH = "PAGE_ID_SPLASH"


        /**
         * Action labels for the reports, appointment, BMI and settings screens, in the same
         * lower-case style as the home labels.
         */
        val REPORTS_ITEM_CLICK = "reportview"
        val REPORTS_ADD_REPORTS = "clickaddreport"
        val REPORTS_SAVE = "savebutton"
        val APPOINT_ADD_REMINDER = "addreminder"
        val BMI_CALCULATE = "bmibutton"
        val SETTINGS_MY_PROFILE = "myprofile"
        val SETTINGS_LANG = "language"
    }
}
