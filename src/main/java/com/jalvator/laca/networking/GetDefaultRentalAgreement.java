/*
 * On a background thread, fetches the default rental agreement over HTTP GET and reads the body as
 * UTF-8 text. The result comes back as an Object, either a success event carrying the HTML or an
 * ApiFailure carrying a message from resources. onPostExecute then posts that event on the main
 * thread, where EventBus subscribers receive it.
 */
package com.jalvator.laca.networking;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.jalvator.laca.App;
import com.jalvator.laca.R;
import com.jalvator.laca.networking.events.EventBus;
import com.jalvator.laca.networking.events.NetworkingEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the default rental agreement's HTML and posts the result on the EventBus. */
public class GetDefaultRentalAgreement extends AsyncTask<Void, Void, Object> {
    @Override
    protected Object doInBackground(Void... params) {
        App app = App.getInstance();
        // A saved "api_base_url" overrides the resource.
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(app)
                .getString("api_base_url", app.getString(R.string.api_base_url));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "rental-agreement/default").openConnection();
            try {
                // Any status other than 200, e.g. 500, is turned into an IOException so it takes
                // the same failure path as a network error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4 KB at a time until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
                return new NetworkingEvents.DefaultRentalAgreementSuccess(out.toString("UTF-8"));
            } finally {
                // Runs on success and on any thrown IOException, so the connection is always
                // released.
                connection.disconnect();
            }
        } catch (IOException ex) {
            // The user sees only the resource message; the exception's detail is dropped.
            return new NetworkingEvents.ApiFailure(app.getString(R.string.api_failure));
        }
    }

    @Override
    protected void onPostExecute(Object event) {
        EventBus.post(event);
    }
}
