/*
 * Drives the BMI flow through a real MainActivity under Robolectric. It opens Home's nested
 * NavHost, taps the BMI card, fills the height and weight fields, taps Calculate and reads the
 * texts on the result destination. Every helper finds views on whichever destination the NavHost
 * currently shows, so openBmi must set host before any other helper runs. Each click is followed
 * by a main-looper idle, because navigation and view updates are posted to that looper rather than
 * done inside performClick.
 */
package com.galrifen.padometer.bmi

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.fragments.BMIFragment
import com.galrifen.padometer.ui.fragments.BMIResultFragment
import com.galrifen.padometer.ui.fragments.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 8: Home > BMI, the input screen and its result, as the main screen opens them. */
@RunWith(RobolectricTestRunner::class)
class BmiTest {
    /**
     * Home's nested NavHostFragment, set by openBmi; screen() and every helper built on it throw
     * until then.
     */
    private lateinit var host: NavHostFragment

    /**
     * Runs every task queued on Robolectric's paused main looper, so posted navigation and UI work
     * has finished before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The shown destination is the NavHost's primary navigation fragment; the !! fails the test if
     * no destination is shown.
     */
    private fun screen(): Fragment = host.childFragmentManager.primaryNavigationFragment!!
    private fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)
    private fun click(id: Int) = view<View>(id).performClick().also { idle() }
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Opens the main screen and taps Home's BMI card. */
    private fun openBmi() {
        // setup() brings the activity to resumed, and the idle after it lets the pager create its
        // Dashboard page before page 0 is looked up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        host = (main.getFragmentAt(0) as DashboardFragment).childFragmentManager
            .findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment
        click(R.id.cardBmi)
        assertTrue(screen() is BMIFragment)
    }

    /** Picks the units, types the fields in the given order, taps Calculate; returns value and category. */
    private fun calculate(ftIn: Boolean, lb: Boolean, vararg fields: Pair<Int, String>): Pair<String, String> {
        click(if (ftIn) R.id.bmiHeightFtIn else R.id.bmiHeightCm)
        click(if (lb) R.id.bmiWeightLb else R.id.bmiWeightKg)
        for ((id, value) in fields) view<EditText>(id).setText(value)
        // Calculate must be enabled once every required field is filled, whatever order the fields
        // were typed in.
        assertTrue(view<View>(R.id.bmiCalculate).isEnabled)
        click(R.id.bmiCalculate)
        assertTrue(screen() is BMIResultFragment)
        val result = text(R.id.bmiResultValue) to text(R.id.bmiResultCategory)
        // Returns to the input screen, so the next call starts again from BMIFragment and its unit
        // toggles.
        host.navController.navigateUp(); idle()
        return result
    }

    @Test
    fun metricHeightAndWeightGiveTheirBmiAndThatRangesTexts() {
        openBmi()
        view<EditText>(R.id.bmiHeight).setText("170")
        view<EditText>(R.id.bmiWeight).setText("65")
        click(R.id.bmiCalculate)
        assertTrue(screen() is BMIResultFragment)
        // 65 / 1.70² = 65 / 2.89 ≈ 22.491, shown with two decimals as 22.49 in both the value and
        // the scale.
        assertEquals("22.49", text(R.id.bmiResultValue))
        assertEquals("22.49", text(R.id.bmiResultScale))
        val res = screen().resources
        assertEquals(res.getString(R.string.in_normal_weight), text(R.id.bmiResultCategory))
        assertEquals(res.getString(R.string.in_normal_weight_tips), text(R.id.bmiResultTips))
        assertEquals(res.getString(R.string.bmi_normal_advice), text(R.id.bmiResultAdvice))
        // The progress bar holds only the whole part of 22.49.
        assertEquals(22, view<android.widget.ProgressBar>(R.id.bmiResultProgress).progress)
    }

    @Test
    fun otherUnitsAndTheInchesFieldInAnyOrder() {
        openBmi()
        // Worked figures: 5 ft 9 in = 69 in = 175.26 cm and 250 lb ≈ 113.40 kg give 113.40 /
        // 1.7526² ≈ 36.92. 5 ft 7 in = 170.18 cm with 50 kg gives ≈ 17.26. 180 lb ≈ 81.65 kg over
        // 1.70² gives ≈ 28.25.
        val res = screen().resources
        // feet + inches and pounds, the inches typed last: 5 ft 9 in, 250 lb
        assertEquals("36.92" to res.getString(R.string.obese),
            calculate(true, true, R.id.bmiHeight to "5", R.id.bmiWeight to "250", R.id.bmiInches to "9"))
        // feet + inches and kilograms, the inches typed first: 5 ft 7 in, 50 kg
        assertEquals("17.26" to res.getString(R.string.you_are_underweight),
            calculate(true, false, R.id.bmiInches to "7", R.id.bmiWeight to "50", R.id.bmiHeight to "5"))
        // centimetres and pounds: 170 cm, 180 lb
        assertEquals("28.25" to res.getString(R.string.overweight),
            calculate(false, true, R.id.bmiWeight to "180", R.id.bmiHeight to "170"))
    }

    @Test
    fun anEmptyFieldKeepsCalculateDisabledAndATapDoesNothing() {
        openBmi()
        view<EditText>(R.id.bmiHeight).setText("170")
        // Only the height is typed, so Calculate stays disabled and the click below leaves the
        // input screen showing.
        assertFalse(view<View>(R.id.bmiCalculate).isEnabled)
        click(R.id.bmiCalculate)
        assertTrue(screen() is BMIFragment)
        // feet + inches with the inches left empty
        click(R.id.bmiHeightFtIn)
        // In feet-and-inches mode the inches field is required too, so feet and weight alone keep
        // the button off.
        view<EditText>(R.id.bmiHeight).setText("5")
        view<EditText>(R.id.bmiWeight).setText("60")
        assertFalse(view<View>(R.id.bmiCalculate).isEnabled)
        click(R.id.bmiCalculate)
        assertTrue(screen() is BMIFragment)
    }

    @Test
    fun backFromTheResultReturnsToTheInput() {
        openBmi()
        view<EditText>(R.id.bmiHeight).setText("170")
        view<EditText>(R.id.bmiWeight).setText("65")
        click(R.id.bmiCalculate)
        val toolbar = view<Toolbar>(R.id.bmiResultToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        assertTrue(screen() is BMIFragment)
        click(R.id.bmiCalculate)
        // The second way back is the system back dispatcher, which must also land on BMIFragment.
        screen().requireActivity().onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(screen() is BMIFragment)
    }
}
