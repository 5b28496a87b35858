package com.ibm.debug.team.client.ui.wsa.internal;

/**
* The message NLS keys for this package
*
*/
public class TeamWSAMessages {
	 
	 /**
	  * This is an instance field, so it is read through a TeamWSAMessages object.
	  */
	 String[] MESSAGES = {
			 
			// Pre-Launch messages
			 Messages.PreLaunchDelegate_2,
	 };

 }
