/*
 * Single-method callback interface whose implementer receives OnNeverRateApp with no arguments.
 */
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener
{

    abstract void OnNeverRateApp();
}
