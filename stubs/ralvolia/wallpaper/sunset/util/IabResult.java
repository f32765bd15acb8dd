/*
 * Stand-in for the billing helper's result (see IabHelper): success or failure.
 */
package ralvolia.wallpaper.sunset.util;

public class IabResult {
    private final boolean success;

    IabResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }
}
