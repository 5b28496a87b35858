/*
 * Builds a form page that edits an options file: a data set name field with a select button, a
 * program-name table and two group ID fields, all pre-filled from the OptionsFile given to the
 * constructor. When a data set is picked in the dialog, its content is fetched from the server
 * singleton and parsed as XML into the group and program fields. The create/update button copies
 * the fields into a fresh OptionsFile, asks the server whether the data set exists, and confirms
 * with the user before sending an update or create request. After that the object is saved through
 * OptionsFileManager. The dirty flag only changes through setDirty or setIsdirty.
 */
package com.ibm.pdtools.dtcc.ui.editors;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerControlException;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerResManager;
import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFile;
import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFileManager;
import com.ibm.pdtools.dtcc.controller.optionsfile.ProgramNameList;
import com.ibm.pdtools.dtcc.controller.optionsfile.ProgramTable;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.ui.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Page 1 of the Option File Editor.
 *
 */
public class OptionFileEditorPage1 extends FormPage {
	public static final String COPY_RIGHT
		= " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * May be null when the constructor gets none, and then the fields start blank.
	 * doUpdateOrCreate replaces it whenever the name validates, even if the server call then fails
	 * or the user cancels, and doSave writes whatever it holds.
	 */
	private OptionsFile                                  _options         = null;
	private Button                                       createUpdateButton;
	private Button                                       _selectBtn;
	/**
	 * Set true when the dialog returns at least one item and false when it returns an empty array;
	 * a null result leaves it unchanged.
	 */
	boolean                                              selected         = false;
	private ProgramTable                                 programTable;

	private Text                                         groupID1Txt;
	private Text                                         groupID2Txt;

	private Text                                         dataSetNameTxt;

