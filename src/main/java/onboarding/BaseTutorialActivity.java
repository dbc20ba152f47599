package onboarding;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.application.tutorial.R;

/**
 * Base of the onboarding pages and of the ad screen between them.
 */
public class BaseTutorialActivity extends AppCompatActivity {

    /** Opens the next onboarding screen with the pages' slide and closes this one. */
    public void openPage(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
