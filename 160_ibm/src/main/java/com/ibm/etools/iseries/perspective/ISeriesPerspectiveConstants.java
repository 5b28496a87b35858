package com.ibm.etools.iseries.perspective;

/**
 * This interface contains ids and other constants related to the iSeries
 * perspective and associated navigator view, wizards, and so on
 * 
 */
public interface ISeriesPerspectiveConstants
{
	public static final String copyright = "\u00a9 Copyright Sample Labs 2002, 2006.  All Rights Reserved.";

   /**
    * The ID for the perspective
    */
   public static final String PERSPECTIVE_ID = "com.ibm.etools.iseries.perspective.iseriesperspectiveid";

   /**
    * The plugin id does not share the com.ibm.etools.iseries.perspective prefix used by the view,
    * wizard and perspective ids.
    */
   public static final String PLUGIN_ID = "com.ibm.etools.iseries.projects";

   /**
    * The ID for the navigator view
    */
   public static final String NAVIGATOR_ID = "com.ibm.etools.iseries.perspective.iseriesnavigator";

   /**
    * The Id for the Project Wizard
    */
   public static final String NEW_PROJECT_WIZARD_ID = "com.ibm.etools.iseries.perspective.wizards.newproject";
   
   /**
    * The Id for the New Source Physical File Wizard
    */
   public static final String NEW_SRCPF_WIZARD_ID = "com.ibm.etools.iseries.perspective.wizards.newsrcpf";
   
   
   /**
    * The Id for the New Member Wizard
    */
   public static final String NEW_MEMBER_WIZARD_ID = "com.ibm.etools.iseries.perspective.wizards.newmember";
 			
	/**
	 * The Id for the Action Set 
	 */
   public static final String ACTION_SET_ID = "com.ibm.etools.iseries.perspective.actionsetid";
     
   /** 
	 * Qualifier for persistent properties stored on IResource elements
	 */
	public static final String PROPERTY_QUALIFIER = "com.ibm.etools.iseries.perspective";	
   
	/**
	 * For opening local object as binary container, extension to use for local resource file
	 */
	public static final String BINARY_OBJECT_LOCAL_RESOURCE_EXTENSION = ".oar";	
	/**
	 * This is the same extension without the leading dot. IResource.getFileExtension() returns
	 * extensions without a dot, so comparisons against it need this form.
	 */
	public static final String BINARY_OBJECT_LOCAL_RESOURCE_EXTENSION_NODOT = "oar";	
   

}//class
