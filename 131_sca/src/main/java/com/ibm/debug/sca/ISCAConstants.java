package com.ibm.debug.sca;

/**
 * This interface contains constants used throughout the SCA Debug bundle
 */
public interface ISCAConstants {

	String SCA_ICON_PROPERTY = "SCA_ICON_PROPERTY";
	String SCA_ICON_REFERENCE = "SCA_ICON_REFERENCE";
	String SCA_ICON_RUNTIME_FRAME = "SCA_ICON_RUNTIME_FRAME";
	String SDO_DATAOBJECT = "commonj.sdo.DataObject";
	/**
	 * Kinds of simulated SCA variable.
	 */
	int SCA_VARIABLE_TYPE_PROPERTY = 1;
	int SCA_VARIABLE_TYPE_REFERENCE = 2;
	
	/**
	 * Numbered from 0, so these are not the 1 to 4 binding types that SCABindingValue compares
	 * against.
	 */
	int BINDING_SCA = 0;
	int BINDING_WEB_SERVICES = 1;
	int BINDING_JMS = 2;

}
