/*
 * Declares start and stop calls for login and player session logging.
 */
package com.dramerio.model.thridpart.logger;

public interface ILoggerManager
{
	public void addLogLogin();
	
	public void cancelLogLogin(ILoggerCallback callback);
	
	public void addLogPlayer(String key);
	
	public void cancelLogPlayer();
}
