package com.ibm.etools.iseries.rse.ui.view.splf;

import com.ibm.as400.access.PrintObjectTransformedInputStream;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SpooledFile;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * Job that reads the transformed spooled file, filters it through PrintStreamFormat and hands all
 * the text to SpoolText in one UI step at the end.
 */
public class SpoolTextReader extends Job
{
	private	SpoolText					parent;
	private	SplfViewerInput									input;
  private	PrintObjectTransformedInputStream	printStream;
	private String										finalDoc = null;

	/**
	 * Counted in bytes received from the filter, before decoding.
	 */
	private final static int DOC_LEN_CUTOFF = 100000000;   // Pretty big...

	private	StringBuffer			fullText;
	private	int								fullTextLen;
	private IProgressMonitor 	runMonitor;

	public  SpoolTextReader(String taskName, SpoolText parent, SplfViewerInput spif)
	{
		super(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_STATUS_RETRIEVING, taskName) );
		this.parent = parent;
		input    = spif;
	}

	/**
	 * Main job where the output is fetched and processed. Only
	 * the cancel button stops it early.
	 */
    @Override
	protected IStatus run(IProgressMonitor monitor)
	{
        runMonitor = monitor;
	  IStatus rc = Status.OK_STATUS;
	  fullText = new StringBuffer();
	  fullTextLen = 0;
	  monitor.beginTask("", IProgressMonitor.UNKNOWN);
	  if (monitor.isCanceled()) { return Status.CANCEL_STATUS; }
	  try
	  {
		  SpooledFile sfile = new SpooledFile(
											input.getAS400(),
											input.splfName,
											input.splfNumber,
											input.jobName,
											input.jobUser,
											input.jobNumber);
		  PrintParameterList pl = new PrintParameterList();
		  pl.setParameter(65, "*HP4");
		  try
		  {
		  printStream = sfile.getTransformedInputStream(pl);
		  }catch ( Exception e)
		  {
			  e.printStackTrace(); // Log it and try again
			  // Retried once; a second failure goes to the outer catch, which prints it and
			  // returns OK with no text shown.
			  printStream = sfile.getTransformedInputStream(pl);
		  }
		  PrintStreamFormat  psf = new PrintStreamFormat(this);
		  final int BSIZE = 8192*1;  // Chunck size to return.
		  byte    ibuf[] = new byte[BSIZE];
		  int      len = 0;

		  len = printStream.read(ibuf);  // Fill the buffer
		  // Ends at end of stream, on cancel, or when stripCommands returns non-zero.
		  while(len > 0)
		  {
			  if (monitor.isCanceled()) { rc = Status.CANCEL_STATUS; break; }
			  if(psf.stripCommands(ibuf, len)!=0) break;
			  try { len = printStream.read(ibuf); } catch (Exception e) { e.printStackTrace(); len = -1; };
		  }
		  printStream.close();
		  // Text collected before a cancel or the cutoff is still shown.
		  finalDoc = fullText.toString();
		  // Hand the collected text to the document on the UI thread
		  UIJob uiJob = new UIJob(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_LABEL)
		  {
              @Override
			  public IStatus runInUIThread(IProgressMonitor monitor)
			  {
				  monitor.beginTask("", IProgressMonitor.UNKNOWN);
			      parent.appendDoc(finalDoc);
			      // Released once handed over so the job does not keep the whole document.
			      finalDoc = null;
                  return Status.OK_STATUS;
			  }
		  };
		  uiJob.schedule();
		  return rc;
	  }
	  catch ( Exception e)
	  {
		e.printStackTrace();
		if (printStream != null) { try { printStream.close(); } catch (IOException e2) { } }
				}
	  return rc;
	}

	/**
	 * Called by the stream filter to refill its input buffer.
	 * Returns 0 at end of data, on error or when cancelled.
	 */
	public int getNextBytes( byte buf[] )
	{
		// runMonitor is set only by run, so this must be called from within run. Cancel is
		// reported as end of data.
		if (runMonitor.isCanceled()) { return 0; /* Return EOF */ }
		int rc = 0;
	    try	{	rc = printStream.read(buf);	} catch (IOException e) {  }
	    // read returns -1 at end of stream; PrintStreamFormat treats any value not above 0 as end.
	    return rc;
	}

	/**  Called by the stream filter to return the text it has filtered.
	 * Once we've got enough text we just stop.
	 */
	public int appendText( byte buf[], int len )
	{
		// Example: at 99,995,000 bytes a chunk of 8,192 crosses the cutoff. The marker is added,
		// that chunk is dropped, and every later call returns -1.
		if (fullTextLen >= DOC_LEN_CUTOFF )
			return -1;  // Stop now
		fullTextLen += len;
		if (fullTextLen >= DOC_LEN_CUTOFF )
		{
			fullText.append("***  "+IBMiUIResources.RESID_SPLF_TRUNCATED+"  ***");
			return -1;  // Stop now
		}
		// Bytes are decoded with the platform default charset.
		fullText.append(new String(buf,0,len));
		return 0;
	}
}
