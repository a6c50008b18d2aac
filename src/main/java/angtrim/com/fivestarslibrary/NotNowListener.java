/*
 * Single-method callback interface whose implementer receives OnNotNowReview with no arguments.
 */
package angtrim.com.fivestarslibrary;

public interface NotNowListener
{

    abstract void OnNotNowReview();
}
