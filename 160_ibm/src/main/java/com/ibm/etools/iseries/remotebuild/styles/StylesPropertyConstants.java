/*
 * Property keys, each a fully qualified string, under which build style settings are stored as
 * project model properties. SubmitBuildCommand reads the build command and command auto-push keys.
 */
package com.ibm.etools.iseries.remotebuild.styles;

public interface StylesPropertyConstants {
	
   /**
	 * Property key for the command build style command
	 */
	public static final String Property_BuildCommand =
		"com.ibm.etools.iseries.remotebuild.styles.BuildCommand";
	/**
	 * SubmitBuildCommand pushes changes first only when this property is exactly "true"; any other
	 * value or none means no push.
	 */
	public static final String Property_CommandAutoPush =
		"com.ibm.etools.iseries.remotebuild.styles.CommandAutoPush";
  /**
	 * Property key for the program build style source file
	 */
	public static final String Property_BuildSourceFile =
		"com.ibm.etools.iseries.remotebuild.styles.BuildSourceFile";
	/**
	 * Program style flag paired with the source file and auto-push keys around it.
	 */
	public static final String Property_ProgramAutoGenerate =
		"com.ibm.etools.iseries.remotebuild.styles.ProgramAutoGenerate";	
	public static final String Property_ProgramAutoPush =
		"com.ibm.etools.iseries.remotebuild.styles.ProgramAutoPush";
	public static final String Propery_ProgramGenerateStamp =
		"com.ibm.etools.iseries.remotebuild.styles.ProgramGenerationStamp";
			
}
