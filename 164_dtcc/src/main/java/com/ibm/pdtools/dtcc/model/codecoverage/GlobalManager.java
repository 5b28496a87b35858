/*
 * Coordinates startup, saving and shutdown for the selection criteria as an enum singleton.
 * initBeforeUI forces both managers into existence, loads the selections from the configuration's
 * XML root, backs up the selections file and makes sure the dataset folder exists. saveAll
 * rebuilds that XML root from SelectionCriteriaManager and writes it out. uninitWhenStopBundle
 * hides the output tree view and empties the dataset folder except for output.xml.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.dtcc.controller.xml.ConfigurationManager;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;

import java.io.File;

public enum GlobalManager {
	INSTANCE;

	public static GlobalManager getSingleton() {
		return INSTANCE;
	}

	public ReturnValue initBeforeUI() {
		// make sure to perform early creation
		SelectionCriteriaManager.getSingleton();

		ConfigurationManager.getSingleton();
		
		// On failure the method returns before the backup copy and the folder creation, so neither
		// happens.
		ReturnValue ret = loadAllSelections();

		if (ret != ReturnValue.OK) {
			LogManager.error("ProfileManager.getSingleton().loadAllProfiles() failed");
			return ReturnValue.Failed;
		}
		
		// Back up the selections file during startup
		FileUtil.copyFile(CodeCoverageTags.DTCC_FOLDER_NAME+SelectionCriteria.XML_FILENAME, CodeCoverageTags.DTCC_FOLDER_NAME+SelectionCriteria.XML_BACKUP_FILENAME, true);
		
		// A folder that cannot be created is only logged at debug level, and startup still reports
		// OK.
		if(!FileUtil.makeDir(new File(CodeCoverageTags.DATASET_FOLDER_NAME))){
			LogManager.debug("Failed to make dtcc/dataset directory during starting up");
		}
		
		return ReturnValue.OK;
	}

	public ReturnValue loadAllSelections() {
		return SelectionCriteriaManager.getSingleton()
				.loadFromXml(
						ConfigurationManager.getSingleton()
								.getXMLConfiguration().getXmlRoot());
	}

	public ReturnValue saveAll() {
		// Clearing first matters because saveToXml only appends nodes; without it every save would
		// add another copy of each selection.
		ConfigurationManager.getSingleton().getXMLConfiguration().clear();

		SelectionCriteriaManager.getSingleton().saveToXml(
				ConfigurationManager.getSingleton().getXMLConfiguration()
						.getXmlRoot());

		ConfigurationManager.getSingleton().getXMLConfiguration().save();

		// Returns OK whatever the save produced, so callers cannot detect a failed write here.
		return ReturnValue.OK;
	}

	public void uninitWhenStopBundle() {
		// hide the output tree view
		LogManager.info("Hiding output tree vuew");
		UIManager.getSingleton().hideOutputTreeView();
		// Every file in the dataset folder is removed except OUTPUT_XML_FILE; "Directory dataset
		// contents deleted" is logged only when the call reports success.
		if(FileUtil.deleteFilesButExclude(new File(CodeCoverageTags.DATASET_FOLDER_NAME), new File(CodeCoverageTags.OUTPUT_XML_FILE))){
			LogManager.info("Directory dataset contents deleted");
		}
	}

}