	/**
	 * Returned by isDirty. setDirty also fires PROP_DIRTY, but setIsdirty changes the flag
	 * silently.
	 */
	protected boolean                                    dirty            = false;
	/**
	 * Only the data set name modify listener changes this flag. Until the field is edited it stays
	 * false, so fieldValidated reads the field's text instead.
	 */
	private boolean                                      dataSetNameEmpty = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite,
	 * org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		setSite(site);
		setInput(input);
	}

	/**
	 * Creates the page.
	 *
	 * @param editor
	 *            the editor part this page is added to
	 * @param id
	 *            a unique id for this page
	 * @param title
	 *            the title of this page
	 * @param options
	 *            the option file
	 */
	public OptionFileEditorPage1(FormEditor editor, String id, String title, OptionsFile options) {
		super(editor, id, title);
		setActive(true);
		_options = options;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent(IManagedForm managedForm) {

		managedForm.getForm().setShowFocusedControl(true);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();

		form.setText(DTCCUIMessages.CC_OPTION_FILE);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());

		toolkit.paintBordersFor(body);

		// Two columns, but only the one composite below is added, so it fills the first column.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		Composite buttonComp = managedForm.getToolkit().createComposite(composite, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(buttonComp);
		buttonComp.setLayout(new GridLayout(2, false));

		createUpdateButton = toolkit.createButton(buttonComp, DTCCUIMessages.CREATE_UPDATE, SWT.PUSH);
		createUpdateButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doUpdateOrCreate();
				// This runs when the user cancels a dialog, so _options is saved whether or not the
				// server call happened. On a successful update or create, doUpdateOrCreate has
				// already saved once. A blank name saves nothing, as a new file's fields are null.
				if (fieldValidated()) {
					doSave(null);
				}
			}
		});

		// Shared by the data set name and both group ID text fields, so all three get the
		// 300-pixel width hint.
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 300;

		Section dsSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		dsSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(dsSctn);
		dsSctn.setText(DTCCUIMessages.DATA_SET_NAME);
		dsSctn.setExpanded(true);
		Composite dsComp = managedForm.getToolkit().createComposite(dsSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(dsComp);
		dsSctn.setClient(dsComp);
		dsComp.setLayout(new GridLayout(3, false));

		Label dataSetTipLbl = new Label(dsComp, SWT.NONE);
		managedForm.getToolkit().adapt(dataSetTipLbl, true, true);
		dataSetTipLbl.setText(DTCCUIMessages.DATA_NAME_OPTION_FILE_TIP);
		GridData dataSetTipGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dataSetTipGridData.horizontalSpan = 2;
		dataSetTipLbl.setLayoutData(dataSetTipGridData);

		final Label dataSetNameLbl = new Label(dsComp, SWT.NONE);
		managedForm.getToolkit().adapt(dataSetNameLbl, true, true);
		dataSetNameLbl.setText(DTCCUIMessages.DATA_SET_NAME);
		dataSetNameTxt = new Text(dsComp, SWT.BORDER);
		// The data set name and both group IDs are capped at 54 characters.
		dataSetNameTxt.setTextLimit(54);
		dataSetNameTxt.setLayoutData(gridData);
		// This text is set before the modify listener is added, so the initial fill never shows
		// the error decoration.
		if (_options != null && _options.getDataSetName() != null) {
			dataSetNameTxt.setText(_options.getDataSetName());
		}

		// inline error validation
		final ControlDecoration controlDecoration = new ControlDecoration(dataSetNameTxt, SWT.LEFT | SWT.TOP);
		controlDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
		        ISharedImages.IMG_DEC_FIELD_ERROR));
		// The later setShowOnlyOnFocus(false) call wins, so the decoration shows whether or not
		// the field has focus.
		controlDecoration.setShowOnlyOnFocus(true);
		controlDecoration.hide();
		controlDecoration.setDescriptionText("Data set name is required");
		controlDecoration.setShowOnlyOnFocus(false);
		// Runs on every edit. A name of "   " trims to empty, shows the error icon and sets
		// dataSetNameEmpty to true.
		dataSetNameTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (dataSetNameTxt.getText().trim().isEmpty()) {
					controlDecoration.show();
					dataSetNameEmpty = true;
				} else {
					controlDecoration.hide();
					dataSetNameEmpty = false;
				}
			}
		});

		_selectBtn = new Button(dsComp, SWT.PUSH);
		_selectBtn.setText(DTCommonMessages.SELECT + "..."); //$NON-NLS-1$

		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The dialog starts from the current name, trimmed.
				DataSetSelectionDialog dialog = new DataSetSelectionDialog(dataSetNameTxt.getText().trim());
				Object[] result = dialog.getResult();
				if (result != null) {
					if (result.length > 0) {
						// The field is filled before the server fetch, so it keeps the picked name
						// even if the fetch or the parse fails.
						dataSetNameTxt.setText(result[0].toString());
						selected = true;
						try {
							// The server is asked for the same data set twice: once for this log
							// line and again for fillOutFields.
							LogManager.info("Option file from server:" +
							        CommonServerResManager.getSingleton().getDataSetFileByName(result[0].toString()));
							fillOutFields(CommonServerResManager.getSingleton().getDataSetFileByName(
							        result[0].toString()));
						} catch (IOException | CommonServerControlException e1) {
							// Server or read failures are shown in a message box, and the group
							// and program fields keep their earlier values.
							SystemUtility.messagebox(DTCCUIMessages.ERROR, e1.getMessage());
							e1.printStackTrace();
						}
					} else {
						selected = false;
					}
				}

			}
		});

		Section programNameSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		programNameSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(programNameSctn);
		programNameSctn.setText(DTCCUIMessages.PROGRAM_NAME);
		programNameSctn.setExpanded(true);
		Composite programNameComp = managedForm.getToolkit().createComposite(programNameSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(programNameComp);
		programNameSctn.setClient(programNameComp);
		programNameComp.setLayout(new GridLayout(1, false));

		Label programNameLbl = new Label(programNameComp, SWT.NONE);
		managedForm.getToolkit().adapt(programNameLbl, true, true);
		programNameLbl.setText(DTCCUIMessages.PROGRAM_NAME_LIST_TIP);
		ArrayList<ProgramNameList> programNameList = new ArrayList<ProgramNameList>();
		// The table is built on an empty list, then loaded from _options if one was given.
		programTable = new ProgramTable(programNameComp, programNameList);
		if (_options != null) {
			programTable.loadDataIntoTable(_options.getProgramNameList());
		}
		programTable.tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
			}
		});
		Section groupSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		groupSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(groupSctn);
		groupSctn.setText(DTCCUIMessages.GROUP_ID);
		groupSctn.setExpanded(true);
		Composite groupComp = managedForm.getToolkit().createComposite(groupSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(groupComp);
		groupSctn.setClient(groupComp);
		groupComp.setLayout(new GridLayout(2, false));
		Label groupID1Lbl = new Label(groupComp, SWT.NONE);
		managedForm.getToolkit().adapt(groupID1Lbl, true, true);
		groupID1Lbl.setText(DTCCUIMessages.GROUP_ID1);
		groupID1Txt = new Text(groupComp, SWT.BORDER);
		groupID1Txt.setTextLimit(54);
		groupID1Txt.setLayoutData(gridData);
		if (_options != null && _options.getGroupID1() != null) {
			groupID1Txt.setText(_options.getGroupID1());
		}

		Label groupID2Lbl = new Label(groupComp, SWT.NONE);
		managedForm.getToolkit().adapt(groupID2Lbl, true, true);
		groupID2Lbl.setText(DTCCUIMessages.GROUP_ID2);
		groupID2Txt = new Text(groupComp, SWT.BORDER);
		groupID2Txt.setTextLimit(54);
		groupID2Txt.setLayoutData(gridData);
		if (_options != null && _options.getGroupID2() != null) {
			groupID2Txt.setText(_options.getGroupID2());
		}

	}

	/**
	 * Does nothing when the trimmed name is empty. Otherwise it rebuilds _options from the fields
	 * and lets the server reply choose between the update and create paths, each gated by a
	 * confirm dialog.
	 */
	void doUpdateOrCreate() {
		if (fieldValidated()) {
			// A new object every time, so anything the previous _options held beyond these four
			// values is dropped. Values are trimmed and upper-cased; for example " my.ds " becomes
			// "MY.DS".
			_options	= new OptionsFile();
			_options.setDataSetName(dataSetNameTxt.getText().trim().toUpperCase());
			_options.setGroupID1(groupID1Txt.getText().trim().toUpperCase());
			_options.setGroupID2(groupID2Txt.getText().trim().toUpperCase());
			_options.setProgramNameList((ArrayList) programTable.getTableList());
			

			try {
				// The query sends the trimmed name as typed, not upper-cased, while _options holds
				// the upper-cased one.
				String msg = CommonServerResManager.getSingleton().queryDataSet(dataSetNameTxt.getText().trim());
				LogManager.info("query dataset:" + msg);
				
				if (msg != null) {
					// Any reply containing "exists" takes the update path; every other non-null
					// reply takes the create path.
					if (msg.contains("exists")) {
						if (MessageDialog.openConfirm(null, DTCommonMessages.CONFIRM,
						        "Dataset " + dataSetNameTxt.getText().trim() + " exists, you want to update it?")) {
							// Only a response containing "successful" shows the info box and
							// saves. Any other response, or a declined confirm, ends here
							// silently.
							String response = CommonServerResManager.getSingleton().updateOptionFile(111, _options);
							if (response.contains("successful")) {
								SystemUtility.messagebox(DTCCUIMessages.INFO, "Data set " + dataSetNameTxt.getText() + " updated successfully.");
								doSave(null);
							}
						}

					} else {
						if (MessageDialog.openConfirm(null, DTCommonMessages.CONFIRM,
						        "Dataset " + dataSetNameTxt.getText().trim() + " doesn't exist, you want to create it?")) {
							// The create path sends 110 with the same _options, where the update
							// path sends 111.
							String response = CommonServerResManager.getSingleton().updateOptionFile(110, _options);
							if (response.contains("successful")) {
								SystemUtility.messagebox(DTCCUIMessages.INFO, "Data set " + dataSetNameTxt.getText() + " created successfully.");
							doSave(null);
							}
						}
					}

				} else {
					// A null reply from the query gets an error box, and nothing is sent or saved.
					SystemUtility.messagebox(DTCCUIMessages.ERROR, DTCommonMessages.CREATE_REQEST_FAILED + ": " +
					        DTCommonMessages.NO_RESPONSE_COMMON_SERVER);
				}
			} catch (UnsupportedEncodingException | CommonServerControlException e) {
				// Encoding or server errors are reported here, but _options has already been
				// replaced by the new object.
				SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
				e.printStackTrace();
			}

		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.forms.editor.FormPage#doSave(org.eclipse.core.runtime.IProgressMonitor
	 * )
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			// Writes _options as it stands. Save errors are reported but not rethrown, so callers
			// cannot tell that the save failed.
			OptionsFileManager.getSingleton().saveToXml(_options);
		} catch (IOException e) {
			SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
			e.printStackTrace();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormPage#doSaveAs()
	 */
	public void doSaveAs() {
		// Writes _options first, then defers to the FormPage save-as behaviour.
		doSave(null);
		super.doSaveAs();
	}

	public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * Use this rather than setIsdirty when the editor must refresh its dirty marker.
	 */
	protected void setDirty(boolean value) {
		this.dirty = value;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public void checkDirty() {
	}

	public void setIsdirty(boolean dirty) {
		this.dirty = dirty;

	}

	private boolean fieldValidated() {
		// Only the data set name is checked, also when it was never edited. Group IDs and program
		// names may be blank.
		if (dataSetNameTxt.getText().trim().isEmpty()) {
			// Blank or whitespace-only names fail, for example "  ".
			return false;
		}
		return true;
	}

	// Fill out GUI Fields w/ option file ds contents
	void fillOutFields(String dsStr) {

		// Parsing happens before any field is touched, so a parse failure leaves every field
		// unchanged.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

		try {
			// the content comes from the server, so no DOCTYPE or external entities are allowed
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// The server string is encoded as UTF-8 bytes before parsing.
			Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(dsStr.getBytes("utf-8"))));

			// Only the first optionFile element is read.
			NodeList nList = doc.getElementsByTagName("optionFile");

			Node nNode = nList.item(0);

			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) nNode;
				// A missing GROUPID1 or GROUPID2 element leaves its field as it is. An empty
				// element clears the field.
				Node groupID1 = eElement.getElementsByTagName("GROUPID1").item(0);
				if (groupID1 != null) {
					groupID1Txt.setText(groupID1.getTextContent());
				}
				Node groupID2 = eElement.getElementsByTagName("GROUPID2").item(0);
				if (groupID2 != null) {
					groupID2Txt.setText(groupID2.getTextContent());
				}

				// Searches the whole document, not just the optionFile element. Each CCPROGRAMS
				// element gives one row from its first EXTNAME, so two CCPROGRAMS elements give
				// two rows.
				NodeList progList = doc.getElementsByTagName("CCPROGRAMS");
				if (progList.getLength() > 0) {
					ArrayList<ProgramNameList> programNameList = new ArrayList<ProgramNameList>();

					for (int i = 0; i < progList.getLength(); i++) {
						Node progNode = progList.item(i);
						if (progNode.getNodeType() == Node.ELEMENT_NODE) {
							Element progElement = (Element) progNode;
							ProgramNameList progName = new ProgramNameList(progElement.getElementsByTagName("EXTNAME").item(0).getTextContent());
							programNameList.add(progName);
						}
					}
					// Replaces the table contents. With no CCPROGRAMS element, the existing rows
					// stay as they are.
					programTable.loadDataIntoTable(programNameList);
				}

			}

		} catch (ParserConfigurationException e) {
			SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
			e.printStackTrace();
		}

	}
	
	
}
