package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Message identifiers used by the CC reporting API. Each constant's value is identical to its own
 * name, so an identifier read back from a message or log matches the constant of the same name;
 * keep the two identical when adding one. Every identifier ends in E, W or I, and its number is
 * used only once in this interface, so a new message needs a number that does not appear here yet.
 * The quoted text in each Javadoc uses positional parameters {0}, {1} and so on. Callers must pass
 * arguments in the listed order, including any the quoted text does not print. For example,
 * ACRRDG7201E lists the module UUID as {0} even though only {1} appears in its text. The indices
 * are fixed, so dropping one argument shifts the meaning of every later one.
 */
public interface IAPIMessageConstants
{
  /**
   * Separator between message parameters. A comma is ordinary text, so once parameters are joined
   * with this character, a value that contains one, such as a command output or a path, cannot be
   * told apart from two separate parameters. Changing the character changes how every joined
   * parameter list splits.
   */
  public static final String PARM_SEPARATOR = ",";        // separator of message parameters

  /**
   *  "The PDT version is not compatible with module {1}"
   *  Parameters:
   *  <ul><li>{0} - module UUID
   *  <li>{1} - module name</ul>
   */
  public static final String ACRRDG7201E = "ACRRDG7201E";


  /**
   *  "There is no data in the XML."
   */
  public static final String ACRRDG7202W = "ACRRDG7202W";

  /**
   *  "The version of the results data is not supported for part {1} of module {2}."
   *  Parameters:
   *  <ul><li>{0} - part UUID
   *  <li>{1} - part name
   *  <li>{2} - module UUID
   *  <li>{3} - module name</ul>
   */
  public static final String ACRRDG7203E = "ACRRDG7203E";
  /**
   *  "An internal error occurred in the CC reporting API."
   */
  public static final String ACRRDG7204E = "ACRRDG7204E";
  /**
   *  "The version of the results data is not supported for testcase."
   */
  public static final String ACRRDG7206E = "ACRRDG7206E";
  /**
   *  "Errors occurred during the execution of the unzip command. Unzipped results data may not be valid."
   */
  public static final String ACRRDG7207W = "ACRRDG7207W";
  /**
   *  "Unknown CC level {0}, defaulting to {1}."
   */
  public static final String ACRRDG7208W = "ACRRDG7208W";
  /**
   *  "Non-recoverable error occurred while parsing part for module {4} as package {3}: {0} message text {1} file {2}"
   *  PD server error messages format:  message text <module> file <file> function <function> servername <servername>
   *  Parameters:
   *  <ul><li>{0} - CC error code
   *  <li>{1} - errorString1
   *  <li>{2} - errorString2
   *  <li>{3} - package name
   *  <li>{4} - module name</ul>
   */
  public static final String ACRRDG7209W = "ACRRDG7209W";
  /**
   *  "The information source is undefined in the results data."
   */
  public static final String ACRRDG7210E = "ACRRDG7210E";
  /**
   *  "Unable to resolve {0} reference to the sourceZipPath object."
   */
  public static final String ACRRDG7212W = "ACRRDG7212W";
  /**
   *  "Command 'format' failed with return code {0}. Command output: {1}. Error output: {2}"
   *  Parameters:
   *  <ul><li>{0} - format command return code
   *  <li>{1} - command output
   *  <li>{2} - error output</ul>
   */
  public static final String ACRRDG7213E = "ACRRDG7213E";
  /**
   *  "Unable to resolve computation part ID {0} in the XML."
   */
  public static final String ACRRDG7214W = "ACRRDG7214W";
  /**
   *  "The data computation id {0} is defined more than once for module {1}.version {2}."
   *  Parameters:
   *  <ul><li>{0} - computation UUID
   *  <li>{1} - module name
   *  <li>{2} - module version</ul>
   */
  public static final String ACRRDG7215E = "ACRRDG7215E";
  /**
   *  "A computation ID is null."
   */
  public static final String ACRRDG7216E = "ACRRDG7216E";

  /**
   *  "Reading ASCII file {0} using host encoding value."
   *  Parameters:
   *  <ul><li>{0} - Applet/JAR</ul>
   */
  public static final String ACRRDG7218I = "ACRRDG7218I";

