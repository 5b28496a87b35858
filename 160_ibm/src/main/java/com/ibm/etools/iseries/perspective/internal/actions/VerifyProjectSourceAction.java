/*
 * Verifies local source members selected in the iSeries navigator. selectionChanged stores the
 * selection in sel and sets the enabled state, so it has to run before run. For each selected
 * ISeriesNativeMember, run uses findMemberInEditor to look for an open editor on the member's file
 * and passes that editor's LpexView, or null, to the verify helper. getRemoteFileFromSelection
 * maps a member's local file to a file object in the local host's file subsystem, so
 * selectionChanged can check its extension.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.edit.ui.actions.ISeriesVerifyLocalSourceAction;
import com.ibm.etools.iseries.edit.verifiers.IBMiSourceMemberVerifyHelper;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMember;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Verify source in the iSeries navigator.
 */
public class VerifyProjectSourceAction extends ISeriesVerifyLocalSourceAction 
{
	static public final String Copyright = "(C) Copyright IBM Corp. 2003.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Set only by selectionChanged and read by run, which calls isEmpty on it without a null
	 * check.
	 */
	public IStructuredSelection sel;
	
	/**
	 * Create an instance of the action
	 */	
	public VerifyProjectSourceAction() 
	{
		// No parent shell, and prompting is turned off.
		super(null, false);
	}
	
	/**
	 * Create an instance of the action
	 * @param parent the parent shell
	 * @param prompt whether the verification prompts the user
	 */	
	public VerifyProjectSourceAction(Shell parent, boolean prompt) 
	{
		super(parent, prompt);
	}
	
	public void run() 
	{
		if (sel.isEmpty()) 
		{
			return;
		}

		Iterator it = sel.iterator();
		while (it.hasNext()) 
		{
			Object selObj = it.next();
			if (selObj instanceof ISeriesNativeMember) 
			{
				LpexView lpexView = null;
				IFile iFile = ((ISeriesNativeMember) selObj).getBaseIFile();
				// When the member is open in a SystemTextEditor, its LpexView is handed to the
				// helper; otherwise lpexView stays null and only the file is passed.
				IEditorPart editor = findMemberInEditor(iFile);
				if (editor != null &&
						editor instanceof SystemTextEditor) 
				{
					lpexView = ((SystemTextEditor)editor).getLpexView();
				}

				// _bprompt is the inherited prompt flag.
				IBMiSourceMemberVerifyHelper.verify(lpexView, iFile, _bprompt);

			}
		}
		
	}
	
	/**
	 * Returns null when the member has no base file, when the local host has no file service
	 * subsystem, or when the lookup throws, in which case the error is logged.
	 */
	public IRemoteFile getRemoteFileFromSelection(ISeriesNativeMember mbr) 
	{
		IRemoteFile remoteFile = null;
		IFile file = mbr.getBaseIFile();
		if (file != null) 
		{
			// Look up the file through the local host's file subsystem.
			IPath path = file.getLocation();
			ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
			IHost localHost =registry.getLocalHost();
			ISubSystem[] subsystems = registry.getServiceSubSystems(localHost, IFileService.class);
			if (subsystems.length > 0) 
			{
				// Only the first matching subsystem is consulted.
				IRemoteFileSubSystem subsystem = (IRemoteFileSubSystem)subsystems[0];
				try 
				{
					
					remoteFile = subsystem.getRemoteFileObject(path.toOSString(), null);
				} 
				catch (SystemMessageException e) 
				{
					Util.logInternalError(e, null);
				}
			}
		}
		return remoteFile;
	}
	
	/**
	 * Searches every open window, then every page, then every editor reference, and returns the
	 * first editor whose FileEditorInput wraps a file equal to member, or null if none does.
	 */
	protected static IEditorPart findMemberInEditor(IFile member) 
	{
		IEditorPart editor = null;

		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) 
		{
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int x = 0; x < pages.length; x++) 
			{
				IEditorReference[] editorRefs = pages[x].getEditorReferences();
				for (int refsIdx = 0; refsIdx < editorRefs.length; refsIdx++) 
				{
					// Passing false does not restore editors that have not been created yet, so
					// those return null and are skipped.
					editor = editorRefs[refsIdx].getEditor(false);
					if (editor != null) 
					{
						IEditorInput editorInput = editor.getEditorInput();
						if (editorInput instanceof FileEditorInput) 
						{
							if (((FileEditorInput)editorInput).getFile().equals(member)) 
							{
								return editor;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public void selectionChanged(IStructuredSelection selection)
	{
		sel = selection;

		// A single selection is enabled whatever its type.
		if (selection.size() == 1) 
		{
			setEnabled(true);
		} 
		else 
		{
			if (_bprompt) 
			{
				// In prompt mode, verification handles only one member at a time.
				setEnabled(false);  // show alert only one member at a time.
				
			}
			else
			{
				// Check if this is an enablable selection for verification of SRC type
				Iterator it = selection.iterator();
				boolean enable = true;
				// Stops at the first failing member, and non-member objects never disable the
				// action. For example, two members where one has an extension that
				// isVerifiableSourceType rejects leaves the action disabled.
				while (it.hasNext() && enable) 
				{
					Object selObj = it.next();
					if (selObj instanceof ISeriesNativeMember) 
					{
						IRemoteFile file = getRemoteFileFromSelection((ISeriesNativeMember) selObj);
						if (file != null) 
						{
							String type = file.getExtension();
							if (!IBMiSourceMemberVerifyHelper.isVerifiableSourceType(type))
								enable = false;
						} 
						else 
							enable = false;
					}
				}
				setEnabled(enable);
			}
		}
	}
}
