package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.DeviceRecord;

import java.util.BitSet;
import java.util.Hashtable;

/**
 * 
 * Contains information shown on the display for a record within a test case.
 *
 */
public class RecordSequencesRecordWrite {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected RecordSequencesFieldData _fieldData = null;
	protected Hashtable<String,String> _hashProperties = null;
	protected RecordSequencesIndicatorData _indicatorData = null;
	/**
	 * -1 until a repetition is set.
	 */
	protected int _iRepetition = -1;
	protected RecordSequencesSequence _sequence = null;
	protected String _strFieldDataID = null;
	protected String _strIndicatorDataID = null;
	protected String _strRecordFormatName = null;
	protected DdsModel _ddsModel = null;
	/**
	 * Cached by getRecord() after the first successful lookup.
	 */
	protected DeviceRecord _record = null;

	/**
	 * Create a record write object for records of the specified DDS model.
	 * 
	 * @param ddsModel model in which the record of this record write is resolved
	 */
	public RecordSequencesRecordWrite(DdsModel ddsModel) {
		super();
		
		_ddsModel = ddsModel;
	}

	/**
	 * @return field data displayed for this record in the record.
	 */
	public RecordSequencesFieldData getFieldData() {
		return _fieldData;
	}

	/**
	 * @param recordSequences containing model in which this record write has its indicator data file
	 * @return bitset of indicators for this record write; a non-null value is always returned
	 */
	public BitSet getIndicatorBitSet(RecordSequences recordSequences) {
		RecordSequencesIndicatorData indicatorData = getIndicatorData();
		BitSet bsIndicators = null;
		String strIndicatorDataID = null;
		
		if (indicatorData == null) {
			strIndicatorDataID = getNamedIndicatorDataID();
			if (strIndicatorDataID != null) {
				indicatorData = recordSequences.getNamedIndicatorData(strIndicatorDataID);
			}
		}

		if (indicatorData != null) {
			// This is the live set of the indicator data; changes to it change that data.
			bsIndicators = indicatorData.getIndicators();
		}

		if (bsIndicators == null) {
			bsIndicators = new BitSet(99);
		}
		
		return bsIndicators;
	}

	/**
	 * @return indicator data object associated with this record write; null if there is no
	 * indicator data associated with this record write
	 */
	public RecordSequencesIndicatorData getIndicatorData() {
		return _indicatorData;
	}

	/**
	 * @return ID associated with named field data for this record; null if there is no named field
	 * data object associated with the record
	 */
	public String getNamedFieldDataID() {
		return _strFieldDataID;
	}

	/**
	 * @return ID associated with named indicator data for this record; null if there is no named
	 * indicator data object associated with the record
	 */
	public String getNamedIndicatorDataID() {
		return _strIndicatorDataID;
	}

	/**
	 * @return hash table containing properties associated with this record; null will be returned
	 * if there are no properties
	 */
	public Hashtable<String,String> getProperties() {
		return _hashProperties;
	}

	/**
	 * Get the value of the specified property.
	 * 
	 * @param strPropertyName name of property whose value is to be returned
	 * 
	 * @return value of property
	 */
	public String getPropertyValue(String strPropertyName) {
		if (_hashProperties == null) {
			return null;
		}
		
		if (_hashProperties.containsKey(strPropertyName)) {
			return _hashProperties.get(strPropertyName);
		}
		return null;
	}

	/**
	 * @return DDS record object identified by the record format name associated with this instance.
	 * Null is returned both if the record could not be resolved and if the record does not have
	 * a name.
	 */
	public DeviceRecord getRecord() {
		if (_record == null && _ddsModel != null) {
			_record = (DeviceRecord)_ddsModel.getFileLevel().findRecord(getRecordFormatName());
		}
		return _record;
	}
	
	/**
	 * Return the Record identified by this record write.
	 * 
	 * @param model in which Record will be found
	 * 
	 * @return resolved Record
	 */
	public Record getRecord(DdsModel model) {
		String strRecordName = getRecordFormatName();
		if (strRecordName == null) {
			return null;
		}
		
		return model.getFileLevel().findRecord(strRecordName);
	}

	/**
	 * @return name of the record format pointed to by this instance
	 */
	public String getRecordFormatName() {
		return _strRecordFormatName;
	}

	/**
	 * @return the repetition count for this record write
	 */
	public int getRepetition() {
		return _iRepetition;
	}

	/**
	 * @return test case to which this record is a member
	 */
	public RecordSequencesSequence getSequence() {
		return _sequence;
	}

	/**
	 * @return true if properties are associated with this object, false otherwise
	 */
	public boolean hasProperties() {
		if (_hashProperties == null) {
			return false;
		}
		if (_hashProperties.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Empty the hash table of properties associated with this object.
	 */
	public void removeAllProperties() {
		if (_hashProperties != null) {
			_hashProperties.clear();
		}
	}

	/**
	 * Change the field data associated this record.
	 * 
	 * @param fieldData new field data object
	 */
	public void setFieldData(RecordSequencesFieldData fieldData) {
		_fieldData = fieldData;
	}

	/**
	 * Change the indicator data associated with this record.
	 * 
	 * @param indicatorData new indicator data object
	 */
	public void setIndicatorData(RecordSequencesIndicatorData indicatorData) {
		_indicatorData = indicatorData;
	}

	/**
	 * Change the ID associated with field data for this record.
	 * 
	 * @param strFieldDataID field data ID to be associated with this object
	 */
	public void setNamedFieldDataID(String strFieldDataID) {
		_strFieldDataID = strFieldDataID;
	}

	/**
	 * Change the ID associated with indicator data for this record.
	 * 
	 * @param strIndicatorDataID indicator data ID to be associated with this object
	 */
	public void setNamedIndicatorDataID(String strIndicatorDataID) {
		_strIndicatorDataID = strIndicatorDataID;
	}

	/**
	 * Add the specified property name and value to this record's properties.
	 * 
	 * @param strPropertyName name of property being added
	 * @param strPropertyValue value of property being added
	 */
	public void setPropertyValue(String strPropertyName, String strPropertyValue) {
		if (_hashProperties == null) {
			_hashProperties = new Hashtable<String,String>();
		}
		else if (_hashProperties.containsKey(strPropertyName)) {
			_hashProperties.remove(strPropertyName);
		}

		if (strPropertyValue != null) {
			_hashProperties.put(strPropertyName, strPropertyValue);
		}
	}

	/**
	 * Change the record format name associated with this instance.
	 * 
	 * @param strRecordFormatName new name for this record
	 */
	public void setRecordFormatName(String strRecordFormatName) {
		_strRecordFormatName = strRecordFormatName;
		_record = null;
	}

	/**
	 * Change the repetition value for this record write.
	 * 
	 * @param iRepetition new repetition value
	 */
	public void setRepetition(int iRepetition) {
		_iRepetition = iRepetition;
	}

	/**
	 * Change the test case to which this object is a member.
	 * 
	 * @param sequence test case to which this object is a member
	 */
	public void setSequence(RecordSequencesSequence sequence) {
		_sequence = sequence;
	}

	/**
	 * String contents used for debugging purposes.
	 */
	public String toString() {
		return _strRecordFormatName;
	}
}
