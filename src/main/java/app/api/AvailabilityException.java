/*
 * Exception holding a map from API keys to connection results and building its message on demand.
 * getMessage lists each entry as "name: result", joins the entries with "; " and prefixes them
 * with whether none or only some of the queried APIs are available.
 */
package app.api;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import client.Preconditions;
import app.connection.ApiKey;
import storage.CompactMap;

public class AvailabilityException extends Exception {
	public final CompactMap<ApiKey<?>, ConnectionResult> errors;

	public AvailabilityException(CompactMap<ApiKey<?>, ConnectionResult> errorConnections) {
		this.errors = errorConnections;
	}

	@Override
	public String getMessage() {
		List messages = new ArrayList<>();
		// Stays true only while no result's m() returns true; a single true value switches the
		// prefix to the "Some" wording.
		boolean noneAvailable = true;
		Iterator iterator = this.errors.keySet().iterator();

		while (iterator.hasNext()) {
			ApiKey<?> apiKey = (ApiKey<?>) iterator.next();
			ConnectionResult result = Preconditions.checkNotNull(
					this.errors.get(apiKey));
			noneAvailable &= !result.m();
			String apiName = apiKey.getApiName();
			String resultText = String.valueOf(result);
			// The capacity equals the exact length of the name, ": " and the result text.
			StringBuilder builder = new StringBuilder(
					String.valueOf(apiName).length() + 2 + String.valueOf(resultText).length());
			builder.append(apiName).append(": ").append(resultText);
			messages.add(builder.toString());
		}

		StringBuilder message = new StringBuilder();
		String prefix;
		// With an empty map the flag is still true, so the message is the "None" prefix followed
		// by nothing.
		if (noneAvailable) {
			prefix = "None of the queried APIs are available. ";
		} else {
			prefix = "Some of the queried APIs are unavailable. ";
		}

		return message.append(prefix).append(TextUtils.join("; ", messages)).toString();
	}
}
