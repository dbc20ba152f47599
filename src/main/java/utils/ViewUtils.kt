package utils

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import extensions.hide as hideView
import extensions.initInput
import extensions.show as showView
import extensions.showToast as toast

fun View.show() = showView()

fun View.hide() = hideView()

fun showToast(context: Context, message: String) = context.toast(message)

fun setupInputBehavior(view: View, context: Context) = view.initInput(context)

/** This fragment's NavController, the same as [NavigationHelper.navController]. */
val Fragment.navController: NavController get() = NavigationHelper.navController(this)
