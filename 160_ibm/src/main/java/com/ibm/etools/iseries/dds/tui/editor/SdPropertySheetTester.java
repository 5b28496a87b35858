/*
 * Builds sample design-model objects and asks the property sheet page to create its tabs for them,
 * so the tab sets can be exercised, but only when the selected node is a DesignerTestElement. The
 * element's test type string selects one group of tabs: constant fields, named fields, standard
 * record, subfile record, file, help specification or keywords. "All" runs every group, but skips
 * a few per-group tabs that another group already shows. Most sample objects come from
 * SdModelCreationFactory as DesignerAdapter instances whose getModel() is cast to the expected
 * model type. File-level elements are created directly from DevFactory.eINSTANCE.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.palette.SdModelCreationFactory;
import com.ibm.etools.iseries.edit.propertysheet.dds.DdsPropertySheetPage;
import com.ibm.etools.iseries.edit.propertysheet.dds.IPropertySheetTester;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

/**
 * IPropertySheetTester implementation
 */
public class SdPropertySheetTester implements IPropertySheetTester {
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	@Override
	public void createTestTabs(IDdsElement selectedNode, DdsPropertySheetPage propertySheetPage) {

		// Any other kind of node gets no test tabs, and the method returns without doing anything.
		if (selectedNode instanceof DesignerTestElement) {

			DesignerTestElement testElement = (DesignerTestElement) selectedNode;
			SdModelCreationFactory domFactory = new SdModelCreationFactory();

			// The test type is compared by exact, case-sensitive string equality with fixed
			// labels, and "All" turns on every group below.
			boolean bShowAll = testElement.getTestType().equals("All"); //$NON-NLS-1$

			if (bShowAll || testElement.getTestType().equals("Constant Field")) { //$NON-NLS-1$
				String[] strConstantTypesArray = { "SdDateConstant", "SdMessageConstant", "SdSystemNameConstant", //$NON-NLS-1$  //$NON-NLS-2$ 
						"SdTextConstant", "SdTimeConstant", "SdUserConstant" }; //$NON-NLS-1$ //$NON-NLS-2$
				ConstantField constantField = null;
				// Each constant type gets its own basics tab. The variable keeps only the last
				// object created, so the editing, attributes, color and indicator tabs below are
				// built once, for SdUserConstant.
				for (String typeName : strConstantTypesArray) {
					constantField = (ConstantField) ((DesignerAdapter) domFactory.getNewObject(typeName)).getModel();
					propertySheetPage.createDisplayPageFieldBasics(constantField);
				}
				// Runs after the loop, so constantField is the last array entry and is never null
				// here.
				propertySheetPage.createDisplayPageFieldEditing(constantField, -1);
				propertySheetPage.createDisplayPageFieldAttributes(constantField);
				propertySheetPage.createDisplayPageFieldColor(constantField);
				propertySheetPage.createDisplayPageFieldIndicators(constantField);
			}

			if (bShowAll || testElement.getTestType().equals("Named Field")) { //$NON-NLS-1$
				String[] strFieldTypesArray = { "SdContinuedField", "SdDateField", "SdNamedField", "SdTimeField", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ 
						"SdTimestampField", "SdDatabaseReferenceField", "SdSourceReferenceField" }; //$NON-NLS-1$ //$NON-NLS-2$
				NamedField namedField = null;
				// As with constants, each field type gets a basics tab, and the later tabs use
				// only the last one, SdSourceReferenceField.
				for (String typeName : strFieldTypesArray) {
					namedField = (NamedField) ((DesignerAdapter) domFactory.getNewObject(typeName)).getModel();
					propertySheetPage.createDisplayPageFieldBasics(namedField);
				}
				propertySheetPage.createDisplayPageFieldReferenceBasics(namedField);
				propertySheetPage.createDisplayPageFieldMapVal(namedField);
				propertySheetPage.createDisplayPageFieldReference(namedField);
				propertySheetPage.createDisplayPageFieldAttributes(namedField);
				// The color tab for a named field appears only in a "Named Field" run; an "All"
				// run already shows one for the constant field.
				if (!bShowAll) {
					propertySheetPage.createDisplayPageFieldColor(namedField);
				}
				propertySheetPage.createDisplayPageFieldIndicators(namedField);
				propertySheetPage.createDisplayPageFieldTemplates(namedField);
			}

			// Index 0 supplies the standard record and index 1 the subfile record below.
			String[] strRecordTypesArray = { "SdStandardRecord", "SdSubfileRecord", "SdSubfileControlRecord" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (bShowAll || testElement.getTestType().equals("Standard Record")) { //$NON-NLS-1$
				DspfRecord standardRecord = (DspfRecord) ((DesignerAdapter) domFactory.getNewObject(strRecordTypesArray[0])).getModel();
				propertySheetPage.createDisplayPageRecordBasics(standardRecord);
				propertySheetPage.createDisplayPageRecordWindow(standardRecord);
				propertySheetPage.createDisplayPageRecordBorder(standardRecord);
				propertySheetPage.createDisplayPageRecordTitle(standardRecord);
				propertySheetPage.createDisplayPageRecordCaCf(standardRecord);
			}

			if (bShowAll || testElement.getTestType().equals("Subfile Record")) { //$NON-NLS-1$
				DspfRecord subfileRecord = (DspfRecord) ((DesignerAdapter) domFactory.getNewObject(strRecordTypesArray[1])).getModel();
				propertySheetPage.createDisplayPageRecordBasics(subfileRecord);
				// In an "All" run the subfile record shows only basics, subfile control and
				// control keywords, because window, border, title and CA/CF tabs already appear
				// for the standard record.
				if (!bShowAll) {
					propertySheetPage.createDisplayPageRecordWindow(subfileRecord);
					propertySheetPage.createDisplayPageRecordBorder(subfileRecord);
					propertySheetPage.createDisplayPageRecordTitle(subfileRecord);
				}

				propertySheetPage.createDisplayPageRecordSubfileControl(subfileRecord);
				propertySheetPage.createDisplayPageRecordControlKeywords(subfileRecord);

				if (!bShowAll) {
					propertySheetPage.createDisplayPageRecordCaCf(subfileRecord);
				}

			}

			if (bShowAll || testElement.getTestType().equals("File")) { //$NON-NLS-1$
				DevFactory devFactory = DevFactory.eINSTANCE;
				DspfFileLevel fileElement = devFactory.createDspfFileLevel();
				// The file-level element is passed to the same basics page used for fields.
				propertySheetPage.createDisplayPageFieldBasics(fileElement);
				propertySheetPage.createDisplayPageFileDisplaySize(fileElement);

				// Border and CA/CF tabs for the file appear only in a "File" run, since "All"
				// already shows them for the standard record.
				if (!bShowAll) {
					propertySheetPage.createDisplayPageRecordBorder(fileElement);
					propertySheetPage.createDisplayPageRecordCaCf(fileElement);
				}

			}

			if (bShowAll || testElement.getTestType().equals("Help Specification")) { //$NON-NLS-1$
				HelpSpecification helpSpec = (HelpSpecification) ((DesignerAdapter) domFactory.getNewObject("SdHelpSpecification")).getModel(); //$NON-NLS-1$
				propertySheetPage.createDisplayPageHelpSpecText(helpSpec);
				propertySheetPage.createDisplayPageHelpSpecArea(helpSpec);
			}

			if (bShowAll || testElement.getTestType().equals("Keywords")) { //$NON-NLS-1$
				// A fresh file element is made here, so the keywords added below never land on the
				// element from the "File" group.
				DevFactory devFactory = DevFactory.eINSTANCE;
				DspfFileLevel fileElement = devFactory.createDspfFileLevel();

				// Every keyword from KeywordUtil.getAllKeywords() is added with the same
				// three-value parameter array and the DSPF type, so the add-keywords page has an
				// entry for each keyword.
				for (KeywordId k : KeywordUtil.getAllKeywords()) {
					KeywordUtil.addKeyword(fileElement, k, new String[] { "00000000", "00000000", "00000000" },  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							DdsType.DSPF_LITERAL);
				}

				propertySheetPage.createDisplayPageAddKeywords(fileElement);
				// This is the last group, so returning here skips nothing.
				return;

			}
		}

	}

}
