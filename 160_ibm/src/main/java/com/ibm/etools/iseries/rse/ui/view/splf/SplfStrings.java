/*
 * Holds two fixed English labels for a show task and a font action.
 */
package com.ibm.etools.iseries.rse.ui.view.splf;

public interface SplfStrings
{
	String	TASK_SPLFVIEW_SHOW_LABEL  	    = 	"Show Spooled File";
	String 	ACTION_SPLFVIEW_SET_FONT_LABEL  =	"Set Font";
}