  /**
   *  "Reading IMAGE flag present in the results data; hence the results data is successfully read as IMAGE."
   */
  public static final String ACRRDG7219I = "ACRRDG7219I";
  /**
   *  "Non-recoverable error occurred while parsing results data as application version match was not found. Contact the provider of the results data."
   */
  public static final String ACRRDG7220E = "ACRRDG7220E";
  /**
   *  "Version of the Java Runtime Library is not at V1.4.2. or V1.4.1; cannot parse results data."
   */
  public static final String ACRRDG7221E = "ACRRDG7221E";
  /**
   *  "Non-recoverable error occurred while parsing results data; unsupported version of the XML parser. Only IBM AElfred parser is currently supported."
   */
  public static final String ACRRDG7222E = "ACRRDG7222E";
  /**
   *  "Error occurred while reading results data; aborting parsing."
   */
  public static final String ACRRDG7223E = "ACRRDG7223E";
  /**
   *  "Error occurred while retrieving a mapping between image path and version."
   */
  public static final String ACRRDG7224E = "ACRRDG7224E";
  /**
   *  "Found that source files in the results data are located by URLs; local file systems can be used to extract trees of source files which will be used to display the source files instead of the URL paths."
   */
  public static final String ACRRDG7225E = "ACRRDG7225E";
  /**
   *  "Found that source files in the results data are located by relative paths; local file systems can be used to extract trees of source files which will be used to display the source files instead of the relative paths."
   */
  public static final String ACRRDG7226E = "ACRRDG7226E";
  /**
   *  "No source files were found. This part of the results data will be displayed without source files."
   */
  public static final String ACRRDG7227I = "ACRRDG7227I";
  /**
   *  "Found that source files were found to reside on the local file system, and yet no extractions directories have been registered with CCManager, hence the source cannot be displayed."
   */
  public static final String ACRRDG7228E = "ACRRDG7228E";
  /**
   *  "The source files could not be found in the extraction directories that have been registered with CC Manager, hence the source cannot be displayed."
   */
  public static final String ACRRDG7229E = "ACRRDG7229E";
  /**
  *  "Image {0} was displayed without source files."
  *  Parameters:
  *  <ul><li>{0} img filename
  */
 public static final String ACRRDG7230I = "ACRRDG7230I";

 /**
  *  "Cannot resolve line number to OID. MethodId={0}, class={1}, methodSignature={2}, lineNumber={3}, classLevel={4}. CTUid={5}."
  *  Parameters:
  *  <ul><li>{0} - method ID
  *  <li>{1} - method owner class name
  *  <li>{2} - method signature
  *  <li>{3} - line number
  *  <li>{4} - level of classes
  *  <li>{5} - CTU ID</ul>
  */
 public static final String ACRRDG7231E = "ACRRDG7231E";

 /**
  *  "InformationSource object is missing from the results data. The source files will not be displayed."
  */
 public static final String ACRRDG7232W = "ACRRDG7232W";

 /**
  *  "CC Manager attempted to extract source files and code for a part but was unable to do so."
  */
 public static final String ACRRDG7233W = "ACRRDG7233W";

 /**
  *  "Message file is not successfully set; pdgetlinemsg() not allowed."
  */
 public static final String ACRRDG7234W = "ACRRDG7234W";

 /**
  *  "The information source or one of its parts does not locate files using absolute paths."
  */
 public static final String ACRRDG7235W = "ACRRDG7235W";

 /**
  *  "No message could be obtained for CC error code {0}. Return code 0x{1} from the message formatting."
  *  Parameters:
  *  <ul><li>{0} - CC error code
  *  <li>{1} - Return Code</ul>
  */
 public static final String ACRRDG7236E = "ACRRDG7236E";

 /**
  *  "CC Manager has detected analysis data produced by the CATALINA tracing product. This data is not supported, and will not be displayed."
  */
 public static final String ACRRDG7237W = "ACRRDG7237W";

	/**
	 *  "CC Manager was unable to create all required directories."
	 */
	public static final String ACRRDG7238W = "ACRRDG7238W";
	/**
	 *  "A NullPointer has occured."
	 */
	public static final String ACRRDG7239E = "ACRRDG7239E";
   /**
	* "A JavaIO exception has been caught while trying to copy {0} temporary file(s) to directory {1}. Exception details: {2}."
    * "{0}" = total number of files that were not copied
    * "{1}" = Java Platform Directory
    * "{2}" = exception details
    */
	public static final String ACRRDG7240E = "ACRRDG7240E";
	/**
	 *  "File {0} is not valid (invalid file separator(s) for {1}"
	 *  Parameters:
	 *  <ul><li>{0} - file name
	 *  <li>{1} - filePathSeparator</ul>
	 */
	public static final String ACRRDG7241W = "ACRRDG7241W";

