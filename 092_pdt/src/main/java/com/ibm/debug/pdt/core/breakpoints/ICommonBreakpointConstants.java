package com.ibm.debug.pdt.core.breakpoints;

/**
 * This interface defines common breakpoint constants.
 */
public interface ICommonBreakpointConstants 
{
	/**
	 * The identifier for the common debug model plug-in.
	 */
	String COMMON_DEBUG_MODEL_IDENTIFIER = "com.ibm.debug.pdt.common";
	
	/**
	 * Generic line breakpoint marker type (value <code>"com.ibm.debug.pdt.common.GenericLineBreakpointMarker"</code>).
	 * This can be used when the IDE does not have a proper debugger associated
	 * to the breakpoint marker type.
	 */
	String GENERIC_LINE_BREAKPOINT = "com.ibm.debug.pdt.common.GenericLineBreakpointMarker";	
	
	/**
	 * Number of installed breakpoint (value <code>"installCount"</code>). By default,
	 * a non exisitng breakpoint (hence the marker exists but there is no
	 * breakpoint implementation relating to this marker was created yet) has 0 installation.
	 * When an implementation is created and not in error, it should be 1.
	 * A value greater than 1 means more than one debug target has registers this breakpoint
	 * to its implementation.
	 */
	String INSTALL_COUNT = "installCount";
	
	/**
	 * Breakpoint attribute storing the path and name of the source file of this breakpoint 
	 * (value <code>"fileName"</code>).
	 * <p>
	 * The file name is relative to the workspace; for example, 
	 * <code>MyJob/source/test.c</code>.
	 * </p>
	 */
	String SOURCE_FILE_NAME = "fileName";

	/**
	 * Breakpoint attribute storing the name of a program entry of this breakpoint 
	 * (value <code>"objectName"</code>).
	 * <p>
	 * The entry name does not include any path information.
	 * </p>
	 */	
	String OBJECT_NAME  = "objectName";
	
	/**
	 * Breakpoint attribute storing the name of a module within which this breakpoint 
	 * (value <code>"moduleName"</code>).
	 * <p>
	 * The module name does not include any path information.
	 * </p>
	 */	
	String MODULE_NAME  = "moduleName";		

    /**
     * Breakpoint attribute storing the resource Name associated with this breakpoint
     * (value <code>"resourcePath"</code>).
     */
	String RESOURCE_NAME = "resourcePath";
	

}
