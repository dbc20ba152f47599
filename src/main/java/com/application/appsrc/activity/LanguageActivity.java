/*
 * Shows a language picker. onCreate builds the layout and sets the toolbar's back icon from the
 * "come_from" intent extra. It then fills a RecyclerView with a fixed list of fourteen languages,
 * marking the one whose position is stored in GCMPreferences, wires the done button and toolbar
 * navigation to LanguageClickListener, and adds a rectangle banner ad. preferences and adapter
 * must exist before initLanguageRecyclerView runs, because it reads the stored position and hands
 * the adapter its list. On back, the screen either finishes the whole task stack or returns
 * RESULT_OK with its launching intent.
 */
package com.application.appsrc.activity;

import android.util.Log;

import compat.Drawables;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.appsrc.R;
import com.google.android.material.appbar.MaterialToolbar;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.fcm.GCMPreferences;
import engine.app.listener.OnBannerAdsIdLoaded;

import bindings.LanguageActivityBinding;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.viewbinding.ViewBindings;

import selection.LanguageSelectionListener;

import clicks.LanguageClickListener;

import adapter.LanguageAdapter;

import model.LanguageItem;

public final class LanguageActivity extends AppCompatActivity implements OnBannerAdsIdLoaded {
    public LanguageActivityBinding binding;
    public LanguageAdapter adapter;
    /**
     * Position in languageList taken from preferences, not a language code, so the list order must
     * match what was stored.
     */
    public int selectedLanguage;
    public GCMPreferences preferences;
    public ArrayList<LanguageItem> languageList;
    /**
     * Set from the boolean "come_from" extra, which defaults to false when absent; true hides the
     * back icon and makes back press call finishAffinity.
     */
    public boolean cameFromOtherPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated only when not already set, so the same view tree is reused if
        // onCreate finds one.
        if (binding == null) {
            binding = inflateBinding();
        }
        setContentView(binding.root);
        // A missing extra reads as false, which gives the normal flow with a back arrow and a
        // returned result.
        cameFromOtherPage = getIntent().getBooleanExtra("come_from", false);

        if (preferences == null) {
            preferences = new GCMPreferences(this);
        }

        if (adapter == null) {
            adapter = new LanguageAdapter();
        }

        // When opened with come_from set, the navigation icon is removed so the toolbar offers no
        // back arrow.
        if (cameFromOtherPage) {
            ((MaterialToolbar) binding.toolbar).setNavigationIcon(null);
        } else {
            ((MaterialToolbar) binding.toolbar).setNavigationIcon(Drawables.getDrawable(this, R.drawable.ic_back_24_app));
        }

        // The recycler is filled before listeners are attached; both rely on binding and adapter
        // created above.
        initLanguageRecyclerView();
        initViewEvents();

