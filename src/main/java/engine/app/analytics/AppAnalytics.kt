package engine.app.analytics

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

fun Fragment.logGAEvents(screenName: String?) {
    context?.let {
        it.logGAEvents(screenName)
    }
}

@JvmOverloads
fun Context.logGAEvents(screenName: String?,paramName: String? = null, paramValue: String? = null) {
    // A null name logs nothing.
    if(screenName == null)
        return
    var screenName = screenName
    // Firebase rejects event names over 40 characters, so longer names are cut to their first 40.
    if(screenName.length >40){
        screenName = screenName.subSequence(0,40) as String
    }
    // The value falls back to the parameter name, which itself falls back to the event name
    val pValue = paramValue ?: paramName ?: screenName
    val cParam = paramName?: screenName
    val params = bundleOf(cParam to pValue)
    FirebaseAnalytics.getInstance(this).logEvent(screenName, params)
}

// The screens call logGAEvents(this, name) from inside an Activity or a Fragment: the same event.
@JvmName("logGAEventsOf")
fun logGAEvents(context: Context, screenName: String?) = context.logGAEvents(screenName)

@JvmName("logGAEventsOf")
fun logGAEvents(fragment: Fragment, screenName: String?) = fragment.logGAEvents(screenName)
