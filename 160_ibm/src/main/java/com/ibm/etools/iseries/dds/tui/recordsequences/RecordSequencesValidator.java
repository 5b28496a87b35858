package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Validate a record sequences file, usually by comparing the state of its contents with
 * the current assembly of records, windows, and panels in the design.
 *
 */
public class RecordSequencesValidator {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Callers compare results with ==, which works only because these constants are the only
	 * values returned.
	 */
	public static final String RC_OK = "OK"; //$NON-NLS-1$
	public static final String RC_REPAIRED = "REPAIRED"; //$NON-NLS-1$
	public static final String RC_DAMAGED = "DAMAGED"; //$NON-NLS-1$

	protected AssemblyManager _assemblyManager = null;

	protected boolean _bRepaired = false;

	protected RecordSequences _recordSequences = null;

	/**
	 * Construct an instance on the specified assembly manager and record sequences file.
	 *
	 * @param assemblyManager holder of record, subfile, and window assemblies
	 * @param recordSequences record sequences file to validate
	 */
	public RecordSequencesValidator(AssemblyManager assemblyManager, RecordSequences recordSequences) {
		super();

		_assemblyManager = assemblyManager;
		_recordSequences = recordSequences;
	}

	/**
	 * Change the current model so that it is consistent with the current state of the
	 * editor's model; the record sequences are saved if they were repaired.
	 * 
	 * @return status of the validation: RC_OK, RC_DAMAGED, or RC_REPAIRED
	 */
	public String validate() {
		String strRC = validateSequences();

		if (strRC == RC_REPAIRED) {
			_recordSequences.save();
			return strRC;
		}

		return strRC;
	}

	/**
	 * Validate a list of test cases, with each test case representing a comparison of the
	 * state of the record sequences test case with the current state of an assembly.
	 * 
	 * @return status of the validation: RC_OK, RC_DAMAGED, or RC_REPAIRED
	 */
	protected String validateSequences() {
		String strAssembly;
		String strDeviceRC;
		String strFieldDataRC;
		String strRC;
		String strRecordName;
		String strRecordWriteName;

		FileLevel fileLevel;
		Record record;

		RecordSequencesFieldData fieldData;
		RecordSequencesModel rsModel;
		RecordSequencesRecordWrite recordWrite;
		RecordSequencesSequence sequence, sequenceAllRecords;

		Assembly assemblyAllRecords, assembly;
		Assembly[] assemblies;

		List listRecordAdapters;
		List<RecordSequencesRecordWrite> recordWriteList;
		List<Record> records;

		DesignerAdapterRecord adapterRecord;
		DdsModel ddsModel;
		Device devicePrimary = null;

		Hashtable<String,Record> hashRecords;

		rsModel = _recordSequences.getRecordSequencesModel();

		ddsModel = _recordSequences.getDdsModel();
		fileLevel = ddsModel.getFileLevel();
		// A primary device is checked only for a display file that has no secondary display size.
		if (fileLevel instanceof DspfFileLevel && !((DspfFileLevel)fileLevel).isSecondaryDszSpecified()) {
			devicePrimary = ((DspfFileLevel)fileLevel).getPrimaryDsz();
		}

		if (devicePrimary != null) {
			assemblyAllRecords = _assemblyManager.getAssemblyAllRecords();
			sequenceAllRecords = assemblyAllRecords.getSequence();
			if (sequenceAllRecords != null) {
				// The result of this check is not counted toward the returned status.
				validateDisplayDevice(sequenceAllRecords, devicePrimary);
			}
		}

		// Index the named records of the current DDS model by name.

		records = fileLevel.getRecords();
		hashRecords = new Hashtable<String,Record>();
		for (Iterator<Record> ii = records.iterator(); ii.hasNext();) {
			record = ii.next();
			if (record.getName() != null) {
				hashRecords.put(record.getName(), record);
			}
		}

		assemblies = _assemblyManager.getAssemblies();
		int iNumberOfRecordSequences = rsModel.getNumberOfSequences();

		// Assembly 0 is the all-records assembly and has no sequence of its own. For example, 4
		// assemblies require exactly 3 sequences.
		if (iNumberOfRecordSequences != assemblies.length - 1) {
			return RC_DAMAGED;
		}

		// For each assembly that describes screens (not including the assembly for all records, found
		// in the first element of the list of assemblies), find the test case in the record sequences
		// model that corresponds to the assembly's name.  This assembly name and the test case name
		// will be one and the same.

		for (int i = 1; i < assemblies.length; i++) {
			assembly = assemblies[i];
			strAssembly = assembly.getName();

			sequence = rsModel.getSequence(strAssembly);

			if (sequence == null) {
				return RC_DAMAGED;
			}

			listRecordAdapters = assembly.getChildren();
			recordWriteList = sequence.getRecordWrites();
			if (listRecordAdapters.size() != recordWriteList.size()) {
				return RC_DAMAGED;
			}

			// In each test case, there is one record write element for each record adapter in that
			// assembly, in the same order; each record write is made to refer to the record of the
			// corresponding record adapter.

			for (int j = 0; j < recordWriteList.size(); j++) {
				// Pairing is by position; a write at the same index is assumed to describe this
				// adapter's record.
				adapterRecord = (DesignerAdapterRecord)listRecordAdapters.get(j);
				strRecordName = adapterRecord.getName();
				record = hashRecords.get(strRecordName);

				if (record == null) {
					return RC_DAMAGED;
				}

				recordWrite = recordWriteList.get(j);
				strRecordWriteName = recordWrite.getRecordFormatName();

				// Renaming a write to match its adapter marks the model as repaired.
				if (strRecordWriteName == null || !strRecordName.equals(strRecordWriteName)) {
					recordWrite.setRecordFormatName(strRecordName);
					_bRepaired = true;
				}

				fieldData = recordWrite.getFieldData();
				if (fieldData != null) {
					strFieldDataRC = validateFieldData(fieldData, record, strRecordName);
					if (strFieldDataRC == RC_REPAIRED) {
						_bRepaired = true;
					}
				}
			}
			if (devicePrimary != null) {
				strDeviceRC = validateDisplayDevice(sequence, devicePrimary);
				if (strDeviceRC == RC_REPAIRED) {
					_bRepaired = true;
				}
			}
		}
		
		strRC = RC_OK;
		if (_bRepaired) {
			strRC = RC_REPAIRED;
		}

		return strRC;
	}

