/*
 * Adapts one coverage result held by the local code coverage server to the results view. Its data
 * comes from a server index entry rather than a file, so exists and copyTo return false and open
 * does nothing. Status is recomputed from the stored coverage percentage and a threshold
 * preference each time getStatus or doAnalysis runs. Test case ID, tags and elapsed time are
 * cached in fProperties on first read. rename sends the change to the server before it updates the
 * local name.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.commoncomponents.ccaas.core.server.JettyServerFactory;
import com.ibm.commoncomponents.cchttp.core.client.HttpClientFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CCaasResultAdapter extends AbstractResultAdapter implements IRenamableResultsAdapter 
{
	/**
	 * Cache for the testcase, tags and elapsedTime entries. Values are stored as strings, so
	 * elapsedTime is parsed again on every later read.
	 */
	protected Properties fProperties = new Properties();
	private int fCoverage;
	private Date fDate;
	private String fName;
	private String fResultId;
	private String fTags;
	private String fTestID;
	
	public CCaasResultAdapter(String resultPath, byte status, int coverage, String date, String name, String additionalInfo, String resultId, String tags, String testID) 
	{
		super(resultPath);
		getStatus();		
		fCoverage = coverage;
		fName = name;
		fResultId = resultId;
		// The date must be a decimal string of epoch milliseconds. Anything else makes
		// Long.parseLong throw NumberFormatException, and the adapter is not built.
		fDate = new Date(Long.parseLong(date));
		fTags = tags;
		fTestID = testID;		
		setResultError(additionalInfo);
	}

	@Override
	public boolean exists() 
	{
		return false;
	}

	@Override
	public boolean isPending() 
	{
		// Pending means no result is loaded yet. cleanup clears the result, so a cleaned-up
		// adapter reports pending again and getElapsedTime will analyze it anew.
		if (getResult() == null) {
            return true;
        } else {
            return false;
        }
	}

	@Override
	protected void doAnalysis(boolean forAnalyzeJob)
	{
        ScopedPreferenceStore prefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.tatt.ui"); //$NON-NLS-1$
        // An unset preference reads as 0, which leaves fStatus unchanged.
        int threshold = prefStore.getInt("com.ibm.debug.pdt.tatt.threshold"); //$NON-NLS-1$
        if (threshold > 0) {
            fStatus = checkThreshold(fCoverage, threshold);
        }
	}

	@Override
	public String getName() 
	{
		return fName;
	}

	@Override
	public void cleanup(boolean resultDeleted) 
	{
		// minimal cleanup
		setResult((String) null);
	}

	/**
	 * Sends the rename to the local server by result ID. The local name changes only if the
	 * request does not throw IOException. Returns null on success, or an error message if the
	 * request fails.
	 */
	@Override
	public String rename(String newValue) 
	{
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("id", getResultId()); //$NON-NLS-1$
            paramsMap.put("name", newValue); //$NON-NLS-1$
			// Host and port come from the local Jetty server. If this call throws IOException,
			// setName is skipped and the old name stays.
			HttpClientFactory.getInstance().performRenameCCResultIndexRequest(JettyServerFactory.getInstance().getHost(), String.valueOf(JettyServerFactory.getInstance().getPort()), paramsMap);
			setName(newValue); 
		} catch (IOException ex) {
			String message = ex.getLocalizedMessage();
			return message != null ? message : ex.toString();
		}
		return null;
	}

	@Override
	public Image getImage() 
	{
		return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/cc_zip_obj.gif"); //$NON-NLS-1$
	}

	@Override
	public boolean copyTo(File directory, boolean raw)
	{
		return false;
	}

	@Override
	public String getTestcaseID() 
	{
		if (fProperties.containsKey("testcase")) //$NON-NLS-1$
            return fProperties.getProperty("testcase"); //$NON-NLS-1$

		fProperties.setProperty("testcase", fTestID); //$NON-NLS-1$
		// The property is now set, so this second call returns it from the cache and the recursion
		// stops after one step.
		return getTestcaseID();
	}

	@Override
	public long getElapsedTime() 
	{
		if (fProperties.containsKey("elapsedTime")) { //$NON-NLS-1$
            return Long.parseLong(fProperties.getProperty("elapsedTime")); //$NON-NLS-1$
        }

        if (isPending()) {
            analyze(true); // need to wait for the results
        }

        // The total is the sum over all test cases; for example, test cases of 120 and 30 give
        // 150. If there is still no result after analysis, 0 is cached.
        long elapsedTime = 0;

        if (getResult() != null) {
            for (ICCTestcase t : getResult().getTestcases()) {
                elapsedTime += t.getElapsedTime();
            }
        }
        fProperties.setProperty("elapsedTime", Long.toString(elapsedTime)); //$NON-NLS-1$

        return getElapsedTime();
	}

	@Override
	public void closeOpenedReportViewer() 
	{
		// syncExec runs the lookup and close on the UI thread and blocks the caller until they
		// finish.
		Display.getDefault().syncExec(new Runnable() 
		{
			public void run() 
			{
				IEditorPart editor = getOpenEditor();
				if (editor != null) {
					// Passing false closes the editor without prompting to save.
					editor.getSite().getPage().closeEditor(editor, false);
				}
			}
		});
	}

	@Override
	public IEditorPart getOpenEditor()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		// look for a merge viewer whose input is this result's data file
		IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();
		for (IEditorReference editorRef : editorRefs) {
			if (editorRef.getId().equals("com.ibm.debug.pdt.tatt.ui.mergeViewer")) { //$NON-NLS-1$
				// Passing true restores the editor if it has not been created yet, so that its
				// input can be read.
				IEditorPart editor = editorRef.getEditor(true);
				IEditorInput editorInput = editor.getEditorInput();
				String toolTipText = editorInput.getToolTipText();
				// The tooltip text must equal this adapter's result path for the editor to count
				// as its viewer.
				if (toolTipText != null && toolTipText.equals(getDataFileName())) {
					return editor;
				}
			}
		}
		return null;
	}

	@Override
	public String getTags() 
	{
		if (fProperties.containsKey("tags")) //$NON-NLS-1$
            return fProperties.getProperty("tags"); //$NON-NLS-1$

		fProperties.setProperty("tags", fTags); //$NON-NLS-1$
		// The tag is now cached, so this call returns from the first branch.
		return getTags();
	}

	@Override
	public String getBaselineFileName() 
	{
		return null;
	}

	@Override
	public void open(String input, Shell shell) 
	{
	}

	@Override
	public int getPercentCoverage() 
	{
		return fCoverage;
	}

	@Override
	public Date getAnalyzedDate() 
	{
		return fDate;
	}

	public String getResultId()
	{
		return fResultId;
	}
	
	@Override
	public int getStatus() 
	{
        ScopedPreferenceStore prefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.tatt.ui"); //$NON-NLS-1$
        int threshold = prefStore.getInt("com.ibm.debug.pdt.tatt.threshold"); //$NON-NLS-1$
        if (threshold > 0) {
            fStatus = checkThreshold(fCoverage, threshold);
        }
        // setStatus is called even when the threshold is 0, and in that case fStatus keeps its
        // earlier value.
        setStatus(fCoverage, threshold);
		return fStatus;
	}

	@Override
	public String getDataFileName() 
	{
		return getResultPath();
	}

	public void setName(String name)
	{
		fName = name;
	}
}
