package angtrim.com.fivestarslibrary;

/**
 * Callback for a rating below the dialog's upper bound.
 */
public interface NegativeReviewListener
{

    /**
     * Gets whole stars, from zero to one below the bound.
     */
    abstract void onNegativeReview(int rating);
}
