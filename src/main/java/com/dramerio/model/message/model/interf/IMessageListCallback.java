/*
 * Callbacks for message-list results from the database and from HTTP.
 */
package com.dramerio.model.message.model.interf;

public interface IMessageListCallback<T> {
	void onMessageListDBSuccess(T obj);
	void onMessageListHTTPSuccess(T obj);
	void onMessageListHTTPFailed(String msg);
}
