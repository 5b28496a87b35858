package com.ibm.etools.iseries.dds.tui.recordsequences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * 
 * A model of all test cases defined in a record sequences XML file.
 *
 */
public class RecordSequencesModel {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected RecordSequencesDevice _device = null;
	/**
	 * Named field data and indicator data are shared by ID between record writes; the lists keep
	 * insertion order.
	 */
	protected List<RecordSequencesFieldData> _listNamedFieldData = new ArrayList<RecordSequencesFieldData>();
	protected List<RecordSequencesIndicatorData> _listNamedIndicatorData = new ArrayList<RecordSequencesIndicatorData>();
	protected List<RecordSequencesSequence> _listSequences = new ArrayList<RecordSequencesSequence>();

	/**
	 * Add a fully-formed set of named field data to this model.
	 * 
	 * @param fieldData data to be added to this model
	 */
	public void addNamedFieldData(RecordSequencesFieldData fieldData) {
		Assert.isNotNull(fieldData);

		_listNamedFieldData.add(fieldData);
	}

	/**
	 * Add a fully-formed set of indicator data to the model.
	 * 
	 * @param indicatorData data to be added to this model
	 */
	public void addNamedIndicatorData(RecordSequencesIndicatorData indicatorData) {
		Assert.isNotNull(indicatorData);

		_listNamedIndicatorData.add(indicatorData);
	}

	/**
	 * Insert a test case into the list of test cases for this model.
	 * 
	 * @param sequence test case to be added
	 */
	protected void addSequence(RecordSequencesSequence sequence) {
		if (!_listSequences.contains(sequence)) {
			_listSequences.add(sequence);
		}
	}

	/**
	 * @return description of the device for which all record sequences in this model are written
	 */
	protected RecordSequencesDevice getDevice() {
		return _device;
	}

	/**
	 * @return list of named field data objects that are held by this model
	 */
	public List<RecordSequencesFieldData> getNamedFieldDataList() {
		return _listNamedFieldData;
	}

	/**
	 * @param strIndicatorDataID ID of the requested indicator data
	 * @return indicator data associated with the specified ID; null if the data was not found
	 */
	public RecordSequencesIndicatorData getNamedIndicatorData(String strIndicatorDataID) {
		int i;
		RecordSequencesIndicatorData indicatorData;
		String strID;

		for (i = 0; i < _listNamedIndicatorData.size(); i++) {
			indicatorData = _listNamedIndicatorData.get(i);
			strID = indicatorData.getID();
			Assert.isNotNull(strID);
			if (strID.equals(strIndicatorDataID))
				return indicatorData;

		}

		return null;
	}

	/**
	 * @return list of all named indicator data objects in this model
	 */
	public List<RecordSequencesIndicatorData> getNamedIndicatorDataList() {
		return _listNamedIndicatorData;
	}

	/**
	 * @return number of field data objects in this model
	 */
	public int getNumberOfNamedFieldData() {
		return _listNamedFieldData.size();
	}

	/**
	 * @return number of indicator data objects in this model
	 */
	public int getNumberOfNamedIndicatorData() {
		return _listNamedIndicatorData.size();
	}

	/**
	 * @return number of test cases in this model
	 */
	public int getNumberOfSequences() {
		return _listSequences.size();
	}

	/**
	 * @param strName name of desired test case
	 * @return test case having the specified name; null if it was not found
	 */
	public RecordSequencesSequence getSequence(String strName) {
		int i;
		RecordSequencesSequence sequence;

		for (i = 0; i < _listSequences.size(); i++) {
			sequence = _listSequences.get(i);
			if (sequence.getName().equals(strName))
				return sequence;
		}
		
		return null;
	}

	/**
	 * @return list of test cases in this model
	 */
	public List<RecordSequencesSequence> getSequenceList() {
		return _listSequences;
	}

	/**
	 * Serialize the contents of this object to a string representing XML.
	 * 
	 * @return string containing the XML conversion
	 */
	public String getXmlString() {
		return RecordSequencesXml.convertToString(this);
	}

	/**
	 * Dump this object as XML to standard output.
	 */
	public void printModel() {
		System.out.println(RecordSequencesXml.convertToString(this));
	}

	/**
	 * Remove a field data object from this model.
	 * 
	 * @param fieldData field data object to be removed
	 */
	public void removeNamedFieldData(RecordSequencesFieldData fieldData) {
		Assert.isNotNull(fieldData);

		if (_listNamedFieldData.contains(fieldData)) {
			_listNamedFieldData.remove(fieldData);
		}

	}

	/**
	 * Remove an indicator data object from this model.
	 * 
	 * @param indicatorData indicator data object to be removed
	 */
	public void removeNamedIndicatorData(RecordSequencesIndicatorData indicatorData) {
		Assert.isNotNull(indicatorData);

		if (_listNamedIndicatorData.contains(indicatorData)) {
			_listNamedIndicatorData.remove(indicatorData);
		}
	}

	/**
	 * Remove a test case from this model.
	 * 
	 * @param sequence test case to be removed
	 */
	public void removeSequence(RecordSequencesSequence sequence) {
		Assert.isNotNull(sequence);

		if (_listSequences.contains(sequence)) {
			_listSequences.remove(sequence);
		}

	}

	public void setDevice(RecordSequencesDevice device)
	{
		_device = device;
	}

}
