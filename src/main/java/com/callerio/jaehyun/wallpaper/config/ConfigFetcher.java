/*
 * Downloads a remote JSON config on a background thread and saves its ad, page and notification
 * fields to shared preferences. doInBackground calls fetchAdConfig, which picks one URL at random,
 * has fetchConfig download and parse it, and then copies the fields. AlarmReceiver later reads the
 * stored "notification" value. A network or parse error leaves the previously stored values in
 * place.
 */
package com.callerio.jaehyun.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

import java.io.IOException;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends AsyncTask<Void, Void, Void> {

    private final String TAG = getClass().getSimpleName();
    /**
     * These three sources serve the same config; one is picked per fetch, and the others are not
     * tried if it fails.
     */
    private String configUrl[] = {
            "https://www.dropbox.com/s/example/config.json?dl=1",
            "https://config-host.example/config.json",
            "https://drive.google.com/uc?id=EXAMPLE_FILE_ID&export=download"
    };

    private Context mContext;

    public ConfigFetcher(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fetchAdConfig();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }


    public void fetchAdConfig() {
        // nextInt(3) yields 0, 1 or 2, so each URL has an equal chance.
        int rand = new Random().nextInt(configUrl.length);
        JSONObject adConfig = fetchConfig(configUrl[rand]);
        if (adConfig != null) {
            try {
                // getString and getLong throw when a key is missing, and every read comes before
                // any put, so a single missing key means no field is saved.
                String ad_platform = adConfig.getString("ad_platform");
                long   ad_time = adConfig.getLong("ad_time");
                LogDebug.i(TAG, "ad_config " + ad_platform + " " + ad_time);

                String fanpage = adConfig.getString("fanpage");
                String teechip = adConfig.getString("teechip");
                String notification = adConfig.getString("notification");

                SharedPreferenceFactory.getInstance().putString("ad_platform", ad_platform);
                SharedPreferenceFactory.getInstance().putLong("ad_time", ad_time);
                SharedPreferenceFactory.getInstance().putString("fanpage", fanpage);
                // The "teechip" field is stored under the key "shop".
                SharedPreferenceFactory.getInstance().putString("shop", teechip);
                SharedPreferenceFactory.getInstance().putString("notification", notification);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject fetchConfig(String downloadUrl) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .build();
            // This call blocks, so it must stay off the main thread, as it does when run from
            // doInBackground.
            Response response = client.newCall(request).execute();

            // A body that is not valid JSON raises JSONException, which is caught below and gives
            // null.
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
        }
        return null;
    }
}
