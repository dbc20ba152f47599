/*
 * Shows a choice between a profile for the user ("me") and one for a family member. From there the
 * user can send that choice on to ProfileActivity to create a profile, skip profile setup and go
 * straight to MainActivity, or cancel. userType holds the current choice. setupViews paints the
 * screen as if the "me" card were chosen, matching that default, and each card click in onClick
 * updates userType and swaps the highlight colours. The key_is_from_home extra decides whether
 * Skip or Cancel is offered, and the click_type and click_value extras pass on to ProfileActivity
 * unchanged.
 */
package com.galrifen.padometer.ui.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.databinding.ActivityPreProfileBinding
import com.galrifen.padometer.enums.UserTypeEnum
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import extensions.hide
import extensions.show
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PreProfileActivity : BindingActivity<ActivityPreProfileBinding>(ActivityPreProfileBinding::inflate, 1) {

     /**
      * Filled by the activity's component before onCreate.
      */
     @Inject
     lateinit var preferenceManager: PreferenceStore
    /**
     * Starts as USER_TYPE_ME to match the card highlighted in setupViews; only the two card clicks
     * change it.
     */
    private var userType: UserTypeEnum? = UserTypeEnum.USER_TYPE_ME

    override fun setupViews() {
        // When key_is_from_home is true, only Cancel shows and it just finishes this screen;
        // otherwise only Skip shows. A missing extra counts as false.
        if (intent.getBooleanExtra("key_is_from_home", false)){
            binding.btnSkip.hide()
            binding.btnCancel.show()
        }else{
            binding.btnSkip.show()
            binding.btnCancel.hide()
        }

        // These starting colours are the same as the mcAddMeCard branch of onClick: active stroke
        // and tint on the "me" card, secondary colours on the family card.
        binding.mcAddMeCard.strokeColor = ContextCompat.getColor(this, R.color.brand_primary_active)
        binding.btnAddMe.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this,
            R.color.brand_primary_active)
        )
        binding.btnAddDeviceFamily.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this,
                R.color.icon_secondary)
        )
        binding.btnAddDeviceFamilyCard.strokeColor = ContextCompat.getColor(this, R.color.content_emphasis)
        binding.btnCreateProfile.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this,
                R.color.brand_primary_active)
        )
        loadBannerAd(
            binding.adBanner,
            EngineAnalyticsConstant.GA_PRE_PROFILE_PAGE
        )
    }

    override fun setupListeners() {
        binding.apply {
            // All five views send their clicks to this activity's onClick, which tells them apart
            // by view id.
            mcAddMeCard.setOnClickListener(this@PreProfileActivity)
            btnAddDeviceFamilyCard.setOnClickListener(this@PreProfileActivity)
            btnCreateProfile.setOnClickListener(this@PreProfileActivity)
            btnSkip.setOnClickListener(this@PreProfileActivity)
            btnCancel.setOnClickListener(this@PreProfileActivity)
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        when (view?.id) {
            binding.mcAddMeCard.id -> {
                logGAEvents(this, "PRE_PROFILE_ADDME")
                userType = UserTypeEnum.USER_TYPE_ME
                binding.mcAddMeCard.strokeColor = ContextCompat.getColor(this, R.color.brand_primary_active)
                binding.btnAddMe.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this,
                    R.color.brand_primary_active)
                )
                binding.btnAddDeviceFamily.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this,
                        R.color.icon_secondary)
                )
                binding.btnAddDeviceFamilyCard.strokeColor = ContextCompat.getColor(this, R.color.content_emphasis)
                binding.btnCreateProfile.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this,
                        R.color.brand_primary_active)
                )
            }

            binding.btnAddDeviceFamilyCard.id -> {
                logGAEvents(this, "PRE_PROFILE_ADD_FAMILY")
                userType = UserTypeEnum.USER_TYPE_FAMILY
                // Mirror image of the mcAddMeCard branch: the family card is active and the "me"
                // card is muted; the create button gets the active tint either way.
                binding.mcAddMeCard.strokeColor = ContextCompat.getColor(this, R.color.content_emphasis)

                binding.btnAddDeviceFamilyCard.strokeColor = ContextCompat.getColor(this, R.color.brand_primary_active)
                binding.btnAddMe.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this,
                    R.color.icon_secondary)
                )
                binding.btnAddDeviceFamily.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this,
                        R.color.brand_primary_active)
                )
                binding.btnCreateProfile.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this,
                        R.color.brand_primary_active)
                )
            }

            binding.btnCreateProfile.id -> {
                logGAEvents(this, "PRE_PROFILE_CREATE")
                // userType is passed on by its enum constant name, for example "USER_TYPE_FAMILY",
                // together with operation INSERT.
                if (userType != null && userType?.name?.isNotEmpty() == true) {
                    val toProfileActivity = Intent(this, ProfileActivity::class.java)
                    toProfileActivity.putExtra("userType", userType?.name)
                    toProfileActivity.putExtra("operation", "INSERT")
                    toProfileActivity.putExtra("click_type", intent.getStringExtra("click_type"))
                    toProfileActivity.putExtra("click_value", intent.getStringExtra("click_value"))
                    startActivity(toProfileActivity)
                    onScreenExit(this, EngineAnalyticsConstant.GA_PRE_PROFILE_PAGE)
                }
            }

            binding.btnSkip.id -> {
                logGAEvents(this, "PRE_PROFILE_SKIP")
                // The skip flag is written on the IO dispatcher without waiting, and MainActivity
                // starts right away.
                lifecycleScope.launch(Dispatchers.IO) { preferenceManager.saveProfileSkipped() }
                // This local intent shadows the activity's own intent inside this branch.
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back
                // cannot return here or to earlier screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                onScreenExit(this, EngineAnalyticsConstant.GA_PRE_PROFILE_PAGE)
            }
            binding.btnCancel.id -> {
                finish()
            }
        }
    }
}
