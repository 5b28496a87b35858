package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The ResultAdapter is a base implementation of IResultAdapter
 */
public class ResultAdapter extends AbstractResultAdapter implements IAdaptable {

	/** field holds whether this result is a directory */
	protected final boolean fIsDir;

	/** field holds whether this is a common result file or not */
	protected boolean fIsCCResult;

	/** field holds the image to display for this kind of result */
	private Image fCCResultImage;

	protected Properties fProperties = new Properties();

	/**
	 * Static, so one rule is shared by every instance and the background analysis jobs run one at
	 * a time.
	 */
	private static SequentialRule fRule = new SequentialRule();

	/**
	 * Conflicts only with itself. Jobs holding this rule serialise, while jobs with other rules
	 * are unaffected.
	 */
	static class SequentialRule implements ISchedulingRule {

		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		@Override
		public boolean contains(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Constructs an IResultAdapter using the resultPath.
	 * 
	 * @param resultPath The path name for the result.
	 */
	public ResultAdapter(String resultPath) {
		super(resultPath);

		// A common-result file is never treated as a directory. Otherwise a path ending in
		// .clcoveragedata, in any letter case, is a bare data file.
		fIsCCResult = CCResultExporter.isValidExtension(resultPath);

		if (fIsCCResult) {
			fIsDir = false;
		} else {
			// Anything other than a bare data file is a result directory
			fIsDir = !resultPath.toLowerCase().endsWith(".clcoveragedata".toLowerCase()); //$NON-NLS-1$
		}

		// Spawn the analysis in the background
		if (getLocalPath() != null) {
			// Analysis is scheduled only when a local path is known. The job may still be running
			// after the constructor returns.
			Job j = new Job("Computing result") { //$NON-NLS-1$

				@Override
				protected IStatus run(IProgressMonitor arg0) {
					analyze(true);
					return Status.OK_STATUS;
				}
			};
			j.setRule(fRule);
			j.setSystem(true); // Don't show this job to users.
			j.schedule();
		}
		this.fLocalInitTime = System.currentTimeMillis();
	}

	/**
	 * Indicates if the result path found is a CCResult (common result).
	 * 
	 * @return true if a common result, false otherwise.
	 */
	public boolean isCCResult() {
		return fIsCCResult;
	}

	/**
	 * Checks if this result is available on disk.
	 * 
	 * @return true if it exists on disk, false otherwise.
	 */
	@Override
	protected boolean exists() {
		String dataFileName = getDataFileName();
		File dataFile = new File(dataFileName);
		return dataFile.exists();
	}

	/**
	 * getDataFileName returns the data file name for this IResultAdapter
	 * 
	 * @return the data file name
	 */
	@Override
	public String getDataFileName() {
		// The else-if binds to the inner if. A null local path, or a bare data file, falls through
		// to return the local path itself. For example, directory /r/run1 named run1 gives
		// /r/run1/run1.clcoveragedata.
		if (getLocalPath() != null)

			if (fIsCCResult) {
				// Cannot get datafilename when dealing with imports/exports
				return null;
			} else if (fIsDir) {
				return getLocalPath() + getSeparator() + getName() + ".clcoveragedata"; //$NON-NLS-1$
			}

		// Otherwise the local path is the data file itself
		return getLocalPath();
	}

	/**
	 * getDataFileBaseName returns the base name of the data file name
	 * 
	 * @return the data file base name
	 */
	private String getDataFileBaseName() {
		String datafileName = getDataFileName();
		if (datafileName != null) {
			// For example, /r/run1/run1.clcoveragedata gives run1. The result is null for common
			// results.
			return new Path(datafileName).removeFileExtension().lastSegment();
		}
		return null;
	}

	/**
	 * getComponentMapFileName returns the component map file name for this IResultAdapter
	 * 
	 * @return the component map file name
	 */
	public String getComponentMapFileName() {

		if (getLocalPath() != null)

			if (fIsCCResult) {
				// Cannot get componentmapfilename when dealing with imports/exports
				return null;
			} else {
				String dir = fIsDir ? getLocalPath() : new File(getLocalPath()).getParent();
				return dir + getSeparator() + getDataFileBaseName()
						+ ".componentMap"; //$NON-NLS-1$
			}

		return null;

	}

	/**
	 * Returns the separator used for the result path.
	 * 
	 * @return The separator character.
	 */
	@Override
	public String getSeparator() {
		return File.separator;
	}

	/**
	 * getName returns the result's name
	 * 
	 * @return the result's name.
	 */
	@Override
	public String getName() {

		// If there's an opened result then use the opened name.
		if (isResultAvailable()) {
			// A directory result uses the opened name as is. Other results drop the text after the
			// last dot, but a leading dot at index 0 is kept, so ".x" stays ".x".
			if (fIsDir) {
				return getResult().getName();
			} else if (fIsCCResult) {
				IPath path = new Path(getResult().getName());
				return path.removeFileExtension().toOSString();
			} else {
				int idx = getResult().getName().lastIndexOf("."); //$NON-NLS-1$
				return idx > 0 ? getResult().getName().substring(0, idx) : getResult().getName();
			}
		}

		String resultPath = getResultPath();

		// Else compute it from the result path.
		if (fIsDir) {
			// A separator at index 0 is not split on, so "/run1" is returned whole.
			int lastSeparatorIndex = resultPath.lastIndexOf(getSeparator());
			return lastSeparatorIndex > 0 ? getResultPath().substring(lastSeparatorIndex + 1)
					: resultPath;
		} else {
			// Remove the extension if applicable
			int idx = resultPath.lastIndexOf(getSeparator());
			String result = idx > 0 ? resultPath.substring(idx + 1) : resultPath;
			// For example, /r/run1.clcoveragedata gives run1. Here a name starting with a dot
			// loses everything from that dot.
			idx = result.lastIndexOf("."); //$NON-NLS-1$
			return idx > -1 ? result.substring(0, idx) : result;
		}
	}

	/**
	 * doAnalysis is the implementation of performing the analysis of the result.
	 */
	@Override
	protected void doAnalysis(boolean useResultAPI) {
		// With useResultAPI false, nothing is loaded here.
		if (useResultAPI) {
			String localPath = getLocalPath();
			setResult(localPath);
		}
	}

	@Override
	public String getTestcaseID() {
		// A stored testcase property overrides the value computed from the opened result.
		if (fProperties.containsKey("testcase")) { //$NON-NLS-1$
			return fProperties.getProperty("testcase"); //$NON-NLS-1$
		} else {
			if (isResultAvailable()) {
				StringBuffer sb = new StringBuffer();
				ICCTestcase[] testcases = getResult().getTestcases();
				for (int i = 0; i < testcases.length; i++) {
					if (isTestidSet(testcases[i])) {
						if (sb.length() > 0) {
							// Names are joined with ", ". Testcases without a test ID are left
							// out.
							sb.append(", "); //$NON-NLS-1$
						}
						sb.append(testcases[i].getName());
					}
				}
				return sb.toString();
			}
		}
		// Returned when there is no stored property and no opened result.
		return ""; //$NON-NLS-1$
	}

	/**
	 * Testid is set if there are no messages with message ID of 'ACRRDG7202W'
	 * 
	 * @param test the testcase to check
	 * @return true if the testcase has its test id set
	 */
	private boolean isTestidSet(ICCTestcase test) {
		String[] messages = test.getMessages();
		for (String message : messages) {
			// This is a prefix match on the message ID, so any message text after the ID is
			// ignored.
			if (message.startsWith("ACRRDG7202W")) { //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}

	/**
	 * getElapsedTime returns the elapsed time for the result
	 * 
	 * @return the elapsed time for the result
	 */
	@Override
	public long getElapsedTime() {
		if (fProperties.containsKey("elapsedTime")) { //$NON-NLS-1$
			// A non-numeric stored value throws NumberFormatException. The method returns -1 when
			// the elapsed time is unknown.
			return Long.parseLong(fProperties.getProperty("elapsedTime")); //$NON-NLS-1$
		} else if (isResultAvailable()) {
			ICCResultInfo resultInfo = getResult().getInfo();
			if (resultInfo != null) {
				return resultInfo.getElapsedTime();
			}
		}
		return -1;

	}

	/**
	 * cleanup cleans up any resources used by this IResultAdapter
	 */
	@Override
	public void cleanup(boolean deleteDataFiles) {
		super.cleanup(deleteDataFiles);
		if (deleteDataFiles) {

			// Close open source that references this result
			closeOpenSourceEditors();

			try {
				String resultPath = getResultPath(true);
				if (resultPath != null) {
					File file = new File(resultPath);
					delete(file);
				}
			} catch (IOException e) {
				ResultsViewPlugin.log(e);
			}
		}
		// The result is cleared whether or not the files were deleted.
		setResult((ICCResult) null);
	}

	/**
	 * Closes the open editors that are the src file and are associated with the opened result.
	 */
	private void closeOpenSourceEditors() {

		// Workbench calls must run on the UI thread. syncExec blocks the caller until the editors
		// are closed.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage();

				if (page != null) {
					IEditorReference[] editorRefs = page.getEditorReferences();
					for (IEditorReference editorRef : editorRefs) {
						IEditorPart editor = editorRef.getEditor(false);
						if (editor != null) {
							IEditorInput editorInput = editor.getEditorInput();
							IPath srcFilePath = null;
							if (editorInput instanceof FileEditorInput) {
								srcFilePath = ((FileEditorInput) editorInput).getPath();
							} else if (editorInput instanceof IURIEditorInput) {
								URI uri = ((IURIEditorInput) editorInput).getURI();
								if (uri != null) {
									File srcFile = new File(uri);
									if (srcFile.exists()) {
										srcFilePath = new Path(srcFile.getAbsolutePath());
									}
								}
							}
							IPath resultPath = new Path(getResultPath());
							// Any editor whose file lies under the result path is closed, and its
							// unsaved changes are discarded.
							if (srcFilePath != null && resultPath.isPrefixOf(srcFilePath)) {
								page.closeEditor(editor, false);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Deletes a file or directory recursively.
	 * 
	 * @param file The file or directory to delete.
	 * @throws IOException
	 */
	private void delete(File file) throws IOException {
		// Children are deleted first because File.delete fails on a non-empty directory. A failed
		// directory delete is logged, not thrown.
		if (file.isDirectory()) {
			if (file.exists()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						delete(child);
					}
				}
				if (!file.delete()) {
					ResultsViewPlugin.log("Unable to delete: " + file); //$NON-NLS-1$
				}
			}
		} else {
			// The file is made writable for all users before deletion. An IOException from
			// deleteIfExists ends the whole recursive delete and reaches cleanup, which logs it.
			if (!file.setWritable(true, false)) {
				ResultsViewPlugin.log("Unable to set write attribute: " + file); //$NON-NLS-1$
			}
			Files.deleteIfExists(file.toPath());
		}
	}

	/**
	 * rename will rename the result with its associated directory and changes the name of the data
	 * file as well.
	 * 
	 * @param newResultName the new name to give to the result
	 * @return an error message if the rename failed, null otherwise
	 */
	@Override
	public String rename(String newResultName) {

		// Delete the .properties file so that a new/updated one gets written automatically
		try {
			// This happens before any validation, so the properties file is gone even when the
			// rename is then rejected.
			Files.deleteIfExists(getPropFilePath());
		} catch (IOException e1) {
			// Best effort here. Ignore.
		}

		File oldResultDir = new File(getResultPath());
		// A bare data file is renamed beside itself, so the new data file name must be free
		File newResultDir = new File(oldResultDir.getParentFile(), fIsDir ? newResultName : newResultName + ".clcoveragedata"); //$NON-NLS-1$

		// The old result must exist and the new name must not already be taken in the same parent.
		if (!oldResultDir.exists()) {
			return NLS.bind(CCResultViewMessages.CRRDG9311, getName());
		}
		if (newResultDir.exists()) {
			return NLS.bind(CCResultViewMessages.CRRDG9310, newResultDir.getName());
		}

		// rename the data file
		if (getDataFileName() == null) {
			// a common result is a single file
			return super.rename(newResultName);
		}
		File dataFile = new File(getDataFileName());
		// Order: data file, baseline, component map, then the enclosing folder. Renames already
		// done are not undone when a later step returns an error.
		File newDataFile = renameFile(dataFile, newResultName,
				".clcoveragedata"); //$NON-NLS-1$
		if (newDataFile != null) {
			// Rename the baseline file
			File baselineFile = new File(getBaselineFileName());
			File newBaselineFile = null;
			if (baselineFile != null && !baselineFile.equals(dataFile)) {
				newBaselineFile = renameFile(baselineFile, newResultName,
						".metadata"); //$NON-NLS-1$
				if (newBaselineFile == null) {
					return NLS.bind(CCResultViewMessages.CRRDG9312, baselineFile.getName());
				}
			}

			// Rename the component map file
			File componentMapFile = new File(getComponentMapFileName());
			File newComponentMapFile = null;
			if (componentMapFile != null) {
				newComponentMapFile = renameFile(componentMapFile, newResultName,
						".componentMap"); //$NON-NLS-1$
				if (newComponentMapFile == null) {
					return NLS.bind(CCResultViewMessages.CRRDG9312, componentMapFile.getName());
				}
			}
			// Rename the parent folder; a bare data file has none of its own, its path is the new data file
			File newFolder = fIsDir ? renameFile(dataFile.getParentFile(), newResultName, null) : newDataFile;

			if (newFolder != null) {
				// The result path moves only if the folder rename succeeded.
				setResultPath(newFolder.getAbsolutePath());
			}

			// Null out the results in case it's opened and need to free the current data steam.
			setResult((ICCResult) null);
		} else {
			// Failed to rename the data file
			return NLS.bind(CCResultViewMessages.CRRDG9312, dataFile.getName());
		}

		return null;
	}

	/**
	 * Renames the file in the same directory to newBaseName with the given extension.
	 * 
	 * @param file the file to rename
	 * @param newBaseName the new base name to give the file
	 * @param extension the file extension, or null to rename to newBaseName as is
	 * @return the resulting file. null if the rename fails
	 */
	public static File renameFile(File file, String newBaseName, String extension) {
		// Validate that it is a valid name for renaming
		if (!validateName(newBaseName)) {
			return null;
		}
		if (extension == null) {
			IPath dir = new Path(file.getParent());
			dir = dir.append(newBaseName);
			if (file.renameTo(dir.toFile())) {
				return dir.toFile();
			}
			return null;
		}
		File parent = file.getParentFile();
		File newFile = new File(parent, newBaseName + extension);
		if (file.renameTo(newFile)) {
			return newFile;
		}
		return null;
	}

	/**
	 * Validates the name is okay for renaming
	 * <ul>
	 * <li>name can't have parent elements in it</li>
	 * <li>name must be unchanged by canonicalization</li>
	 * </ul>
	 * 
	 * @param name the name to validate
	 * @return <code>true</code> if valid name for renaming
	 */
	private static boolean validateName(String name) {
		// Any name with a separator, such as "a/b" or "../x", has a parent and is rejected.
		// Canonicalization then rejects names such as "." or "..", whose resolved name differs
		// from the input.
		File f = new File(name);
		if (f.getParent() != null) {
			return false;
		}
		try {
			f = f.getCanonicalFile();
		} catch (IOException e) {
			ResultsViewPlugin.log(e);
			return false;
		}
		return f.getName().equals(name);
	}

	@Override
	public boolean copyTo(File directory, boolean unpack) {

		String path = getResultPath();
		File f = new File(path);
		// A non-directory result copies its whole containing directory.
		if (!fIsDir) // When not a directory the result path is the data file
			f = f.getParentFile();

		return ResultsViewUtilities.copyFiles(f, directory);

	}

	/**
	 * @return the IResultAdapter class
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == ResultAdapter.class)
			return this;

		// loadAdapter is tried only when no adapter is available yet. It may activate the
		// contributing plug-in.
		Object result = Platform.getAdapterManager().getAdapter(this, adapter);

		if (result == null) {
			result = Platform.getAdapterManager().loadAdapter(this, adapter.getName());
		}
		return result;

	}

	/**
	 * Closes the opened report viewer.
	 */
	@Override
	public void closeOpenedReportViewer() {
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				// Only when the editor is in memory will we know if it needs to
				// be closed
				IEditorPart editor = getOpenEditor();
				if (editor != null) {
					editor.getSite().getPage().closeEditor(editor, false);
				}
			}
		});

	}

	/**
	 * getOpenEditor returns the IEditorPart that is opened for this IResultAdapter
	 * 
	 * @return the IEditorPart for this IResultAdapter, if the editor has not been opened then it
	 *         will return null
	 */
	@Override
	public IEditorPart getOpenEditor() {

		IEditorPart editor = super.getOpenEditor();
		if (editor != null) {
			return editor;
		}

		return null;
	}

	@Override
	public Image getImage() {

		// The image is chosen once and cached, because fIsCCResult is fixed at construction.
		if (fCCResultImage == null) {
			if (fIsCCResult) {
				fCCResultImage = ResultsViewPlugin.getDefault().getImageRegistry()
						.get("icons/obj16/targets_dgm16.png"); //$NON-NLS-1$
			} else {
				fCCResultImage = ResultsViewPlugin.getDefault().getImageRegistry()
						.get("icons/view16/coverage_history.png"); //$NON-NLS-1$
			}
		}
		return fCCResultImage;
	}

	@Override
	public String getBaselineFileName() {

		// This follows the same rules as getDataFileName, with a .metadata extension.
		if (getLocalPath() != null)

			if (fIsCCResult) {
				// Cannot get baseline filename when dealing with imports/exports
				return null;
			} else if (fIsDir) {
				return getLocalPath() + getSeparator() + getName() + ".metadata"; //$NON-NLS-1$
			}

		// Otherwise the local path is the baseline file itself
		return getLocalPath();
	}

	@Override
	public void setTestCaseId(String name) {
		super.setTestCaseId(name);
	}

	@Override
	public void setTags(String tags) {
		super.setTags(tags);
	}

	@Override
	public void open(String mode, Shell shell) {
	}

}
