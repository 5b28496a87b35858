/*
 * Checked exception for a launch configuration type that cannot be resolved; its constructors are
 * package-private.
 */
package com.ibm.debug.idebug.platform.ui.actions;

public class LaunchConfigurationTypeNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;
	LaunchConfigurationTypeNotFoundException(){

	}
	
	LaunchConfigurationTypeNotFoundException(String id){
		super(id);
	}
}
