/*
 * Counts steps in a service, which goes foreground on Android O and later, and keeps an ongoing
 * notification showing the count, distance and calories. A subclass chooses the sensor through
 * getSensorType and reports increments to onStepDetected. Each increment becomes an
 * UpdateAsyntaskNotification on AsyncTask's serial executor, which may store the unsaved steps,
 * adds the increment to stepCount, reposts the notification and broadcasts the new total. On
 * creation, InitAsyntaskServiceCreate registers the preference receiver, then loads preferences
 * and today's stored total and posts the first notification. PrefChnageBroadcastReceiver writes
 * preference changes into the fields that the next update reads.
 */
package com.galrifen.padometer.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.padometer.R;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.galrifen.padometer.models.StepCount;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.receivers.StepDetectorBroadcastReceiver;
import com.galrifen.padometer.utils.UnitUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Abstract so that a subclass can pick the sensor and feed step increments into onStepDetected;
 * the base keeps the running total, the stored total and the notification in step with each other.
 */
public abstract class StepDetectorService extends Service implements SensorEventListener {

    private final static String className = StepDetectorService.class.getName();
    /**
     * One notification id serves both startForeground and notify, so every posted update replaces
     * the foreground notification instead of adding a second one.
     */
    private final int mID = 111;
    /**
     * Used only as the channel description; the channel's real id comes from the
     * step_notification_channel_id string resource.
     */
    private String notificationChannelId = "pedometer_notification_channel";
    private boolean serviceEnabled; // if false step detection is paused
    private boolean showSteps;
    private boolean showDistance;
    private boolean showCalories;
    private String unitKey;
    /**
     * Created once by setupNotification or ensureNotification and reused; each update only changes
     * its content text, ticker and remote views before building again.
     */
    NotificationCompat.Builder notificationBuilder;
    private InitAsyntaskServiceCreate initTask;
    private UpdateAsyntaskNotification updateTask;
    private NotificationManager notificationManager;
    /**
     * Stays null until ensureReceiverRegistered runs, and is nulled in onDestroy so a later
     * registration starts fresh.
     */
    private PrefChnageBroadcastReceiver prefReceiver = null;
    /**
     * Stays 0 until the preferences or a goal-change broadcast supply a value, and appears only in
     * the plain content text as the second format argument.
     */
    private int stepGoal = 0;
    /**
     * Steps counted today, including those already stored. Volatile so that threads other than the
     * background tasks that write it, such as the one running onDestroy or takeUnsavedSteps, see
     * the latest value.
     */
    private volatile int stepCount = 0;
    /**
     * The part of stepCount that is already in storage; stepCount minus this value is what the
     * next save writes.
     */
    private volatile int savedStepCount = 0;

    /**
     * Created lazily in setupNotification or ensureNotification and filled on every update, then
     * attached to the builder as its custom content view.
     */
    RemoteViews remoteViews;

