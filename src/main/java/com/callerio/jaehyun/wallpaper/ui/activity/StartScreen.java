/*
 * Splash screen: it starts the alarm, shows the splash image, initialises ads and starts the
 * config fetch in the background, then opens MainActivity. On a first launch, meaning the
 * "first_launch" preference is absent or true, it waits for CopyDataTask to report success and
 * only then clears the flag. On later launches it opens MainActivity after a fixed 2000 ms delay
 * posted on mHandler, and onDestroy cancels that delay.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.AdsManager;
import com.callerio.jaehyun.wallpaper.alarm.AlarmUtil;
import com.callerio.jaehyun.wallpaper.config.ConfigFetcher;
import com.callerio.jaehyun.wallpaper.task.CopyDataTask;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

public class StartScreen extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * Created along with the activity on the main thread, so the posted Runnable runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_screen);

        AlarmUtil.getInstance().startAlarm(this);

        // centerCrop scales the splash image to fill the ImageView, cropping the overflow.
        RequestOptions options = new RequestOptions().centerCrop();

        Glide.with(this)
                .load(R.drawable.start_screen)
                .apply(options)
                .into((ImageView) findViewById(R.id.img_splash));

        AdsManager.getInstance().init(this);
        new ConfigFetcher(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        final CopyDataTask copyDataTask = new CopyDataTask(this, new CopyDataTask.LoadDBSuccessListener() {
            @Override
            public void OnLoadSucessful() {
                // The flag is cleared only after the copy succeeds, so a launch that never reaches
                // this callback counts as a first launch again next time.
                startMainActivity();
                SharedPreferenceFactory.getInstance().putBoolean("first_launch", false);
            }
        });

        // The default of true makes a fresh install take the data-copy path.
        if (SharedPreferenceFactory.getInstance().getBoolean("first_launch", true)) {
            copyDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its two seconds are up opens nothing.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startMainActivity()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
