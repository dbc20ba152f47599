/*
 * Decides, per named feature, whether a user who has not purchased may go straight on or must
 * first see a prompt, and shows that prompt. The server string Slave.REWARDED_VIDEO_freeusecount
 * holds one '#'-separated slot per feature, REWARDED_FEATURE_1 to 23 in order, and isFreeOrNot
 * picks the slot: "R" offers a rewarded video, a number gives that many free uses, and "0" hides
 * the free-use option. showRewardedAndContinuePrompt is the entry point: it reads the feature's
 * stored use count and asks isShowIAPPrompt, then either calls the callback's onFeatureAccess at
 * once or opens showRemoveAdsDialog. The dialog's buttons report back through a
 * RewardedPromptHolder that wraps this instance, the feature name and the caller's callback.
 */
package engine.app;

import rewarded.DebugLog;
import rewarded.RewardedPromptCallback;

import compat.Drawables;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.RewardedAdCache;
import engine.app.serviceprovider.Utils;

/**
 * Keeps no per-prompt state of its own; each prompt carries its feature name in a
 * RewardedPromptHolder, so one instance can serve several features.
 */
public class RewardedUtils {
    /**
     * Preference store read for per-feature use counts (getFeatureValue) and the rewarded per-day
     * count (getLastPerDayCount); it is public, so callers can read the counts this class updates.
     */
    public final GCMPreferences gcmPreferences;
    /**
     * Activity used for network checks, the rewarded-ad cache and the prompt opened by
     * showRewardedAndContinuePrompt.
     */
    private final Activity activity;

    /**
     * The two outcomes this class reports: onFeatureAccess when the feature may be used (no prompt
     * needed, or a free use taken in the dialog) and onCrossAccess when the dialog's close icon is
     * pressed.
     */
    public interface RewardedContinueCallback {
        void onFeatureAccess();
        void onCrossAccess();
    }

    /**
     * The form the medicine screen passes: it goes on only when the feature may be used.
     */
    public interface ContinueHandler extends RewardedContinueCallback {
        /**
         * Called when the feature may be used; this is the only method an implementer must
         * provide.
         */
        void onContinueSelected();

        /**
         * Maps the access outcome onto onContinueSelected, so a skipped prompt and a free use
         * taken in the dialog both continue the screen.
         */
        default void onFeatureAccess() {
            onContinueSelected();
        }

        /**
         * Empty by default, so closing the prompt just dismisses it and the screen stays where it
         * was.
         */
        default void onCrossAccess() {
        }
    }

    /**
     * Builds its own GCMPreferences from the activity; nothing else has to be set before the
     * public methods are called.
     */
    public RewardedUtils(Activity activity) {
        this.activity = activity;
        this.gcmPreferences = new GCMPreferences(activity);
    }

    /**
     * Returns the stored use count for one of the 23 known names, read from gcmPreferences under
     * that same name; any other name gives -1. Example: "REWARDED_FEATURE_4" returns the value
     * stored under that key, while "REWARDED_FEATURE_24" returns -1.
     */
    private int getFeatureCount(String featureName) {
        switch (featureName) {
            case "REWARDED_FEATURE_1":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_1");
            case "REWARDED_FEATURE_2":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_2");
            case "REWARDED_FEATURE_3":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_3");
            case "REWARDED_FEATURE_4":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_4");
            case "REWARDED_FEATURE_5":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_5");
            case "REWARDED_FEATURE_6":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_6");
            case "REWARDED_FEATURE_7":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_7");
            case "REWARDED_FEATURE_8":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_8");
            case "REWARDED_FEATURE_9":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_9");
            case "REWARDED_FEATURE_10":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_10");
            case "REWARDED_FEATURE_11":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_11");
            case "REWARDED_FEATURE_12":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_12");
            case "REWARDED_FEATURE_13":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_13");
            case "REWARDED_FEATURE_14":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_14");
            case "REWARDED_FEATURE_15":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_15");
            case "REWARDED_FEATURE_16":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_16");
            case "REWARDED_FEATURE_17":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_17");
            case "REWARDED_FEATURE_18":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_18");
            case "REWARDED_FEATURE_19":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_19");
            case "REWARDED_FEATURE_20":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_20");
            case "REWARDED_FEATURE_21":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_21");
            case "REWARDED_FEATURE_22":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_22");
            case "REWARDED_FEATURE_23":
                return gcmPreferences.getFeatureValue("REWARDED_FEATURE_23");
            default:
                return -1;
        }
    }

