// Stand-in for the data tools' SQL editor (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.sqlxeditor;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.editors.text.FileDocumentProvider;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2Routine;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistenceHelper;

/**
 * A text editor for SQL files and routines of a data development project. Its Run SQL action runs the
 * selected statement on the connection of the file's project.
 */
public class SQLXEditor extends TextEditor implements ISelectionChangedListener {

	protected static final String ACTION_SQLEDITOR_RUNSQL = "SQLEditor.runAction"; //$NON-NLS-1$

	/** the connection profile of the edited file's project, or null */
	protected IConnectionProfile fConnectionProfile;

	public SQLXEditor() {
		setDocumentProvider(new RoutineDocumentProvider());
	}

	/**
	 * A routine model file of the project ({@code .spxmi}, {@code .udfxmi}) is edited as its routine's source
	 * text, which saving puts back into the model; other files are edited as they are.
	 */
	private static class RoutineDocumentProvider extends FileDocumentProvider {
		private static DB2Routine routine(Object element) {
			return element instanceof IFileEditorInput && ((IFileEditorInput) element).getFile().getName().matches(".*\\.(sp|udf)xmi") //$NON-NLS-1$
					? RoutinePersistence.loadDB2Routine(((IFileEditorInput) element).getFile()) : null;
		}

		@Override
		protected boolean setDocumentContent(IDocument document, IEditorInput editorInput, String encoding) throws CoreException {
			DB2Routine routine = routine(editorInput);
			if (routine == null || routine.getSource() == null)
				return super.setDocumentContent(document, editorInput, encoding);
			document.set(routine.getSource().getBody() == null ? "" : routine.getSource().getBody()); //$NON-NLS-1$
			return true;
		}

		@Override
		protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite) throws CoreException {
			DB2Routine routine = routine(element);
			if (routine == null || routine.getSource() == null) {
				super.doSaveDocument(monitor, element, document, overwrite);
				return;
			}
			routine.getSource().setBody(document.get());
			if (!RoutinePersistence.save(routine, null))
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.stubs", "Cannot save " + ((IFileEditorInput) element).getFile())); //$NON-NLS-1$ //$NON-NLS-2$
			((IFileEditorInput) element).getFile().refreshLocal(IResource.DEPTH_ZERO, monitor);
		}
	}

	@Override
	protected void doSetInput(IEditorInput input) throws org.eclipse.core.runtime.CoreException {
		super.doSetInput(input);
		IFile file = getFileFromEditorInput(input);
		fConnectionProfile = file == null ? null : RoutinePersistenceHelper.getConnProfile(file);
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		if (getSelectionProvider() != null)
			getSelectionProvider().addSelectionChangedListener(this);
	}

	@Override
	protected void createActions() {
		super.createActions();
		createRunSqlAction();
	}

	protected void createRunSqlAction() {
		Action run = new Action("Run SQL") { //$NON-NLS-1$
			@Override
			public void run() {
				runSelection();
			}
		};
		run.setId(ACTION_SQLEDITOR_RUNSQL);
		setAction(ACTION_SQLEDITOR_RUNSQL, run);
	}

	private void runSelection() {
		if (!(getSelectionProvider().getSelection() instanceof ITextSelection))
			return;
		String sql = ((ITextSelection) getSelectionProvider().getSelection()).getText();
		ConnectionInfo conInfo = ConnectionProfileUtility.getConnectionInfo(fConnectionProfile, true);
		Connection con = conInfo == null ? null : conInfo.getSharedConnection();
		if (sql == null || sql.trim().length() == 0 || con == null)
			return;
		try {
			Statement stmt = con.createStatement();
			try {
				stmt.execute(sql);
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			MessageDialog.openError(getSite().getShell(), "Run SQL", e.getMessage()); //$NON-NLS-1$
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
	}

	protected IFile getFileFromEditorInput(IEditorInput input) {
		if (input instanceof IFileEditorInput)
			return ((IFileEditorInput) input).getFile();
		return input == null ? null : input.getAdapter(IFile.class);
	}

	/** @return the name of the edited file, or null */
	public String getFileName() {
		IFile file = getFileFromEditorInput(getEditorInput());
		return file == null ? null : file.getName();
	}

	@Override
	public void dispose() {
		if (getSelectionProvider() != null)
			getSelectionProvider().removeSelectionChangedListener(this);
		super.dispose();
	}
}