	/**
	 *  "The results data has implicitly declared one or more packages which have been dropped, and their data excluded. Each package needs to be added manually."
	 */
	public static final String ACRRDG7242W = "ACRRDG7242W";
  /**
   *  "Non-recoverable error occurred while parsing part for module {0} package {1}: CC error code {2}, strings {3} {4} {5}"
   *  PD server error messages format:  message text <module> file <file> function <function> servername <servername>
   *  Parameters:
   *  <ul><li>{0} - module name
   *  <li>{1} - package name
   *  <li>{2} - CC error code
   *  <li>{3} - errorString1
   *  <li>{4} - errorString2
   *  <li>{5} - errorString3</ul>
   */
  public static final String ACRRDG7243E = "ACRRDG7243E";

	/**
	 *  "CC Manager encountered a problem: {0}. Please contact IBM Service describing the actions performed immediately prior to this message being displayed."
	 */
	public static final String ACRRDG7244E = "ACRRDG7244E";

	/**
	 *  "Invalid statement type."
	 */
	public static final String ACRRDG7245E = "ACRRDG7245E";

	/**
	 * "Package: {0} version {1} has no coverage data. It is not included in the analysis data."
    * "{0}" = package name
    * "{1}" = version #
	 */
	public static final String ACRRDG7246W = "ACRRDG7246W";

	/**
    * Package: {0} version {1} contains no valid data. It is not included in the analysis data.
    * "{0}" = package name
    * "{1}" = version #
	 */
	public static final String ACRRDG7247W = "ACRRDG7247W";

	/**
	 * "A selected package was not found in the analysis results data."
	 */
	public static final String ACRRDG7248W = "ACRRDG7248W";

	/**
	 * "No coverage data has been selected to create the results data."
	 */
	public static final String ACRRDG7249W = "ACRRDG7249W";

	/**
    * "Part: {0} has no coverage data. It is not included in the analysis data."
    * "{0}" = part name
	 */
	public static final String ACRRDG7250W = "ACRRDG7250W";

	/**
	 *  "Unable to create results data directory: {0}."
	 *  Parameters:
	 *  <ul><li>{0} - Donor destination directory name</ul>
	 */
	public static final String ACRRDG7251I = "ACRRDG7251I";

	/**
	 * "Part: {0} is empty.  At least one part was empty."
	 * Contains package name.
	 */
	public static final String ACRRDG7252W = "ACRRDG7252W";

	/**
	 * "Not writing data to last part of this module because its parts were empty: {0} "
	 */
	public static final String ACRRDG7253W = "ACRRDG7253W";

	/**
	 * "Unable to create the extractions directory: {0}. The results data cannot be exported."
	 */
	public static final String ACRRDG7254W = "ACRRDG7254W";

	/**
	 * "Process creation or execution error (Windows operating systems). Command = {0}"
	 * <p>Format parameters:<ul><li><code>0</code> command name</ul>
	 */
	public static final String ACRRDG7255W = "ACRRDG7255W";

	/**
	 * "A required argument is missing. Member: {0}"
	 * <p>Format parameters:<ul><li><code>0</code> member/argument name</ul>
	 */
	public static final String ACRRDG7256E = "ACRRDG7256E";

	/**
	 * "Previously formatted sources will not be used. Currently formatted files:"
	 */
	public static final String ACRRDG7257W = "ACRRDG7257W";

	/**
	 * "Previously formatted sources: {0}"
	 * <p>Format parameters:<ul><li><code>0</code> formatted sources</ul>
	 */
	public static final String ACRRDG7258W = "ACRRDG7258W";

	/**
	 * "Cannot create temporary directories."
	 */
	public static final String ACRRDG7259W = "ACRRDG7259W";


 /**
  * "Error detected in the CC Reporting API. The message key is not available."
  */
 public static final String ACRRDG7298E = "ACRRDG7298E";

 /**
  * "Message id {0} is not available in the CC Reporting API."
  *  Parameters:
  *  <ul><li>{0} - message id</ul>
  */
 public static final String ACRRDG7299I = "ACRRDG7299I";
}