        if (binding != null) {
            ((LinearLayoutCompat) binding.adsLayout).addView(AHandler.getInstance().getBannerRectangle(this, EngineAnalyticsConstant.Companion.getGA_LANGUAGE_PAGE()));
        }
    }

    // Inflates the layout and binds its views, failing on the first missing one.
    private LanguageActivityBinding inflateBinding() {
        // Inflated with no parent; the root is attached later through
        // setContentView(binding.root).
        View view = getLayoutInflater().inflate(R.layout.activity_language, null, false);
        // missingId always names the view currently being looked up, so the exception below
        // reports the first absent one; for example, if language_done is absent the message ends
        // with that resource's name.
        int missingId = R.id.language_ads_layout;
        LinearLayoutCompat adsLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.language_ads_layout);
        if (adsLayout != null) {
            missingId = R.id.language_done;
            TextView button = (TextView) ViewBindings.findChildViewById(view, R.id.language_done);
            if (button != null) {
                missingId = R.id.language_list;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.language_list);
                if (recyclerView != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    missingId = R.id.language_title;
                    // The title is only checked for presence and is not kept in the binding.
                    if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.language_title) != null) {
                        missingId = R.id.language_toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.language_toolbar);
                        if (toolbar != null) {
                            return new LanguageActivityBinding(root, adsLayout, button, recyclerView, toolbar, 4);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void loadandshowBannerAds() {

    }

    @Override
    public void onBannerFailToLoad() {

    }

    private void initViewEvents() {
        if (binding != null) {
            // The done button and the toolbar share one listener class, told apart by the second
            // argument: 1 for the button, 0 for navigation.
            binding.button.setOnClickListener(new LanguageClickListener(this, 1));
        }
        if (binding != null) {
            ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(new LanguageClickListener(this, 0));
        }
    }

    private void initLanguageRecyclerView() {
        if (binding != null) {
            if (preferences != null) {
                // The stored value is used directly as a list index, so it must lie from 0 to 13
                // or the get call below throws IndexOutOfBoundsException; a stored 3 marks
                // "Français".
                selectedLanguage = preferences.getLanguage();
                Log.d("LanguageActivity", "initLanguageRecyclerView A14 : " + selectedLanguage);
                // The entry order fixes the index mapping used by the preference (0 English, 1
                // Arabic and so on up to 13 Turkish).
                languageList = new ArrayList<>(Arrays.asList(
                        new LanguageItem("English", "English", Drawables.getDrawable(this, R.drawable.us), "en"),
                        new LanguageItem("عربي", "Arabic", Drawables.getDrawable(this, R.drawable.ic_ar_icon), "ar"),
                        new LanguageItem("Nederlands", "Dutch", Drawables.getDrawable(this, R.drawable.ic_nl_icon), "nl"),
                        new LanguageItem("Français", "French", Drawables.getDrawable(this, R.drawable.ic_fr_icon), "fr"),
                        new LanguageItem("Deutsch", "German", Drawables.getDrawable(this, R.drawable.ic_de_icon), "de"),
                        new LanguageItem("हिंदी", "Hindi", Drawables.getDrawable(this, R.drawable.ic_hi_icon), "hi"),
                        new LanguageItem("Italiana", "Italian", Drawables.getDrawable(this, R.drawable.ic_it_icon), "it"),
                        new LanguageItem("Melayu", "Malay", Drawables.getDrawable(this, R.drawable.ic_ml_icon), "ms"),
                        new LanguageItem("日本語", "Japanese", Drawables.getDrawable(this, R.drawable.ic_ja_icon), "ja"),
                        new LanguageItem("한국인", "Korean", Drawables.getDrawable(this, R.drawable.ko), "ko"),
                        new LanguageItem("Português", "Portuguese", Drawables.getDrawable(this, R.drawable.pt), "pt"),
                        new LanguageItem("Española", "Spanish", Drawables.getDrawable(this, R.drawable.ic_es_icon), "es"),
                        new LanguageItem("แบบไทย", "Thai", Drawables.getDrawable(this, R.drawable.ic_th_icon), "th"),
                        new LanguageItem("Türkçe", "Turkish", Drawables.getDrawable(this, R.drawable.ic_tr_icon), "tr")
                ));
                languageList.get(selectedLanguage).setSelected(true);
            }

            // setItems receives whatever languageList holds at this point, which is only built
            // when preferences is non-null.
            adapter.setItems(languageList);
            adapter.setCallback(item -> null);
            adapter.setSelectionListener( new LanguageSelectionListener(this, 1));

            ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task; otherwise
        // returnResult records the page as shown and finishes with RESULT_OK. super.onBackPressed
        // still runs afterwards in both branches.
        if (cameFromOtherPage) {
            finishAffinity();
        } else {
            returnResult();
        }
        super.onBackPressed();
    }

    /**
     * Marks the language page as shown in preferences, then passes the incoming intent back
     * unchanged as the result data before finishing.
     */
    public final void returnResult() {
        if (preferences != null) {
            preferences.languagePageShown(true);
        }
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
