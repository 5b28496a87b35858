package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Constants used by the CCResultImporter. These include:
 * 
 *  - The property key names in the raw coverage XML file.
 *  - The property key names in the CC generated xml file (see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCMessages).
 */
public interface ICCResultConstants 
{
			/**
			 * Every field of an interface is implicitly public, static and final. The mixed
			 * "static final", "final static" and bare "final" forms here all declare the same kind
			 * of constant.
			 */
			static final String CC_LEVEL                   = "cclevel";               //$NON-NLS-1$
	final static String LLC                        = "LLC";                   //$NON-NLS-1$
			static final String CC_STATUS                  = "status";                //$NON-NLS-1$
	final static @Deprecated String LINES                        = "lines";                 //$NON-NLS-1$
	/**
	 * "#0" is a different marker from EMPTYLINES "+0", so a string comparison against one never
	 * matches the other.
	 */
	final static String NO_LINES                   = "#0";                    //$NON-NLS-1$
	final static String LINES_SEPARATOR            = ",";                     //$NON-NLS-1$
	final static @Deprecated String HITS                         = "hits";                  //$NON-NLS-1$
	final static @Deprecated String SIGNATURES                   = "signatures";            //$NON-NLS-1$
	final static String BLOCKS                     = "blocks";                //$NON-NLS-1$
	final static String BRANCHES                   = "branches";              //$NON-NLS-1$
	/**
	 * LINES_SEPARATOR and TAG_SEPARATOR are both ",", and BRANCHES_GROUP_SEPARATOR and
	 * MESSAGE_SEPARATOR are both ";". Each is its own constant, so changing one separator leaves
	 * the others as they are.
	 */
	final static String BRANCHES_SEPARATOR         = ":";                     //$NON-NLS-1$
	final static String BRANCHES_GROUP_SEPARATOR   = ";";                     //$NON-NLS-1$
	/**
	 * "+" is a regular-expression metacharacter, so String.split needs this separator quoted.
	 */
	final static String SIGNATURES_SEPARATOR       = "+";                     //$NON-NLS-1$
	final static String PGMLANG                    = "pgmLang";               //$NON-NLS-1$
	final static String PARSED                     = "parsed";                //$NON-NLS-1$
	final static String SOURCE_FILE                = "sourceFile";            //$NON-NLS-1$
	final static String QUALIFIED_SOURCE_FILE      = "qualifiedSourceFile";   //$NON-NLS-1$
	// folder for the source in the metadata folder
	final static String SOURCE_VIEW_FILE_FOLDER    = "src";                   //$NON-NLS-1$
	final static String ERROR_MESSAGE              = "errorMessage";          //$NON-NLS-1$
			static final String MESSAGE                    = "msg";                //$NON-NLS-1$
	final static String FUNCTION_ERROR_MESSAGES    = "fnErrorMessages";       //$NON-NLS-1$
	final static String MESSAGE_SEPARATOR          = ";";                     //$NON-NLS-1$
	final static String FUNCTION_COUNT             = "fnCount";               //$NON-NLS-1$
	final static String LINE_LEVEL_COVERAGE_CLASS  = "lineLevelCoverageClass"; //$NON-NLS-1$
	/**
	 * This is an alias of LINE_LEVEL_COVERAGE_CLASS, not a separate key: both name
	 * "lineLevelCoverageClass".
	 */
	final static String FILE_GROUP                 = LINE_LEVEL_COVERAGE_CLASS; //$NON-NLS-1$
	final static String CLASSNAMESEPARATOR         = "/";                     //$NON-NLS-1$
	final static String NO_LOCAL_FILE              = "NO_LOCAL_FILE";         //$NON-NLS-1$
			static final String TAG                        = "tag";                //$NON-NLS-1$
			static final String TAG_SEPARATOR              = ",";                  //$NON-NLS-1$
			/**
			 * TEST_CASE_ID_KEY holds the same "testcase" string, but the two are defined
			 * separately, so editing one does not change the other.
			 */
			static final String TESTCASE                   = "testcase";           //$NON-NLS-1$
	static final String TESTCASE_ID                = "id";                    //$NON-NLS-1$
	final static String TESTCASE_RESULT            = "testResult";            //$NON-NLS-1$
			static final String PLATFORMID                 = "platformID";         //$NON-NLS-1$
			static final String ENGINE_KEY                 = "engineKey";          //$NON-NLS-1$
			static final String PLATFORM_UNKNOWN           = "uuu";                //$NON-NLS-1$
			static final String CURRENT_TIME_MILIS         = "currentTimeMillis";  //$NON-NLS-1$
			static final String ELAPSED_TIME_MILIS         = "elapsedTimeMillis";  //$NON-NLS-1$
			static final String ENGINEVERSION              = "engineVersion";      //$NON-NLS-1$
			static final String PLUGINVERSION              = "pluginVersion";      //$NON-NLS-1$
			static final String CC_VIEW                    = "ccView";             //$NON-NLS-1$
	final static String VIEW_FILE_FOLDER           = "viewFileFolder";        //$NON-NLS-1$
	
