package angtrim.com.fivestarslibrary;

/**
 * Callback for a rating at or above the dialog's upper bound.
 */
public interface ReviewListener
{

    /**
     * Gets whole stars, from the upper bound up to five.
     */
    abstract void onReview(int rating);
}
