// Stand-in for the RPG ILE language model's file declaration (outside code, not on any registry): a file that the
// source declares (an F specification or DCL-F). An externally described file takes its record layout from a database
// file of the system: the one its EXTDESC keyword names, else the file of its own name in the library list; once that
// is resolved, the file holds the fields the system describes.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

public class FileDeclaration extends Declaration
{
	/** The library of a description named without one. */
	public static final String LIBRARY_LIST = "*LIBL"; //$NON-NLS-1$

	private final boolean externallyDescribed;
	private String externalDescription;
	private List<IQSYSFileField> externalFields;

	public FileDeclaration(IToken nameToken, boolean externallyDescribed)
	{
		super(nameToken);
		this.externallyDescribed = externallyDescribed;
	}

	/** @return whether the record layout comes from a file of the system (E in column 22, DCL-F without a record length) */
	public boolean isExternallyDescribed()
	{
		return externallyDescribed;
	}

	/** Sets the file whose description is used ("LIB/FILE" or "FILE"), as EXTDESC names it. */
	public void setExternalDescription(String externalDescription)
	{
		this.externalDescription = externalDescription;
	}

	/** @return the library of the describing file, LIBRARY_LIST when none is named */
	public String getDescriptionLibrary()
	{
		String description = externalDescription == null ? getName() : externalDescription;
		int slash = description.indexOf('/');
		return slash < 0 ? LIBRARY_LIST : description.substring(0, slash).trim().toUpperCase();
	}

	/** @return the name of the describing file */
	public String getDescriptionFile()
	{
		String description = externalDescription == null ? getName() : externalDescription;
		return description.substring(description.indexOf('/') + 1).trim().toUpperCase();
	}

	/** @return whether the description was looked up on a system */
	public boolean isResolved()
	{
		return externalFields != null;
	}

	/** @return the fields the system describes for the file, empty when it was not found or not resolved yet */
	public List<IQSYSFileField> getExternalFields()
	{
		return externalFields == null ? new ArrayList<IQSYSFileField>() : externalFields;
	}

	/** Sets the fields the system describes for the file (empty when it has no such file). */
	public void setExternalFields(List<IQSYSFileField> fields)
	{
		this.externalFields = new ArrayList<IQSYSFileField>(fields);
	}
}
