/*
 * A value holder for a batch of data-transport log requests. Equality and hashing come from the
 * request list, and equality holds against any BatchedLogRequest that has an equal list.
 */
package transport.log;

import androidx.annotation.NonNull;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;
import java.util.Objects;

import app.conference.ConfHelper;

public final class LogRequestBatch
		extends BatchedLogRequest {

	public final List<LogRequest> logRequests;

	public LogRequestBatch(List<LogRequest> list) {
		// A null list is rejected with NullPointerException, so later calls never need a null
		// check.
		Objects.requireNonNull(list, "Null logRequests");
		this.logRequests = list;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof BatchedLogRequest) {
			// Compares by list contents, so instances of other BatchedLogRequest subclasses can be
			// equal to this one.
			return this.logRequests.equals(((BatchedLogRequest) obj).getLogRequests());
		}
		return false;
	}

	@Override
	@Encodable.Field(name = "logRequest")
	@NonNull
	public List<LogRequest> getLogRequests() {
		return this.logRequests;
	}

	@Override
	public int hashCode() {
		// Mixes the list's hash with the constant 1000003, consistent with equals since equal
		// lists give equal hashes.
		return this.logRequests.hashCode() ^ 1000003;
	}

	@Override
	public String toString() {
		StringBuilder sb = ConfHelper.newBuilder("BatchedLogRequest{logRequests=");
		sb.append(this.logRequests);
		sb.append("}");
		return sb.toString();
	}
}
