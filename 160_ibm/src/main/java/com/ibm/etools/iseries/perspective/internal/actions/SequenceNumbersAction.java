package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Base of the actions that change the sequence numbers of local members (the selected members
 * and the members of the selected source physical files). Before the run, editors showing the
 * members must be closed; each member is examined (checkBuffer) and the user confirms the members
 * that will change; the members that cannot change are reported. The subclass writes each member
 * (saveFile), its contents at hand through getBuffer.
 */
public abstract class SequenceNumbersAction extends ISeriesNavigatorWorkspaceModifyAction {

	/** Length of the prefix of a sequenced line: the six-digit sequence number and the six-digit date */
	protected static final int PREFIX_LENGTH = 12;

	private List<IFile> filesToProcess = new ArrayList<IFile>();
	private byte[] buffer;

	public SequenceNumbersAction(ISeriesNavigator navigator, String text, String helpId) {
		super(navigator, text);
		setToolTipText(Messages.SequenceNumbersAction_sourceTooltip);
		setHelp(helpId);
	}

	/**
	 * Writes the new contents of a member.
	 * @param buffer the current contents
	 * @param lineCount the number of lines of the contents
	 */
	protected abstract void saveFile(IFile file, byte[] buffer, int lineCount);

	/** @return whether the member with these contents is to be changed */
	protected abstract boolean checkBuffer(byte[] buffer);

	/** @return the message after the examination; count: the number of members left unchanged */
	protected abstract SystemMessage getSummaryMessage(int count);

	/** @return the message for a member left unchanged */
	protected abstract SystemMessage getWarningMessage(IFile file, int lineCount);

	protected abstract String getVerifyInstructions();

	protected abstract String getVerifyTitle();

	/** @return the contents of the member being written */
	protected byte[] getBuffer() {
		return buffer;
	}

	/**
	 * @return whether every line of the contents starts with a sequence number and a date
	 * (twelve digits, the date may be blank)
	 */
	protected boolean isPrefixed(byte[] contents) {
		String text = new String(contents);
		for (String line : text.split("\\r?\\n")) { //$NON-NLS-1$
			if (line.length() == 0) continue;
			if (line.length() < PREFIX_LENGTH) return false;
			for (int i = 0; i < PREFIX_LENGTH; i++) {
				char c = line.charAt(i);
				if (!Character.isDigit(c) && !(i >= 6 && c == ' ')) return false;
			}
		}
		return true;
	}

	@Override
	protected boolean updateSelection(IStructuredSelection selection) {
		return super.updateSelection(selection) && !selection.isEmpty() && getFiles(selection).size() > 0;
	}

	/**
	 * The members of the selection: selected members and the members of selected source files.
	 */
	private List<IFile> getFiles(IStructuredSelection selection) {
		Set<IFile> result = new LinkedHashSet<IFile>();
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof AbstractISeriesNativeMember) {
				addMember((AbstractISeriesNativeMember) o, result);
			} else if (o instanceof AbstractISeriesNativeObject && ((AbstractISeriesNativeObject) o).isSourceFile()) {
				AbstractISeriesResource[] children = ((AbstractISeriesNativeObject) o).getChildren();
				for (int j = 0; j < children.length; j++) {
					if (children[j] instanceof AbstractISeriesNativeMember) addMember((AbstractISeriesNativeMember) children[j], result);
				}
			}
		}
		return new ArrayList<IFile>(result);
	}

	private static void addMember(AbstractISeriesNativeMember member, Set<IFile> result) {
		IFile file = member.getBaseIFile();
		if (file != null && file.exists()) result.add(file);
	}

	private static byte[] read(IFile file) throws CoreException, IOException {
		InputStream in = file.getContents(true);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) out.write(chunk, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static int countLines(byte[] contents) {
		if (contents.length == 0) return 0;
		int count = 0;
		for (byte b : contents) {
			if (b == '\n') count++;
		}
		return contents[contents.length - 1] == '\n' ? count : count + 1;
	}

	/**
	 * Closes the editors of the members (after asking), examines the members and lets the user
	 * confirm the ones to change.
	 */
	@Override
	protected void beginRun(ISeriesNavigator navigator) {
		filesToProcess = new ArrayList<IFile>();
		List<IFile> files = getFiles(getStructuredSelection());

		IWorkbenchPage page = navigator.getSite().getPage();
		List<IEditorReference> open = new ArrayList<IEditorReference>();
		for (IEditorReference ref : page.getEditorReferences()) {
			try {
				if (ref.getEditorInput() instanceof FileEditorInput
						&& files.contains(((FileEditorInput) ref.getEditorInput()).getFile())) open.add(ref);
			} catch (PartInitException e) {
				// an editor that cannot give its input shows none of the members
			}
		}
		if (!open.isEmpty()) {
			if (!MessageDialog.openQuestion(getShell(), Messages.SequenceNumbersAction_closeEditorsTitle,
					Messages.SequenceNumbersAction_closeEditorsInstructions)) return;
			if (!page.closeEditors(open.toArray(new IEditorReference[open.size()]), true)) return;
		}

		List<IFile> accepted = new ArrayList<IFile>();
		List<IFile> rejected = new ArrayList<IFile>();
		int rejectedLines = 0;
		for (IFile file : files) {
			try {
				byte[] contents = read(file);
				if (checkBuffer(contents)) {
					accepted.add(file);
				} else {
					rejected.add(file);
					rejectedLines = countLines(contents);
				}
			} catch (Exception e) {
				DialogUtil.showInternalError(getShell(), e);
				return;
			}
		}
		if (rejected.size() == 1 && accepted.isEmpty()) {
			DialogUtil.showMessage(getShell(), getWarningMessage(rejected.get(0), rejectedLines));
			return;
		}
		if (!rejected.isEmpty() || accepted.isEmpty()) {
			DialogUtil.showMessage(getShell(), getSummaryMessage(rejected.size()));
		}
		if (accepted.isEmpty()) return;

		ListSelectionDialog dialog = new ListSelectionDialog(getShell(), accepted, ArrayContentProvider.getInstance(),
				new LabelProvider() {
					@Override
					public String getText(Object element) {
						return ((IFile) element).getFullPath().toString();
					}
				}, getVerifyInstructions());
		dialog.setTitle(getVerifyTitle());
		dialog.setInitialElementSelections(accepted);
		if (dialog.open() != Window.OK) return;
		for (Object o : dialog.getResult()) {
			filesToProcess.add((IFile) o);
		}
	}

	@Override
	protected void doRun(IProgressMonitor monitor, ISeriesNavigator navigator) throws SystemMessageException {
		monitor.beginTask(getText(), filesToProcess.size());
		try {
			for (IFile file : filesToProcess) {
				if (monitor.isCanceled()) break;
				monitor.subTask(Messages.SequenceNumbersAction_processingSubtask == null ? file.getName()
						: org.eclipse.osgi.util.NLS.bind(Messages.SequenceNumbersAction_processingSubtask, file.getName()));
				try {
					buffer = read(file);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				saveFile(file, buffer, countLines(buffer));
				monitor.worked(1);
			}
		} finally {
			buffer = null;
			monitor.done();
		}
	}
}
