package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.dom.AnnotationContainer;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.annotation.UserExtension;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.dds.tui.commands.DesignerCommandStackForEmf;
import com.ibm.etools.iseries.dds.tui.commands.DesignerCommandStackManager;
import com.ibm.etools.tui.ui.commands.CreateCommand;
import com.ibm.etools.tui.ui.commands.EmfWrapperForGefCommand;
import com.ibm.etools.tui.ui.commands.LabelCommand;

import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Display;

/**
 * Refreshes the owning editor's design page after EMF command stack changes, model reparses, or
 * batched model notifications. While a refresh runs it detaches from the model, so the refresh's
 * own model edits are not seen as new changes.
 */
public class DesignerRefreshManager extends EContentAdapter implements
		CommandStackListener {

	/**
	 * A timer task to do the refresh of the UI in a non-blocking way
	 */
	public class RefreshTimer implements Runnable {

		protected boolean _bRefreshRequired = false;
		protected boolean _bRun = true;

		public boolean isRunning() {
			return _bRun;
		}

		/**
		 * Once started, this reschedules itself every 200 ms until stopTimer is called. A
		 * notification first arms _bRefreshRequired. The refresh runs on a later tick only if no
		 * further notification arrived in between and no connection is in progress. A burst of
		 * changes therefore gives one refresh after it settles.
		 */
		public void run() {
			if (_bRun) {
				if (_bRefreshRequired == false) {
					if (_bNotificationReceived) {
						_bRefreshRequired = true;
						_bNotificationReceived = false;
					}
				} else {
					// This if block keeps us from refreshing the editor if the
					// model is currently being reloaded
					if ((_bNotificationReceived == false)
							&& (!waitingOnConnectionPrompt())) {
						_bRefreshRequired = false;
						refreshEditor();
					} else {
						// This keeps us from refreshing the UI more than once
						_bNotificationReceived = false;
					}

				}
				// Display.getCurrent() is null off the UI thread, so this must always run on the
				// display thread.
				Display.getCurrent().timerExec(200, this); // 0.2 second delay
			}
		}

		/**
		 * True while the QSYS job subsystem is still connecting; the refresh waits until that
		 * finishes.
		 */
		private boolean waitingOnConnectionPrompt() {
			if (_ddsModel != null && _ddsModel.getConnection() != null) {
				if (_ddsModel.getConnection().getQSYSJobSubSystem()
						.isAlreadyConnecting()) {
					return true;
				}
			}
			return false;
		}

		public void setRefreshRequiredToFalse() {
			this._bRefreshRequired = false;
		}

		public void stopTimer() {
			this._bRun = false;
		}

	}

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	protected boolean _bRecordSequencesChanged = false;

	// safety flag to prevent listening loops
	protected boolean _bStopListeningInProgress = false;

	protected DdsModel _ddsModel = null;
	protected SdEditor _editor = null;
	protected boolean _bNotificationReceived = false;

	protected RefreshTimer _refreshTimer = null;

	/**
	 * Constructor for DesignerRefreshManager.
	 */
	public DesignerRefreshManager(DdsModel ddsModel,
			DesignerCommandStackManager commandStackManager, SdEditor editor) {

		_ddsModel = ddsModel;

		// Remember which editor we belong to so we can update that one
		_editor = editor;

		// Listen to the EMF command stack
		commandStackManager.getEmfCommandStack().addCommandStackListener(this);

		// Listen to the DDS EMF model
		// Listening to the model is done via an EContentAdapter.
		startListening();
	}

	/**
	 * called after a command is executed on EMF command stack
	 */
	public void commandStackChanged(EventObject event) {

		// If the refresh timer is not running, then the timer task should not
		// run either... so just return here.
		if (_refreshTimer != null) {
			if (!_refreshTimer.isRunning()) {
				return;
			}
		}

		try {

			// Detach before refreshing so notifications caused by the refresh are ignored. The
			// finally block reattaches even if the refresh throws, and startListening also clears
			// _bNotificationReceived.
			stopListening();

			boolean bRefresh = true;

			DesignerCommandStackForEmf commandStackEmf = (DesignerCommandStackForEmf) event
					.getSource();

			org.eclipse.gef.commands.Command commandGef = null;

			EmfWrapperForGefCommand commandEmf = null;
			// The event source must be a DesignerCommandStackForEmf whose most recent command is
			// an EmfWrapperForGefCommand; any other type throws ClassCastException.
			commandEmf = (EmfWrapperForGefCommand) commandStackEmf
					.getMostRecentCommand();
			commandGef = commandEmf.unwrap();

			// For create command, the outcome will be the same whether we
			// refresh or not,
			// and during large-scale processing of merges and whatever,
			// refreshing is too slow!

			if (commandGef instanceof CompoundCommand) {
				List<Command> listCommands = ((CompoundCommand) commandGef)
						.getCommands();
				for (Iterator iterator = listCommands.iterator(); iterator
						.hasNext();) {
					Command commandGefChild = (Command) iterator.next();
					if (commandGefChild instanceof CreateCommand) {
						bRefresh = false;
						break;
					}
				}
			} else if (commandGef instanceof LabelCommand) {
				bRefresh = false;
			}

			if (bRefresh) {
				// Ask editor to update entire design page.
				_editor.refreshFromRefreshManager(_bRecordSequencesChanged);
			}

		} finally {
			// The record-sequence flag is consumed by this command-stack change whether or not the
			// refresh ran.
			_bRecordSequencesChanged = false;
			startListening();
		}
	}

	/**
	 * called after a change to the internal model (not the DDS source file)
	 */
	public void ddsModelReparsed(IDdsElementWithSource ddsElement) {

		if (_refreshTimer != null) {
			// Cancels a timer refresh already armed, because a full refresh follows here.
			_refreshTimer.setRefreshRequiredToFalse();
		}

		try {

			stopListening();

			// Ask editor for full refresh from the latest model
			_editor.refreshFromRefreshManager(true);

		} catch (Exception e) {

			DesignerPlugin.INSTANCE.log(e);

		} finally {

			startListening();
		}
	}

	/**
	 * called after a change to the the DDS source file
	 */
	public void documentChanged() {
		// Not used - use ddsModelReparsed() instead because it indicates the
		// model is also updated
	}

	/**
	 * called after a change to the underlying EMF model
	 */
	public void notifyChanged(Notification notification) {

		// Ignores notifications fired while this adapter removes itself from the model tree.
		if (_bStopListeningInProgress)
			return;

		// Adapter removal and touch notifications do not change model content.
		if (notification.getEventType() == Notification.REMOVING_ADAPTER)
			return;

		if (notification.isTouch())
			return;

		// Only sets a flag; the timer does the actual refresh.
		_bNotificationReceived = true;

		UserExtension extension = null;
		if (notification.getNotifier() instanceof AnnotationContainer) {
			if (notification.getNewValue() instanceof UserExtension) {
				extension = (UserExtension) notification.getNewValue();
			}
		} else if (notification.getNotifier() instanceof UserExtension) {
			extension = (UserExtension) notification.getNotifier();
		}

		// If this is a change to the Record Sequences, then recalculate
		// the tab order AFTER the next command stack changed occurs!
		if (extension != null) {
			if (extension.getId().equals("RS")) {
				_bRecordSequencesChanged = true;
			}
		}
	}

	protected void refreshEditor() {

		try {

			stopListening();

			// Ask editor to update entire design page.
			_editor.refreshFromRefreshManager(_bRecordSequencesChanged);

		} finally {

			startListening();

		}

	}

	/**
	 * Set the DdsModel containing the DdsFile that this
	 * DesignerRefreshManager will monitor.
	 */
	public void setDdsModel(DdsModel ddsModel) {

		// Detach from old DdsModel, if any
		boolean bListening = _ddsModel.getFileLevel().eAdapters()
				.contains(this);
		// This check needs a non-null current model. stopListening only detaches from the model in
		// _ddsModel, so it must run before that field is replaced.
		if (bListening)
			stopListening();

		// Monitor the new DdsModel.
		_ddsModel = ddsModel;
		startListening();
	}

	/**
	 * Safe to call repeatedly: the adapter is added only once. The timer is created only on the
	 * first call, and its first tick runs synchronously here, so that call must be on the UI
	 * thread.
	 */
	public void startListening() {
		_bNotificationReceived = false;
		if (_ddsModel != null) {

			if (!_ddsModel.getFileLevel().eAdapters().contains(this)) {
				_ddsModel.getFileLevel().eAdapters().add(this);
			}

			if (_refreshTimer == null) {
				_refreshTimer = new RefreshTimer();
				_refreshTimer.run();
			}
		}
	}

	public void stopListening() {
		_bNotificationReceived = false;
		if (_ddsModel != null) {
			if (_ddsModel.getFileLevel().eAdapters().contains(this)) {

				// Removing the adapter from the file level also detaches it from every child,
				// which sends notifications back to notifyChanged; this flag makes it ignore them.
				_bStopListeningInProgress = true;

				// Remove myself from the list where I listen for
				// notification from
				// DdsModel - this internally removes myself from all the
				// children.
				_ddsModel.getFileLevel().eAdapters().remove(this);

				_bStopListeningInProgress = false;
			}
		}

	}

	/**
	 * The timer stops at its next tick, and commandStackChanged then returns early. A stopped
	 * timer is never restarted, because startListening creates one only when none exists.
	 */
	public void stopTimer() {
		if (_refreshTimer != null) {
			_refreshTimer.stopTimer();
		}
	}

}
