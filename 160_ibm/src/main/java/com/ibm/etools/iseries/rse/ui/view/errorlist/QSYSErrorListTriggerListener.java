/*
 * Opens the error list view when the system announces events file information. One shared listener
 * is obtained through getListener; on a resource-change event of type 160 whose source is the
 * events file information, it takes the active workbench shell and queues a runnable on the UI
 * thread. That runnable picks a usable shell and builds ShowEventsFileInErrorListView, logging any
 * exception instead of passing it on.
 */
package com.ibm.etools.iseries.rse.ui.view.errorlist;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.util.ShowEventsFileInErrorListView;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSEventFileInformation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class QSYSErrorListTriggerListener implements ISystemResourceChangeListener {

	private static QSYSErrorListTriggerListener _instance = null;
	
	private class DisplayEventsFileRunnable implements Runnable  {
		private Shell shell;
		private QSYSEventFileInformation evfInfo;
		private Exception exception = null;
		
		public DisplayEventsFileRunnable(Shell shell, QSYSEventFileInformation evfInfo) {
			this.shell = shell;
			this.evfInfo = evfInfo;
		}

		@Override
		public void run() {

			// A disposed or disabled shell is dropped so the search below can replace it with the
			// first shell that is neither; if none qualifies, null is passed on.
			if (shell != null && (shell.isDisposed() || !shell.isEnabled()))
				shell = null; 

			if (shell == null) {
				// Display.getCurrent is non-null here because asyncExec runs this runnable on the
				// display's UI thread.
				Shell shells[] = Display.getCurrent().getShells();
				for (int idx = 0; idx < shells.length && shell == null; idx++) {
					if (!shells[idx].isDisposed() && shells[idx].isEnabled())
						shell = shells[idx];
				}
			}
		
			try {	
				final IProgressMonitor monitor = new NullProgressMonitor();
				new ShowEventsFileInErrorListView(shell,monitor,evfInfo);
			} 
			catch (Exception e) {
				exception = e;
				IBMiRSEPlugin.logError("DisplayEventsFileRunnable.run, Exception connecting",e); //$NON-NLS-1$
			}
			
		}
		
		public Exception getException() {
			return exception;
		}
	}

	
	public static QSYSErrorListTriggerListener getListener()
	{
		if (_instance == null)
		{
			_instance = new QSYSErrorListTriggerListener();
		}
		
		return _instance;
		
	}
	
	@Override
	public void systemResourceChanged(ISystemResourceChangeEvent event) {
		
		int type = event.getType();
		Object source = event.getSource();
		
		// 160 is the event type that carries events file information to show
		if (type == 160)
		{
			if (source instanceof QSYSEventFileInformation) {
				Shell shell = IBMiRSEPlugin.getActiveWorkbenchShell();
				showErrorListView(shell, (QSYSEventFileInformation)event.getSource());
			}
		}

	}
	
	private void showErrorListView(Shell shell, QSYSEventFileInformation evfInfo)
	{
		DisplayEventsFileRunnable run = new DisplayEventsFileRunnable(shell, evfInfo);
		// asyncExec returns at once, so the event thread does not wait for the view to open and
		// any failure is only logged.
		Display.getDefault().asyncExec(run);

	}
	

}
