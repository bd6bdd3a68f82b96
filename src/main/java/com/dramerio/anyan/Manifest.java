/*
 * Holds one permission-name string constant in this app's package namespace.
 */
package com.dramerio.anyan;

public final class Manifest {
	
    public static final class permission {
		public static final String JPUSH_MESSAGE="com.dramerio.anyan.permission.JPUSH_MESSAGE";
	}
    
}
