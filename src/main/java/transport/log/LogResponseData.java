/*
 * A value holder for a log response that carries the wait, in milliseconds, before the next
 * request. It is equal to any LogResponse that reports the same wait.
 */
package transport.log;

import com.google.android.datatransport.cct.internal.LogResponse;

import app.conference.ArgumentChecks;
import app.conference.ConfHelper;

public final class LogResponseData
		extends LogResponse {

	public final long nextRequestWaitMillis;


	public LogResponseData(long j) {
		this.nextRequestWaitMillis = j;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof LogResponse) {
			// Only the wait value is compared, so the subclass of the other object does not
			// matter.
			if (this.nextRequestWaitMillis == ((LogResponse) obj).getNextRequestWaitMillis()) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public long getNextRequestWaitMillis() {
		return this.nextRequestWaitMillis;
	}

	@Override
	public int hashCode() {
		long j = this.nextRequestWaitMillis;
		// Folds the high and low 32 bits as Long.hashCode does, then XORs 1000003; e.g. a wait of
		// 0 hashes to 1000003.
		return ((int) (j ^ (j >>> 32))) ^ 1000003;
	}

	@Override
	public String toString() {
		StringBuilder sb = ConfHelper.newBuilder("LogResponse{nextRequestWaitMillis=");
		return ArgumentChecks.appendAndBuild(sb, this.nextRequestWaitMillis, "}");
	}
}
