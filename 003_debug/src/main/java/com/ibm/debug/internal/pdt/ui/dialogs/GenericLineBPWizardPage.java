package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Only page of the line breakpoint wizard. The file and line fields are read-only, so only
 * initializePage fills them.
 */
public class GenericLineBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	private GenericLineBreakpoint fExistingBP = null;

	private Text fExecutableField = null;
	private Label fExecutableLabel = null;

	private Text fObjectField = null;
	private Label fObjectLabel = null;

	private Text fFileField = null;
	private Label fFileLabel = null;

	private Text fLineNumberField = null;
	private Label fLineNumberLabel = null;

 	private static final String PAGE_NAME = GenericLineBPWizard.PAGE_1;
	private static final String EXECUTABLE = "executable"; //$NON-NLS-1$
	private static final String OBJECT = "object"; //$NON-NLS-1$
	private static final String FILE = "file"; //$NON-NLS-1$
	private static final String LINE = "line"; //$NON-NLS-1$

	/**
	 * Constructor for GenericLineBPWizardPage.
	 * 
	 * @param editBreakpoint the breakpoint being edited, or null when creating one
	 */
	protected GenericLineBPWizardPage(String pageName, String title, GenericLineBreakpoint editBreakpoint)
	{
		// The last argument tells the base page whether an existing breakpoint is being edited.
		super(pageName, title, null, null, (editBreakpoint != null));
		fExistingBP = editBreakpoint;
		setDescription(PICLMessages.LineBPWizard_page1_description);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		composite.setLayout(gl);
		GridData gd;

		setControl(composite);

		// Executable name entry field label
		fExecutableLabel = new Label(composite, SWT.LEFT);
		fExecutableLabel.setText(getExecutableLabel());

		// Executable name entry field widget
		fExecutableField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fExecutableField.setLayoutData(gd);
		fExecutableField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});
		
		// Object name entry field label
		fObjectLabel = new Label(composite, SWT.LEFT);
		fObjectLabel.setText(getObjectLabel());

		// Object name entry field widget
		fObjectField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fObjectField.setLayoutData(gd);
		fObjectField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// File name entry field label
		fFileLabel = new Label(composite, SWT.LEFT);
		fFileLabel.setText(getFileLabel());

		// File name entry field widget
		fFileField = new Text(composite, SWT.SINGLE|SWT.BORDER|SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fFileField.setLayoutData(gd);

		// Line number entry field label
		fLineNumberLabel = new Label(composite, SWT.LEFT);
		fLineNumberLabel.setText(PICLMessages.LineBPWizard_page1_lineLabel);

		// Line number entry field
		fLineNumberField = new Text(composite, SWT.SINGLE|SWT.BORDER|SWT.READ_ONLY);
		gd = new GridData();
		gd.widthHint = 100;
		fLineNumberField.setLayoutData(gd);
		
		// Typing in a field runs checkIfComplete, but initializePage starts by marking the page
		// incomplete. The call after it sets completeness from the prefilled fields.
		initializePage();
		checkIfComplete();


    	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("line_bp_wizard"));  //$NON-NLS-1$
    	Dialog.applyDialogFont(composite);
	}

	/**
	 * Returns the line number from the line number entry field,
	 * or 0 if it is not a valid number.
	 * @return int - the line number
	 */
	public int getLineNumber()
	{
		try
		{
			return Integer.parseInt(fLineNumberField.getText());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Returns the name of the executable file or module from the 
	 * executable name entry field.  
	 * @return String - the executable file or module name
	 */
	public String getExecutableName()
	{
		return fExecutableField.getText();
	}

	/**
	 * Returns the name of the object file from the 
	 * object entry field.  
	 * @return String - the object file name
	 */
	public String getObjectName()
	{
		return fObjectField.getText();
	}

	/**
	 * Returns the name of the source file from the 
	 * file entry field.  
	 * @return String - the source file name
	 */
	public String getFileName()
	{
		return fFileField.getText();
	}
	
	/**
	 * Returns null when creating. The wizard treats a null marker as a resource error when
	 * updating.
	 */
	public IMarker getMarker()
	{
	    if (fExistingBP != null)
	    {
	    	return fExistingBP.getMarker();
	    }
	    return null;
	}

	/**
	 * Fills the fields from the active editor, the dialog settings, or the
	 * marker of the breakpoint being edited.
	 */
	private void initializePage()
	{
		setPageComplete(false);
		
		// Editor values are used only for engine-supplied views. The early return keeps saved
		// settings from overwriting them. Other editors fall back to saved settings.
		if (fExistingBP == null)
		{
			// we are trying to create a line breakpoint, so prefill fields with editor information
			IWorkbenchPage page = CommonUtils.getActiveWorkbenchWindow().getActivePage();
			
			if (page != null)
			{
				ITextEditor editor = PICLDebugPlugin.getTextEditor(page.getActiveEditor());

				if (editor != null)
				{
					int currentLine = getEditorLineNumber(editor);
					
					if (editor.getEditorInput() instanceof EngineSuppliedViewEditorInput)
					{
						EngineSuppliedViewEditorInput ei = (EngineSuppliedViewEditorInput) editor.getEditorInput();
						ViewFile vf = ei.getViewFile();

						// The executable is the module of the view's part, and the object is the
						// part itself.
						fExecutableField.setText(vf.getView().getPart().getModule().getName());
						fObjectField.setText(vf.getView().getPart().getName());
						fFileField.setText(vf.getBaseFileName());
						// currentLine has already been shifted by the buffer start line.
						fLineNumberField.setText(String.valueOf(currentLine));
						return;
					}
				}
			}
			
			if (getSettings() != null)
			{
				String text;

				// Each saved value is applied only when its key is present. A missing key leaves
				// the field empty.
				text = getSettings().get(EXECUTABLE);
				if (text != null)
				{
					fExecutableField.setText(text);
				}

				text = getSettings().get(OBJECT);
				if (text != null)
				{
					fObjectField.setText(text);
				}

				text = getSettings().get(FILE);
				if (text != null)
				{
					fFileField.setText(text);
				}

				text = getSettings().get(LINE);
				if (text != null)
				{
					fLineNumberField.setText(text);
				}
			}
		}
		else
		{
			// a breakpoint marker already exists
			String tmpExecutable = null;
			String tmpObject = null;
			String tmpFile = null;
			int tmpLine = 0;

			IMarker marker = fExistingBP.getMarker();
			
			try
			{
				IResource res = marker.getResource();
				// A marker on the workspace root keeps the source name in its fileName attribute.
				// A marker on a file uses the file's name.
				if (res instanceof IWorkspaceRoot)
				{
					tmpFile = (String)marker.getAttribute("fileName"); //$NON-NLS-1$
				}
				else if (res instanceof IFile)
				{
					tmpFile = res.getName();
				}
				// A missing line attribute gives 0, which is shown as an empty field.
				tmpLine = marker.getAttribute(IMarker.LINE_NUMBER, 0);
				tmpExecutable = (String) marker.getAttribute("moduleName"); //$NON-NLS-1$
				tmpObject = (String) marker.getAttribute("objectName"); //$NON-NLS-1$
			}
			catch (CoreException e)
			{
				// ignore
			}
			
			// If reading the marker fails, values read before the failure are kept and the rest
			// show as empty fields.
			if (tmpExecutable == null)
			{
				fExecutableField.setText(""); //$NON-NLS-1$
			}
			else
			{
				fExecutableField.setText(tmpExecutable);
			}
			
			if (tmpObject == null)
			{
				fObjectField.setText(""); //$NON-NLS-1$
			}
			else
			{
				fObjectField.setText(tmpObject);
			}
			
			if (tmpFile == null)
			{
				fFileField.setText(""); //$NON-NLS-1$
			}
			else
			{
				fFileField.setText(tmpFile);
			}
			
			// A line of 0 or less shows an empty field, which keeps the page incomplete.
			if (tmpLine > 0)
			{
				fLineNumberField.setText(String.valueOf(tmpLine));
			}
			else
			{
				fLineNumberField.setText(""); //$NON-NLS-1$
			}
		}
	}

	public void writeSettings()
	{
		// Save field values to the dialog store
		IDialogSettings settings = getSettings();
		
		// Creates the section on the first save, then looks it up again to write into it.
		if (settings == null)
		{
			getDialogSettings().addNewSection(PAGE_NAME);
		}
		settings = getSettings();
		// The executable, object, file and line are stored here.
		settings.put(EXECUTABLE, fExecutableField.getText());
		settings.put(OBJECT, fObjectField.getText());
		settings.put(FILE, fFileField.getText());
		settings.put(LINE, fLineNumberField.getText());
	}
	
	private IDialogSettings getSettings()
	{
	    IDialogSettings ds = getDialogSettings();
	    if (ds == null)
	    {
	        return null;
	    }
	    
		return ds.getSection(PAGE_NAME);
	}

	/**
	 * Label for the optional object name field
	 */
	private String getObjectLabel()
	{
		return PICLMessages.LineBPWizard_page1_objectOptional;
	}

	/**
	 * Label for the optional executable name field
	 */
	private String getExecutableLabel()
	{
		return PICLMessages.LineBPWizard_page1_executableOptional;
	}

	/**
	 * Label for the source file name field
	 */
	private String getFileLabel()
	{
		return PICLMessages.LineBPWizard_page1_sourceLabel;
	}

	protected void checkIfComplete()
	{
		// Clears any error that a failed finish left on the page, once the user edits a field.
		setErrorMessage(null);

		// The source file and line are required. The executable and object are optional.
		if (fFileField.getText().equals("") || fLineNumberField.getText().equals(""))   //$NON-NLS-1$ //$NON-NLS-2$
		{
			setPageComplete(false);
		}
		else
		{
			setPageComplete(true);
		}
	}
	
	/**
	 * Returns the current line number of the specified text editor, taken
	 * from the LPEX view or from the text selection, and adjusted for the
	 * buffer start line of engine-supplied views. Returns -1 if no line
	 * could be determined.
	 */
	private int getEditorLineNumber(ITextEditor editor)
	{
		int lineNumber = -1;
		
		if (editor instanceof LpexAbstractTextEditor)
		{
			// obtain the LPEX view from the LPEX-compatible editor
			LpexView lpexView = ((LpexAbstractTextEditor)editor).getLpexView();

			if (lpexView != null)
			{
				// LPEX gives the line of its current element directly, so no +1 is added.
				lineNumber = lpexView.lineOfElement(lpexView.currentElement());
			}
		}
		else
		{
			IDocumentProvider docProvider = editor.getDocumentProvider();
			if (docProvider != null)
			{
				ISelectionProvider selProvider = editor.getSelectionProvider();
				if (selProvider != null)
				{
					ITextSelection selection = (ITextSelection) selProvider.getSelection();
					if (selection != null)
					{
						// ITextSelection start lines count from zero, hence the +1.
						lineNumber = selection.getStartLine() + 1;
					}
				}
			}
		}

		// If this is an EngineSuppliedEditor, then adjust line 
		if (editor.getEditorInput() instanceof EngineSuppliedViewEditorInput)
		{
			EngineSuppliedViewEditorInput esvInput = (EngineSuppliedViewEditorInput) editor.getEditorInput();
			lineNumber += esvInput.getBufferStartLine() -1;
		}
		
		return lineNumber;
	}
}
