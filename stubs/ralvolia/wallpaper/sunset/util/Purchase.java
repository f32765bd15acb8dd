/*
 * Stand-in for the billing helper's purchase (see IabHelper): the product it is for.
 */
package ralvolia.wallpaper.sunset.util;

public class Purchase {
    private String mSku;

    public String getSku() {
        return mSku;
    }
}
