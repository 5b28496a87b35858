/*
 * Runs a two-page report wizard whose pages share one fields object. On finish it checks the
 * source markers from the second page and saves them in the session as an XML fragment and as a
 * list. It then builds selection criteria from the shared fields and transforms the data set's XML
 * into the output file. Errors are shown on both pages and return false, which keeps the wizard
 * open; only a successful transform reopens the output tree view and returns true.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarker;
import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarkerList;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;
import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.Wizard;

public class GenerateReportFromOutPutWizard extends Wizard {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();
	/**
	 * Field initializers run in textual order, so _fields already exists when both pages are built
	 * with it.
	 */
	private GenerateReportFromOutPutWizardPage1 _page1 = new GenerateReportFromOutPutWizardPage1(_fields);
	private GenerateReportFromOutPutWizardPage2 _page2 = new GenerateReportFromOutPutWizardPage2(_fields);

	public GenerateReportFromOutPutWizard() {
		super();
	}
	public void addPages() {
		this.addPage(_page1);
		this.addPage(_page2);
	}

	public boolean performFinish() {
		UIManager.getSingleton();
		// The view is hidden first and reopened only at the end of a successful finish, so a
		// failed finish leaves it closed.
		UIManager.hideOutputTreeView();
		
		//Get the list of Source Markers from table viewer
		List<SourceMarker> sms = _page2.getSourceMarkerDetails();

		
		//Check for the completeness of Source Marker
		//To verify marker type is specified and also the ending marker is specified for starting marker
		if (!sms.isEmpty() && sms.size()>0) {
			//Create a Source Marker List 
			SourceMarkerList smList = new SourceMarkerList();
			// Index of the current marker, used to look at its neighbours in sms.
			int i = 0;
			
			// The types at index 1 and 2 of getMarkerType() act as start and end. The checks run
			// in order so that the last-element test comes before any sms.get(i+1), and i == 0 is
			// tested before sms.get(i-1), which keeps both lookups in range. Example: types
			// [start, end] pass; [start, other] fails at i=0; [other, start] fails at i=1 as a
			// start in last place; [end, ...] fails at i=0.
			for (SourceMarker sm : sms){
				//Check for whether the columns contain information
				if (sm.getStartColumn().isEmpty() || sm.getEndColumn().isEmpty() || sm.getSearchString().isEmpty()) {
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR, IMessageProvider.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR, IMessageProvider.ERROR);
					return false;
				}
				
				//A single marker can be neither a starting nor an ending marker
				if (sms.size() == 1 && 
						(sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1]) || 
						sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2]))){
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					return false;
				}
				//Check for the starting marker without a corresponding end marker
				else if (sms.size()== i+1 && sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1])){
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					return false;				
				}
				//A starting marker must be followed by an ending marker
				else if (sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1]) &&
						(!sms.get(i+1).getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2])))
				{
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					return false;
				}
				//An ending marker must be preceded by a starting marker
				else if (sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2]) &&
						(i == 0 || !sms.get(i-1).getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1])))
				{
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR, IMessageProvider.ERROR);
					return false;
				}
				
			// Incremented only after every check passes for this marker, so i always matches the
			// marker's position in sms.
			i++;							
			}
			// Each marker becomes one SOURCEMARKER element; only the search string is escaped, and
			// the other values are written as they are.
			StringBuffer sb = new StringBuffer();
			for (SourceMarker sm : sms)
			{
				sb.append("<SOURCEMARKER>");
				sb.append("<MARKERTYPE>" + sm.getMarkerType() + "</MARKERTYPE>");
				sb.append("<SELECTION>" + sm.getSelection() + "</SELECTION>");
				sb.append("<STARTCOLUMN>" + sm.getStartColumn() + "</STARTCOLUMN>");
				sb.append("<ENDCOLUMN>" + sm.getEndColumn() + "</ENDCOLUMN>");
				sb.append("<MARKERVALUE>" + GenerateReportWizard.escapeXml(sm.getSearchString()) + "</MARKERVALUE>");
				sb.append("</SOURCEMARKER>");
			}
			SessionManager.getSingleton().setSourceMarkerString(sb.toString());
			// The session holds the same markers both as XML text and as the list.
			SessionManager.getSingleton().setSourceMarkerList(sms);
		}
		else {
			// With no markers the session gets an empty string and a null list, replacing any
			// markers stored earlier.
			SessionManager.getSingleton().setSourceMarkerString(new String());
			SessionManager.getSingleton().setSourceMarkerList(null);
		}
		if (_fields != null) {
			String dataSetName = SessionManager.getSingleton().getDataSetName();
			// For a data set name such as A.B, the input path is DATASET_FOLDER_NAME followed by
			// A.B.xml.
			String inputXML = CodeCoverageTags.DATASET_FOLDER_NAME+ dataSetName + ".xml";
			SelectionCriteria selections;
			try {
				// Each user choice from the shared fields is copied into the criteria: a value
				// plus its criteria, and, for the group IDs, user ID and debug override, also a
				// roll-up flag.
				selections = new SelectionCriteria();
				selections.setRunDate(_fields.getRunDate());
				selections.setRunDateCriteria(_fields.getRunDateCriteria());
				selections.setGroupID1(_fields.getGroupID1());
				selections.setGroupID1Criteria(_fields.getGroupID1Criteria());
				selections.setGroupID1RollUp(_fields.isGroupID1RollUp());
				selections.setGroupID2(_fields.getGroupID2());
				selections.setGroupID2Criteria(_fields.getGroupID2Criteria());
				selections.setGroupID2RollUp(_fields.isGroupID2RollUp());
				selections.setUserID(_fields.getUserID());
				selections.setUserIDCriteria(_fields.getUserIDCriteria());
				selections.setUserIDRollUp(_fields.isUserIDRollUp());
				selections.setLoadModuleName(_fields.getLoadModuleName());
				selections.setLoadModuleNameCriteria(_fields.getLoadModuleNameCriteria());
				selections.setProgramName(_fields.getProgramName());
				selections.setProgramNameCriteria(_fields.getProgramNameCriteria());
				selections.setCompileDate(_fields.getCompileDate());
				selections.setCompileDateCriteria(_fields.getCompileDateCriteria());
				selections.setDebugOverRide(_fields.getDebugOverRide());
				selections.setDebugOverRideCriteria(_fields.getDebugOverRideCriteria());
				selections.setDebugOverRideRollUp(_fields.isDebugOverRideRollUp());
				// Reads the data set's XML and writes the filtered result to OUTPUT_XML_FILE. Any
				// of the three caught exceptions skips the session update and view reopening
				// below.
				_page1.transformer.transform(new File(inputXML), new File(CodeCoverageTags.OUTPUT_XML_FILE),
						selections);

				if (selections != null)
				SessionManager.getSingleton().setSelections(selections);
				
				UIManager.getSingleton().openOutputTreeView();
				return true;

			} catch (TransformerException e) {
				// The exception text is shown on both pages so it is visible whichever page is
				// current.
				_page1.setMessage(e.getMessage(), IMessageProvider.ERROR);
				_page2.setMessage(e.getMessage(), IMessageProvider.ERROR);
				e.printStackTrace();
				return false;
			} catch (CodeCoverageXMLTransformException e) {
				_page1.setMessage(e.getMessage(), IMessageProvider.ERROR);
				_page2.setMessage(e.getMessage(), IMessageProvider.ERROR);
				e.printStackTrace();
				return false;
			} catch (FileNotFoundException e) {
				_page1.setMessage(e.getMessage(), IMessageProvider.ERROR);
				_page2.setMessage(e.getMessage(), IMessageProvider.ERROR);
				e.printStackTrace();
				return false;
			}

		}
		// Reached only when _fields is null, since every path inside the block above returns.
		_page1.setMessage(DTCCUIMessages.REPORT_WIZARD_FIELDS_NULL, IMessageProvider.ERROR);
		_page2.setMessage(DTCCUIMessages.REPORT_WIZARD_FIELDS_NULL, IMessageProvider.ERROR);
		return false;
	}
}
