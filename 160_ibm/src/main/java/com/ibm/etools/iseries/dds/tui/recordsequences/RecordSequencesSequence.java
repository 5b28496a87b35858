package com.ibm.etools.iseries.dds.tui.recordsequences;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 
 * Contains a single test case consisting of several screens.
 *
 */
public class RecordSequencesSequence {
	
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected RecordSequencesDevice _device = null;
	protected Hashtable<String,String> _hashProperties = new Hashtable<String,String>();
	/**
	 * Order matters: the validator pairs these writes by position with the children of the
	 * matching assembly.
	 */
	protected ArrayList<RecordSequencesRecordWrite> _listRecordWrites = new ArrayList<RecordSequencesRecordWrite>();
	protected String _strName = null;

	/**
	 * Create an empty instance.
	 */
	public RecordSequencesSequence() {
		super();
	}

	/**
	 * Add a new record write object to this sequence, allowed only if an identical record write does not already exist.
	 * 
	 * @param recordWrite record write object to add to this sequence
	 */
	public void addRecordWrite(RecordSequencesRecordWrite recordWrite) {
		if (!_listRecordWrites.contains(recordWrite)) {
			_listRecordWrites.add(recordWrite);
		}
	}

	/**
	 * @return description of the device for which this record sequence is created
	 */
	public RecordSequencesDevice getDevice() {
		return _device;
	}

	/**
	 * @return name associated with this test case
	 */
	public String getName() {
		return _strName;
	}

	/**
	 * @return table of properties associated with this test case; a hash table is always returned
	 */
	public Hashtable<String,String> getProperties() {
		return _hashProperties;
	}

	/**
	 * Return the value associated with the specified property.
	 * 
	 * @param strPropertyName name of property whose value is to be returned
	 * 
	 * @return value of property; null is returned if no property exists with the name
	 */
	public String getPropertyValue(String strPropertyName) {
		if (_hashProperties.containsKey(strPropertyName)) {
			return _hashProperties.get(strPropertyName);
		}
		return null;
	}

	/**
	 * @param iIndex relative position of desired record write object within this test case
	 * @return record write object at the specified position
	 */
	public RecordSequencesRecordWrite getRecordWrite(int iIndex) {
		return _listRecordWrites.get(iIndex);
	}

	/**
	 * Get the first instance of the record write object having the specified record format name.
	 * 
	 * @param strRecordFormatName name of record format whose record write information is sought
	 * 
	 * @return record write object; null is returned if one does not exist in this test case with
	 * a matching record format name
	 */
	public RecordSequencesRecordWrite getRecordWrite(String strRecordFormatName) {
		return getRecordWrite(strRecordFormatName, 1);
	}

	/**
	 * Get the specified instance of the record write object having the specified record format name.
	 * 
	 * @param strRecordFormatName name of record format whose record write information is sought
	 * @param iOccurrence instance of the record format name (record write object whose name
	 * matches the specified name) that is requested
	 * 
	 * @return record write object; null is returned if one does not exist in this sequence with
	 * a matching record format name
	 */
	public RecordSequencesRecordWrite getRecordWrite(String strRecordFormatName, int iOccurrence) {
		int i;
		int iEncounter = 0;
		RecordSequencesRecordWrite recordWrite;

		for (i = 0; i < _listRecordWrites.size(); i++) {
			recordWrite = _listRecordWrites.get(i);
			if (recordWrite.getRecordFormatName().equals(strRecordFormatName)) {
				iEncounter++;
				if (iEncounter == iOccurrence) {
					return recordWrite;
				}
			}
		}
		return null;
	}

	/**
	 * @return list of record write objects in this sequence
	 */
	public ArrayList<RecordSequencesRecordWrite> getRecordWrites() {
		return _listRecordWrites;
	}

	/**
	 * @return true if property objects exist under this object; false otherwise
	 */
	public boolean hasProperties() {
		if (_hashProperties.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Remove all property objects from this sequence.
	 */
	public void removeAllProperties() {
		_hashProperties.clear();
	}

	/**
	 * Remove all record write objects from this sequence.
	 */
	public void removeAllRecordWrites() {
		_listRecordWrites.clear();
	}

	/**
	 * Remove the specified record write object from this sequence; will have no effect if the
	 * record write object does not exist in this sequence.
	 * 
	 * @param recordWrite record to be removed from this sequence
	 */
	public void removeRecordWrite(RecordSequencesRecordWrite recordWrite) {
		if (_listRecordWrites.contains(recordWrite)) {
			_listRecordWrites.remove(recordWrite);
		}
	}

	/**
	 * @param device description of the device for which this record sequence is created
	 */
	public void setDevice(RecordSequencesDevice device) {
		_device = device;
	}

	/**
	 * Change the name associated with this test case.
	 * 
	 * @param strName new name
	 */
	public void setName(String strName) {
		_strName = strName;
	}

	/**
	 * Change or add a value for a property.
	 * 
	 * @param strPropertyName name of property to be set
	 * @param strPropertyValue value of property to be associated with property name
	 */
	public void setPropertyValue(String strPropertyName, String strPropertyValue) {
		if (_hashProperties.containsKey(strPropertyName)) {
			_hashProperties.remove(strPropertyName);
		}

		if (strPropertyValue != null) {
			_hashProperties.put(strPropertyName, strPropertyValue);
		}
	}
	
	/**
	 * String contents used for debugging purposes.
	 */
	public String toString() {
		StringBuffer strb = new StringBuffer();
		RecordSequencesRecordWrite rw;
		
		strb.append(_strName);
		strb.append(" { "); //$NON-NLS-1$
		for (Iterator<RecordSequencesRecordWrite> ii = _listRecordWrites.iterator(); ii.hasNext();) {
			rw = ii.next();
			strb.append(rw.toString());
			strb.append(' ');
		}
		strb.append("}"); //$NON-NLS-1$
		
		return strb.toString();
	}

}
