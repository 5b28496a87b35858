/*
 * Shows an interactive-job message dialog on the UI thread and reports which button closed it.
 * run() opens the dialog on the first enabled shell. The dialog listens for job events on the same
 * connection and closes itself on a connect, on a disconnect, or when a completed command leaves
 * the job idle. It marks that case with a button id of -1. The static factories build the "not
 * available" and "busy" messages, each with a single Cancel button.
 */
package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class InteractiveJobSystemMessageHelper implements Runnable
{
	public final static String copyright = "(c) Copyright Sample Software Ltd 2002, 2003."; //$NON-NLS-1$

	/**
	 * Wraps Window.close() in a Runnable so a job event can close the dialog through
	 * Display.syncExec, whatever thread delivers it.
	 */
	private class CloseWindowHelper implements Runnable
	{
		Window _window;
		private CloseWindowHelper(Window window)
		{
			_window = window;
		}

		public void run()
		{
			_window.close();
		}
	}

	public class InteractiveJobSystemMessageDialog extends SystemMessageDialog implements IInteractiveJobListener
	{
		public InteractiveJobSystemMessageDialog(Shell shell, SystemMessage message, String [] buttons)
		{
			super(shell,message);
			setButtons(buttons);
  		    // Registers so the dialog can close itself when the job connects, finishes its
  		    // command, or disconnects. Each of those closing paths removes the listener again, and
  		    // run() removes it when the user closes the dialog.
  		    RSEInteractiveJobHandler.getInstance().addInteractiveJobListener(this);
		}

		public void eventOccured(InteractiveJobEvent event)
		{
			// Host objects are compared by reference, so events for any other connection are
			// ignored.
			if (_connection == event.getSystemConnection())
			{
			    if (event.getEventType() == InteractiveJobEvent.CONNECT_EVENT)
			    { 			      
					RSEInteractiveJobHandler.getInstance().removeInteractiveJobListener(this);
					// A value of -1 tells run() that the job event, not the user, closed the
					// dialog, so the dialog's own button id is not copied over it.
					_buttonPressedId = -1;

					Display.getDefault().syncExec(new CloseWindowHelper(this));
			    }
			    else if (event.getEventType() == InteractiveJobEvent.COMMAND_COMPLETED_EVENT)
			    { 			      
			    	IBMiConnection iSeriesConnection = IBMiConnection.getConnection(_connection);
					// A completed command closes the dialog only if the job is now idle; if it is
					// still busy, the dialog stays open.
					if(!iSeriesConnection.getCommandSubSystem().isInteractiveJobBusy())
					{
					    RSEInteractiveJobHandler.getInstance().removeInteractiveJobListener(this);
					    _buttonPressedId = -1;

					    Display.getDefault().syncExec(new CloseWindowHelper(this));
					}
				    }
				else if (event.getEventType() == InteractiveJobEvent.DISCONNECT_EVENT)
				{
					RSEInteractiveJobHandler.getInstance().removeInteractiveJobListener(this);
					_buttonPressedId = -1;
					Display.getDefault().syncExec(new CloseWindowHelper(this));
				}
			}
		}

		protected Control createDialogArea(Composite parent)
		{
			SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.rse.ui.ijob0001"); //$NON-NLS-1$

			return super.createDialogArea(parent);
		}
	}

	private IHost _connection;
	private SystemMessage _message;
	private String [] _buttons;
	/**
	 * Stays 0 if no dialog is opened, becomes -1 when a job event closes the dialog, and otherwise
	 * holds the dialog's button id.
	 */
	private int _buttonPressedId = 0;

	public InteractiveJobSystemMessageHelper(IHost connection, SystemMessage message, String[] buttons)
	{
		_connection = connection;
		_message = message;
		_buttons = buttons;
	}

	public void run()
	{
		boolean finished = false;

		// Display.getCurrent() returns null off the UI thread, so run() must be executed on the
		// display thread.
		Shell[] shells = Display.getCurrent().getShells();

		for (int loop = 0; loop < shells.length && !finished; loop++)
		{
			// Only the first enabled shell is used, and finished stops the loop; with no enabled
			// shell, nothing opens and the result stays 0.
			if (shells[loop].isEnabled())
			{
				InteractiveJobSystemMessageDialog dialog = new InteractiveJobSystemMessageDialog(shells[loop], _message, _buttons);
				dialog.openWithDetails();
				// Removing the listener again covers the case where the user closed the dialog,
				// since the event paths already removed it themselves.
				RSEInteractiveJobHandler.getInstance().removeInteractiveJobListener(dialog);
				finished = true;
				if (_buttonPressedId != -1)
				{
					_buttonPressedId = dialog.getButtonPressedId();
				}

			}
		}
	}

	public int getButtonPressedId()
	{
		return _buttonPressedId;
	}

	public static InteractiveJobSystemMessageHelper getInteractiveJobNotAvailableHelper(IHost connection)
	{		
		String msgString = QSYSCommandResources.MSG_COMM_NO_IJOB;
		// Here the connection alias goes into the details text; the busy helper binds it into the
		// main text instead.
		String msgDetails = NLS.bind(QSYSCommandResources.MSG_COMM_NO_IJOB_DETAILS, connection.getAliasName());
		SimpleSystemMessage message = new SimpleSystemMessage("EVFC5001", 1, msgString, msgDetails); //$NON-NLS-1$
		return new InteractiveJobSystemMessageHelper(connection, message, new String[] {IDialogConstants.CANCEL_LABEL});
	}
	
	public static InteractiveJobSystemMessageHelper getInteractiveJobBusyHelper(IHost connection)
	{		
		String msgString = NLS.bind(QSYSCommandResources.MSG_COMM_IJOB_BUSY, connection.getAliasName());		 		
		String msgDetails = QSYSCommandResources.MSG_COMM_IJOB_BUSY_DETAILS;
		
		SimpleSystemMessage message = new SimpleSystemMessage("EVFC5002", 4, msgString, msgDetails); //$NON-NLS-1$
		return new InteractiveJobSystemMessageHelper(connection, message, new String[] {IDialogConstants.CANCEL_LABEL});
	}
	
}
