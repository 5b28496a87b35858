/*
 * Collects the Team Debug view's localized message texts into one array that is read by position;
 * the class holds no logic beyond that field, whose values are taken from Messages when an
 * instance is created.
 */
package com.ibm.debug.team.client.ui.internal.view;

import com.ibm.debug.team.client.ui.internal.Messages;

/**
 * Team Debug view messages.
 * 
 */
public class TeamDebugViewMessages
{
	/**
	 * Slots are fixed by order: the trailing comments give each entry's index, e.g. STRINGS[16] is
	 * the nobody text, and the three unnumbered final entries take slots 30 to 32. Inserting or
	 * removing an entry shifts every later index, so code reading by position must change with it.
	 * The field is package-private and per instance.
	 */
	String [] STRINGS = {
			Messages.TeamDebugViewMessages_startedByMe,     //0
			Messages.TeamDebugViewMessages_addedByUser,     //1
			Messages.TeamDebugViewMessages_debuggedByMe,    //2
			Messages.TeamDebugViewMessages_debuggedByUser,  //3
			Messages.TeamDebugViewMessages_teamARea, //4
			Messages.TeamDebugViewMessages_projectArea,     //5
			Messages.TeamDebugViewMessages_teamRepository,  //6
			Messages.TeamDebugViewMessages_startedOn,    //7
			Messages.TeamDebugViewMessages_found,           //8
			Messages.TeamDebugViewMessages_found2,          //9
			Messages.TeamDebugViewMessages_teamRepository1, //10
			Messages.TeamDebugViewMessages_id,              //11
			Messages.TeamDebugViewMessages_name,            //12
			Messages.TeamDebugViewMessages_description,     //13
			Messages.TeamDebugViewMessages_addedBy,	        //14
			Messages.TeamDebugViewMessages_debuggedBy,      //15
			Messages.TeamDebugViewMessages_nobody,   //16
			Messages.TeamDebugViewMessages_status,   //17
			Messages.TeamDebugViewMessages_appType,  //18
			Messages.TeamDebugViewMessages_startDate, //19
			Messages.TeamDebugViewMessages_startTime, //20
			Messages.TeamDebugViewMessages_lastDebuggedBy, //21
			Messages.TeamDebugViewMessages_columns, //22
			Messages.TeamDebugViewMessages_confirmRemove, //23
			Messages.TeamDebugViewMessages_confirmRemoveMsg, //24
			Messages.TeamDebugViewMessages_debug, //25
			Messages.TeamDebugViewMessages_unableToDebug, //26
			Messages.TeamDebugViewMessages_anotherUserIsDebugging, //27
			Messages.TeamDebugViewMessages_connectionRefused, //28
			Messages.TeamDebugViewMessages_searching, //29
			Messages.TeamDebugViewMessages_0,
			Messages.TeamDebugViewMessages_1,
			Messages.TeamDebugViewMessages_2,
	};
	
}
