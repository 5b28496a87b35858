package com.ibm.pdtools.dtcc;

import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * WBListener class that closes the opened text editors and hides the output tree view
 * when the workbench is shutdown. 
 */
public class WBListener implements IWorkbenchListener{
	/** The copyright info. */
	public static final String COPY_RIGHT = Activator.COPY_RIGHT;

	/**
	 * Nothing is left to do here; all cleanup happens in preShutdown.
	 */
	@Override
	public void postShutdown(IWorkbench arg0) {
		
	}

	/**
	 * Always returns true, so shutdown is never vetoed, whether or not it is forced.
	 */
	@Override
	public boolean preShutdown(IWorkbench arg0, boolean arg1) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
		List<String> txtFileList = getTxtFiles();
		if(!txtFileList.isEmpty()) {
			for (String fileName : txtFileList) {
				File file = new File(CodeCoverageTags.DATASET_FOLDER_NAME
						+ fileName);
				IFileStore fileOnLocalDisk = EFS.getLocalFileSystem().getStore(file.toURI());
				try {
					// openEditorOnFileStore returns the editor already showing the file, which
					// lets it be closed; passing true to closeEditor prompts to save a modified
					// editor.
					IEditorPart editorPart = IDE.openEditorOnFileStore(activePage, fileOnLocalDisk);
					activePage.closeEditor(editorPart, true);
				} catch (PartInitException e) {
					// A file whose editor cannot be opened is skipped, and the remaining files are
					// still processed.
					e.printStackTrace();
				}
			}
		}
		//Closing outputview views whenever workbench gets closed
		UIManager.getSingleton().hideOutputTreeView();
		return true;
	}

	// Method for getting txt files
	private static List<String> getTxtFiles() {
		File folder = new File(CodeCoverageTags.DATASET_FOLDER_NAME);
		List<String> txtFiles = new ArrayList<String>();
		File[] listOfFiles = folder.listFiles();
		// the folder may not exist or may not be readable
		if (listOfFiles == null) {
			return txtFiles;
		}
		for (final File file : listOfFiles) {
			// Only regular files are kept, and their names are returned with the extension
			// included.
			if (file.isFile() && file.getName().endsWith("txt")) {
				txtFiles.add(file.getName());
			}
		}
		return txtFiles;
	}

}