	final static String COMPILED_RESULT_FILE_SUFFIX     = "clcoveragedata";          //$NON-NLS-1$
	/**
	 * Built from the suffix, giving ".clcoveragedata". The Java extension ".coveragedata" is a
	 * tail of that name, so a plain endsWith check for the Java extension also matches compiled
	 * result files.
	 */
	final static String COMPILED_RESULT_FILE_EXTENSION  = "." + COMPILED_RESULT_FILE_SUFFIX; //$NON-NLS-1$
	final static String JAVA_RESULT_FILE_SUFFIX         = "coveragedata";            //$NON-NLS-1$
	final static String JAVA_RESULT_FILE_EXTENSION      = "." + JAVA_RESULT_FILE_SUFFIX; //$NON-NLS-1$
			static final String JAVA_METADATA_FILE_SUFFIX       = "metadata";                //$NON-NLS-1$
	final static String JAVA_METADATA_FILE_EXTENSION    = "." + JAVA_METADATA_FILE_SUFFIX; //$NON-NLS-1$
			static final String JAVA_BASELINE_FILE_SUFFIX       = "baseline";           //$NON-NLS-1$
	final static String JAVA_BASELINE_FILE_EXTENSION    = "." + JAVA_BASELINE_FILE_SUFFIX; //$NON-NLS-1$
			static final String COMPONENT_MAP_SUFFIX            = "componentMap";       //$NON-NLS-1$
			static final String COMPONENT_MAP_EXTENSION         = "." + COMPONENT_MAP_SUFFIX; //$NON-NLS-1$

			static final String CCRESULT_DATA                   = "ccdata";             //$NON-NLS-1$
			/**
			 * Directory names carry a trailing "/", so an entry name can be appended directly,
			 * e.g. "src/" + "a/b.c".
			 */
			static final String CCRESULT_SOURCE_DIR             = "src/";               //$NON-NLS-1$
			static final String CCRESULT_LOG_DIR                = "log/";               //$NON-NLS-1$
	final static String CCRESULT_ROOTLOG_FILE           = "rootLog.txt";             //$NON-NLS-1$
	
			static final String CCRESULT_ZIPFILE_KEY        = "ccresultZipfile";     //$NON-NLS-1$
			
			static final String PROPERTIES_PREFIX           = ".";                   //$NON-NLS-1$
			static final String PROPERTIES_EXTENSION        = ".properties";         //$NON-NLS-1$

			/** key to set and retrieve the execution state of the importer */
			final static String STATE_KEY                   = "state";               //$NON-NLS-1$

			/** key to set whether we imported the result */
			final static String IMPORTED_KEY                = "imported";            //$NON-NLS-1$

			/** key to set and retrieve the Testcase ID of the importer */
			final static String TEST_CASE_ID_KEY            = "testcase";            //$NON-NLS-1$
			
			/** key to set and retrieve the Tags of the importer */
			final static String TAG_KEY                     = "tags";                //$NON-NLS-1$
			
			/** key to set and retrieve the elapsed time of the importer */
			final static String ELAPSED_TIME_KEY            = "elapsedTime";         //$NON-NLS-1$


			/** key to set and retrieve the error of the importer */
			final static String ERROR_KEY                   = "report_error";        //$NON-NLS-1$

			/** key that indicates there was a please see log message */
			final static String CCRESULT_ERROR_KEY          = "resultError";         //$NON-NLS-1$

