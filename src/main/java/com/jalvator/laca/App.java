/*
 * Keeps the running Application in a static field, so the static helpers below and background code
 * can get a Context without being handed one. onCreate fills the shared Data.companyInfo from
 * string resources before any activity starts. The helpers start the dialer, show a long toast, or
 * show a one-button alert. getInstance and showToast need onCreate to have run first.
 */
package com.jalvator.laca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvator.laca.model.locator.Data;

public class App extends Application {
    /** Marks a method that a tap runs. */
    public @interface IBAction {
    }

    /**
     * Null until onCreate runs; showToast and App.getInstance() callers depend on it being set.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so code started from activities always sees a live
        // instance.
        instance = this;

        // The company's info ships as string resources.
        Data.companyInfo = new Data.CompanyInfo();
        Data.companyInfo.name = getString(R.string.company_name);
        Data.companyInfo.phone1 = getString(R.string.company_phone1);
        Data.companyInfo.generalEmail = getString(R.string.company_general_email);
        Data.companyInfo.websiteUrl = getString(R.string.company_website_url);
    }

    /** Opens the dialer; false when no app can dial. */
    public static boolean callNumber(Activity activity, String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            return true;
        } catch (ActivityNotFoundException ex) {
            // The caller chooses how to report this, e.g. with a toast.
            return false;
        }
    }

    public static void showToast(String text) {
        // Uses the application context, so a toast can be shown from code that holds no activity.
        Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
    }

    /** A titleId of -1 means no title. */
    public static void showAlertDialog(Activity activity, int titleId, String message, int buttonTextId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonTextId, null);
        if (titleId != -1)
            builder.setTitle(titleId);
        builder.show();
    }
}
