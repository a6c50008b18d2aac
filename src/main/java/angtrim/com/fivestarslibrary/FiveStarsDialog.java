/*
 * Builds the rating prompt through chained setters, and showAfter then decides from a stored
 * counter whether to display it. show assembles the dialog's view in code and registers this
 * object for all three buttons, so every press arrives in onClick, which tells them apart by the
 * which argument. The rating bar made in show is kept in a field for onClick to read, so onClick
 * depends on show having run first. Setters must be called before showAfter, because show reads
 * the fields at the moment it builds the dialog.
 */
package angtrim.com.fivestarslibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callerio.jaehyun.wallpaper.R;

/**
 * Asks for a rating out of five stars. OK with a rating at or above the upper bound opens the
 * store page, under it an e-mail to the support address; "never" and "not now" only reach their
 * listeners.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener
{
    /**
     * Private preference file and key that keep the showAfter count across app restarts; only
     * showAfter writes the key, and it only ever adds one.
     */
    private static final String PREF_NAME = "five_stars_dialog";
    private static final String KEY_NUM_OF_ACCESS = "numOfAccess";

    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean isForceMode = false;
    private int starColor;
    /**
     * Ratings at or above this count as positive; with the default 4, that means four or five
     * stars.
     */
    private int upperBound = 4;
    /**
     * Assigned anew by each show and read by onClick for the chosen value.
     */
    private RatingBar ratingBar;
    private ReviewListener reviewListener;
    private NegativeReviewListener negativeReviewListener;
    private NeverRateAppListener neverRateAppListener;
    private NotNowListener notNowListener;

    public FiveStarsDialog(Context context, String supportEmail)
    {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText)
    {
        this.rateText = rateText;
        return this;
    }

    /**
     * In force mode the dialog can't be cancelled by back or by a tap outside it.
     */
    public FiveStarsDialog setForceMode(boolean isForceMode)
    {
        this.isForceMode = isForceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int color)
    {
        this.starColor = color;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound)
    {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener)
    {
        this.reviewListener = reviewListener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener)
    {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener neverRateAppListener)
    {
        this.neverRateAppListener = neverRateAppListener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener notNowListener)
    {
        this.notNowListener = notNowListener;
        return this;
    }

    /**
     * Counts this request and shows the dialog once it has been asked for at least
     * numberOfAccess times.
     */
    public void showAfter(int numberOfAccess)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1. With showAfter(3), the first two
        // calls store 1 and 2 and show nothing, the third stores 3 and shows, and every later call
        // shows again because the count keeps rising.
        int numOfAccess = preferences.getInt(KEY_NUM_OF_ACCESS, 0) + 1;
        // apply writes to disk in the background, but the new count is already in the local
        // variable that the check below uses.
        preferences.edit().putInt(KEY_NUM_OF_ACCESS, numOfAccess).apply();
        if (numOfAccess >= numberOfAccess)
        {
            show();
        }
    }

    private void show()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts dp to pixels: at density 2.0, the 16 dp side padding becomes 32 px and the 8 dp
        // top padding 16 px.
        float dp = context.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), 0);
        TextView text = new TextView(context);
        text.setText(rateText);
        layout.addView(text);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps make the int cast in onClick lose nothing.
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The same listener object handles all three buttons; AlertDialog dismisses itself after
        // any of them is pressed.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.rate_never, this)
                .setNeutralButton(R.string.rate_not_now, this)
                .setCancelable(!isForceMode)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            int rating = (int) ratingBar.getRating();
            // With the bound at 4, a rating of 4 opens the store and 3 opens e-mail; an untouched
            // bar reads 0 and takes the e-mail path for any bound of 1 or more.
            if (rating >= upperBound)
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                if (reviewListener != null)
                {
                    reviewListener.onReview(rating);
                }
            }
            else
            {
                // A mailto URI with ACTION_SENDTO offers only apps that handle e-mail.
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
                if (negativeReviewListener != null)
                {
                    negativeReviewListener.onNegativeReview(rating);
                }
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE && neverRateAppListener != null)
        {
            // Nothing is stored here, so a later showAfter can still show the dialog after
            // "never".
            neverRateAppListener.OnNeverRateApp();
        }
        else if (which == DialogInterface.BUTTON_NEUTRAL && notNowListener != null)
        {
            notNowListener.OnNotNowReview();
        }
    }
}
