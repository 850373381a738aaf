/*
 * Throttles requests after failures: updateBackoff records each response status and sets the
 * earliest time for the next attempt, and isRequestAllowed compares the current time against it.
 * Both fields are guarded by the instance lock, and time and random jitter come from the Firebase
 * installations Utils singleton.
 */
package retry;

import androidx.annotation.GuardedBy;

import com.google.firebase.installations.Utils;

import java.util.concurrent.TimeUnit;

public class RequestLimiter {
  @GuardedBy("this")
  public int failureCount;
  @GuardedBy("this")
  public long nextRequestTimeMillis;

  public static final long DEFAULT_BACKOFF_MS = TimeUnit.HOURS.toMillis(24);
  public static final long MAX_BACKOFF_MS = TimeUnit.MINUTES.toMillis(30);
  public final Utils utils;

  public RequestLimiter() {
    this.utils = Utils.getInstance();
  }

  public synchronized boolean isRequestAllowed() {
    // With no recorded failures requests pass regardless of nextRequestTimeMillis, so a success
    // alone reopens requests.
    if (failureCount == 0) return true;
    return utils.currentTimeInMillis() > nextRequestTimeMillis;
  }

  public void updateBackoff(int statusCode) {
    boolean successful;
    long musDelay;
    synchronized (this) {
      // 2xx, 401 and 404 count as success and reset the backoff
      if ((statusCode < 200 || statusCode >= 300)
              && statusCode != 401
              && statusCode != 404) {
        successful = false;
      } else {
        successful = true;
      }

      if (successful) {
        synchronized (this) {
          failureCount = 0;
        }
      } else {
        failureCount++;
        synchronized (this) {
          // only 429 and 5xx use exponential backoff
          if ((statusCode != 429)
                  && (statusCode < 500 || statusCode >= 600)) {
            musDelay = DEFAULT_BACKOFF_MS;
          } else {
            // The exponential term is 2 raised to failureCount milliseconds plus the random delay,
            // capped at MAX_BACKOFF_MS; after three failures it is 8 ms plus the jitter.
            musDelay = (long) Math.min(Math.pow(2d, failureCount) + utils.getRandomDelayForSyncPrevention(), MAX_BACKOFF_MS);
          }
        }

        // Set only on failure; a success leaves it unchanged because resetting failureCount is
        // enough for isRequestAllowed.
        nextRequestTimeMillis = utils.currentTimeInMillis() + musDelay;
      }

    }
  }

}
