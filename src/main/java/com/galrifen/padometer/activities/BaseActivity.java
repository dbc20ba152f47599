package com.galrifen.padometer.activities;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.padometer.R;

/**
 * Base of the step counter's screens that wait on background work: one progress dialog shown
 * and hidden on demand.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
