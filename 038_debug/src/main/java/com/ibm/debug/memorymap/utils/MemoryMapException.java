package com.ibm.debug.memorymap.utils;

/**
 * Error raised while reading a mapping file or building a memory map. It carries the field
 * (the XML tag) that failed, the mapping file it came from and an error type that tells the
 * rendering which choices to offer: 1 open the layout, recreate the map or ignore the error;
 * 2 open the layout or recreate the map; 3 no choices; other types do not offer to ignore.
 */
public class MemoryMapException extends Exception
{
	private static final long serialVersionUID = 1L;

	private String fField;
	private String fMappingFile;
	private int fType;

	/**
	 * @param field the field (XML tag) that caused the error, or an empty string
	 * @param message the error message
	 * @param mappingFile the mapping file the field belongs to
	 * @param type the error type
	 */
	public MemoryMapException(String field, String message, String mappingFile, int type)
	{
		super(message);
		fField = field;
		fMappingFile = mappingFile;
		fType = type;
	}

	/**
	 * @return the field that caused the error; an empty string if there is none
	 */
	public String getField()
	{
		return (fField == null) ? "" : fField; //$NON-NLS-1$
	}

	/**
	 * @return the mapping file the error was found in
	 */
	public String getMappingFile()
	{
		return fMappingFile;
	}

	/**
	 * @return the error type
	 */
	public int getType()
	{
		return fType;
	}
}
