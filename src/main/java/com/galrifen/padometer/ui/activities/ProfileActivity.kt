package com.galrifen.padometer.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.databinding.ActivityProfileBinding
import com.galrifen.padometer.enums.DBOperation
import com.galrifen.padometer.enums.UserTypeEnum
import com.galrifen.padometer.ui.FormHelpers
import com.galrifen.padometer.ui.dialogs.AvatarBottomSheet
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog
import com.galrifen.padometer.ui.dialogs.ProfileInfoBottomSheet
import com.galrifen.padometer.viewmodels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import helpers.attachKeyboardHandler
import helpers.gone
import helpers.showToast
import helpers.visible
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Form screen that creates a new User or edits an existing one, chosen by the "operation" extra;
 * field input, avatar choice and photo picking feed state that submit() turns into a User row
 * through ProfileViewModel.
 */
@AndroidEntryPoint
class ProfileActivity : BindingActivity<ActivityProfileBinding>(ActivityProfileBinding::inflate), View.OnClickListener {

    /**
     * Filled from the launching intent in initViews; userId is read again by the update branch of
     * submit() and by the delete dialog.
     */
    private var userId: String? = null
    private var userType: UserTypeEnum? = null
    private var operation: DBOperation? = null

    @Inject
    lateinit var preferenceManager: PreferenceStore

    private val viewModel: ProfileViewModel by viewModels()
    /**
     * True while the avatar comes from a bundled drawable rendered into avatarBitmap; false after
     * a gallery pick or after bindUser, when submit uses photoUri or the stored imagePath instead.
     */
    private var usesDefaultAvatar: Boolean = true
    private var photoUri: Uri? = null
    private var avatarBitmap: Bitmap? = null
    private var imagePath: String? = null