	/**
	 * Validate the device on the display specified by the test case against the currently
	 * specified device in the editor model.
	 * 
	 * @param sequence test case whose device is being validated
	 * @param device currently defined device in the editor model
	 * 
	 * @return status of the validation: RC_OK or RC_REPAIRED
	 */
	protected String validateDisplayDevice(RecordSequencesSequence sequence, Device device) {
		String strRC = RC_OK;

		RecordSequencesDevice deviceCurrent;
		RecordSequencesDevice deviceExpected;

		deviceExpected = new RecordSequencesDevice(RecordSequencesDevice.DEVICETYPE_DISPLAY, device.getMaximumColumn(), device.getMaximumRow());
		deviceCurrent = sequence.getDevice();

		if (deviceCurrent == null || !deviceCurrent.equals(deviceExpected)) {
			sequence.setDevice(deviceExpected);
			strRC = RC_REPAIRED;
		}
		return strRC;
	}

	/**
	 * Validate the field data associated with a test case against the currently defined fields
	 * for the specified test case; data for fields no longer in the record is removed.
	 * 
	 * @param fieldData field data associated with the current test case be validated
	 * @param record the record in the DDS model to which the test case's fields will be compared
	 * @param strRecordName name of the record whose data is being compared
	 * 
	 * @return status of the validation: RC_OK or RC_REPAIRED
	 */
	protected String validateFieldData(RecordSequencesFieldData fieldData, Record record, String strRecordName) {
		Field field;
		Hashtable<String,String> hashFieldData = fieldData.getFieldData();
		List<String> listFieldNamesNotFound = new ArrayList<String>();

		if (!hashFieldData.isEmpty()) {
			for (Enumeration<String> ii = hashFieldData.keys(); ii.hasMoreElements();) {
				String strFieldName = ii.nextElement();

				List<Field> fields = record.getFields();
				field = null;
				for (Iterator<Field> jj = fields.iterator(); jj.hasNext();) {
					Field fld = jj.next();
					if (fld instanceof NamedField) {
						String strFldName = ((NamedField)fld).getName();
						if (strFldName.equals(strFieldName)) {
							field = fld;
							break;
						}
					}
				}

				if (field == null) {
					listFieldNamesNotFound.add(strFieldName);
				}
			}

			// Removal waits until the key enumeration is complete, so the table is not changed
			// while it is being enumerated.
			for (Iterator<String> ii = listFieldNamesNotFound.iterator(); ii.hasNext(); ) {
				String strField = ii.next();
				hashFieldData.remove(strField);
			}

			if (!listFieldNamesNotFound.isEmpty()) {
				return RC_REPAIRED;
			}

			return RC_OK;
		}

		return RC_OK;
	}	
}
