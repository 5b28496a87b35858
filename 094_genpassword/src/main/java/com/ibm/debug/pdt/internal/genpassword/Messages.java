/*
 * Holds the program's user-facing text: numbered messages, prompts and help strings. Each is a
 * public static field that the NLS base class fills from the messages resource bundle, matching by
 * field name, when the class first loads.
 */
package com.ibm.debug.pdt.internal.genpassword;

import org.eclipse.osgi.util.NLS;

/**
 * Resource bundle for generated password strings.
 *  
 */
public class Messages extends NLS
{
	/**
	 * Numbered message texts: Decryptor binds a file path into 9405, 9407 and 9416 with NLS.bind,
	 * and uses 9414 unchanged for every decryption failure.
	 */
	public static String CRRDG9400;
	public static String CRRDG9401;
	public static String CRRDG9402;
	public static String CRRDG9403;
	public static String CRRDG9404;
	public static String CRRDG9405;
	public static String CRRDG9406;
	public static String CRRDG9407;
	public static String CRRDG9408;
	public static String CRRDG9409;
	public static String CRRDG9410;
	public static String CRRDG9411;
	public static String CRRDG9412;
	public static String CRRDG9413;
	public static String CRRDG9414;
	public static String CRRDG9415;
	public static String CRRDG9416;
	public static String CRRDG9417;
	public static String CRRDG9418;
	public static String CRRDG9419;
	public static String CRRDG9420;
	public static String DO_NOT_MODIFY;
	public static String JAVA_VERSION;
	public static String PASSWORD_PROMPT;

	public static String License_Description;
	
	/**
	 * Help and syntax strings; field names must stay identical to the bundle keys, because NLS
	 * pairs them by name and would leave a renamed field without its text.
	 */
	public static String Product_Help_Prompt;
	public static String Product_Help_options;
	public static String Product_Help_t;
	public static String Product_Help_t_zos;
	public static String Product_Help_f;
	public static String Product_Help_f_zos_append;
	public static String Product_Help_v;
	public static String Product_Help_h;
	public static String Product_Name;
	public static String Product_Syntax;

	static 
	{
		// initialize resource bundle
		NLS.initializeMessages( "com.ibm.debug.pdt.internal.genpassword.messages", Messages.class ); //$NON-NLS-1$
	}
}