    /**
     * GetContent returns a content Uri; submit later copies it into app storage, since access to
     * the picked Uri is not kept across sessions.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            // A cancelled pick gives a null uri and leaves the avatar or photo chosen before.
            if (uri != null) {
                photoUri = uri
                usesDefaultAvatar = false
            }
        }
    /**
     * Opens the picker only when the permission is granted; a denial leaves the form unchanged.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                imagePickerLauncher.launch("image/*")
            }
        }

    override fun initViews() {
        // The extras must hold exact enum constant names, because valueOf matches names
        // case-sensitively and the "" fallback matches no constant.
        operation = DBOperation.valueOf(intent.getStringExtra("operation") ?: "")
        userType = UserTypeEnum.valueOf(intent.getStringExtra("userType") ?: "")
        userId = intent.getStringExtra("intentUserId") ?: ""

        // Relation only applies to profiles of other people, so it is hidden for the user's own
        // profile.
        if (userType == UserTypeEnum.USER_TYPE_ME) {
            binding.relationField.visibility = View.GONE
        }

        // Renders the default avatar off the main thread, so that submit has a bitmap to write
        // when the user never picks another avatar.
        CoroutineScope(Dispatchers.Default).launch {
            avatarBitmap = createAvatarBitmap(R.drawable.ic_default_avatar)
        }

        binding.phoneField.attachKeyboardHandler(this@ProfileActivity)
        binding.nameField.attachKeyboardHandler(this@ProfileActivity)
        binding.ageField.attachKeyboardHandler(this@ProfileActivity)

        // Caps the name at 50 characters and the phone number at 10; longer input is cut at entry.
        binding.nameField.filters = arrayOf(InputFilter.LengthFilter(50))
        binding.nameField.addTextChangedListener(ProfileTextWatcher(this@ProfileActivity, 1))
        binding.phoneField.filters = arrayOf(InputFilter.LengthFilter(10))
        binding.phoneField.addTextChangedListener(PhoneTextWatcher())
        if (operation == DBOperation.UPDATE) {
            // Collects the stored user as a flow and binds each emission on the main thread, so
            // the form is refilled whenever that row changes while the screen is open.
            lifecycleScope.launch(Dispatchers.IO) {
                val id = userId ?: return@launch
                viewModel.userFlow(id).collect {
                    withContext(Dispatchers.Main) {
                        bindUser(it)
                    }
                }
            }
        } else {
            // Create mode has nothing to delete, and the submit button is relabelled to Create.
            binding.deleteButton.gone()
            binding.submitButton.text = getString(R.string.create)
        }
        // Calling afterTextChanged(null) once runs this watcher straight away for the initial
        // field state, before any typing.
        val nameWatcher = ProfileTextWatcher(this@ProfileActivity, 0)
        binding.nameField.addTextChangedListener(nameWatcher)
        nameWatcher.afterTextChanged(null)

        loadBanner(binding.bannerContainer, EngineAnalyticsConstant.GA_PROFILE_PAGE)

    }

    override fun setClickListeners() {
        binding.avatarImage.setOnClickListener(this@ProfileActivity)
        binding.genderField.setOnClickListener(this@ProfileActivity)
        binding.relationField.setOnClickListener(this@ProfileActivity)
        binding.deleteButton.setOnClickListener(this@ProfileActivity)
        binding.uploadButton.setOnClickListener(this@ProfileActivity)
        binding.submitButton.setOnClickListener(this@ProfileActivity)
        // Goes through the dispatcher so that any registered back callbacks run before the
        // activity closes.
        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * One listener serves all six form views; the view id selects the action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            binding.avatarImage.id -> {
                logGAEvents(this@ProfileActivity, "PROFILE_CHOOSE_AVATAR")
                // Choosing a bundled avatar sets usesDefaultAvatar back to true, so an earlier
                // picked photo is no longer used by submit; the bitmap is re-rendered for the new
                // resource.
                AvatarBottomSheet { avatarRes ->
                    usesDefaultAvatar = true
                    binding.avatarView.setImageResource(avatarRes)
                    lifecycleScope.launch {
                        avatarBitmap = createAvatarBitmap(avatarRes)
                    }
                }.show(
                    supportFragmentManager, "AvatarBottomSheet"
                )
            }

            binding.uploadButton.id -> {
                logGAEvents(this@ProfileActivity, "PROFILE_UPLOAD_PIC")
                // On API 33 (TIRAMISU) and later, image access needs READ_MEDIA_IMAGES; earlier
                // releases use READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestStoragePermission(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }

            binding.genderField.id -> {
                var bottomSheetDialog = ProfileInfoBottomSheet(
                    "Gender", ProfileFieldListener(binding, 0)
                )
                bottomSheetDialog.show(
                    supportFragmentManager, "genderBottomSheet"
                )
            }

            binding.relationField.id -> {
                val bottomSheetDialog = ProfileInfoBottomSheet(
                    "Relation", ProfileFieldListener(binding, 1)
                )
                bottomSheetDialog.show(
                    supportFragmentManager, "relationBottomSheet"
                )
            }

            // On confirm, the user is deleted when an id is known, and the screen finishes in
            // either case.
            binding.deleteButton.id -> {
                DeleteItemDialog().apply {
                    actionListener = {
                        userId?.let { viewModel.deleteUser(it) }
                        finish()
                    }
                    titleText = this@ProfileActivity.getString(R.string.deleteLabel)
                    messageText = this@ProfileActivity.getString(R.string.deleteAlertTxt)
                    positiveText = this@ProfileActivity.getString(R.string.yes)
                    negativeText = this@ProfileActivity.getString(R.string.cancel)
                }.show(
                    supportFragmentManager, "deleteDialog"
                )
            }

            binding.submitButton.id -> {
                submit()
            }
        }
    }

    /**
     * Validates the required fields, then builds a User from the form and either inserts it
     * (create) or updates the row with userId (update).
     */
    private fun submit() {
        val nameText = binding.nameField.text

        // Name and gender are required; if either is blank, nothing is saved and each blank field
        // gets a red hint.
        if (nameText.isNullOrBlank() || binding.genderField.text.isNullOrBlank()) {
            showToast("Please fill required fields")

            if (binding.nameField.text.isNullOrBlank()) {
                binding.nameField.hint = getString(R.string.nameLabel)
                binding.nameField.setHintTextColor(
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red))
                )
            }
            if (binding.genderField.text.isNullOrBlank()) {
                binding.genderField.setHintTextColor(
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red))
                )
            }

        } else {
            if (operation != DBOperation.UPDATE) {
                logGAEvents(this@ProfileActivity, "PROFILE_CREATE")
                // A bundled avatar is written as a PNG (lossless, so the quality 100 is ignored)
                // to a timestamped cacheDir file, for example avatar_bitMap_1700000000000; a
                // picked photo is copied into app files instead.
                imagePath = if (usesDefaultAvatar) {
                    val defaultBitmap = avatarBitmap
                    val outputDir = cacheDir
                    val outputFile = File(outputDir, "avatar_bitMap_${System.currentTimeMillis()}")
                    FileOutputStream(outputFile).use { out ->
                        defaultBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    outputFile.absolutePath
                } else {
                    val uri = photoUri ?: return
                    FormHelpers.copyToAppFiles(this, uri, "profile_${System.currentTimeMillis()}")
                }

                // Age is optional: "25" gives 25, while blank or non-numeric text gives null.
                val age = binding.ageField.text.toString().toIntOrNull()

                // Relation is kept only for USER_TYPE_FAMILY; every other type stores null.
                val user = User(
                    name = nameText.toString(),
                    gender = binding.genderField.text.toString(),
                    userType = userType?.name,
                    imageUri = imagePath,
                    age = age,
                    relation = if (userType == UserTypeEnum.USER_TYPE_FAMILY) binding.relationField.text.toString() else null,
                    phoneNo = binding.phoneField.text.toString()
                )
                // Runs in one coroutine so that the new user is inserted before it is made the
                // default user and before the preference is updated; it uses the userId carried on
                // the constructed User.
                lifecycleScope.launch {
                    viewModel.insertUser(user)
                    viewModel.setDefaultUser(user.userId)
                    preferenceManager.setDefault()
                }


                showToast("Created")

                // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a new
                // task, removing this screen from the back stack; the click_type and click_value
                // extras are passed through.
                val homeIntent = Intent(this, MainActivity::class.java)
                homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                homeIntent.putExtra("click_type", intent.getStringExtra("click_type"))
                homeIntent.putExtra("click_value", intent.getStringExtra("click_value"))
                startActivity(homeIntent)

                showFullAd(this@ProfileActivity, EngineAnalyticsConstant.GA_PROFILE_PAGE)
            } else {
                logGAEvents(this@ProfileActivity, "PROFILE_UPDATE")
                // Update needs the id of the row being edited; without it, nothing is saved.
                val id = userId ?: return
                imagePath = if (usesDefaultAvatar) {
                    val defaultBitmap = avatarBitmap
                    val outputDir = cacheDir
                    val outputFile = File(outputDir, "avatar_bitMap_${System.currentTimeMillis()}")
                    FileOutputStream(outputFile).use { out ->
                        defaultBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    outputFile.absolutePath
                } else {
                    // When no new photo was picked, the path stored by bindUser is kept, so an
                    // unchanged image survives the update.
                    val uri = photoUri
                    if (uri != null) {
                        FormHelpers.copyToAppFiles(this, uri, "profile_${System.currentTimeMillis()}")
                    } else {
                        imagePath
                    }
                }

                val age = binding.ageField.text.toString().toIntOrNull()

                val user = User(
                    userId = id,
                    name = binding.nameField.text.toString(),
                    gender = binding.genderField.text.toString(),
                    userType = userType?.name,
                    imageUri = imagePath,
                    age = age,
                    relation = if (userType == UserTypeEnum.USER_TYPE_FAMILY) binding.relationField.text.toString() else null,
                    phoneNo = binding.phoneField.text.toString()
                )

                // The toast and finish wait until updateUser returns, so the screen closes only
                // after the update.
                lifecycleScope.launch {
                    viewModel.updateUser(user)
                    showToast("Updated")
                    finish()
                }
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; a resource id that
     * resolves to no drawable throws IllegalArgumentException.
     */
    private fun createAvatarBitmap(avatarRes: Int): Bitmap {
        val avatar = AppCompatResources.getDrawable(this, avatarRes)
            ?: throw IllegalArgumentException("Drawable not found")
        val bitmap = Bitmap.createBitmap(
            avatar.intrinsicWidth,
            avatar.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        avatar.setBounds(0, 0, canvas.width, canvas.height)
        avatar.draw(canvas)
        return bitmap
    }

    /**
     * Fills the form from the stored user and shows the update controls; each field is set to null
     * text when the user is null.
     */
    private fun bindUser(user: User?) {
        binding.deleteButton.visible()
        binding.submitButton.text = "Update"

        binding.nameField.setText(user?.name)
        binding.ageField.setText(user?.age?.toString())
        binding.phoneField.setText(user?.phoneNo)
        binding.genderField.setText(user?.gender)
        binding.relationField.setText(user?.relation)

        // Glide shows the default avatar while the stored image loads.
        Glide
            .with(this)
            .load(user?.imageUri)
            .placeholder(R.drawable.ic_default_avatar)
            .into(binding.avatarView)
        // Marks the stored image as current, so submit keeps it unless a new avatar or photo is
        // chosen.
        imagePath = user?.imageUri
        usesDefaultAvatar = false
    }

    /**
     * Opens the picker straight away if the permission is already held; otherwise it explains the
     * need first when the system asks for a rationale, and requests the permission directly in any
     * other case.
     */
    private fun requestStoragePermission(permission: String) {
        when {
            ContextCompat.checkSelfPermission(
                this, permission
            ) == PackageManager.PERMISSION_GRANTED -> {
                imagePickerLauncher.launch("image/*")
            }

            shouldShowRequestPermissionRationale(permission) -> {
                val alertDialog = AlertDialog.Builder(this).apply {
                    setTitle("Permission Needed")
                    setMessage("Storage access is required to select an image.")
                    setPositiveButton("Allow") { _, _ ->
                        permissionLauncher.launch(permission)
                    }
                    setNegativeButton("Cancel", null)
                }.create()

                // The title and message TextViews exist only once the dialog is shown, so they are
                // recoloured in the show listener.
                alertDialog.apply {
                    setOnShowListener {
                        findViewById<TextView>(android.R.id.message)?.apply {
                            setTextColor(getColor(R.color.black))
                        }

                        findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.apply {
                            setTextColor(getColor(R.color.black))
                        }
                    }
                }

                alertDialog.show()
            }

            else -> {
                permissionLauncher.launch(permission)
            }
        }
    }
}
