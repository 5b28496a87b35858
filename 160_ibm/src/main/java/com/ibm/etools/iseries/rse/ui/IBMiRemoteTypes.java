package com.ibm.etools.iseries.rse.ui;

/**
 * Generic Remote Object type categories.
 * These are used to achieve some independence from the particular
 *  flavour of the underlying system being accessed.
 */
public class IBMiRemoteTypes
{
   //------------------------------------------
   // === VERSIONING INFO...
   //------------------------------------------
   public static String copyright = "© Copyright IBM Corp 2008."; 
	
   //------------------------------------------
   // === CONSTANTS: SPECIFIC REMOTE OBJECT TYPE STRINGS ===
   //------------------------------------------   
   public static final String TYPECATEGORY_JOBS                   = "JOBS";
   
   /**
    * Keep each value exactly as written, including the spelling "JOBCATEGORYS". These are
    * compile-time constants copied into callers, which keep an old value until recompiled.
    */
   public static final String TYPECATEGORY_JOBCATS                = "JOBCATEGORYS"; 
   
   public static final String   TYPECATEGORY_CMDS                = "COMMANDS"; //!ok
   public static final String   TYPECATEGORY_LIBS                = "LIBRARIES";  //!ok
   public static final String   TYPECATEGORY_FILES               = "OBJECTFILES";  //!ok
   public static final String   TYPECATEGORY_OBJS                = "OBJECTS";  //!ok

   /**
    * The trailing asterisk is what separates this from TYPECATEGORY_OBJS ("OBJECTS"), so the two
    * name different categories.
    */
   public static final String   TYPECATEGORY_OBJS_WITHFILES      = "OBJECT*"; //!ok  
   public static final String   TYPECATEGORY_MBRS                = "MEMBERS";  //!ok

   public static final String   TYPECATEGORY_RCDS                = "RECORDS";  //!ok
   public static final String   TYPECATEGORY_FLDS                = "FIELDS";  //!ok
   public static final String   TYPECATEGORY_MSGS                = "MESSAGES";  //!ok
   public static final String   TYPECATEGORY_MSGD                = "MESSAGE_DESCRIPTIONS";  //!ok   

   /**
    * This is the only lowercase value, and "files" and "FILES" are different strings. It is also
    * unrelated to TYPECATEGORY_FILES ("OBJECTFILES").
    */
   public static final String   TYPECATEGORY_IFS                 = "files";  //!ok 
   
   public static final String   TYPECATEGORY_PROCEDURES          = "PROCEDURES"; //!ok			   

   public static final String   TYPECATEGORY_MODULE              = "MODULE";
   public static final String   TYPECATEGORY_MODULE_INTERNAL     = "MODULE_INTERNAL";

}
