/*
 * Runs a three-page report wizard whose first two pages share one GenerateReportWizardFields
 * object, then on Finish turns the entered data into a filtered coverage report. performFinish
 * first checks the source markers listed on the third page, writes them out as an XML fragment and
 * stores both in the SessionManager singleton. It then copies every field into a SelectionCriteria
 * and has the second page's transformer filter the data set's XML file into the output XML file.
 * Any failure puts the same error message on all three pages and returns false, which keeps the
 * wizard open; the output tree view, hidden at the start, is reopened only on success.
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

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.Wizard;

public class GenerateReportWizard extends Wizard {

	public static final String	COPY_RIGHT	=
			" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
					+ " Copyright IBM Corp. 2009, 2014" + " All Rights Reserved."
					+ " US Government Users Restricted Rights -"
					+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Wizard fields
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();

	// Wizard pages
	private GenerateReportWizardPage1 _page1 = new GenerateReportWizardPage1(_fields);
	/**
	 * Pages 1 and 2 get the same _fields instance, so the values entered on them are the ones
	 * performFinish reads.
	 */
	private GenerateReportWizardPage2 _page2 = new GenerateReportWizardPage2(_fields);
	/**
	 * _page3 gets no fields object; performFinish reads its markers directly through
	 * getSourceMarkerDetails.
	 */
	private GenerateReportWizardPage3 _page3 = new GenerateReportWizardPage3();

	@Override
	public void addPages() {
		// Add the wizard pages
		addPage(_page1);
		addPage(_page2);
		addPage(_page3);
	}

	@Override
	public boolean canFinish() {

		// Disable the finish button if we are on the first page
		if (getContainer().getCurrentPage() == _page1) {
			// Finish is offered only from page 2 or 3, and there it is always enabled, leaving all
			// checking of the input to performFinish.
			return false;
		}

		// Otherwise, enable the finish button
		return true;
	}

	@Override
	public boolean performFinish() {

		// Hide the output tree view
		UIManager.getSingleton().hideOutputTreeView();

		//store the multiple source marker info from the UI in a string
		List<SourceMarker> sms = _page3.getSourceMarkerDetails();

		// Marker types are compared, ignoring case, with entries 1 and 2 of the SourceMarkerList
		// type array: an entry-1 marker must be directly followed by an entry-2 marker, an entry-2
		// marker must directly follow an entry-1 marker, and a lone marker may be neither. For
		// example types [other, T1, T2] pass, while [T1, other] fails at index 0 and a single [T2]
		// fails the one-marker check.
		if (!sms.isEmpty() && sms.size() > 0) {

			SourceMarkerList smList = new SourceMarkerList();
			int i = 0;
			for (SourceMarker sm : sms) {
				// A marker with an empty start column, end column or search string stops the
				// finish at that marker.
				if (sm.getStartColumn().isEmpty() || sm.getEndColumn().isEmpty() || sm.getSearchString().isEmpty()) {
					_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR,
							DialogPage.ERROR);
					_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR,
							DialogPage.ERROR);
					_page3.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR,
							DialogPage.ERROR);
					return false;
				} else {

					//validate the single source marker if added
					if (sms.size() == 1 && (sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1])
							|| sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2]))) {
						_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						_page3.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						return false;
					}

					//validate multiple source markers
					if (sms.size() == i + 1 && sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1])) {
						_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						_page3.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
								DialogPage.ERROR);
						return false;
					} else {
						if (sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1])
								&& !sms.get(i + 1).getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2])) {
							_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
									DialogPage.ERROR);
							_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
									DialogPage.ERROR);
							_page3.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
									DialogPage.ERROR);
							return false;
						} else {
							// A closing marker must directly follow an opening marker
							if (sm.getMarkerType().equalsIgnoreCase(smList.getMarkerType()[2])
									&& (i == 0 || !sms.get(i - 1).getMarkerType().equalsIgnoreCase(smList.getMarkerType()[1]))) {
								_page1.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
										DialogPage.ERROR);
								_page2.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
										DialogPage.ERROR);
								_page3.setMessage(DTCCUIMessages.SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR,
										DialogPage.ERROR);
								return false;
							}
						}
					}
				}
				// i holds the current index for the neighbour lookups and advances only after a
				// marker passes every check.
				i++;
			}

			// Create buffered string
			StringBuffer sb = new StringBuffer();
			// One SOURCEMARKER element is built per marker, in list order, with its child tags
			// always in the same order. Column and search values are XML-escaped when appended.
			for (SourceMarker sm : sms) {
				sb.append("<SOURCEMARKER>");
				sb.append(
						"<MARKERTYPE>" + sm.getMarkerType() + "</MARKERTYPE>");
				sb.append("<SELECTION>" + sm.getSelection()
						+ "</SELECTION>");
				sb.append("<STARTCOLUMN>" + escapeXml(sm.getStartColumn())
						+ "</STARTCOLUMN>");
				sb.append("<ENDCOLUMN>" + escapeXml(sm.getEndColumn())
						+ "</ENDCOLUMN>");
				sb.append("<MARKERVALUE>" + escapeXml(sm.getSearchString())
						+ "</MARKERVALUE>");
				sb.append("</SOURCEMARKER>");
			}

			//Setting all source marker data to be used in SessionManager
			SessionManager.getSingleton().setSourceMarkerString(sb.toString());
			SessionManager.getSingleton().setSourceMarkerList(sms);
		} else {
			//Setting source marker data to empty if no source markers are there
			SessionManager.getSingleton().setSourceMarkerString(new String());
			// With no markers the session holds an empty string and a null list rather than an
			// empty list.
			SessionManager.getSingleton().setSourceMarkerList(null);
		}

		if (_fields != null) {
			// Set the data set name in the session manager
			String dataSetName = _fields.getDataSetName();
			// The data set name is stored before the transform, so it stays in the session even
			// when the transform then fails.
			SessionManager.getSingleton().setDataSetName(dataSetName);

			// Build the input XML file path
			String inputXML = CodeCoverageTags.DATASET_FOLDER_NAME + dataSetName + ".xml";

			// Transform input XML based on select criteria
			try {
				// Set selection criteria
				SelectionCriteria selections = new SelectionCriteria();
				// Each value, criteria string and roll-up flag is copied unchanged from _fields;
				// only group IDs 1 and 2, user ID and debug override carry a roll-up flag.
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

				// Transform the XML
				_page2.transformer.transform(new File(inputXML), new File(CodeCoverageTags.OUTPUT_XML_FILE), selections);

				// Cache the selection criteria
				if (selections != null) {
					// The criteria reach the session only after a transform that ended without one
					// of the three caught exceptions.
					SessionManager.getSingleton().setSelections(selections);
				}

				// Open the output tree view
				UIManager.getSingleton().openOutputTreeView();

				// OK
				return true;

			} catch (TransformerException e) {
				// All three catch blocks put e.getMessage() on every page, so it shows whichever
				// page is current, and then fall through to return false.
				_page1.setMessage(e.getMessage(), DialogPage.ERROR);
				_page2.setMessage(e.getMessage(), DialogPage.ERROR);
				_page3.setMessage(e.getMessage(), DialogPage.ERROR);
				e.printStackTrace();
			} catch (CodeCoverageXMLTransformException e) {
				_page1.setMessage(e.getMessage(), DialogPage.ERROR);
				_page2.setMessage(e.getMessage(), DialogPage.ERROR);
				_page3.setMessage(e.getMessage(), DialogPage.ERROR);
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				_page1.setMessage(e.getMessage(), DialogPage.ERROR);
				_page2.setMessage(e.getMessage(), DialogPage.ERROR);
				_page3.setMessage(e.getMessage(), DialogPage.ERROR);
				e.printStackTrace();
			}
		} else {
			// No transform is attempted in this branch, and the wizard stays open with this
			// message.
			_page1.setMessage(DTCCUIMessages.REPORT_WIZARD_FIELDS_NULL,
					DialogPage.ERROR);
			_page2.setMessage(DTCCUIMessages.REPORT_WIZARD_FIELDS_NULL,
					DialogPage.ERROR);
			_page3.setMessage(DTCCUIMessages.REPORT_WIZARD_FIELDS_NULL,
					DialogPage.ERROR);
		}

		// Failed
		return false;
	}

	/** The text with the XML markup characters &amp;, &lt; and &gt; escaped. */
	static String escapeXml(String s) {
		// Replacing & first keeps the & of the later &lt; and &gt; entities from being escaped
		// again; for example "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
