package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.edit.views.IDdsParserListener;

/**
 * Language model interface for DDS editors.
 */
public interface IDdsLanguageModel {

	/**
	 * Get the DdsModel associated with this editor.
	 * 
	 * @return The DdsModel associated with this editor.
	 */
	public DdsModel getDdsModel();

	/**
	 * Refresh the DdsModel.
	 */
	public void refreshModel();
	
	/**
	 * Update the current DdsModel given a DdsChange object, returning true if the incremental update could
	 * be performed, or false if a real parse is required.
	 * 
	 * @param  change The change, or null if a full parse is required.
	 */
	public boolean incrementallyUpdateModel(DdsChange change);
	
	/**
	 * Indicates whether or not the associated Dds model has
	 * yet been parsed.
	 */
	public boolean isDdsModelParsed() ;
	
	/** Indicates whether the DDS model is parsed or parsing has
	 * been requested but not yet started or is in process.
	 * 
	 * @return True if the DDS model parse is not yet complete or has been
	 * requested but not yet started, otherwise false.
	 */
	public boolean isDdsModelParsePending();

	/**
	 * Add a new DDS selection listener.
	 */
	public abstract void addDdsSelectionListener(IDdsParserListener listener);
	
	/**
	 * Has no doc comment; like getDdsModel() it returns the DdsModel, and implementations decide
	 * how the two differ.
	 */
	public DdsModel getDdsModelSynchronously();
}
