package com.ibm.debug.pdt.ui.profile.internal.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Shows the messages of the fields of a profile editor form (one message per field, keyed by the
 * field's control) and publishes whether the profile can be saved and activated.
 */
public class MessageManagerHelper implements IDebugProfileEditorConstants
{
	private final IMessageManager fMessageManager;
	/** The type of the message each control shows now. */
	private final Map<Control, Integer> fMessageTypes = new HashMap<Control, Integer>();

	public MessageManagerHelper(IMessageManager messageManager)
	{
		fMessageManager = messageManager;
	}

	public void displayErrorMessage(String message, Control control)
	{
		displayMessage(message, control, IMessageProvider.ERROR);
	}

	public void displayWarningMessage(String message, Control control)
	{
		displayMessage(message, control, IMessageProvider.WARNING);
	}

	public void displayInfoMessage(String message, Control control)
	{
		displayMessage(message, control, IMessageProvider.INFORMATION);
	}

	/**
	 * Replaces the message of the control.
	 */
	private void displayMessage(String message, Control control, int type)
	{
		if (control == null || control.isDisposed())
			return;
		fMessageManager.removeMessages(control);
		fMessageManager.addMessage(control, message, null, type, control);
		fMessageTypes.put(control, type);
	}

	/**
	 * Removes the messages of the control.
	 */
	public void clearMessages(Control control)
	{
		if (control == null)
			return;
		if (!control.isDisposed())
			fMessageManager.removeMessages(control);
		fMessageTypes.remove(control);
	}

	/**
	 * @return whether the control shows an error
	 */
	public boolean hasErrorMessage(Control control)
	{
		Integer type = fMessageTypes.get(control);
		return type != null && type == IMessageProvider.ERROR;
	}

	/**
	 * Enables saving and activating for debug unless the form shows an error.
	 *
	 * @param formMessageType the message type of the form (an IMessageProvider constant)
	 */
	public void updateSessionState(int formMessageType)
	{
		SessionSourceProvider provider = getSessionSourceProvider();
		if (provider != null)
			provider.setEnabled(formMessageType != IMessageProvider.ERROR);
	}

	/**
	 * Enables or disables saving and activating for code coverage.
	 */
	public void updateCCSessionState(boolean enabled)
	{
		SessionSourceProvider provider = getSessionSourceProvider();
		if (provider != null)
			provider.setCCEnabled(enabled);
	}

	private static SessionSourceProvider getSessionSourceProvider()
	{
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		Object provider = service == null ? null : service.getSourceProvider(SESSION_STATE);
		return provider instanceof SessionSourceProvider ? (SessionSourceProvider) provider : null;
	}
}
