package com.ibm.etools.iseries.dds.tui.recordsequences;

import java.util.Hashtable;

/**
 * 
 * Provides a named set of field data.
 * 
 */
public class RecordSequencesFieldData {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Keyed by field name; Hashtable rejects null keys and values, so names passed to the setters
	 * must be non-null.
	 */
	protected Hashtable<String,String> _hashFieldData = new Hashtable<String,String>();
	protected String _strID = null;

	/**
	 * Create an instance with a non-null, initialized hashtable of field data.
	 */
	public RecordSequencesFieldData() {
		super();
	}

	/**
	 * @return hashtable of field data; keyed by field name with data as the value associated with each key
	 */
	public Hashtable<String,String> getFieldData() {
		return _hashFieldData;
	}

	/**
	 * @param strFieldID ID of field for which data is requested
	 * @return data associated with the specified field; null if there is no data for the specified field
	 */
	public String getFieldValue(String strFieldID) {
		if (strFieldID == null) {
			return null;
		}
		
		if (_hashFieldData.containsKey(strFieldID)) {
			return _hashFieldData.get(strFieldID);
		}
		
		return null;
	}

	/**
	 * @return ID of this set of field data
	 */
	public String getID() {
		return _strID;
	}

	/**
	 * @return number of entries of field data in this set
	 */
	public int getNumberOfEntries() {
		return _hashFieldData.size();
	}
	
	/**
	 * Change the name of a field; field data for the field is preserved.
	 * 
	 * @param strFieldNameOld old field name
	 * @param strFieldNameNew new field name
	 */
	public void replaceFieldName(String strFieldNameOld, String strFieldNameNew) {		
		if (_hashFieldData.containsKey(strFieldNameOld)) {
			String strValue = _hashFieldData.get(strFieldNameOld);
			_hashFieldData.remove(strFieldNameOld);
			_hashFieldData.put(strFieldNameNew, strValue);
		}
	}

	/**
	 * Attempt to modify or add a field to the hash table of field data; erase the field data if the
	 * specified value is null.
	 *
	 * @param strFieldName name of the field (10 characters, equivalent to field name in a DDS file)
	 * @param strFieldData data in the field--what would be shown during runtime
	 */
	public void setFieldValue(String strFieldName, String strFieldData) {
		// Removing first means that a null or empty value clears the field rather than storing an
		// empty entry.
		if (_hashFieldData.containsKey(strFieldName)) {
			_hashFieldData.remove(strFieldName);
		}
		if (strFieldData != null && strFieldData.length() > 0) {
			_hashFieldData.put(strFieldName, strFieldData);
		}
	}

	/**
	 * Change the ID of this set of field data.
	 * 
	 * @param strID new ID
	 */
	public void setID(String strID) {
		_strID = strID;
	}

}