    /**
     * Register this as a sensor event listener.
     */
    private void registerStepSensor() {
        SensorManager mgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        // SENSOR_DELAY_NORMAL is enough because only the step events matter, not fine timing.
        mgr.registerListener(this, mgr.getDefaultSensor(getSensorType()), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Sensor type, from Sensor, that the subclass listens to; registerStepSensor looks up the
     * device's default sensor of this type.
     */
    abstract public int getSensorType();

    /**
     * None of the show setters rebuilds the notification; the new flag shows up on the next step
     * update.
     */
    private void setShowCalories(Boolean showCalories) {
        Log.d("TAG", "changing Issue : >>  onSetShowCalories()");
        this.showCalories = showCalories;
    }

    /**
     * Set whether to show distance notification.
     */
    private void setShowDistance(Boolean showDistance) {
        Log.d("TAG", "changing Issue : >>  onSetShowDistance()");
        this.showDistance = showDistance;
    }

    /**
     * Set whether to show steps notification.
     */
    private void setShowSteps(Boolean showSteps) {
        Log.d("TAG", "changing Issue : >>  onSetShowSteps()");
        this.showSteps = showSteps;
    }

    /**
     * Set unit.
     */
    private void setUnitKey(String unitKey) {
        Log.d("TAG", "changing Issue : >>  onSetUnitKey()");
        this.unitKey = unitKey;
        // update notification (an increment of 0 only rebuilds it)
        runUpdateTask(0);
    }

    /**
     * Load notification data.
     */
    @SuppressLint("StringFormatMatches")
    private Notification buildNotification(StepCount stepCount, StepDetectorService context) {
        // Creates the remote views and builder when they are null, so both exist before the fields
        // are filled below.
        ensureNotification(stepCount, context);

        // Both fields have just been ensured, so this block runs on every call and build never
        // sees a null builder.
        if (remoteViews != null && notificationBuilder != null) {
            int formattedStepCount = stepCount.getStepCount();
            double runDistance = stepCount.getDistance();
            double burnCalories = stepCount.getCalories(this);
            String contentText = "";
            // The plain text is used where the custom view is not shown. With showSteps off and
            // showDistance on, contentText is still empty when the distance is added, so no
            // leading newline is written.
            if (showSteps) { // add steps in content text
                contentText = String.format(getString(R.string.notification_text_steps),
                        formattedStepCount, stepGoal);
            }

            if (showDistance) { // add distance in content text
                contentText += contentText.isEmpty() ? "" : "\n";
                contentText += String.format(getString(R.string.notification_text_distance),
                        UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance),
                                this), UnitUtil.getDistanceUnitLabel(this));
            }

            // The custom view mirrors the same flags: a hidden row uses GONE so it takes no space.
            if (showSteps) { // add steps in remoteviews
                remoteViews.setViewVisibility(R.id.tv_notification_steps, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_notification_steps,
                        Html.fromHtml(getString(R.string.notification_steps, String.valueOf(formattedStepCount))));
            } else {
                remoteViews.setViewVisibility(R.id.tv_notification_steps, View.GONE);
            }

            System.out.println("StepDetectorService onStepDetected 3333...."+formattedStepCount+"  "+
                    runDistance+"  "+burnCalories+"  "+unitKey);

            if (showDistance) {
                remoteViews.setViewVisibility(R.id.tv_notification_distance, View.VISIBLE);
                // Both units format the same converted value with two decimals in the device
                // locale, for example 1.2345 as "1.23", or "1,23" in a comma locale. Only the
                // string resource differs. Any other unitKey leaves the distance text from the
                // previous update.
                if (unitKey.equals("km")) {
                    remoteViews.setTextViewText(R.id.tv_notification_distance,
                            Html
                                    .fromHtml(getString(R.string.notification_distance_km,
                                            String.format(getResources().getConfiguration().locale, "%.2f", UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance), this)))));
                } else if (unitKey.equals("mi")) {
                    remoteViews.setTextViewText(R.id.tv_notification_distance,
                            Html
                                    .fromHtml(getString(R.string.notification_distance_mi,
                                            String.format(getResources().getConfiguration().locale, "%.2f", UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance), this)))));
                }
            } else {
                remoteViews.setViewVisibility(R.id.tv_notification_distance, View.GONE);
            }
            // Calories are cast to int, so 12.9 is shown as 12.
            if (showCalories) {
                remoteViews.setViewVisibility(R.id.tv_notification_calories, View.VISIBLE);

                remoteViews.setTextViewText(R.id.tv_notification_calories,
                        Html
                                .fromHtml(getString(R.string.notification_calories,
                                        String.valueOf((int) (burnCalories)))));
            } else {
                remoteViews.setViewVisibility(R.id.tv_notification_calories, View.GONE);
            }
            // The ticker gets the same text as the content so both stay in step with the custom
            // view.
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setTicker(contentText);
        }
        return notificationBuilder.build();
    }

    /**
     * Setup service.
     */
    private void setupNotification() {
        // load preferences
        loadPreferences();

        // get current number of steps
        stepCount = loadStepsToday();
        // Today's stored total counts as saved, so only steps added from now on are written by the
        // next save.
        savedStepCount = stepCount;

        // create remote view
        if (remoteViews == null) {
            // Kept when it already exists, so a repeated setup reuses the same view object.
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_step_counter);
        }

        StepCount stepCountData = buildStepCount();
        String contentText = buildContentText(stepCountData);
        int formattedStepCount = stepCountData.getStepCount();
        double runDistance = stepCountData.getDistance();
        double burnCalories = stepCountData.getCalories(this);

        // Explicit broadcast to the app's own receiver with the loaded total, so listeners show
        // today's count before any new step arrives.
        Intent todayStepBroadcast = new Intent(this, StepDetectorBroadcastReceiver.class);
        todayStepBroadcast.putExtra("STEP_DETECTION_TOTAL_COUNT", this.stepCount);
        sendBroadcast(todayStepBroadcast);

        if (showSteps) { // add steps in remote views
            remoteViews.setViewVisibility(R.id.tv_notification_steps, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_notification_steps,
                    Html.fromHtml(getString(R.string.notification_steps, String.valueOf(formattedStepCount))));
        } else {
            remoteViews.setViewVisibility(R.id.tv_notification_steps, View.GONE);
        }

        if (showDistance) {
            remoteViews.setViewVisibility(R.id.tv_notification_distance, View.VISIBLE);
            if (unitKey.equals("km")) {
                remoteViews.setTextViewText(R.id.tv_notification_distance,
                        Html
                                .fromHtml(getString(R.string.notification_distance_km,
                                        String.format(getResources().getConfiguration().locale, "%.2f", UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance), getApplicationContext())))));
            } else if (unitKey.equals("mi")) {
                remoteViews.setTextViewText(R.id.tv_notification_distance,
                        Html
                                .fromHtml(getString(R.string.notification_distance_mi,
                                        String.format(getResources().getConfiguration().locale, "%.2f", UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance), getApplicationContext())))));
            }
        } else {
            remoteViews.setViewVisibility(R.id.tv_notification_distance, View.GONE);
        }
        if (showCalories) {
            remoteViews.setViewVisibility(R.id.tv_notification_calories, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_notification_calories,
                    Html
                            .fromHtml(getString(R.string.notification_calories,
                                    String.valueOf((int) (burnCalories)))));
        } else {
            remoteViews.setViewVisibility(R.id.tv_notification_calories, View.GONE);
        }

        // create the content intent that will fire when the user taps the notification
        Intent stepGoalIntentShowReport = new Intent(getApplicationContext(), MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and removes
        // activities above it instead of stacking a new one.
        stepGoalIntentShowReport.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; Android 12 and
        // later require one of FLAG_MUTABLE or FLAG_IMMUTABLE to be given.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, stepGoalIntentShowReport,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channels exist only from Android O; importance 4 is IMPORTANCE_HIGH. Creating a
            // channel that already exists does not change its importance.
            NotificationChannel notificationChannel = new NotificationChannel(
                    getResources().getString(R.string.step_notification_channel_id), MainApplication.stepChannelName, 4);

            notificationChannel.setDescription(notificationChannelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id must match the one created above, or the notification is not shown on
        // Android O and later.
        notificationBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.step_notification_channel_id))
                .setContentText(contentText)
                .setTicker(contentText)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_step_notification)
                .setOngoing(true);
        notificationBuilder.setContentIntent(contentIntent);
        // -1 is VISIBILITY_SECRET and 2 is PRIORITY_MAX in NotificationCompat; priority only
        // matters below Android O, where channels do not exist.
        notificationBuilder.setVisibility(-1);
        notificationBuilder.setPriority(2);
        // With every flag off the builder keeps the standard layout and shows only the content
        // text, which is then empty.
        if (showSteps || showCalories || showDistance) {
            notificationBuilder.setCustomContentView(remoteViews);
        }

        Notification notification = notificationBuilder.build();
        // Posted under mID, so it replaces the foreground notification that onCreate started.
        postNotification(notification);
    }

    /**
     * Carries the current count and the active walking mode; the distance and calories shown are
     * read from this object.
     */
    private StepCount buildStepCount() {
        StepCount stepCountData = new StepCount();
        stepCountData.setStepCount(stepCount);
        stepCountData.setWalkingMode(WalkingModePersistenceHelper.getActiveMode(getApplicationContext()));
        return stepCountData;
    }

    /**
     * Builds the same plain text as buildNotification, for the first post and for a builder
     * created in ensureNotification.
     */
    @SuppressLint("StringFormatMatches")
    private String buildContentText(StepCount stepCount) {
        int formattedStepCount = stepCount.getStepCount();
        double runDistance = stepCount.getDistance();
        double burnCalories = stepCount.getCalories(this);

        String contentText = "";
        if (showSteps) {
            contentText = String.format(getString(R.string.notification_text_steps),
                    formattedStepCount, stepGoal);
        }

        if (showDistance) { // add distance in content text
            contentText += contentText.isEmpty() ? "" : "\n";
            contentText += String.format(getString(R.string.notification_text_distance),
                    UnitUtil.convertDistance(UnitUtil.metersToKilometers(runDistance),
                            this), UnitUtil.getDistanceUnitLabel(this));
        }

        System.out.println("StepDetectorService onStepDetected 2222...."+formattedStepCount+"  "+
                runDistance+"  "+burnCalories);

        return contentText;
    }

    /**
     * When the service is disabled the increment is dropped, not kept for later. An increment of 0
     * still passes here, which setUnitKey uses to force a rebuild.
     */
    private void runUpdateTask(int stepCount) {

        try {
            if (serviceEnabled) {
                // Each increment gets its own task, run one after another so no two read and
                // write the counts at once. Any exception while launching is only logged, and
                // that increment is lost.
                updateTask = new UpdateAsyntaskNotification(new WeakReference<>(StepDetectorService.this), stepCount);
                updateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
        } catch (Exception e) {
            System.out.println("StepDetectorService onStepDetected...."+"exception.."+e.getMessage());
        }
    }

    /**
     * Created lazily because it may be needed from a background task before onPreExecute has run,
     * or after onDestroy cleared it.
     */
    private void ensureNotificationManager() {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private void postNotification(Notification notification) {
        ensureNotificationManager();
        notificationManager.notify(mID, notification);
    }

    /**
     * Rebuilds the builder the same way setupNotification does, but creates no channel and posts
     * nothing; the caller posts the result.
     */
    private void ensureNotification(StepCount stepCount, StepDetectorService context) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_step_counter);
        }

        if (notificationBuilder == null) {
            String contentText = buildContentText(stepCount);

            // create the content intent that will fire when the user taps the notification
            Intent stepGoalIntentShowReport = new Intent(getApplicationContext(), MainActivity.class);
            stepGoalIntentShowReport.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, stepGoalIntentShowReport,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            // Uses the passed service as context, which is the same object as this when called
            // from buildNotification.
            notificationBuilder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.step_notification_channel_id))
                    .setContentText(contentText)
                    .setTicker(contentText)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_step_notification)
                    .setOngoing(true);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setVisibility(-1);
            notificationBuilder.setPriority(2);
            if (showSteps || showCalories || showDistance) {
                notificationBuilder.setCustomContentView(remoteViews);
            }
        }
    }

    /**
     * The null check makes repeated calls register the receiver only once. The local broadcast
     * manager delivers only intents sent inside this app process.
     */
    private void ensureReceiverRegistered() {
        if (prefReceiver == null) {
            prefReceiver = new PrefChnageBroadcastReceiver(this);
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(prefReceiver, new IntentFilter("com.galrifen.padometer.PREF_CHANGE_DETECTORSERVICE"));
        }
        ensureNotificationManager();
    }

    /**
     * Reads the shared preferences into fields. The preferences object is created here if
     * MainApplication has not made it yet, and is reused afterwards.
     */
    private void loadPreferences() {
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        // Defaults to enabled, so counting runs until the user turns it off.
        serviceEnabled =  MainApplication.preferences.getBoolean(getString(R.string.key_step_counter_enabled), true);

        String goalStr = MainApplication.preferences.getString(getString(R.string.key_steps_recency_goal), getString(R.string.steps_goal_default));
        // An empty goal leaves the previous value, 0 at first. Any other text goes through
        // Integer.parseInt, which throws NumberFormatException if it is not an integer.
        if (!goalStr.equals("")) { // ensure string is not empty before parsing
            stepGoal = Integer.parseInt(goalStr);
        }


        showSteps = MainApplication.preferences.getBoolean(getString(R.string.key_notification_show_steps), true);
        showDistance = MainApplication.preferences.getBoolean(getString(R.string.key_notification_show_distance), true);
        showCalories = MainApplication.preferences.getBoolean(getString(R.string.key_notification_show_calories), true);
        // Defaults to "km"; buildNotification only fills distance text for "km" or "mi".
        unitKey = MainApplication.preferences.getString(getString(R.string.distance_unit_idn), "km");
    }

    /**
     * Entry point for subclasses: zero or negative amounts are ignored here, unlike the 0 that
     * setUnitKey passes directly to runUpdateTask.
     */
    protected void onStepDetected(int amount) {
        System.out.println("StepDetectorService onStepDetected...."+amount+"  "+
                stepCount+"  "+savedStepCount+"  "+updateTask);
        if (amount <= 0) {
            return;
        }

        runUpdateTask(amount);
    }

    /**
     * Hands the steps counted since the last save to a bound caller, which stores them; they then
     * count as saved.
     */
    protected int takeUnsavedSteps() {
        // Example: stepCount 120 and savedStepCount 100 return 20 and mark 120 as saved, so a
        // later saveSteps does not store those 20 again.
        int unsaved = stepCount - savedStepCount;
        savedStepCount = stepCount;
        return unsaved;
    }

    /**
     * Saves the steps counted since the last save.
     */
    private void saveSteps() {
        // Stores only the difference and does not advance savedStepCount; the update task does
        // that after calling this, and onDestroy resets the counts instead.
        int changedSteps = stepCount - savedStepCount;
        StepCountPersistenceHelper.storeStepCount(changedSteps, this, WalkingModePersistenceHelper.getActiveMode(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The base offers no binding; a subclass may return a binder.
        return null;
    }

    /**
     * START_STICKY asks the system to restart the service after it is killed; the sensor is
     * registered on every start command.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        registerStepSensor();
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // Going foreground comes first, before any slower setup, because on Android O and later a
        // started service must do this promptly. super.startForeground and startForeground reach
        // the same method, as this class does not override it.
        super.onCreate();
        // From Android O on, a started service has to go foreground promptly. MainApplication.stepNotification is
        // used when it already exists; otherwise MainApplication.createStepNotification supplies the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (MainApplication.stepNotification != null) {
                super.startForeground(mID, MainApplication.stepNotification);
            } else {
                startForeground(mID, MainApplication.createStepNotification(StepDetectorService.this));
            }
        }
        // execute runs the task on AsyncTask's serial executor, the same one runUpdateTask uses,
        // so step updates queued later run only after setupNotification has loaded today's total.
        // A failure to start the task is ignored and setup is skipped.
        try {
            initTask = new InitAsyntaskServiceCreate(new WeakReference<>(StepDetectorService.this));
            initTask.execute(new Void[0]);
        } catch (Exception e) {

        }
        // register the step sensor after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is built on the thread running onCreate, the main thread, so the
                // sensor registration runs there five seconds later.
                registerStepSensor();
            }
        }, 5000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context sends views inflated through this service's context through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onDestroy() {
        // Saving comes first, because the counts it uses as a difference are zeroed just below.
        saveSteps();
        notificationManager = null;
        remoteViews = null;
        notificationBuilder = null;
        stepGoal = 0;
        stepCount = 0;
        savedStepCount = 0;
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        // The receiver was registered on the local broadcast manager, so it is removed there too.
        if (prefReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(prefReceiver);
        }
        if (initTask != null) {
            initTask = null;
        }
        prefReceiver = null;
    }

    // ----------------------- Getter Setters ---------------------------

    private void setServiceEnabled(boolean enabled) {
        this.serviceEnabled = enabled;
    }

    /**
     * The text goes straight to Integer.parseInt, so text that is not an integer throws
     * NumberFormatException out of the receiver's onReceive.
     */
    private void setGoal(String goal) {
        this.stepGoal = Integer.parseInt(goal);
    }

    /**
     * Asks storage for the total stored for the current calendar day; unsaved steps are not
     * included.
     */
    private int loadStepsToday() {
        Calendar today = Calendar.getInstance();
        return StepCountPersistenceHelper.getTotalStepsForDay(today, this);
    }

    /**
     * Accuracy changes are ignored; only step events matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // -------------------------------------------------------------------------------------

    private static class InitAsyntaskServiceCreate extends AsyncTask<Void, Void, Void> {

        /**
         * The service is read from the weak reference once, in the constructor, and kept directly
         * for the task's lifetime.
         */
        final StepDetectorService service;

        public InitAsyntaskServiceCreate(final WeakReference<StepDetectorService> service) {
            this.service = service.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the thread that called execute, the main thread in onCreate, so
            // the receiver is registered before the background setup starts.
            service.ensureReceiverRegistered();
        }

        @Override
        protected Void doInBackground(Void... args) {

            // Loads preferences and today's total, posts the first notification and broadcasts the
            // total, all off the main thread.
            service.setupNotification();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Applies one step increment. On the serial executor these tasks run one at a time, in the
     * order they were queued.
     */
    private static class UpdateAsyntaskNotification extends AsyncTask<Void, Void, Void> {

        final StepDetectorService service;
        /**
         * The increment to add, not a total; it has the same name as the service's field, which is
         * reached through service.
         */
        final int stepCount;

        public UpdateAsyntaskNotification(final WeakReference<StepDetectorService> service,
                                          int stepCount) {
            this.service = service.get();
            this.stepCount = stepCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {

            // The save check runs before the increment is added. Example: stepCount 10 and
            // savedStepCount 4 give 6, which is more than 5, so 6 steps are stored and 10 is
            // marked saved; adding 1 then makes 11, with 1 left unsaved.
            if (service.stepCount - service.savedStepCount > 5) {
                service.saveSteps();
                service.savedStepCount = service.stepCount;
            }
            Log.d("TAG", "myCheck: >> issue+11 >> 66666 " + service.stepCount + " incre " + stepCount);
            service.stepCount += stepCount;

            StepCount stepCountData = service.buildStepCount();
            // buildNotification never returns null as written, so the notification is always
            // posted.
            Notification notification = service.buildNotification(stepCountData, service);
            if (notification != null) {
                service.postNotification(notification);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background work and broadcasts the total that
            // includes this increment.
            if (service != null) {
                Intent todayStepBroadcast = new Intent(service, StepDetectorBroadcastReceiver.class);
                todayStepBroadcast.putExtra("STEP_DETECTION_TOTAL_COUNT", service.stepCount);
                service.sendBroadcast(todayStepBroadcast);
            }
        }

    }

    // -----------------------------------------------------------------------------------------------------------
    public static class PrefChnageBroadcastReceiver extends BroadcastReceiver {

        /**
         * Holds the service directly; the receiver calls its private setters, which is allowed
         * because it is a nested class.
         */
        private StepDetectorService service;

        public PrefChnageBroadcastReceiver(StepDetectorService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or a missing or unknown type, changes nothing.
            if (intent == null) {
                return;
            }

            // The type extra selects one setting. For every type except the goal, the value is
            // read from an extra named the same as the type.
            String type = intent.getStringExtra("SET_SERVICE_BROADCAST_TYPE");
            if (type != null && type.equals("Goal_Change_Type")) {
                String newGoal = intent.getStringExtra("SET_NEW_GOAL");
                if (newGoal != null) {
                    service.setGoal(newGoal);
                }
            } else if (type != null && type.equals("Pref_Step_Detection_Service_Enabled")) {
                // A missing extra reads as false, which pauses counting.
                boolean serviceEnabled = intent.getBooleanExtra("Pref_Step_Detection_Service_Enabled", false);
                service.setServiceEnabled(serviceEnabled);
            } else if (type != null && type.equals("Notification_Permanent_Show_Steps_Type")) {
                // The show flags default to true when the extra is missing, so a row stays
                // visible.
                boolean visible = intent.getBooleanExtra("Notification_Permanent_Show_Steps_Type", true);
                service.setShowSteps(visible);
            } else if (type != null && type.equals("Notification_Permanent_Show_Distance_Type")) {
                boolean visible = intent.getBooleanExtra("Notification_Permanent_Show_Distance_Type", true);
                service.setShowDistance(visible);
            } else if (type != null && type.equals("Notification_Permanent_Show_Calories_Type")) {
                boolean calVisible = intent.getBooleanExtra("Notification_Permanent_Show_Calories_Type", true);
                service.setShowCalories(calVisible);
            } else if (type != null && type.equals("Pref_Unit_Of_Length_Type")) {
                // The unit is read from the extra without a default; setUnitKey then rebuilds the
                // notification immediately, unlike the show setters.
                String unit = intent.getStringExtra("Pref_Unit_Of_Length_Type");
                service.setUnitKey(unit);
            }
        }
    }
}
