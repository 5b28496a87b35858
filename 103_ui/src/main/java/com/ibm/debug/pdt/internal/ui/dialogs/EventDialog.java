/*
 * Shows an engine event as a dialog whose body is built from an XML description. When it closes,
 * it sends the entered attribute values back to the debug target. createDialogArea parses the XML
 * with XUIBuilder and may retitle the shell from the model's name. okPressed gathers the builder's
 * attributes into a name-to-value map and passes it, with the event type and thread id from the
 * constructor, to sendEventAttributes.
 */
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EventDialog extends DebugTrayDialog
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

	@Override
	public Control createDialogArea(Composite parent)
	{
		try
		{
			// getBytes uses the platform default charset. If parsing or building throws, the error
			// is logged and fBuilder is cleared, so okPressed later sends an empty map.
			fBuilder = new XUIBuilder(new ByteArrayInputStream(fXML.getBytes()));
			fBuilder.createContents(parent);

			String name = fBuilder.getModel().getName();
			// A non-empty model name replaces the generic title set in configureShell, which runs
			// earlier.
			if (name != null && !name.isEmpty())
				getShell().setText(name);
		}
		catch (Exception e)
		{
			PDTCoreUtils.logError(e);
			fBuilder = null;
		}

		return parent;
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Control composite = super.createContents(parent);
		Dialog.applyDialogFont(composite);

		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);

		shell.setText(PICLLabels.EngineEventDialog_title);
	}

	@Override
	protected void okPressed()
	{
		XUIAttributeList xmlAttributes = fBuilder != null ? fBuilder.getAttributes() : null;
		Map<String, String> attributes = new HashMap<String, String>();

		for (int i = 0; xmlAttributes != null && i < xmlAttributes.size(); i++)
		{
			XUIAttribute xmlAttribute = xmlAttributes.getAttribute(i);
			attributes.put(xmlAttribute.getName(), xmlAttribute.getValue());
		}

		try
		{
			fDebugTarget.sendEventAttributes(fEventType, attributes, fThreadId);
		}
		catch (EngineRequestException e)
		{
			// An engine refusal is reported as a warning, and the dialog still closes.
			MessageDialog.openWarning(getShell(), PICLLabels.MessageDialog_title_Warning, e.getMessage());
		}

		super.okPressed();
	}

	@Override
	protected void cancelPressed()
	{
		// Cancelling behaves exactly as OK: the attributes are sent and the dialog closes with the
		// OK return code.
		okPressed();
	}
}
