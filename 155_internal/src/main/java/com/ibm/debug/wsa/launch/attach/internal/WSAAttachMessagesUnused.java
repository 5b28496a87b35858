package com.ibm.debug.wsa.launch.attach.internal;

/**
 * WSAAttachMessagesUnused contains a series of strings not in use
 */

public class WSAAttachMessagesUnused 
{
	/**
	 * group the unused strings in a string array
	 */
	String MESSAGES[] =
	{
			WSAAttachMessages.wsa_attach_main_tab_was_version_v40,
			WSAAttachMessages.wsa_attach_main_tab_was_version_v50,
	};
	
}
