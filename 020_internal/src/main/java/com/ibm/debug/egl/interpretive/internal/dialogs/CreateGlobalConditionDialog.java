/*
 * Prompts for a new global breakpoint condition, typed into an EGL source viewer that has no
 * content assist. Each text change runs validate, which shows a message for a blank or
 * already-used condition and enables OK only when the trimmed text passes. okPressed stores the
 * trimmed text, and getCondition returns it once the dialog has closed. If the dialog was
 * cancelled, getCondition returns null.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.IEGLIntHelpIDConstants;
import com.ibm.etools.egl.internal.editor.EGLSourceViewer;
import com.ibm.etools.egl.internal.editor.EGLSourceViewerConfiguration;
import com.ibm.etools.egl.internal.editor.EGLTextTools;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.jface.dialogs.MessageLine;

/**
 * Prompt the user for a new global breakpoint condition.
 */
public class CreateGlobalConditionDialog extends Dialog
{
	private Button okButton;
	private EGLSourceViewer conditionViewer;
	private MessageLine errorLine;
	private String condition;
	/**
	 * Conditions already in use, or null to skip the duplicate check. Entries are matched with
	 * contains against the trimmed text, so " a > 1 " clashes with an entry "a > 1".
	 */
	private final List existingConditions;
	
	public CreateGlobalConditionDialog(Shell parentShell, List existingConditions)
	{
		super(parentShell);
		this.existingConditions = existingConditions;
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		
		Label l = new Label(composite, SWT.WRAP);
		l.setText(EGLIntMessages.egl_globalBreakpointDialog_desc);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL); 
		gd.widthHint = 400;
		l.setLayoutData(gd);
		
		EGLTextTools textTools = new EGLTextTools(EGLUIPlugin.getDefault().getPreferenceStore());
		IDocument document = new Document();
		textTools.setupEGLDocumentPartitioner(document);
		// Returning null from getContentAssistant leaves the condition viewer without a content
		// assistant.
		EGLSourceViewerConfiguration config = new EGLSourceViewerConfiguration(textTools)
		{
			public IContentAssistant getContentAssistant(ISourceViewer sourceViewer)
			{
				return null;
			}
		};
		conditionViewer = new EGLSourceViewer(composite, null, null, false, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		conditionViewer.getTextWidget().setFont(JFaceResources.getFont("com.ibm.etools.egl.ui.editors.textfont"));
		conditionViewer.setEditable(true);
		conditionViewer.setInput(document);
		conditionViewer.configure(config);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = 100;
		conditionViewer.getControl().setLayoutData(gd);
		
		// validate touches okButton, which exists by then because JFace builds the button bar
		// after createDialogArea returns.
		conditionViewer.addTextListener(new ITextListener()
		{
			public void textChanged(TextEvent event) 
			{
				validate();
			}
		});
		
		l = new Label(composite, SWT.WRAP);
		l.setText(EGLIntMessages.egl_breakpointProperties_ruiNotSupported);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 400;
		l.setLayoutData(gd);
		
		errorLine = new MessageLine(composite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		errorLine.setLayoutData(gd);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, IEGLIntHelpIDConstants.CreateGlobalConditionDialog);

		return composite;
	}
	
	protected void createButtonsForButtonBar(Composite parent) 
	{
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK starts disabled because validate runs only on text changes. Without this, an
		// untouched empty field could be confirmed.
		okButton.setEnabled(false);
	}

	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		shell.setText(EGLIntMessages.egl_globalBreakpointDialog_title);
	}
	
	/**
	 * Checks for a blank condition first, then for a duplicate, and the first failure wins. A
	 * failing status goes to the message line, and an OK status clears it by passing null.
	 */
	private void validate()
	{
		String value = conditionViewer.getDocument().get().trim();
		IStatus status;
		if (value.length() == 0)
		{
			// The plugin id given here only tags the status; the message line shows the message
			// text.
			status = new Status(IStatus.ERROR, "com.ibm.debug.egl.interpretive", EGLIntMessages.egl_breakpointProperties_conditionBlankError);
		}
		else if (existingConditions != null && existingConditions.contains(value))
		{
			status = new Status(IStatus.ERROR, "com.ibm.debug.egl.interpretive", EGLIntMessages.egl_breakpointProperties_conditionExistsError);
		}
		else
		{
			status = Status.OK_STATUS;
		}
		
		errorLine.setErrorStatus(status.isOK() ? null : status);
		okButton.setEnabled(status.isOK());
	}
	
	protected void okPressed()
    {
		// The text is read here because super.okPressed closes the dialog and disposes the
		// viewer's widgets, after which the document can no longer be fetched from the viewer.
		condition = conditionViewer.getDocument().get().trim();
		super.okPressed();
    }
	
	public String getCondition()
	{
		return condition;
	}
}
