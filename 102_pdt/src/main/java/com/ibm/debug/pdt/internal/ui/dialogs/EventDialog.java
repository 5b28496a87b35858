package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.ui.XUIBuilder;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows an engine event as an XMLUI form built from fXML and sends the entered attribute values
 * back to the engine when closed.
 */
public class EventDialog extends TrayDialog
{

	private PICLDebugTarget fDebugTarget;
	private int fThreadId;
	private short fEventType;
	private XUIBuilder fBuilder;
	private String fXML;

	public EventDialog(Shell shell, PICLDebugTarget target, short type, String XML, int thread)
	{
		super(shell);
		fDebugTarget = target;
		fEventType = type;
		fXML = XML;
		fThreadId = thread;
	}

	/**
	 * Creates the XMLUI dialog area
	 */
	@Override
	public Control createDialogArea(Composite parent)
	{
		try {
			// getBytes uses the platform default charset.
			fBuilder = new XUIBuilder(new ByteArrayInputStream(fXML.getBytes()));

			fBuilder.createContents(parent);
			String name = fBuilder.getModel().getName();
			// A non-empty model name replaces the title set in configureShell.
			if (name != null && !name.isEmpty()) {
				getShell().setText(name);
			}
		} catch (Exception e) {
			// Any failure is logged, and the parent is returned without the XMLUI contents.
			PDTCoreUtils.logError(e);
		}

		return parent;
	}

	/**
	 * Creates the dialog contents
	 * @param parent								the parent composite
	 * @return 										Control
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control composite = super.createContents(parent);
		Dialog.applyDialogFont(composite);
		return composite;
	}

	/**
	 * Creates this dialog's buttons. Overrides method in Dialog.
	 * @param parent								the parent composite to contain the button bar
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		//Create only the OK button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/**
	 * Configures the shell for this dialog. Overrides method in window.
	 * @param shell									the dialog shell
	 */
	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.EngineEventDialog_title);
	}

	/**
	 * Method called when OK is pressed.
	 */
	@Override
	protected void okPressed()
	{
		XUIAttributeList xmlAttributes = fBuilder != null ? fBuilder.getAttributes() : null;
		Map<String, String> attributes = new HashMap<String, String>();
		for(int i = 0; xmlAttributes != null && i < xmlAttributes.size(); i++){
			XUIAttribute xmlAttribute = xmlAttributes.getAttribute(i);
			// If two attributes share a name, the later value wins.
			attributes.put(xmlAttribute.getName(), xmlAttribute.getValue());
		}

		try {
			fDebugTarget.sendEventAttributes(fEventType, attributes, fThreadId);
		} catch (EngineRequestException e) {
			// The engine error is shown as a warning, but the dialog still closes.
			MessageDialog.openWarning(getShell(), PICLLabels.MessageDialog_title_Warning, e.getMessage());
		}
		super.okPressed();
	}

	/**
	 * User clicked X on dialog; treated the same as OK
	 */
	@Override
	protected void cancelPressed()
	{
		// Closing by cancel sends the same attributes and closes as OK does.
		okPressed();
		return;
	}

}
