/*
 * Checked exception for a perspective id that is absent from the registry; when a message is
 * given, it is that id.
 */
package com.ibm.debug.idebug.platform.ui.actions;

public class PerspectiveNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;
	PerspectiveNotFoundException(){
		
	}
	
	PerspectiveNotFoundException(String perspective){
		super(perspective);
	}

}
