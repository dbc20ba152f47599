package com.galrifen.padometer.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import engine.app.adshandler.AHandler
import injection.ActivityComponentImpl

/**
 * Base of the app's activities. It inflates the view binding from the inflater given to the
 * constructor, sets it as the content view and then runs the subclass hooks, which come under
 * three naming sets (setUpAndScheduleWork/bindListeners, setupViews/setupListeners,
 * initViews/setClickListeners): views first, then listeners.
 *
 * It is also the Hilt component holder of the activity (there are no Hilt_ activity classes): the
 * Hilt fragments and sheets it hosts build their component from its component, its injected
 * fields are filled before onCreate's body, and view models come from Hilt's factory.
 */
abstract class BindingActivity<VB : ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB) :
    AppCompatActivity(), View.OnClickListener, GeneratedComponentManagerHolder {

    /** The second argument (MainActivity passes 0, PreProfileActivity 1) is not read. */
    constructor(bindingInflater: (LayoutInflater) -> VB, @Suppress("UNUSED_PARAMETER") variant: Int) :
        this(bindingInflater)

    lateinit var binding: VB

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        addOnContextAvailableListener { (generatedComponent() as ActivityComponentImpl).injectActivity(this) }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
        setUpAndScheduleWork()
        setupViews()
        initViews()
        bindListeners()
        setupListeners()
        setClickListeners()
    }

    protected open fun setUpAndScheduleWork() {}
    protected open fun setupViews() {}
    protected open fun initViews() {}
    protected open fun bindListeners() {}
    protected open fun setupListeners() {}
    protected open fun setClickListeners() {}

    /*
     * Ad helpers, through the engine's AHandler (a stand-in here that never has an ad: the banner
     * is an empty view and no full-screen ad is shown).
     */
    fun loadBannerAd(container: ViewGroup, pageId: String) {
        container.removeAllViews()
        container.addView(AHandler.getInstance().getBannerRectangle(this, pageId))
    }

    fun loadBanner(container: ViewGroup, pageId: String) = loadBannerAd(container, pageId)

    fun showFullAd(activity: Activity, pageId: String) = AHandler.getInstance().showFullAds(activity, false)

    /** Called as the user leaves the screen for the next one: the place of the exit full ad. */
    fun onScreenExit(activity: Activity, pageId: String) = showFullAd(activity, pageId)
}
