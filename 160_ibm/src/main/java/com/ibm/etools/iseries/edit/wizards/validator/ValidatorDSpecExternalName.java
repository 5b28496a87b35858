package com.ibm.etools.iseries.edit.wizards.validator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates an external file name, optionally quoted and qualified by a library.
 */
public class ValidatorDSpecExternalName extends ValidatorFieldType{

	public ValidatorDSpecExternalName(boolean isAllowEmpty, SystemMessage emptyMessage, SystemMessage invalidMessage, String specialchars)
	{
		super(isAllowEmpty, emptyMessage, invalidMessage, specialchars);
		// Reserved words are accepted as external names.
		setReservedAllowed(true);
	}

	public SystemMessage isSyntaxOk(String newText)
	{
		//format: name or 'name' or 'library/name', library and name 1 - 10 chars each

		//check for quotes if found make sure first & last char are valid - then remove them for the subsequent checks
		if( newText.contains("'")) {
			// Once any quote appears, the whole value must be quoted. contains() guarantees the
			// text is not empty here.
			if( newText.charAt(0) != '\'' || newText.charAt(newText.length()-1) != '\'') {
				return msg_Invalid;
			} else if( newText.charAt(0) == '\'' && newText.length() == 2) {
				return msg_Empty;
			} else if( newText.charAt(0) == '\'' && newText.length() == 1) {
				return msg_Invalid;
			}
			// Only the opening and closing quotes are allowed; 'a'b' is rejected.
			if( newText.indexOf('\'', 1) != newText.length()-1) {
				return msg_Invalid;
			}


			// inside quote if there is a "/" then check library & file names
			int index = newText.indexOf('/');
			if( index != -1) {
				if( newText.indexOf('/', index+1) != -1) {
					return msg_Invalid;
				}
				String lib = newText.substring(1, index);
				// *LIBL is the only library name allowed to contain an asterisk.
				if( lib.contains("*") && !lib.equalsIgnoreCase("*LIBL")) {
					return msg_Invalid;
				}

				//library
				int len = index-1;
				if( len > 10 || len <= 0) {
					return msg_Invalid;
				}
				//file
				len = newText.length()-index-2;
				if( len > 10 || len <= 0) {
					return msg_Invalid;
				}
				// disallow wild card file names
				if( newText.indexOf('*', index+1) != -1) {
					return msg_Invalid;
				}
			} else {
				// check file name length
				if( newText.length()-2 > 10) {
					return msg_Invalid;
				}
				// disallow wild card file names
				if( newText.indexOf('*', 1) != -1) {
					return msg_Invalid;
				}
			}
		} else {
			// ok if no "/" found and name at most 10 chars long
			if( newText.contains("/")) {
				// An unquoted name cannot be qualified by a library.
				return msg_Invalid;
			}

			if( newText.length() > 10) {
				return msg_Invalid;
			}
		}
		return null;
	}
}