    /**
     * Decides whether a prompt is needed before the feature. It returns false for a buyer and true
     * for an "R" slot only when isShowRewardedAds says this call is a rewarded turn. Any slot that
     * parses as an integer also gives true, and everything else gives false. Examples: slot "3"
     * gives true, slot "R" on a call that does not reach the navigation threshold gives false, and
     * slot "" or "abc" gives false.
     */
    private boolean isShowIAPPrompt(Context context, String featureName) {
        try {
            // Read before the purchase check; a null slot makes serverVal.equals throw below, and
            // the catch turns that into false, so no prompt is shown.
            String serverVal = isFreeOrNot(featureName);
            System.out.println("Riley RewardedUtils.isShowIAPPrompt " + serverVal);
            if (Slave.hasPurchased(context))
                return false;
            // The && order matters: isShowRewardedAds runs, and steps its stored counter, only
            // when the slot is "R" and the user has not purchased.
            if (serverVal.equals("R") && isShowRewardedAds((Activity) context)) {
                return true;
            }

            // Any integer, including "0", asks for the prompt, which then shows the free-use count
            // or, for 0, only the other choices. A slot of "-1" parses to the same value as a
            // failed parse and gives false.
            if (convertRewardedCount(serverVal) != -1) {
                return true;
            }
            serverVal.equals("F");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parses the slot as an int; a null, empty or non-numeric slot such as "R" yields -1, which
     * the caller reads as not a count.
     */
    private int convertRewardedCount(String serverVal) {
        try {
            return Integer.parseInt(serverVal);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Picks the feature's slot from the '#'-separated config. Without a '#', the whole value is
     * returned for every feature, null included. With one, REWARDED_FEATURE_n maps to index n-1
     * and an unknown name gets the whole string; a slot past the end of the array throws, is
     * caught and gives "". Example: "R#3#0" gives "R" for feature 1, "3" for feature 2, "0" for
     * feature 3 and "" for feature 4.
     */
    private String isFreeOrNot(String featureName) {
        if (Slave.REWARDED_VIDEO_freeusecount == null || !Slave.REWARDED_VIDEO_freeusecount.contains("#")) {
            return Slave.REWARDED_VIDEO_freeusecount;
        }
        try {
            String[] rewardedValues = Slave.REWARDED_VIDEO_freeusecount.split("#");
            // String.split drops trailing empty parts, so "#" alone gives an empty array and falls
            // through to the "" return, while "R#3#" has only two slots.
            if (rewardedValues.length > 0) {
                switch (featureName) {
                    case "REWARDED_FEATURE_1":
                        return rewardedValues[0];
                    case "REWARDED_FEATURE_2":
                        return rewardedValues[1];
                    case "REWARDED_FEATURE_3":
                        return rewardedValues[2];
                    case "REWARDED_FEATURE_4":
                        return rewardedValues[3];
                    case "REWARDED_FEATURE_5":
                        return rewardedValues[4];
                    case "REWARDED_FEATURE_6":
                        return rewardedValues[5];
                    case "REWARDED_FEATURE_7":
                        return rewardedValues[6];
                    case "REWARDED_FEATURE_8":
                        return rewardedValues[7];
                    case "REWARDED_FEATURE_9":
                        return rewardedValues[8];
                    case "REWARDED_FEATURE_10":
                        return rewardedValues[9];
                    case "REWARDED_FEATURE_11":
                        return rewardedValues[10];
                    case "REWARDED_FEATURE_12":
                        return rewardedValues[11];
                    case "REWARDED_FEATURE_13":
                        return rewardedValues[12];
                    case "REWARDED_FEATURE_14":
                        return rewardedValues[13];
                    case "REWARDED_FEATURE_15":
                        return rewardedValues[14];
                    case "REWARDED_FEATURE_16":
                        return rewardedValues[15];
                    case "REWARDED_FEATURE_17":
                        return rewardedValues[16];
                    case "REWARDED_FEATURE_18":
                        return rewardedValues[17];
                    case "REWARDED_FEATURE_19":
                        return rewardedValues[18];
                    case "REWARDED_FEATURE_20":
                        return rewardedValues[19];
                    case "REWARDED_FEATURE_21":
                        return rewardedValues[20];
                    case "REWARDED_FEATURE_22":
                        return rewardedValues[21];
                    case "REWARDED_FEATURE_23":
                        return rewardedValues[22];
                    default:
                        return Slave.REWARDED_VIDEO_freeusecount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decides whether this call is a rewarded turn and, as a side effect, steps the stored
     * rewarded-ads counter. It returns false for buyers, when the status is not "true", before the
     * configured start day, or when the per-day limit is "0", and in those cases the counter is
     * left alone. Otherwise it adds one and returns true only when the counter reaches the
     * navigation value, resetting it to 0. Example with a navigation value of 3: the first two
     * eligible calls return false with counts 1 and 2, and the third returns true and leaves 0.
     */
    private boolean isShowRewardedAds(Activity activity) {

        if (Slave.hasPurchased(activity))
            return false;
        try {
            if (Slave.REWARDED_VIDEO_status.equals("true")) {
                // Turns begin only once Utils.getDaysDiff reaches the configured start value.
                if (Utils.getDaysDiff(activity) >= Utils.getStringtoInt(Slave.REWARDED_VIDEO_start_date)) {
                    if (Slave.REWARDED_VIDEO_perdaylimit.equals("0")) {
                        return false;
                    }
                    // The new count is written first and then read back, so the threshold is
                    // compared with the stored value.
                    Utils.setRewardedAdsCount(activity, Utils.getRewardedAdsCount(activity) + 1);
                    if (Utils.getRewardedAdsCount(activity) >= Utils.getStringtoInt(Slave.REWARDED_VIDEO_nevigation)) {
                        Utils.setRewardedAdsCount(activity, 0);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A null status makes the first equals throw, which ends here with false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes a known feature name to DebugLog.incrementFeatureValue with a step of 1, using the
     * same key that getFeatureCount reads; unknown names are ignored. In this class it runs only
     * from the free-use button in the prompt.
     */
    private void setFeatureCount(String applyBg) {
        switch (applyBg) {
            case "REWARDED_FEATURE_1":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_1", 1,
                        "REWARDED_FEATURE_1");
                break;

            case "REWARDED_FEATURE_2":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_2", 1,
                        "REWARDED_FEATURE_2");
                break;

            case "REWARDED_FEATURE_3":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_3", 1,
                        "REWARDED_FEATURE_3");
                break;

            case "REWARDED_FEATURE_4":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_4", 1,
                        "REWARDED_FEATURE_4");
                break;

            case "REWARDED_FEATURE_5":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_5", 1,
                        "REWARDED_FEATURE_5");
                break;

            case "REWARDED_FEATURE_6":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_6", 1,
                        "REWARDED_FEATURE_6");
                break;

            case "REWARDED_FEATURE_7":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_7", 1,
                        "REWARDED_FEATURE_7");
                break;

            case "REWARDED_FEATURE_8":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_8", 1,
                        "REWARDED_FEATURE_8");
                break;

            case "REWARDED_FEATURE_9":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_9", 1,
                        "REWARDED_FEATURE_9");
                break;

            case "REWARDED_FEATURE_10":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_10", 1,
                        "REWARDED_FEATURE_10");
                break;

            case "REWARDED_FEATURE_11":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_11", 1,
                        "REWARDED_FEATURE_11");
                break;

            case "REWARDED_FEATURE_12":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_12", 1,
                        "REWARDED_FEATURE_12");
                break;

            case "REWARDED_FEATURE_13":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_13", 1,
                        "REWARDED_FEATURE_13");
                break;

            case "REWARDED_FEATURE_14":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_14", 1,
                        "REWARDED_FEATURE_14");
                break;

            case "REWARDED_FEATURE_15":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_15", 1,
                        "REWARDED_FEATURE_15");
                break;

