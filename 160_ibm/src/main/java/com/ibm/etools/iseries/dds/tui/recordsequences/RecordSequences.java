package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.DdsModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The record sequences of one DDS source: the sequences (screens) with their record writes,
 * kept as XML in a file beside the source. The model is read when the object is made; save writes
 * it back.
 */
public class RecordSequences {

	protected DdsModel _ddsModel = null;
	protected File _file = null;
	protected RecordSequencesModel _model = null;

	/**
	 * Read the record sequences of a DDS model from a file. A file that does not exist or does not
	 * hold record sequences XML gives an empty model.
	 * 
	 * @param ddsModel model in which the records of the record writes are resolved
	 * @param file file holding the record sequences XML
	 */
	public RecordSequences(DdsModel ddsModel, File file) {
		_ddsModel = ddsModel;
		_file = file;

		if (file != null && file.isFile()) {
			try {
				_model = RecordSequencesXml.convertToModel(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), ddsModel);
			}
			catch (IOException e) {
				_model = null;
				// The file could not be read; do not let save replace its contents
				_file = null;
			}
		}

		if (_model == null) {
			_model = new RecordSequencesModel();
		}
	}

	/**
	 * @return the DDS model whose records the record writes name
	 */
	public DdsModel getDdsModel() {
		return _ddsModel;
	}

	/**
	 * @param strIndicatorDataID ID of named indicator data
	 * @return the named indicator data; null if there is none of that ID
	 */
	public RecordSequencesIndicatorData getNamedIndicatorData(String strIndicatorDataID) {
		return _model.getNamedIndicatorData(strIndicatorDataID);
	}

	/**
	 * @return the model read from the file
	 */
	public RecordSequencesModel getRecordSequencesModel() {
		return _model;
	}

	/**
	 * @param strScreen name of the sequence (screen)
	 * @param strRecord record format name
	 * @return the first record write of the record in that sequence; null if there is none
	 */
	public RecordSequencesRecordWrite getRecordWrite(String strScreen, String strRecord) {
		RecordSequencesSequence sequence = _model.getSequence(strScreen);
		if (sequence == null) {
			return null;
		}
		return sequence.getRecordWrite(strRecord);
	}

	/**
	 * Write the model as XML to the file.
	 */
	public void save() {
		if (_file == null) {
			return;
		}
		try {
			Files.write(_file.toPath(), _model.getXmlString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e) {
			System.err.println(e.toString());
		}
	}

	/**
	 * @param strName name of the sequence
	 * @return the sequence of that name; null if there is none
	 */
	public RecordSequencesSequence getSequence(String strName) {
		return _model.getSequence(strName);
	}

	/**
	 * Add a sequence to the record sequences; a sequence is added once.
	 */
	public void addSequence(RecordSequencesSequence sequence) {
		_model.addSequence(sequence);
	}

	public void removeSequence(RecordSequencesSequence sequence) {
		_model.removeSequence(sequence);
	}
}
