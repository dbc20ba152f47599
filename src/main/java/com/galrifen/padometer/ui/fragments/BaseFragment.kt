package com.galrifen.padometer.ui.fragments

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.ui.activities.MainActivity
import engine.app.RewardedUtils
import engine.app.server.v2.Slave
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A base [Fragment] class that provides common functionalities such as View Binding,
 * click listener handling, and permission management.
 *
 * @param VB The type of the [ViewBinding] for the fragment.
 * @param bindingInflater A function to inflate the binding for the fragment.
 */
abstract class BaseFragment<VB : ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB) :
    Fragment(), View.OnClickListener {

    /**
     * A lazy-initialized reference to the hosting activity.
     */
    protected val mainActivity: FragmentActivity by lazy { requireActivity() }
    protected val mActivity: FragmentActivity get() = mainActivity
    protected fun getBaseActivity(): FragmentActivity = mainActivity

    /**
     * A lazy-initialized reference to the fragment's context.
     */
    @get:JvmName("appContext")
    protected val appContext: Context by lazy { requireContext() }
    protected val mContext: Context get() = appContext
    protected fun getAppContext(): Context = appContext

    /**
     * Preference storage, injected by Hilt.
     */
    @Inject
    lateinit var preferenceStore: PreferenceStore
    val preferenceManager: PreferenceStore get() = preferenceStore

    /** The View Binding instance for this fragment. */
    private var viewBinding: VB? = null
    protected val binding: VB get() = mBinding

    /**
     * Provides safe access to the [binding] instance.
     * Throws an exception if accessed outside the fragment's view lifecycle (between `onCreateView`
     * and `onDestroyView`).
     */
    protected val mBinding: VB get() = viewBinding ?: throw IllegalStateException("Accessing binding outside of onCreateView or after onDestroyView.")

    /** Back press callback registered while the fragment is resumed. */
    private lateinit var backPressedCallback: OnBackPressedCallback

    /** A reference to the callback for a pending notification permission request. */
    private var pendingNotificationCallback: ((Boolean) -> Unit)? = null

    /**
     * Activity result launcher for requesting the notification permission.
     * It executes the stored [pendingNotificationCallback] with the result.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> pendingNotificationCallback?.invoke(isGranted) }

    /**
     * Methods that subclasses (child fragments) must provide.
     *
     * - [updateUi]: This is where each screen decides what to show (like text or an image).
     * - [setupListeners]: This is where each screen decides what happens when a button is pressed.
     * - [navigateBack]: This is where each screen decides how to go back.
     */
    protected open fun updateUi() = initViews()
    protected open fun initViews() {}
    protected abstract fun setupListeners()
    protected abstract fun navigateBack()

    /**
     * Asks the main activity to open a page and pass it an event.
     *
     * @param pageName A unique identifier for the destination page.
     * @param pageSource An event identifier for the page to handle upon loading.
     */
    protected fun openPage(pageName: String, pageSource: String) {
        (mainActivity as MainActivity).navigateToPage(pageName, pageSource)
    }

    /** The toolbar's navigation (back) icon. */
    protected fun shellClick() = navigateBack()

    protected fun showShortToast(message: String) =
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()

    /** Shows the premium (remove-ads) banner. */
    protected fun protectLockedTestBanner(banner: View) {
        banner.visibility = View.VISIBLE
    }

    protected fun hideLockedTestBanner(banner: View) {
        banner.visibility = View.GONE
    }

    /**
     * Checks with [RewardedUtils] whether the given feature is directly locked.
     *
     * @param featureName The name of the feature to check.
     * @return `true` if the feature is locked, `false` otherwise.
     */
    protected fun isDirectLocked(featureName: String): Boolean {
        // Works only when the host is MainActivity; any other host throws ClassCastException here.
        val activity = mainActivity as MainActivity
        return RewardedUtils(activity).isDirectLock(featureName, activity)
    }

    /**
     * Inflates the fragment's view, initializes the `binding` property, and sets up the
     * back press callback.
     *
     * @return The inflated root view of the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater passed in is not used; the binding is inflated from the fragment's own
        // layoutInflater without a parent, and the returned root is attached by the fragment
        // manager.
        viewBinding = bindingInflater(layoutInflater)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        }
        return viewBinding?.root
    }

    /**
     * Registers the fragment's back press callback with the activity's dispatcher.
     */
    override fun onResume() {
        super.onResume()
        // Registered against viewLifecycleOwner, so the dispatcher removes the callback when the
        // view is destroyed.
        mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Performs initial UI updates and sets up click listeners once the fragment's view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial UI state is set before listeners are attached, so changes made during setup
        // (for example text set on fields) do not reach the subclass's text watchers.
        updateUi()
        setupListeners()
    }

    /**
     * Displays a [DatePickerDialog] that starts at today's date and does not allow past dates.
     *
     * @param onDateSet A lambda function that will be invoked when the user selects a date.
     * It receives the selected date's time in milliseconds.
     */
    protected fun showDatePicker(onDateSet: (Long) -> Unit) {
        // The same instance seeds the picker and is set to the selected date, so the caller
        // receives the selected date, not today.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            appContext,
            R.style.CustomDatePickerDialog,
            { _, y, m, d ->
                calendar.set(y, m, d)
                // The time is moved to the last millisecond of the chosen day in local time,
                // 23:59:59.999, so the returned timestamp covers that whole day.
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                calendar.set(Calendar.MILLISECOND, 999)
                onDateSet(calendar.timeInMillis)
            },
            year, month, day
        )
        // The minimum is the current instant, so today can still be picked but earlier days
        // cannot.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        // AlertDialog buttons do not exist until the dialog is shown, so they are coloured in the
        // show listener.
        datePickerDialog.setOnShowListener {
            val textColor = ContextCompat.getColor(requireContext(), R.color.color_3A3A3A)
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor)
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor)
        }
        datePickerDialog.show()
    }

    /**
     * Requests the `POST_NOTIFICATIONS` permission from the user.
     *
     * It handles cases where permission is already granted, needs a rationale, or has never been requested.
     *
     * @param onResult A callback to be invoked with the result of the permission request (`true` if granted, `false` otherwise).
     */
    protected fun requestNotificationPermission(onResult: (Boolean) -> Unit) {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED) {
            onResult(true)
            return
        }
        // This is true only after the user has denied the permission once without blocking further
        // requests.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, permission)) {
            // Handles the user's choice in the rationale dialog.
            val onDialogResult: (Boolean) -> Unit = { allowed ->
                lifecycleScope.launch {
                    // The request is recorded whichever button is pressed. It runs in
                    // lifecycleScope, so it is cancelled if the fragment is destroyed first.
                    preferenceManager.markNotificationPermissionRequested()
                }
                if (allowed) {
                    // The callback must be stored before launch, because the launcher result
                    // invokes whatever callback is stored at that time.
                    pendingNotificationCallback = onResult
                    requestPermissionLauncher.launch(permission)
                } else {
                    onResult(false)
                }
            }

            val dialog = AlertDialog.Builder(appContext)
                .setTitle("Permission Required")
                .setMessage("This feature needs your permission to continue.")
                .setPositiveButton("Allow") { _, _ -> onDialogResult(true) }
                .setNegativeButton("Cancel") { _, _ -> onDialogResult(false) }
                .create()
            // The buttons are coloured on show for the same reason as in showDatePicker.
            dialog.setOnShowListener {
                val textColor = ContextCompat.getColor(requireContext(), R.color.color_3A3A3A)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor)
            }
            dialog.show()
        } else {
            // This covers a first request and a permission that can no longer be asked for; in the
            // latter case the system returns a denial without showing a prompt.
            pendingNotificationCallback = onResult
            requestPermissionLauncher.launch(permission)
        }
    }

    companion object {
        /**
         * Checks whether the `ETC_1` flag of [Slave] is set to "1".
         * @return `true` if it is, `false` otherwise.
         */
        fun isSlaveEnabled(): Boolean {
            // Any exception while reading Slave.ETC_1 is treated as disabled.
            return try {
                val slaveValue = Slave.ETC_1
                // Only the exact string "1" counts as enabled.
                slaveValue.isNotEmpty() && Slave.ETC_1 == "1"
            } catch (e: Exception) {
                false
            }
        }
    }
}