            case "REWARDED_FEATURE_16":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_16", 1,
                        "REWARDED_FEATURE_16");
                break;

            case "REWARDED_FEATURE_17":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_17", 1,
                        "REWARDED_FEATURE_17");
                break;

            case "REWARDED_FEATURE_18":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_18", 1,
                        "REWARDED_FEATURE_18");
                break;

            case "REWARDED_FEATURE_19":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_19", 1,
                        "REWARDED_FEATURE_19");
                break;

            case "REWARDED_FEATURE_20":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_20", 1,
                        "REWARDED_FEATURE_20");
                break;

            case "REWARDED_FEATURE_21":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_21", 1,
                        "REWARDED_FEATURE_21");
                break;

            case "REWARDED_FEATURE_22":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_22", 1,
                        "REWARDED_FEATURE_22");
                break;

            case "REWARDED_FEATURE_23":
                DebugLog.incrementFeatureValue(gcmPreferences, "REWARDED_FEATURE_23", 1,
                        "REWARDED_FEATURE_23");
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows the full-screen prompt. isBanner picks the title and button text. The slot
     * from isFreeOrNot chooses between the rewarded-video panel with its per-day progress and the
     * free-use panel showing featureCount out of the slot's number. Each listener casts callback
     * to RewardedPromptHolder, so it must be the holder built by showRewardedAndContinuePrompt.
     */
    private void showRemoveAdsDialog(Activity activity, String featureName, int featureCount, String
            showText, boolean isBanner, RewardedPromptCallback callback) {

        // The content view has to be set before the findViewById calls below, which look the
        // panels up inside it.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.ad_manager_popup_remove_ad_initial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back presses and outside taps do not dismiss it; leaving goes through the buttons wired
        // below.
        dialog.setCancelable(false);

        // USED FOR REWARDED ADS SHOW
        RelativeLayout rewardedLayout = dialog.findViewById(R.id.rl_bonus_calendar_hint);
        View rewardedAdsRetry = dialog.findViewById(R.id.ad_manager_popup_bonus_use_feature_retry);
        RelativeLayout freeFeatureLayout = dialog.findViewById(R.id.rl_bonus_calendar_free_use);
        RelativeLayout goPremium = dialog.findViewById(R.id.rl_premium_layout);
        LinearLayout loadingAds = dialog.findViewById(R.id.ad_manager_popup_bonus_use_feature_loading_ads_LL);
        ImageView popup_cancel = dialog.findViewById(R.id.ad_manager_popup_cancel);

        ImageView popup_image = dialog.findViewById(R.id.ad_manager_popup_image);
        TextView title = dialog.findViewById(R.id.ad_manager_popup_title_txt);
        TextView description = dialog.findViewById(R.id.ad_manager_popup_description_txt);
        TextView remove_ad_progresstxt = dialog.findViewById(R.id.remove_ad_progresstxt);
        TextView rewardedButtonText = dialog.findViewById(R.id.tv_button_text);
        TextView rewardedProgressText = dialog.findViewById(R.id.remove_ad_progresstxtFreefeature);
        ProgressBar rewardedProgressBar = dialog.findViewById(R.id.remove_ad_progressbar);
        ProgressBar freeUseProgressBar = dialog.findViewById(R.id.remove_ad_progressbarFreefeature);
        // Banner mode uses fixed strings for the title and a continue word on the button;
        // otherwise the caller's showText becomes the title and the button uses the see_video
        // string.
        if (isBanner) {
            title.setText(activity.getResources().getString(R.string.ad_manager_popup_mark));
            rewardedButtonText.setText(activity.getResources().getString(R.string.rewarded_continue_word));

        } else {
            title.setText(showText);
            rewardedButtonText.setText(activity.getResources().getString(R.string.see_video));
        }
        popup_image.setImageDrawable(Drawables.getDrawable(activity, R.drawable.ic_launcher));
        LinearLayout llBanner = (LinearLayout) dialog.findViewById(R.id.ll_ad_container);
        // Adds AHandler's rectangle banner, tagged "INAPP_PROMPT_", into the ad container
        // whichever panel is shown.
        llBanner.addView(AHandler.getInstance().getBannerRectangle(activity, "INAPP_PROMPT_"));

        // The slot is non-null on the showRewardedAndContinuePrompt path, because a null slot
        // makes isShowIAPPrompt return false before the dialog is built.
        String slot = isFreeOrNot(featureName);
        System.out.println("Riley AHandler.showRemoveAdsDialog " + slot);
        // The prompt opens for an "R" slot only once isShowIAPPrompt found rewarded ads allowed,
        // and that check steps the stored navigation count, so it is not run a second time here.
        if (slot.equals("R")) {
            freeFeatureLayout.setVisibility(View.GONE);
            rewardedLayout.setVisibility(View.VISIBLE);
            Log.d("RewardedUtils", "showRemoveAdsDialog: " + Utils.getStringtoInt(Slave.REWARDED_VIDEO_perdaylimit));

            // If a rewarded ad is already cached, the retry view is hidden at once. Otherwise
            // AHandler is asked to cache one, and the retry view is hidden when its callback
            // fires, whatever status it reports.
            RewardedAdCache rewardedAdCache = RewardedAdCache.getInstance(this.activity);
            if (rewardedAdCache.rewardedAd != null && rewardedAdCache.isLoaded) {
                rewardedAdsRetry.setVisibility(View.GONE);
            } else {
                AHandler.getInstance().cacheNavigationRewardedAds(this.activity, status -> rewardedAdsRetry.setVisibility(View.GONE));
            }

            // Per-day cap: once today's count reaches REWARDED_VIDEO_perdaylimit, the rewarded
            // panel and loader are hidden and the limit text is shown. Example: with limit "5", a
            // count of 5 hides the panel, and a count of 2 shows a bar at 2 of 5 and the text
            // "2/5".
            if (gcmPreferences.getLastPerDayCount() >= Utils.getStringtoInt(Slave.REWARDED_VIDEO_perdaylimit)) {
                loadingAds.setVisibility(View.GONE);
                rewardedLayout.setVisibility(View.GONE);
                description.setText(activity.getResources().getString(R.string.rewarded_string3));

            } else {
                description.setText(activity.getResources().getString(R.string.rewarded_string2, Utils.getStringtoInt(Slave
                        .REWARDED_VIDEO_perdaylimit)));

                rewardedProgressBar.setMax(Utils.getStringtoInt(Slave.REWARDED_VIDEO_perdaylimit));
                rewardedProgressBar.setProgress(gcmPreferences.getLastPerDayCount());

                remove_ad_progresstxt.setText(gcmPreferences.getLastPerDayCount() + "/" + Slave.REWARDED_VIDEO_perdaylimit);
            }
        } else {
            rewardedLayout.setVisibility(View.GONE);
            // For a non-"R" slot, the slot is read again as a count and compared with
            // featureCount, the stored use count passed in.
            int freeCount = Utils.getStringtoInt(isFreeOrNot(featureName));
            // A count of 0 hides the free-use panel, leaving the premium and close choices; this
            // is the slot value isDirectLock reports as true.
            if (freeCount == 0) {
                description.setText(activity.getResources().getString(R.string.rewarded_descriptiontext));
                freeFeatureLayout.setVisibility(View.GONE);
            } else {
                // Once featureCount reaches freeCount, the free panel is hidden and the exhausted
                // text shown. Example: freeCount 3 with featureCount 3 hides it, while
                // featureCount 1 shows a bar at 1 of 3 and "1/3".
                if (featureCount >= freeCount) {
                    loadingAds.setVisibility(View.GONE);
                    freeFeatureLayout.setVisibility(View.GONE);
                    description.setText(activity.getResources().getString(R.string.rewarded_string3));

                } else {
                    freeFeatureLayout.setVisibility(View.VISIBLE);
                    description.setText(activity.getResources().getString(R.string.rewarded_use_freefeature, freeCount));

                    freeUseProgressBar.setMax(freeCount);
                    freeUseProgressBar.setProgress(featureCount);
                    rewardedProgressText.setText(featureCount + "/" + freeCount);

                }
            }
        }

        // Needs a connection. The holder and the dialog go to RewardedVideoCallback, so what
        // follows the video is decided there, not in this listener.
        rewardedLayout.setOnClickListener(v -> {
            if (Utils.isNetworkConnected(this.activity)) {
                RewardedPromptHolder holder = (RewardedPromptHolder) callback;
                AHandler.getInstance().showRewardedVideoOrFullAds(holder.rewardedUtils.activity,
                        "REWARDED_PROMPT", false, new RewardedVideoCallback(holder, dialog));
            } else {
                Toast.makeText(activity, "Please check your internet connection!!", Toast.LENGTH_SHORT).show();
            }
        });

        // Only explains the state with a toast; loading is left to the caching request made when
        // the panel was set up.
        rewardedAdsRetry.setOnClickListener(v -> {
            if (!Utils.isNetworkConnected(this.activity)) {
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Please try again later", Toast.LENGTH_LONG).show();
            }
        });
        // Dismisses first, then records the use through the holder's RewardedUtils and feature
        // name, and only then lets the caller continue.
        freeFeatureLayout.setOnClickListener(v -> {
            dialog.dismiss();
            RewardedPromptHolder holder = (RewardedPromptHolder) callback;
            holder.rewardedUtils.setFeatureCount(holder.featureName);
            holder.callback.onFeatureAccess();
        });
        // Closing reports onCrossAccess to the caller's callback, which ContinueHandler leaves
        // empty.
        popup_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            ((RewardedPromptHolder) callback).callback.onCrossAccess();
        });
        // Opens AHandler's remove-ads prompt without dismissing this dialog.
        goPremium.setOnClickListener(v -> {
            RewardedPromptHolder holder = (RewardedPromptHolder) callback;
            AHandler.getInstance().showRemoveAdsPrompt(holder.rewardedUtils.activity, "REWARDED_PROMPT");
        });
        dialog.show();
    }

    /**
     * True only when the feature's slot is exactly "0", the value for which the dialog hides the
     * free-use panel. It returns false for buyers, for a config without '#', for unknown names,
     * and for a slot past the end of the array, where the index throws and is caught. Example:
     * config "R#0#3" gives true for REWARDED_FEATURE_2 and false for features 1 and 3.
     */
    public boolean isDirectLock(String featureName, Context context) {
        if (Slave.hasPurchased(context)) {
            return false;
        }

        // Unlike isFreeOrNot, a single value without '#' is never a lock, even when it is "0".
        if (Slave.REWARDED_VIDEO_freeusecount == null || !Slave.REWARDED_VIDEO_freeusecount.contains("#")) {
            return false;
        }
        try {
            String[] rewardedValues = Slave.REWARDED_VIDEO_freeusecount.split("#");
            if (rewardedValues.length > 0) {
                switch (featureName) {
                    case "REWARDED_FEATURE_1":
                        return rewardedValues[0].equals("0");
                    case "REWARDED_FEATURE_2":
                        return rewardedValues[1].equals("0");
                    case "REWARDED_FEATURE_3":
                        return rewardedValues[2].equals("0");
                    case "REWARDED_FEATURE_4":
                        return rewardedValues[3].equals("0");
                    case "REWARDED_FEATURE_5":
                        return rewardedValues[4].equals("0");
                    case "REWARDED_FEATURE_6":
                        return rewardedValues[5].equals("0");
                    case "REWARDED_FEATURE_7":
                        return rewardedValues[6].equals("0");
                    case "REWARDED_FEATURE_8":
                        return rewardedValues[7].equals("0");
                    case "REWARDED_FEATURE_9":
                        return rewardedValues[8].equals("0");
                    case "REWARDED_FEATURE_10":
                        return rewardedValues[9].equals("0");
                    case "REWARDED_FEATURE_11":
                        return rewardedValues[10].equals("0");
                    case "REWARDED_FEATURE_12":
                        return rewardedValues[11].equals("0");
                    case "REWARDED_FEATURE_13":
                        return rewardedValues[12].equals("0");
                    case "REWARDED_FEATURE_14":
                        return rewardedValues[13].equals("0");
                    case "REWARDED_FEATURE_15":
                        return rewardedValues[14].equals("0");
                    case "REWARDED_FEATURE_16":
                        return rewardedValues[15].equals("0");
                    case "REWARDED_FEATURE_17":
                        return rewardedValues[16].equals("0");
                    case "REWARDED_FEATURE_18":
                        return rewardedValues[17].equals("0");
                    case "REWARDED_FEATURE_19":
                        return rewardedValues[18].equals("0");
                    case "REWARDED_FEATURE_20":
                        return rewardedValues[19].equals("0");
                    case "REWARDED_FEATURE_21":
                        return rewardedValues[20].equals("0");
                    case "REWARDED_FEATURE_22":
                        return rewardedValues[21].equals("0");
                    case "REWARDED_FEATURE_23":
                        return rewardedValues[22].equals("0");
                    default:
                        return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the feature's slot is "R", using the same index mapping and catch as isDirectLock,
     * but with no purchase check. Example: config "R#0#3" gives true for feature 1 only, and
     * config "R" alone gives false because it has no '#'.
     */
    public boolean isRewarded(String featureName) {
        if (Slave.REWARDED_VIDEO_freeusecount == null || !Slave.REWARDED_VIDEO_freeusecount.contains("#")) {
            return false;
        }
        try {
            String[] rewardedValues = Slave.REWARDED_VIDEO_freeusecount.split("#");
            if (rewardedValues.length > 0) {
                switch (featureName) {
                    case "REWARDED_FEATURE_1":
                        return rewardedValues[0].equals("R");
                    case "REWARDED_FEATURE_2":
                        return rewardedValues[1].equals("R");
                    case "REWARDED_FEATURE_3":
                        return rewardedValues[2].equals("R");
                    case "REWARDED_FEATURE_4":
                        return rewardedValues[3].equals("R");
                    case "REWARDED_FEATURE_5":
                        return rewardedValues[4].equals("R");
                    case "REWARDED_FEATURE_6":
                        return rewardedValues[5].equals("R");
                    case "REWARDED_FEATURE_7":
                        return rewardedValues[6].equals("R");
                    case "REWARDED_FEATURE_8":
                        return rewardedValues[7].equals("R");
                    case "REWARDED_FEATURE_9":
                        return rewardedValues[8].equals("R");
                    case "REWARDED_FEATURE_10":
                        return rewardedValues[9].equals("R");
                    case "REWARDED_FEATURE_11":
                        return rewardedValues[10].equals("R");
                    case "REWARDED_FEATURE_12":
                        return rewardedValues[11].equals("R");
                    case "REWARDED_FEATURE_13":
                        return rewardedValues[12].equals("R");
                    case "REWARDED_FEATURE_14":
                        return rewardedValues[13].equals("R");
                    case "REWARDED_FEATURE_15":
                        return rewardedValues[14].equals("R");
                    case "REWARDED_FEATURE_16":
                        return rewardedValues[15].equals("R");
                    case "REWARDED_FEATURE_17":
                        return rewardedValues[16].equals("R");
                    case "REWARDED_FEATURE_18":
                        return rewardedValues[17].equals("R");
                    case "REWARDED_FEATURE_19":
                        return rewardedValues[18].equals("R");
                    case "REWARDED_FEATURE_20":
                        return rewardedValues[19].equals("R");
                    case "REWARDED_FEATURE_21":
                        return rewardedValues[20].equals("R");
                    case "REWARDED_FEATURE_22":
                        return rewardedValues[21].equals("R");
                    case "REWARDED_FEATURE_23":
                        return rewardedValues[22].equals("R");
                    default:
                        return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Public entry point; b is passed on as isBanner. featureCount is read before the prompt
     * opens, so the dialog shows uses made before this call. When no prompt is needed,
     * onFeatureAccess runs synchronously before this method returns; otherwise the answer arrives
     * later from a dialog button.
     */
    public void showRewardedAndContinuePrompt(String featureName, String showText, boolean b, RewardedContinueCallback callback) {

        System.out.println("Riley RewardedUtils.showRewardedAndContinuePrompt 0000" + featureName);
        int featureCount = getFeatureCount(featureName);
        // Evaluated once: each evaluation can run isShowRewardedAds and change its stored count.
        boolean showPrompt = isShowIAPPrompt(activity, featureName);
        System.out.println("Riley RewardedUtils.showRewardedAndContinuePrompt " + showPrompt);
        if (showPrompt) {
            // The holder bundles this instance, the feature name and the caller's callback; the
            // dialog's listeners cast back to it to reach all three.
            showRemoveAdsDialog(activity, featureName, featureCount, showText, b, new RewardedPromptHolder(this, featureName, callback));
        } else {
            callback.onFeatureAccess();
        }
    }
}
