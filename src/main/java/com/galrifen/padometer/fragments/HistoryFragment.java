/*
 * Builds a history screen of step activity. A background runnable walks the days (or months) of
 * the interval chosen in a spinner and sums the stored step records for each day. It fills a
 * summary item and a chart item that are shared with a RecyclerView adapter, then posts to the UI
 * thread to redraw a combined bar and line chart and the average and total text for the chosen
 * filter. The interval index, the calendar anchor, the generating flag and the days-with-activity
 * counters are fields shared between that runnable and the UI callbacks. A local broadcast
 * receiver forces regeneration when new steps are reported. The steps summary text is cached in
 * preferences so it can be shown before the first run finishes.
 */
package com.galrifen.padometer.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.R;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.galrifen.padometer.adapters.ReportAdapter;
import com.galrifen.padometer.models.ActivityChart;
import com.galrifen.padometer.models.ActivityDayChart;
import com.galrifen.padometer.models.ActivitySummary;
import com.galrifen.padometer.models.StepCount;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.utils.AppConstants;
import com.galrifen.padometer.utils.AppPreference;
import com.galrifen.padometer.utils.UnitUtil;

import engine.app.adshandler.AHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows data reports.
 */
@SuppressWarnings("ConstantConditions")
public class HistoryFragment extends Fragment implements ReportAdapter.OnItemClickListener,
	OnChartValueSelectedListener {

	public static String TAG = HistoryFragment.class.getName();
	// cache constants
	private static String recentDataKey = "key_recent_history_data",
		separator = "@", defaultValue = "0";
	// days with recorded activity in the current interval
	private int daysWithSteps,
		daysWithCalories,
		daysWithDistance;
	/**
	 * Null until onViewCreated runs initAdsHandler, which is why the steps filter button checks it
	 * before showing a full-screen ad.
	 */
	private AHandler adsHandler;
	private TextView primaryText, secondaryText;
	private RecyclerView reportList;
	private ReportAdapter reportAdapter;
	private CombinedChart chart;
	/**
	 * Backs the ReportAdapter. The summary and the chart item are each appended once, on the first
	 * generation, and later runs mutate them in place, so the positions found by indexOf stay
	 * stable.
	 */
	private List<Object> reportItems = new ArrayList<>();
	/**
	 * Anchor date of the displayed interval. Week navigation and the date picker move it, and each
	 * generateReports run then reassigns its fields from today according to intervalIndex before
	 * walking forward from it.
	 */
	private Calendar calendar;
	private ActivitySummary summary;
	private ActivityChart activityChart;
	/**
	 * Set before the background task starts and cleared at its end, so a generateReports call made
	 * while a run is in progress is skipped rather than queued.
	 */
	private boolean generating;
	private TextView stepsFilterButton, timeFilterButton, caloriesFilterButton, distanceFilterButton;
	private Spinner intervalSpinner;
	private TextView intervalLabel;
	/**
	 * intervalIndex is the spinner position, 0 to 5, and picks the case in generateReports and the
	 * visible chart range in updateChartData.
	 */
	private int intervalIndex, textColor;
	/**
	 * Number of x-axis buckets for the current interval: 7 for the two weekly modes, the month's
	 * length for the monthly modes, and 12 for the yearly modes.
	 */
	int dayCount = 0;
	/**
	 * These maps are filled only in the yearly modes and are keyed by upper-cased month label.
	 * onValueSelected reads them to pass a month's totals to the detail screen. They are never
	 * cleared, so the same month key is overwritten on each yearly run.
	 */
	Map<String, Double> stepsByDay = new LinkedHashMap<>();
	Map<String, Double> distanceByDay = new LinkedHashMap<>();
	Map<String, Double> caloriesByDay = new LinkedHashMap<>();
	/**
	 * Static, so the value written by newInstance is shared by every instance of the fragment;
	 * updateSummaryData resets it to false.
	 */
	private static boolean forceReload = false;
	/**
	 * Selects the summary text: 1 steps, 2 calories, 3 time, 4 distance. bindFilterButtons sets it
	 * to 1, and the button handlers change it.
	 */
	private int filterType;

	public HistoryFragment() {
	}

	private void initAdsHandler() {
		// The handler is a shared singleton; the getView call's result is not used.
		adsHandler = AHandler.getInstance();
		getView();
	}

	/**
	 * Recomputes the summary and the chart series. When forcegenerate is true (broadcasts and the
	 * calories button), the run happens only if isDateInCurrentWeek holds. Every call is skipped
	 * while detached, without a context, or while a previous run is still going. The three
	 * activity counters are reset before that check, so a skipped call still zeroes them.
	 */
	private void generateReports(boolean forcegenerate) {
		Log.d("HistoryFragment ", "generateReports A13 : ");
		daysWithSteps = 0;
		daysWithCalories = 0;
		daysWithDistance = 0;
		if (((!isDateInCurrentWeek() && forcegenerate) || isDetached() || getContext() == null)
			|| generating) {
			Log.i(TAG, "Skipping generating reports");
			return;
		}
		Log.i(TAG, "Generating reports");
		// The flag is raised before the runnable is queued, so a call that arrives before the
		// background thread starts is already rejected.
		generating = true;
		final Context context = getActivity().getApplicationContext();
		final Locale locale = context.getResources().getConfiguration().locale;
		// Lazily sets up the shared preferences that the runnable reads later for the steps goal.
		if (MainApplication.preferences == null) {
			MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		Calendar.getInstance();
		// AsyncTask.execute runs this on a background executor. All database reads and summing
		// happen there, and only adapter notifications and view updates are posted back to the
		// main thread.
		AsyncTask.execute(new Runnable() {
			// Called only from inside the runOnUiThread lambda below, so the chart redraw and the
			// summary text update run on the main thread after the adapter has been notified.
			private void refreshOnUiThread() {
				updateChartData();
				updateSummaryData(filterType);
			}

			@Override
			public void run() {
				Calendar today = Calendar.getInstance();
				SimpleDateFormat dayFormat = new SimpleDateFormat("E", locale);
				// Sets the interval start in calendar and the bucket count. Case 0: today minus
				// six days, so with today as day 100 the buckets are days 94 to 100. Early in
				// January that value drops below 1, and the lenient Calendar resolves it into late
				// December. Case 1: go back seven days, then snap to the first weekday of that
				// week, which gives the previous full week. Cases 2 and 3: the first of this month
				// or of last month, with dayCount equal to its length (for example 28 for a
				// common-year February). Cases 4 and 5: January 1 of this year or of last year,
				// with 12 month buckets.
				switch (intervalIndex) {
					case 1:
						dayFormat = new SimpleDateFormat("E", locale);
						calendar.setTimeInMillis(today.getTimeInMillis());
						calendar.add(Calendar.DAY_OF_YEAR, -7);
						calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
						dayCount = 7;
						break;
					case 2:
						dayFormat = new SimpleDateFormat("d", locale);
						calendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
						calendar.set(Calendar.DAY_OF_MONTH, 1);
						calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
						dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						break;
					case 3:
						dayFormat = new SimpleDateFormat("d", locale);
						today.add(Calendar.MONTH, -1);
						today.set(Calendar.DAY_OF_MONTH, 1);
						calendar.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
						calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
						dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						break;
					case 4:
						dayFormat = new SimpleDateFormat("MMM", locale);
						calendar.set(Calendar.DAY_OF_YEAR, 1);
						calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
						dayCount = 12;
						break;
					case 5:
						dayFormat = new SimpleDateFormat("MMM", locale);
						today.add(Calendar.YEAR, -1);
						today.set(Calendar.DAY_OF_YEAR, 1);
						calendar.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
						calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
						dayCount = 12;
						break;
					case 0:
						calendar.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) - 6);
						calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
						dayFormat = new SimpleDateFormat("E", locale);
						dayCount = 7;
						break;
				}
				// One label per bucket, and a granularity of 1 keeps labels on whole x positions.
				chart.getXAxis().setLabelCount(dayCount);
				chart.getXAxis().setGranularity(1f);
				// The clone is walked forward so that calendar keeps the interval start, which the
				// title needs.
				Calendar date = (Calendar) calendar.clone();
				Map<String, Double> dateStepCounts = new LinkedHashMap<>();
				Map<String, Double> dateDistCounts = new LinkedHashMap<>();
				Map<String, Double> dateCalCounts = new LinkedHashMap<>();

				// An empty key with a null value opens each series. updateChartData gives null
				// values a label slot but no bar, so real buckets occupy x positions 1 to
				// dayCount; onValueSelected relies on this offset.
				dateStepCounts.put("", null);
				dateDistCounts.put("", null);
				dateCalCounts.put("", null);

				stepsByDay.put("", null);
				distanceByDay.put("", null);
				caloriesByDay.put("", null);

				int stepCount = 0,
					i, j;
				double distance = 0;
				Log.d("HistoryFragment ", "run A13 generateReports : " + intervalIndex + " " + dayCount);

				// Yearly modes produce one bucket per month by summing every day in it. The
				// days-with-activity counters still count days, so yearly averages are per active
				// day, not per month.
				if (intervalIndex == 4 || intervalIndex == 5) {
					for (i = 0; i < dayCount; i++) {
						int monthSteps = 0,
							monthCalories = 0;
						double monthDistance = 0;
						for (j = 0; j < date.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {

							List<StepCount> stepCounts = StepCountPersistenceHelper.getStepCountsForDay(date, context);
							// the day's distance and calories are summed as whole numbers
							int daySteps = 0,
								dayDistance = 0,
								dayCalories = 0;
							for (StepCount stepCount1 : stepCounts) {
								monthSteps += stepCount1.getStepCount();
								daySteps += stepCount1.getStepCount();
								monthDistance += stepCount1.getDistance();
								dayDistance += stepCount1.getDistance();
								monthCalories += stepCount1.getCalories(context);
								dayCalories += stepCount1.getCalories(context);
							}
							// A day counts as active for a metric only when that metric's day sum
							// is positive. These counts are the divisors for the daily averages in
							// updateSummaryData.
							if (daySteps > 0) {
								daysWithSteps++;
							}
							if (dayDistance > 0) {
								daysWithDistance++;
							}
							if (dayCalories > 0) {
								daysWithCalories++;
							}
							if (j == date.getActualMaximum(Calendar.DAY_OF_MONTH) - 1)
								break;
							else
								date.add(Calendar.DATE, 1);
						}

						// Each bucket needs a distinct label key. A repeated formatted label would
						// replace the earlier value in the LinkedHashMap while keeping its
						// original position.
						dateStepCounts.put(dayFormat.format(date.getTime()).toUpperCase(), (double) monthSteps);
						dateDistCounts.put(dayFormat.format(date.getTime()).toUpperCase(), monthDistance);
						dateCalCounts.put(dayFormat.format(date.getTime()).toUpperCase(), (double) monthCalories);

						stepsByDay.put(dayFormat.format(date.getTime()).toUpperCase(),
							(double) monthSteps);
						distanceByDay.put(dayFormat.format(date.getTime()).toUpperCase(),
							monthDistance);
						caloriesByDay.put(dayFormat.format(date.getTime()).toUpperCase(),
							(double) monthCalories);

						if (i != (dayCount - 1)) {
							date.add(Calendar.DATE, 1);
						}
						stepCount += monthSteps;
						distance += monthDistance;
					}
				} else {
					// Weekly and monthly modes produce one bucket per day.
					for (i = 0; i < dayCount; i++) {
						List<StepCount> stepCounts = StepCountPersistenceHelper.getStepCountsForDay(date, context);
						int daySteps = 0,
							dayCalories = 0;
						double dayDistance = 0;
						for (StepCount stepCount2 : stepCounts) {
							daySteps += stepCount2.getStepCount();
							dayDistance += stepCount2.getDistance();
							dayCalories += stepCount2.getCalories(context);
						}
						if (daySteps > 0) {
							daysWithSteps++;
						}
						if (dayDistance > 0) {
							daysWithDistance++;
						}
						if (dayCalories > 0) {
							daysWithCalories++;
						}
						// The chart's calorie value for a day is recomputed from that day's step
						// total using the active walking mode. The dayCalories sum from the
						// records only decides whether the day counts toward daysWithCalories.
						StepCount stepCount13 = createStepCount(daySteps);
						int getCalories = (int) stepCount13.getCalories(getContext());
						Log.d("HistoryFragment ", "run A131234567 : " + getCalories + " " + daySteps + " " + dayDistance);

						dateStepCounts.put(dayFormat.format(date.getTime()).toUpperCase(), (double) daySteps);
						dateDistCounts.put(dayFormat.format(date.getTime()).toUpperCase(), dayDistance);
						dateCalCounts.put(dayFormat.format(date.getTime()).toUpperCase(), (double) getCalories);

						stepCount += daySteps;
						distance += dayDistance;

						// The date is not advanced after the last bucket, so it ends on the
						// interval's final day and can be used for the title.
						if (i != (dayCount - 1))
							date.add(Calendar.DATE, 1);
					}
				}

				// A trailing single-space key with a null value pads the right edge of the chart
				// the same way the empty key pads the left.
				dateStepCounts.put(" ", null);
				dateDistCounts.put(" ", null);
				dateCalCounts.put(" ", null);

				// Title is the start day, then the end day and month name; April in monthly mode
				// gives "01. - 30. April".
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.", locale);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MMMM", locale);
				String periodFormatted = simpleDateFormat.format(calendar.getTime())
					+ " - " + dateFormat.format(date.getTime());
				// Total calories are again derived from the total step count and the active
				// walking mode, not summed from the per-day values.
				StepCount stepCount1 = createStepCount(stepCount);
				int getCalories = (int) stepCount1.getCalories(getContext());
				Log.d("HistoryFragment ", "run A13 generateReports totalCalories  : " + getCalories + "  " + stepCount + " " + distance);
				// The summary is created and appended once. Later runs update it in place so the
				// adapter position never changes.
				if (summary == null) {
					summary = new ActivitySummary(stepCount, distance,
						getCalories, periodFormatted);
					reportItems.add(summary);
				} else {
					summary.setSteps(stepCount);
					summary.setDistance(distance);
					summary.setCalories(getCalories);
					summary.setTitle(periodFormatted);
				}

				// The chart item is also created once. It starts on the STEPS data type, and later
				// runs keep whatever type is displayed and replace only the series and the title.
				if (activityChart == null) {
					activityChart = new ActivityChart(dateStepCounts, dateDistCounts, dateCalCounts, periodFormatted);
					activityChart.setDisplayedDataType(ActivityDayChart.DataType.STEPS);
					reportItems.add(activityChart);
				} else {
					activityChart.setSteps(dateStepCounts);
					activityChart.setDistance(dateDistCounts);
					activityChart.setCalories(dateCalCounts);
					activityChart.setTitle(periodFormatted);
				}
				// The goal is stored as a string preference and must parse as an integer;
				// Integer.valueOf throws NumberFormatException on any other text.
				if (context != null && isAdded()) {
					String stepsRecencyGoal = context.getString(R.string.key_steps_recency_goal);
					String defaultValue = getString(R.string.steps_goal_default);
					String value = MainApplication.preferences.getString(stepsRecencyGoal, defaultValue);
					activityChart.setGoal(Integer.valueOf(value));
				}
				// Skips notifying while the RecyclerView is computing a layout. In that case the
				// fields are updated but the UI refresh for this run is skipped.
				if (reportAdapter != null && reportList != null
					&& !reportList.isComputingLayout()) {
					// The adapter is told on the UI thread, as this runnable runs on a background one.
					if (getActivity() != null && isAdded()) {
						getActivity().runOnUiThread(() -> {
							reportAdapter.notifyItemChanged(reportItems.indexOf(summary));
							reportAdapter.notifyItemChanged(reportItems.indexOf(activityChart));
							// The two item notifications are followed by a full data-set refresh,
							// and refreshOnUiThread then redraws the chart and the text.
							reportAdapter.notifyDataSetChanged();
							refreshOnUiThread();
						});
					}

				} else {
					Log.w(TAG, "Cannot inform adapter for changes.");
				}
				// Cleared on the background thread right after posting, so a new run can start
				// while the posted UI work from this run is still pending.
				generating = false;
			}
		});
	}

	/**
	 * Zeroes the time of a copy of calendar after moving it to the first weekday of its own week,
	 * then tests start <= calendar < start + 1 week. Returns false only when calendar has not been
	 * created yet.
	 */
	private boolean isDateInCurrentWeek() {
		if (calendar == null)
			return false;
		Calendar startOfTheWeek = (Calendar) calendar.clone();
		startOfTheWeek.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		startOfTheWeek.set(Calendar.MILLISECOND, 0);
		startOfTheWeek.set(Calendar.SECOND, 0);
		startOfTheWeek.set(Calendar.MINUTE, 0);
		startOfTheWeek.set(Calendar.HOUR_OF_DAY, 0);
		Calendar endOfTheWeek = (Calendar) startOfTheWeek.clone();
		endOfTheWeek.add(Calendar.WEEK_OF_YEAR, 1);
		return (startOfTheWeek.before(calendar) || startOfTheWeek.equals(calendar)) &&
			endOfTheWeek.after(calendar);
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment HistoryFragment.
	 */
	public static HistoryFragment newInstance(boolean forceReload) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		// The flag goes into a static field rather than the arguments Bundle, so it applies to
		// every instance and is not part of the saved arguments.
		HistoryFragment.forceReload = forceReload;
		return fragment;
	}

	/**
	 * Each filter button sets filterType, restyles the buttons and refreshes the summary text.
	 * Steps, calories and distance also switch the chart's data type. The time button leaves the
	 * chart showing whatever it showed before.
	 */
	private void bindFilterButtons(View view) {
		stepsFilterButton = (TextView) view.findViewById(R.id.tv_filter_steps);
		caloriesFilterButton = (TextView) view.findViewById(R.id.tv_filter_calories);
		distanceFilterButton = (TextView) view.findViewById(R.id.tv_filter_distance);
		timeFilterButton = (TextView) view.findViewById(R.id.tv_filter_time);
		timeFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Time mode reuses the step total as its source value; see the filterType 3 branch
				// in updateSummaryData.
				filterType = 3;
				highlightFilterButton(timeFilterButton, caloriesFilterButton, distanceFilterButton, stepsFilterButton);
				updateSummaryData(filterType);

				AppConstants.logAnalyticsEvent(getActivity(), "firebase_history_frag_filter_type", "History_Frag_Time_Filter_Button_Click",
					"AN_His_Frag_Time_FIlterButton_Click");

			}
		});
		caloriesFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = 2;
				highlightFilterButton(caloriesFilterButton, timeFilterButton, distanceFilterButton, stepsFilterButton);
				setDisplayedDataType(ActivityDayChart.DataType.CALORIES);
				updateSummaryData(filterType);
				// A forced regeneration, which runs only when isDateInCurrentWeek holds and no
				// other run is in progress.
				generateReports(true);

				AppConstants.logAnalyticsEvent(getActivity(), "firebase_history_frag_filter_type", "History_Frag_Calories_Filter_Button_Click",
					"AN_His_Frag_Calories_FIlterButton_Click");


			}
		});
		distanceFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = 4;
				highlightFilterButton(distanceFilterButton, caloriesFilterButton, timeFilterButton, stepsFilterButton);
				setDisplayedDataType(ActivityDayChart.DataType.DISTANCE);
				updateSummaryData(filterType);

				AppConstants.logAnalyticsEvent(getActivity(), "firebase_history_frag_filter_type", "History_Frag_Dis_Filter_Button_Click",
					"AN_His_Frag_Dis_FIlterButton_Click");

			}
		});
		stepsFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = 1;
				highlightFilterButton(stepsFilterButton, distanceFilterButton, caloriesFilterButton, timeFilterButton);
				setDisplayedDataType(ActivityDayChart.DataType.STEPS);
				updateSummaryData(filterType);
				if (adsHandler != null) {
					adsHandler.showFullAds(getActivity(), false);
				}

				AppConstants.logAnalyticsEvent(getActivity(), "firebase_history_frag_filter_type", "History_Frag_Steps_Filter_Button_Click",
					"AN_His_Frag_Steps_FIlterButton_Click");

			}
		});
		// Steps is the starting filter, matching the chart item's initial STEPS type.
		filterType = 1;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps an existing anchor across re-attachment; onCreateView later resets it to now
		// anyway.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// onResume registers the same receiver again. onPause, onDetach and onDestroy each
		// unregister it.
		registerStepsReceiver();
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		// Placeholder slots and empty buckets have no positive bar, so they never open the detail
		// screen.
		if (e.getY() > 0) {
			String string = chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis());
			int day = (int) e.getX();
			int steps = (int) e.getY();
			Calendar calendar1 = Calendar.getInstance();
			boolean isLastItemSelected = false;
			switch (intervalIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
					calendar1.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
					calendar1.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
					// Bucket x is the interval start plus (x - 1) days because x = 0 is the empty
					// placeholder. With a start on the 10th, tapping x = 3 gives the 12th. The
					// lenient Calendar rolls a day past the month's end into the next month. The
					// time of day stays at the moment of the tap.
					calendar1.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) + (day - 1));
					break;
				case 4:
				case 5:
					// Yearly buckets are months, so no day is computed. The month totals are
					// passed instead, looked up by the axis label shown at that x.
					isLastItemSelected = true;
					break;
			}
			Intent detailsIntent = new Intent(getContext(), HistoryDetailActivity.class);
			detailsIntent.putExtra("key_is_year", isLastItemSelected);
			detailsIntent.putExtra("key_date_selected", calendar1.getTimeInMillis());
			if (isLastItemSelected) {
				detailsIntent.putExtra("key_steps", stepsByDay.get(string));
				detailsIntent.putExtra("key_calories", caloriesByDay.get(string));
				detailsIntent.putExtra("key_distance", distanceByDay.get(string));
			}
			startActivity(detailsIntent);
		}
	}

	/**
	 * Marks the menu item that matches the chart's current data type. Distance and calories are
	 * matched explicitly, and any other type checks steps.
	 */
	@Override
	public void checkDisplayedType(Menu menu) {
		if (activityChart == null) {
			return;
		}
		if (activityChart.getDisplayedDataType() == null) {
			menu.findItem(R.id.action_show_data_type_steps).setChecked(true);
		}
		switch (activityChart.getDisplayedDataType()) {
			case DISTANCE:
				menu.findItem(R.id.action_show_data_type_distance).setChecked(true);

				break;
			case CALORIES:
				menu.findItem(R.id.action_show_data_type_calories).setChecked(true);
				break;
			default:
				menu.findItem(R.id.action_show_data_type_steps).setChecked(true);
		}
	}

	@Override
	public void showNextWeek() {
		// Moves the anchor one week forward; generateReports then reassigns calendar's date fields
		// from today according to intervalIndex.
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		generateReports(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so that only the history menu's items remain.
		menu.clear();
		inflater.inflate(R.menu.menu_history, menu);
		menu.findItem(R.id.history_interval_spinner).setVisible(true);
		final Spinner menuSpinner = (Spinner) ((LinearLayout) MenuItemCompat.getActionView(
			menu.findItem(R.id.history_interval_spinner))).findViewById(R.id.spinner_history_interval_menu);
		ArrayAdapter<CharSequence> menuAdapter = ArrayAdapter.createFromResource(
			getContext(), R.array.filter_days, R.layout.matrix_spinner_item);
		menuAdapter.setDropDownViewResource(R.layout.matrix_spinner_dropdown_item);
		// Does the same as the layout spinner's listener and also logs an analytics event.
		// Android's Spinner reports the initial selection once after layout, which triggers one
		// regeneration.
		menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				intervalLabel.setText(((TextView) view).getText().toString());
				intervalIndex = i;
				generateReports(false);
				AppConstants.logAnalyticsEvent(getActivity(), "firebase_history_frag_days_interval",
					"Histtory_Frag_Days_Filter", "AN_History_Frag_" + menuSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		menuSpinner.setAdapter(menuAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_history,
			container, false);
		// The view fields are bound before restoreSummaryText, which writes into primaryText and
		// secondaryText.
		primaryText = (TextView) root.findViewById(R.id.tv_primary);
		secondaryText = (TextView) root.findViewById(R.id.tv_secondary);
		bindFilterButtons(root);
		// Shows the cached steps text right away, before any background run has produced numbers.
		restoreSummaryText();
		reportList = (RecyclerView) root.findViewById(R.id.rv_report_list);
		intervalLabel = (TextView) root.findViewById(R.id.tv_current_interval);
		intervalSpinner = (Spinner) root.findViewById(R.id.history_interval_spinner);
		ArrayAdapter<CharSequence> intervalAdapter = ArrayAdapter.createFromResource(
			getContext(), R.array.filter_days, R.layout.matrix_spinner_item);
		intervalSpinner.setAdapter(intervalAdapter);
		chart = (CombinedChart) root.findViewById(R.id.chart);
		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		chart.getAxisRight().setEnabled(false);
		// initChart draws a placeholder with the goal line; the first updateChartData call
		// replaces it.
		initChart();
		chart.getAxisRight().setDrawGridLines(false);
		chart.getXAxis().setDrawGridLines(false);
		textColor = getResources().getColor(R.color.black_true);
		chart.getAxisLeft().setTextColor(textColor);
		chart.getLegend().setTextColor(textColor);
		chart.getXAxis().setTextColor(textColor);
		chart.setTouchEnabled(true);
		chart.setScaleEnabled(false);
		chart.setDragEnabled(true);
		chart.setPinchZoom(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setDescription("");
		// Bars are drawn first and lines last, so the goal line appears on top of the bars.
		chart.setDrawOrder(new CombinedChart.DrawOrder[]{
			CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE,
			CombinedChart.DrawOrder.SCATTER
		});
		chart.setOnChartValueSelectedListener(this);
		chart.setDrawGridBackground(false);

		// Resets the anchor to now each time the view is created.
		calendar = Calendar.getInstance();
		// Started before reportAdapter is assigned below. If the background run reaches its
		// adapter check first, it only logs a warning and skips the UI refresh for that run.
		generateReports(false);

		reportAdapter = new ReportAdapter(reportItems);
		reportAdapter.setOnItemClickListener(this);

		reportList.setAdapter(reportAdapter);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		reportList.setLayoutManager(layoutManager);
		reportList.setHasFixedSize(true);

		// Changing the interval stores the index and starts an unforced regeneration.
		intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				TextView textView = (TextView) view;

				intervalLabel.setText(textView.getText().toString());
				intervalIndex = i;
				generateReports(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		setHasOptionsMenu(true);
		return root;
	}

	@Override
	public void onDestroy() {
		// LocalBroadcastManager ignores an unregister call for a receiver it does not hold, so the
		// repeated calls across onPause, onDestroy and onDetach have no further effect.
		unregisterStepsReceiver();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		unregisterStepsReceiver();
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The cast requires the host activity to be MainActivity.
		if (id == R.id.action_settings) {
			((MainActivity) getActivity()).openSettings();
		}
		// Returns true for every item, so the selection is consumed here even when nothing is
		// done.
		return true;
	}

	@Override
	public void onPause() {
		unregisterStepsReceiver();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so broadcasts regenerate reports only while the
		// fragment is resumed or still attached.
		registerStepsReceiver();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView, so adsHandler is null during view setup.
		initAdsHandler();
	}

	private void unregisterStepsReceiver() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stepsReceiver);
	}

	@Override
	public void showPreviousWeek() {
		// Moves the anchor one week back; generateReports then reassigns calendar's fields from
		// today according to intervalIndex.
		calendar.add(Calendar.WEEK_OF_YEAR, -1);
		generateReports(false);
	}

	@Override
	public void showDatePicker() {
		// The dialog opens on the current anchor date; the chosen date is written back into
		// calendar before an unforced regeneration.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					calendar.set(Calendar.MONTH, month);
					calendar.set(Calendar.YEAR, year);
					generateReports(false);
				}
			}, year, month, dayOfMonth);
		datePickerDialog.show();
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void setDisplayedDataType(ActivityDayChart.DataType dataType) {
		Log.i(TAG, "Changing  displayed data type to " + dataType.toString());
		if (activityChart == null) {
			return;
		}
		if (activityChart.getDisplayedDataType() == dataType) {
			return;
		}
		activityChart.setDisplayedDataType(dataType);

		if (reportAdapter != null) {
			reportAdapter.notifyItemChanged(reportItems.indexOf(activityChart));
			updateChartData();
		}
	}

	private void registerStepsReceiver() {
		// Only the saved and detector-service actions are registered here; StepsReceiver
		// regenerates on either of them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galrifen.padometer.STEPS_SAVED");
		intentFilter.addAction("com.galrifen.padometer.STEPS_DETECTORSERVICE");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(stepsReceiver,
			intentFilter);
	}

	/**
	 * Updates chart data.
	 */
	private void updateChartData() {
		// Turns the active series map into bars. Every map entry, including the two padding keys,
		// takes the x position i. Entries with a null value get a label but no bar. In steps mode,
		// buckets whose raw value reaches the goal go into a second bar set with a different
		// color.
		Log.d("HistoryFragment ", "updateChartData A13 :23456 ");
		// Guarded because getString and getContext below need the fragment to be attached.
		if (!isAdded()) {
			return;
		}

		ActivityChart chartData = activityChart;
		// Fields for updating the chart
		ArrayList<String> labels = new ArrayList<>();
		Map<String, Double> data;
		String description = "";
		if (chartData.getDisplayedDataType() == null) {
			data = chartData.getSteps();
			description = getString(R.string.pref_data_type_steps_title);
		} else {
			Log.d("HistoryFragment ", "updateChartData A13 : getDisplayedDataType " + chartData.getCalories());
			switch (chartData.getDisplayedDataType()) {
				case DISTANCE:
					data = chartData.getDistance();
					description = getString(R.string.distance_title);
					break;
				case CALORIES:
					data = chartData.getCalories();
					description = getString(R.string.calories_title);
					break;
				default:
					data = chartData.getSteps();
					if (isAdded()) {
						description = getString(R.string.pref_data_type_steps_title);
					}
			}
		}
		List<BarEntry> barNoGoalEntries = new ArrayList<>();
		List<BarEntry> barOverGoalEntries = new ArrayList<>();
		int i = 0;
		// Fill labels and data
		for (Map.Entry<String, Double> item : data.entrySet()) {
			// Add labels
			labels.add(i, item.getKey());
			// Add the data
			if (item.getValue() != null) {
				// Distance is stored in meters and converted per bar to the user's unit; 2500 m
				// becomes 2.5 km before UnitUtil.convertDistance.
				float value = item.getValue().floatValue();
				if (chartData.getDisplayedDataType() == ActivityDayChart.DataType.DISTANCE) {
					value = Double.valueOf(UnitUtil.convertDistance(
						UnitUtil.metersToKilometers(value), getContext())).floatValue();
				}
				// The goal test uses the raw value, which in steps mode is the step count.
				if (item.getValue() >= chartData.getGoal() && chartData.getDisplayedDataType() == ActivityDayChart.DataType.STEPS) {
					barOverGoalEntries.add(new BarEntry(i, value));

				} else {
					barNoGoalEntries.add(new BarEntry(i, value));
				}
			}
			// i advances for every entry, so after the loop it equals the label count; a weekly
			// series gives 9 (two placeholders and seven days).
			i++;
		}

		BarDataSet set1 = new BarDataSet(barNoGoalEntries, description);
		set1.setValueTextColor(textColor);
		BarDataSet set2 = new BarDataSet(barOverGoalEntries, description);
		set2.setValueTextColor(textColor);
		ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

		// For distance and calories, a transparent zero-height line from x 0 to the last index
		// keeps the x range spanning every slot even when bars are missing.
		if (chartData.getDisplayedDataType() != ActivityDayChart.DataType.STEPS) {
			Entry lowerEntry = new Entry(0, 0);
			Entry higherEntry = new Entry(i - 1, 0);
			LineDataSet lowerBoundarySet =
				new LineDataSet(Arrays.asList(lowerEntry, higherEntry), "");
			lowerBoundarySet.setAxisDependency(YAxis.AxisDependency.LEFT);
			lowerBoundarySet.setDrawCircles(false);
			int transparentColor = ContextCompat.getColor(getContext(), R.color.transparent);
			lowerBoundarySet.setColor(transparentColor, 0);
			lowerBoundarySet.setDrawValues(false);
			lineDataSets.add(lowerBoundarySet);
		}
		// In steps mode, a visible goal line spans from the first label slot to the last.
		if (labels.size() > 0 && chartData.getDisplayedDataType() == ActivityDayChart.DataType.STEPS) {
			Entry lowerEntry = new Entry(0, chartData.getGoal());
			Entry higherEntry = new Entry(labels.size() - 1, chartData.getGoal());
			LineDataSet lowerBoundarySet =
				new LineDataSet(Arrays.asList(lowerEntry, higherEntry), getString(R.string.daily_goal));
			lowerBoundarySet.setAxisDependency(YAxis.AxisDependency.LEFT);
			lowerBoundarySet.setLineWidth(1f);
			lowerBoundarySet.setDrawCircles(false);
			int fillColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
			lowerBoundarySet.setColor(fillColor, 200);
			lowerBoundarySet.setDrawValues(false);
			lineDataSets.add(lowerBoundarySet);
		}

		CombinedData cd = new CombinedData();
		// Column values (bars)
		BarData barData = new BarData(set1, set2);
		// A bar width of 0.8 leaves a gap between neighbouring x slots.
		barData.setBarWidth(0.8f);
		cd.setData(barData);
		// Line values (goal and zero line)
		LineData lineData = new LineData(lineDataSets);
		cd.setData(lineData);
		int normalColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
		set1.setColor(normalColor);
		int overdoneColor = ContextCompat.getColor(getContext(), R.color.cpb_grey);
		set2.setColor(overdoneColor);
		chart.setData(cd);
		// The formatter reads the labels list built above, so each x position shows its map key.
		chart.getXAxis().setValueFormatter(new ArrayListAxisValueFormatter(labels));
		chart.getXAxis().setTextColor(textColor);
		// Limits how many x units are visible at once; more slots than that are reached by
		// dragging. A monthly series has up to 33 slots but shows about 13.
		switch (intervalIndex) {
			case 0:
			case 1:
				chart.setVisibleXRange(0f, 8);
				break;
			case 4:
			case 5:
				chart.setVisibleXRange(0, 10f);
				break;
			default:
				chart.setVisibleXRange(0, 13f);
				break;
		}

		chart.notifyDataSetChanged();
		try {
			chart.invalidate();
		} catch (Exception e) {
		}
	}

	private void restoreSummaryText() {
		// The cache holds the primary and secondary text joined by "@", with "0@0" as the default.
		// The stored string must contain the separator, or tokens has a single element and
		// tokens[1] throws.
		String cachedData = AppPreference.getInstance(getContext()).getString(recentDataKey, defaultValue + separator + defaultValue);
		String[] tokens = cachedData.split(separator);
		primaryText.setText(Html.fromHtml(tokens[0]));
		secondaryText.setText(Html.fromHtml(tokens[1]));
	}

	/**
	 * Posts the text update to the UI thread. The text uses the counts left by the most recent
	 * generation and the summary totals.
	 */
	private void updateSummaryData(final int filterType) {
		if (getActivity() != null && isAdded()) {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					forceReload = false;
					// A count of zero is raised to 1 so that the averages below never divide by
					// zero; a period with no activity shows an average of 0.
					if (daysWithSteps == 0) {
						daysWithSteps = 1;
					}
					if (daysWithCalories == 0) {
						daysWithCalories = 1;
					}
					if (daysWithDistance == 0) {
						daysWithDistance = 1;
					}
					if (summary == null) {
						return;
					}
					Log.d("HistoryFragment", "Test run updateSummaryData.. " + filterType + "  " + summary.getSteps());
					if (filterType == 1) {
						// Integer division: 7000 steps over 3 active days gives a daily average of
						// 2333.
						String primary = getString(R.string.daily_average_template, summary.getSteps() / daysWithSteps);
						String secondary = getString(R.string.total_steps_template, summary.getSteps());
						Log.d("HistoryFragment", "Test run updateSummaryData111.." + primary + "  " + secondary + "  " + daysWithSteps + "  " + summary.getSteps());
						primaryText.setText(Html.fromHtml(primary));
						secondaryText.setText(Html.fromHtml(secondary));

						// Only the steps text is cached, so restoreSummaryText always restores
						// steps wording.
						AppPreference.getInstance(getContext()).saveString(recentDataKey, primary + separator + secondary);
					} else if (filterType == 2) {

						// Calories are recomputed from the total step count and the active walking
						// mode, then averaged over days with calories.
						StepCount stepCount1 = createStepCount(summary.getSteps());
						int getSteps = stepCount1.getStepCount();
						double getDistance = stepCount1.getDistance();
						int getCalories = (int) stepCount1.getCalories(getContext());

						Log.d("HistoryFragment ", "run A13 getCalories : " + getCalories + " " + summary.getCalories());

						String primary = getString(R.string.daily_average_template_calories, getCalories / daysWithCalories);
						String secondary = getString(R.string.total_calories_template, getCalories);
						primaryText.setText(Html.fromHtml(primary));
						secondaryText.setText(Html.fromHtml(secondary));

					} else if (filterType == 3) {
						// Treats the step value as seconds; 5400 gives "01h 30m". The format has
						// two specifiers, so the third argument is ignored.
						int time = summary.getSteps() / daysWithSteps;
						String timeString = String.format("%02dh %02dm", (int) time / 3600, (int) (time % 3600) / 60, (int) (time % 60));
						String timeString2 = String.format("%02dh %02dm", summary.getSteps() / 3600, (summary.getSteps() % 3600) / 60, (summary.getSteps() % 60));
						String primary = getString(R.string.daily_average_template_time, timeString);
						String secondary = getString(R.string.total_time_template, timeString2);
						primaryText.setText(Html.fromHtml(primary));
						secondaryText.setText(Html.fromHtml(secondary));

					} else if (filterType == 4) {
						// Meters are averaged over days with distance, converted to the user's
						// unit and shown with two decimals in the device locale.
						String primary = getString(R.string.daily_average_template_distance,
							String.format(getResources().getConfiguration().locale, "%.2f"
								, UnitUtil.convertDistance(UnitUtil.metersToKilometers(summary.getDistance() / daysWithDistance), getActivity())));
						String secondary = getString(R.string.total_distance_template,
							String.format(getResources().getConfiguration().locale, "%.2f"
								, UnitUtil.convertDistance(UnitUtil.metersToKilometers(summary.getDistance()), getActivity())));
						Log.d("HistoryFragment", "Test run updateSummaryData444.." + primary + "  " + secondary + "  " + daysWithSteps + "  " + summary.getSteps());
						primaryText.setText(Html.fromHtml(primary));
						secondaryText.setText(Html.fromHtml(secondary));
					}
				}
			});
		}

	}

	/**
	 * Builds a StepCount with only a step total and the active walking mode. It is used wherever
	 * calories are derived from a step total instead of being summed from records.
	 */
	private StepCount createStepCount(int steps) {
		StepCount stepCount = new StepCount();
		stepCount.setStepCount(steps);
		stepCount.setWalkingMode(WalkingModePersistenceHelper.getActiveMode(getContext()));
		return stepCount;
	}

	private void initChart() {

		// Placeholder chart shown before data arrives. It has a transparent line from (0, 0) to
		// (1, goal) so the left axis reaches the goal, a goal line at the target, and a single
		// zero-height bar at x = 1.
		CombinedData cd = new CombinedData();

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

		// The same preference is parsed twice, once as a float and once as an integer; the integer
		// parse at 950 requires a whole number string.
		float stepsGoal = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(getContext())
			.getString(getString(R.string.key_steps_recency_goal), getString(R.string.steps_goal_default)));
		Entry lowerEntry = new Entry(0, 0);
		Entry higherEntry = new Entry(1, stepsGoal);
		LineDataSet lowerBoundarySet =
			new LineDataSet(Arrays.asList(lowerEntry, higherEntry), "");
		lowerBoundarySet.setAxisDependency(YAxis.AxisDependency.LEFT);
		lowerBoundarySet.setDrawCircles(false);
		int transparentColor = ContextCompat.getColor(getContext(), R.color.transparent);
		lowerBoundarySet.setColor(transparentColor, 0);
		lowerBoundarySet.setDrawValues(false);
		lineDataSets.add(lowerBoundarySet);
		float target = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext())
			.getString(getString(R.string.key_steps_recency_goal), getString(R.string.steps_goal_default)));
		lowerEntry = new Entry(0, target);
		higherEntry = new Entry(1, target);
		LineDataSet noDataSet = new LineDataSet(Arrays.asList(lowerEntry, higherEntry),
			getString(R.string.daily_goal));
		noDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		noDataSet.setLineWidth(1f);
		noDataSet.setDrawCircles(false);
		transparentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
		noDataSet.setColor(transparentColor, 200);
		noDataSet.setDrawValues(false);
		lineDataSets.add(noDataSet);

		LineData ld = new LineData(lineDataSets);
		cd.setData(ld);
		ArrayList<BarEntry> barEntries = new ArrayList<>();
		barEntries.add(new BarEntry(1, 0));
		BarDataSet set = new BarDataSet(barEntries, getString(R.string.pref_data_type_steps_title));
		int normalColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
		set.setColor(normalColor);
		BarData barData = new BarData(set);
		barData.setBarWidth(0.8f);
		cd.setData(barData);

		chart.setData(cd);
		try {
			chart.invalidate();
		} catch (Exception e) {
		}
	}

	public interface OnFragmentInteractionListener {
	}

	/**
	 * The first view gets the selected style and the other three get the plain style, so their
	 * order among themselves does not matter.
	 */
	private void highlightFilterButton(TextView view, TextView view2, TextView view3, TextView view4) {
		view.setBackground(getActivity().getResources().getDrawable(R.drawable.rc_bg));
		view.setTextColor(getActivity().getResources().getColor(R.color.white_100));

		view2.setBackground(getActivity().getResources().getDrawable(R.drawable.none_bg));
		view2.setTextColor(getActivity().getResources().getColor(R.color.black_true));
		view3.setBackground(getActivity().getResources().getDrawable(R.drawable.none_bg));
		view3.setTextColor(getActivity().getResources().getColor(R.color.black_true));
		view4.setBackground(getActivity().getResources().getDrawable(R.drawable.none_bg));
		view4.setTextColor(getActivity().getResources().getColor(R.color.black_true));
	}

	public class DoubleValueFormatter implements ValueFormatter {

		private DecimalFormat formatter;

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			// Zero is returned as "0" without consulting the DecimalFormat.
			if (value == 0) {
				return "0";
			}
			return formatter.format(value);
		}
	}

	public class StepsReceiver extends android.content.BroadcastReceiver {
		public StepsReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				Log.w(TAG, "Received intent which is null.");
				return;
			}
			// Each listed action starts a forced regeneration, which runs only when
			// isDateInCurrentWeek holds and no run is in progress.
			switch (intent.getAction()) {
				case "com.galrifen.padometer.STEPS_SAVED":
				case "com.galrifen.padometer.STEPS_DETECTORSERVICE":
				case "com.galrifen.padometer.WALKING_MODE_CHANGED":
					// Update the recyclerview
					generateReports(true);
					break;
			}
		}
	}

	public class ArrayListAxisValueFormatter implements AxisValueFormatter {

		private List<String> labels;

		public ArrayListAxisValueFormatter(List<String> labels) {
			this.labels = labels;
		}

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// The axis value is truncated to an index; 3.7 maps to label 3. Values past the list
			// end give "--". Because the cast truncates toward zero, -0.5 maps to index 0.
			if (labels.size() > (int) value && (int) value >= 0) {
				return labels.get((int) value);
			} else {
				return "--";
			}
		}

		@Override
		public int getDecimalDigits() {
			return -1;
		}
	}

	/**
	 * A single instance created with the fragment, so each register and unregister call refers to
	 * the same receiver object.
	 */
	private final HistoryFragment.StepsReceiver stepsReceiver = new HistoryFragment.StepsReceiver();

}
