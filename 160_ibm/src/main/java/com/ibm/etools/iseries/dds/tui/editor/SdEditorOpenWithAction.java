/*
 * Opens each selected remote source member in the Screen Designer editor. The selection is kept
 * either by updateSelection, which also decides whether the action is enabled, or by
 * selectionChanged when the action runs as a delegate. run then walks that kept selection and
 * opens the qualifying members. Subclasses can override openAsReadOnly to open members for
 * browsing.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SdEditorOpenWithAction extends QSYSSystemBaseAction implements IActionDelegate {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	/**
	 * Null until a selection passes updateSelection or arrives through selectionChanged; run does
	 * nothing while it is null.
	 */
	private IStructuredSelection selection;

	/**
	 * Constructor for SdEditorOpenWithAction.
	 */
	public SdEditorOpenWithAction() {
		
		super(Messages.NL_Screen_Designer, Messages.NL_Design_screens_visually, null);
		setContextMenuGroup("group.openwith"); 
		allowOnMultipleSelection(true);
		setHelp("");

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.etools.iseries.dds.tui", "icons/full/view16/screendesigner.gif"));
		
	}

	/**
	 * Runs the action as the delegate does, when it is picked from a menu item that wraps it.
	 */
	public void run() {
		// The action argument is not read by run(IAction), so passing this is enough.
		run(this);
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (selection == null)
			return;

		// Find out what file to launch the editor for...
		Iterator<?> iterMembers = selection.iterator();

		while (iterMembers.hasNext()) {

			Object objSelection = iterMembers.next();

			ISystemRemoteElementAdapter adapter = ((IAdaptable)objSelection).getAdapter(ISystemRemoteElementAdapter.class);
			// Elements with no remote element adapter are skipped.
			if (adapter != null) {

				Object editable = adapter.getEditableRemoteObject(objSelection);

				// Only members whose editable form is a source file member are opened; the
				// editable found here serves only this test, and a new editable member is built
				// from the selection.
				if ((objSelection instanceof IQSYSMember)
						&& (editable != null)
						&& (editable instanceof QSYSEditableRemoteSourceFileMember)) {

					try {

						QSYSEditableRemoteSourceFileMember editableMember = new QSYSEditableRemoteSourceFileMember (
								(IQSYSMember)objSelection);
						editableMember.open(SdEditor.getID(), openAsReadOnly(), null);
						
					}
					catch (SystemMessageException e) {
						
						// A failure on one member is logged and shown in a dialog, then the loop
						// moves on to the next member.
						QSYSSubSystemPlugin.logError("Error in process",e); 
						SystemMessageDialog dialog = new SystemMessageDialog(
								QSYSSubSystemPlugin.getActiveWorkbenchShell(),
								e.getSystemMessage());
						dialog.open();
					}
				}
			}
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction act, ISelection sel) {

		if (sel instanceof IStructuredSelection) {
			selection = (IStructuredSelection) sel;
		} else {
			// A non-structured selection becomes the empty selection rather than null, so run
			// iterates nothing.
			selection = StructuredSelection.EMPTY;
		}

	}

	/**
	 * @see SystemBaseAction#updateSelection(IStructuredSelection)
	 */
	public boolean updateSelection(IStructuredSelection selection) {

		// Cleared first so a rejected selection leaves nothing for run to open.
		this.selection = null;
		Iterator iterSelection = selection.iterator();
		while (iterSelection.hasNext()) {
			Object objSelection = iterSelection.next();
			
			// A single element that is not a context provider, or whose subsystem is offline,
			// disables the action for the whole selection; an empty selection passes and is kept.
			if (!(objSelection instanceof IRemoteObjectContextProvider))
				return false;
			// disable offline members from this menu choice
			if (((IRemoteObjectContextProvider)objSelection).getRemoteObjectContext().getObjectSubsystem().isOffline())
				return false;
		}
		this.selection = selection;
		return true;
	}

	protected boolean openAsReadOnly () {
		return false;
	}

}