			/** Value for key */
			final static String YES                         = "yes";                 //$NON-NLS-1$

			// property file holding information common to the importer and the user
			final static String INFO_PROPERTIES_FILE        = "info.properties";     //$NON-NLS-1$

			final static String CREATOR_KEY                 = "creator";             //$NON-NLS-1$

			/**
			 * This holds the same "metadata" as JAVA_METADATA_FILE_SUFFIX, so both extensions are
			 * ".metadata", defined separately.
			 */
			final static String META_DATA_SUFFIX            = "metadata";            //$NON-NLS-1$
			final static String META_DATA_EXTENSION         = "." + META_DATA_SUFFIX; //$NON-NLS-1$

			final static String MODE                        = "mode";                //$NON-NLS-1$

			/** Used pervasively to identify the path separator in parts */
			final static String PART_FILE_SEPARATOR         = "/";                   //$NON-NLS-1$

			final static String CLASS_NAME                  = "className";           //$NON-NLS-1$
			final static String FILENAME                    = "fileName";            //$NON-NLS-1$
	final static String BASEFILENAME               = "baseFileName";          //$NON-NLS-1$
			final static String BASENAME                    = "baseName";            //$NON-NLS-1$
			/**
			 * Upper case, unlike JAVA_BASELINE_FILE_SUFFIX "baseline". Case-sensitive comparisons
			 * treat them as different values.
			 */
			final static String BASELINE                    = "BASELINE";            //$NON-NLS-1$
			final static String NAME                        = "name";                //$NON-NLS-1$
			final static String DEBUGINFO                   = "debugInfo";           //$NON-NLS-1$
	final static String INCLUDE_PACKAGE            = "includePackage";        //$NON-NLS-1$
			final static String NO                          = "no";                  //$NON-NLS-1$
			static final String COMPONENT                   = "component";           //$NON-NLS-1$
			static final String HIT                         = "hit";                 //$NON-NLS-1$
			/**
			 * Built from COMPONENT, so it is "components" and follows any change to COMPONENT.
			 */
			static final String COMPONENTS                  = COMPONENT + "s";       //$NON-NLS-1$
			static final String PATH                        = "resultPath";          //$NON-NLS-1$  
	final static String PROJECT                    = "project";               //$NON-NLS-1$
	final static String SRCFLDR                    = "srcfolder";             //$NON-NLS-1$
	final static String FLOWPOINT                  = "flowpoint";             //$NON-NLS-1$
						  								  
	final static String PROP_PREFIX                = "PROP_";                 //$NON-NLS-1$
	final static String MD5                        = "md5";                   //$NON-NLS-1$
	final static String CCRESULT_PERCENT_COVERED   = "percentCovered";        //$NON-NLS-1$
	final static String DATE_ANALYZED              = "dateAnalyzed";          //$NON-NLS-1$
	final static String ADDITIONAL_FILES           = "additionalFiles";       //$NON-NLS-1$

	// represents all data in function with no data
	// the 0 at the end is the fn total count
	final static String[] EMPTYFUNCTION            = new String[] { "+0", "0" };//$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * The same "+0" as the first element of EMPTYFUNCTION. That element is a separate literal, so
	 * changing one does not change the other.
	 */
	final static String EMPTYLINES                 = "+0";                     //$NON-NLS-1$
	/**
	 * UTF-8 is a charset every Java platform must support, so looking it up by this name does not
	 * fail.
	 */
	final static String CHARSET_UTF8               = "UTF-8";                  //$NON-NLS-1$
	
	/**
	 * Declared without static, yet as an interface field it is still static and final.
	 */
	final String FILE_ENCODING                     = "fileEncoding";           //$NON-NLS-1$
	
	// CompInfo field Identifiers
	static final String MODULE            		   = "module";            	//$NON-NLS-1$
	static final String PART            		   = "part";            	   //$NON-NLS-1$
	static final String FILE_CREATE_DATE_BIN       = "filecreatedbin";			//$NON-NLS-1$


	/**
	 * Declaration order fixes ordinal() and compareTo, from INFO lowest to ERROR highest.
	 * Reordering changes any ordering built on them.
	 */
	enum MSGLEVEL { 
			     INFO,
			     WARNING,
			     ERROR 
	           };  
}
