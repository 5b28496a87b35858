package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMember;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiMemberType;

import org.eclipse.core.resources.IFile;

/**
 * Wraps the raw validator class for Member and adds more intelligence to it.
 * An example would be the validation of a member name and its extension at the same time.
 */
public class ISeriesNativeMemberModelValidator
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
		
	private ISeriesNativeMember iseriesNativeMember = null;
	/**
	 * Static validators are shared by every instance. Member names allow quotes, unlike library
	 * names.
	 */
	private static ValidatorIBMiMember memberNameValidator = new ValidatorIBMiMember(false, false);
		
	private static ValidatorIBMiMemberType extensionNameValidator;
	
	static {
		memberNameValidator.setQuotesAllowed(true);
	
		extensionNameValidator = new ValidatorIBMiMemberType(false);
		// An empty extension is accepted; the special all value is not.
		extensionNameValidator.setEmptyAllowed(true);
		extensionNameValidator.setStarAllAllowed(false);
	};
	
	/**
	 * Constuctor
	 */
	public ISeriesNativeMemberModelValidator(ISeriesNativeMember iseriesNativeMember)
	{
		this.iseriesNativeMember = iseriesNativeMember;
	}
	
	public static ValidatorIBMiMember getValidator()
	{
		return memberNameValidator;
	}
	
	/**
	 * Validate the member name along with its extension.
	 * We derive the member and extension from the current object.
	 *
	 * @return True if the member name and extension are valid.
	 */
	public boolean isValidMemberNameAndExtension()
	{
		// Needs a non-null base file on the member.
		IFile baseIFile = iseriesNativeMember.getBaseIFile();
		return isValidMemberNameAndExtension(baseIFile);
	}

	/**
	 * Validate the member name along with its extension.
	 * We derive the member and extension from the baseIFile. 
	 *
	 * @param baseIFile The baseIFile to process. 
	 * @return True if the member name and extension are valid.
	 */
	public static boolean isValidMemberNameAndExtension(IFile baseIFile)
	{
		// The name is cut at its extension and then unescaped before it is checked.
		String memberName = baseIFile.getName();
		memberName = AS400Util.getMemberNameWithNoExtension(memberName);
		memberName = IBMiProjectResourceNameUtil.unEscapeFileName(memberName);
		// For ABC.RPGLE this is RPGLE. getFileExtension returns null when the name has no dot, and
		// that null goes to the extension validator.
		String extensionName = baseIFile.getFileExtension();
		return isValidMemberNameAndExtension(memberName, extensionName);
	}

	/**
	 * Validate the member name along with its extension.
	 * We derive the member and extension from the two parameters.
	 *
	 * @param memberName Name of the member (no extension).
	 * @param memberExtension Member extension.
 	 * @return True if the member name and extension are valid.
	 */
	public static boolean isValidMemberNameAndExtension(String memberName, String memberExtension)
	{
		// Validate the member name.
		String errorMessage = validateMemberName(memberName);
		// The extension is checked only after the name passes.
		if (errorMessage != null) {
			return false;			
		}
		// Validate the member extension.
		errorMessage = validateMemberExtension(memberExtension);
		if (errorMessage == null) {
			return true;			
		}
		return false;
	}

	/**
	 * Validate a member name.
	 * @see isValidMemberNameAndExtension.
	 * 
	 * @param memberName The member name.
	 * @return <code>null</code> if valid. A non-<code>null</code> message indicates invalid.
	 */
	public static String validateMemberName(String memberName)
	{
		// A leading dot gets the generic invalid-name message instead of the core validator's
		// text.
		if (memberName.startsWith("."))  //$NON-NLS-1$
	    {
	    	return getInvalidNameMessage();
	    }    
		// Validate the member name.
		String errorMessage = memberNameValidator.isValid(memberName);
		if (errorMessage != null) {
			return errorMessage;			
		}
		return null;
	}

	/**
	 * Validate a member extension.
	 * 
	 * @param memberExtension Extension of the member.
	 * @see isValidMemberNameAndExtension.
	 * @return <code>null</code> if valid. A non-<code>null</code> message indicates invalid 
	 */
	public static String validateMemberExtension(String memberExtension)
	{
		// Validate the member extension.
		String errorMessage = extensionNameValidator.isValid(memberExtension);
		if (errorMessage != null) {
			return errorMessage;			
		}
		return null;
	}

	/**
	 * Validate a member description text string against the length allowed for the given CCSID.
	 * 
	 * @param memberDescription The member description string.
	 * @param remoteCCSID The CCSID number to test this string against.
	 * @return null if valid. A non-null message indicates invalid.
	 */
	public static String validateMemberDescriptionText(String memberDescription, int remoteCCSID)
	{
		// The allowed length depends on the CCSID.
		return Util.validDescriptionTextLength(memberDescription, remoteCCSID); 
	}
	
	/**
	 * Return the invalid name message as defined by the core validator
	 */
	public static String getInvalidNameMessage()
	{
		// Relies on "*" being rejected by the member validator. If it passed, this would return
		// null.
		return ISeriesNativeMemberModelValidator.getValidator().isValid("*"); //$NON-NLS-1$
	}
	
}
