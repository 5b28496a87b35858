package com.ibm.debug.pdt.internal.genpassword;

/**
 * Constants used by the app or the tests.
 * 
 *
 */
public interface IGeneratorCoreConstants
{
	enum Tool {
		RDS( Labels.RDS, null, "keystorePass", Messages.CRRDG9412 ), //$NON-NLS-1$
		CCS( Labels.CCS, "ccskeystorefile", "ccskeystorepassword", Messages.CRRDG9411 ), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CCDAEMON( Labels.CCDAEMON, "keystorefile", "keystorepassword", Messages.CRRDG9411 ), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		RECDPS( Labels.REC, null, "dpsPassword", Messages.CRRDG9418 ), //$NON-NLS-1$
		RECDPSKEYSTORE( Labels.REC, null, "dpsKeystorePass", Messages.CRRDG9419 ), //$NON-NLS-1$
		;

		public final String toolName;
		public final String keystoreFileKey;
		public final String keystorePwdKey;
		public final String successMsg;
		
		private Tool( String name, String keystoreFileKey, String pwdKey, String successMsg )
		{
			this.toolName = name;
			this.keystoreFileKey = keystoreFileKey;
			this.keystorePwdKey = pwdKey;
			this.successMsg = successMsg;
		}
	}

	/**
	 * Version of the properties file header.
	 * Format: key name.version=formatVersion
	 */
	public static final String KEYSTORE_INFO_FILE_VERSION						= "1";

	/**
	 * Name of a java property used by the tool, i.e java -Dtool=rds
	 */
	public static final String PARAM_TOOL										= "tool";

	/**
	 * Name of a java property used by the tool, i.e java -Dfilename=ccs.properties
	 */
	public static final String PARAM_FILENAME									= "filename";

	/**
	 * Name of a java property used by the tool, i.e java -Dencoding=EBCDIC
	 */
	public static final String PARAM_ENCODING									= "encoding";

	/**
	 * Name of a java property used by the tool, i.e java -Dversion
	 */
	public static final String PARAM_VERSION									= "version";
	
	/**
	 * Name of a java property used by the tool, i.e java -Dhelp
	 */
	public static final String PARAM_HELP										= "help";

	// Values allowed for tool parameter
	public static final String CCS_TOOL							= "ccs"; //$NON-NLS-1$
	public static final String RDS_TOOL							= "rds"; //$NON-NLS-1$
	public static final String CCDAEMON_TOOL						= "ccdaemon"; //$NON-NLS-1$
	public static final String RECDPS_TOOL							= "recdps"; //$NON-NLS-1$
	public static final String RECDPSKEYSTORE_TOOL					= "recdpskeystore"; //$NON-NLS-1$
	public static final String ACCEPTED_TOOL_VALUES					= CCS_TOOL + "|" + RDS_TOOL + "|" + CCDAEMON_TOOL + "|" + RECDPS_TOOL + "|" + RECDPSKEYSTORE_TOOL; //$NON-NLS-1$

	public static final String PROPERTIES_FILE_FORMAT					= ".properties"; //$NON-NLS-1$

	public static final String CP_IBM_1047								= "IBM-1047"; //$NON-NLS-1$

	public static final String PROPERTIES_KEY_VERSION					= "com.ibm.debug.pdt.genpassword.version";
	public static final String SECURE_PREF_KEY_VERSION					= "org.eclipse.equinox.security.preferences.version";
	public static final String SECURE_PREF_KEY_CIPHER					= "org.eclipse.equinox.security.preferences.cipher";
	public static final String SECURE_PREF_KEY_KEYFACTORY				= "org.eclipse.equinox.security.preferences.keyFactory";
	
	static class Argument
	{
		private String fName;
		private VALUE_OPTION fValueOption;
		private boolean fInternal = false;
		
		public Argument()
		{
			this.fName = ""; //$NON-NLS-1$
			this.fValueOption = VALUE_OPTION.VALUE_NOT_REQUIRED;
		}
		
		public Argument( String name, VALUE_OPTION valueOption )
		{
			this.fName = name;
			if( this.fName.length() == 1 )
			{
				fName = GeneratorParams.getLongParmName( this.fName );
			}
			this.fValueOption = valueOption;
		}

		public Argument( String name )
		{
			this.fName = name;
			this.fInternal = true;
			this.fValueOption = VALUE_OPTION.VALUE_REQUIRED;
		}
		
		public boolean isRequired()
		{
			return this.fValueOption.equals( VALUE_OPTION.VALUE_REQUIRED );
		}
		
		public boolean isOptional()
		{
			return this.fValueOption.equals( VALUE_OPTION.VALUE_OPTIONAL );
		}
		
		public boolean isNotRequired()
		{
			return this.fValueOption.equals( VALUE_OPTION.VALUE_NOT_REQUIRED );
		}
		
		public String getName()
		{
			return fName;
		}
		
		public boolean isInternal()
		{
			return fInternal;
		}
	}

	/**
	 * VALUE_NOT_REQUIRED: parameter require no value
	 * VALUE_REQUIRED: parameter require a value
	 * VALUE_OPTIONAL: parameter value is optional
	 *
	 */
	public enum VALUE_OPTION{ VALUE_NOT_REQUIRED, VALUE_REQUIRED, VALUE_OPTIONAL };
}
