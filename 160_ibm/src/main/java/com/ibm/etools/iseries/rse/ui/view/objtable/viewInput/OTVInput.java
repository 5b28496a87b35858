package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.LinkedHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;

/**
 * Base input that runs retrieval in a background job. getElements hands out results the job has
 * stored in newResults. Otherwise it schedules one job and returns the previous results in the
 * meantime. Subclasses that fetch a list override retrieveInput.
 */
public abstract class OTVInput implements IObjectTableViewInput
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    /*
     * Reference to ObjTable view
     */
    public ObjectTableView tableView;

    /*
     * Indicator that this object is getting contents from the saved settings
     * and does not need to query the system
     */
    protected boolean restoreFromMemento = false;

    /**
     * Contains the new objects to display. This is set by a job that retrieves
     * the objects and tells the table view to refresh the viewer
     */
    public Object[] newResults = null;

    /**
     * Contains the objects that are currently being displayed in the viewer
     */
    private Object[] currentResults = null;
    
    /**
     * Volatile so a change made on one thread is seen by getElements or cancelRetrievalJob on
     * another.
     */
    private volatile boolean refreshJobScheduled = false;
    
    OTVInput(ObjectTableView tableView) {
    	this.tableView = tableView;
    }

	private OTVRetreiveInputJob job;
    
	/**
	 * Null until the first non-blank option is set; keys are displayed elements.
	 */
	private LinkedHashMap<Object, String> optionsColumn = null;

    
	@Override
    public abstract IBMiConnection getIBMiConnection();

	@Override
    public QSYSObjectSubSystem getObjectSubSystem() {
        return getIBMiConnection().getQSYSObjectSubSystem();
    }

    protected String getAliasLabel()
    {
		String connectionName = getIBMiConnection().getHost().getAliasName();
		return " <" + connectionName + ">";
    }
    
	@Override
    public Object[] getElements()
    {
		// newResults is handed over once: it moves to currentResults and is cleared. The next call
		// then schedules another retrieval once the flag has been reset.
		if (newResults != null) {
			// We have some results to display
			if (optionsColumn != null) {
				// Options entered against the old elements are dropped when new ones arrive.
				optionsColumn.clear();  // clear previous options column
			}
			currentResults = newResults;
			newResults = null;			
			return currentResults;
		}
		// Only one job at a time; calls made while it runs return the old results, which are null
		// on first use.
		if (refreshJobScheduled) {
			return currentResults;		// job already running
		}
		// Set before scheduling, so a second call made while the job starts does not schedule
		// another.
		refreshJobScheduled = true;
		job = new OTVRetreiveInputJob(getTitle(), this);
		job.schedule();
		return currentResults;
    }

	/*
	 * Marks the retrieval job as finished
	 */
	protected void resetRefreshJobScheduled() {
		refreshJobScheduled = false;
		job = null;
	}
	
	
	/**
	 * allow the input to cancel the job, if it owns the job
	 */
	public void cancelRetrievalJob() {		
		if (refreshJobScheduled) {	
			// Local copy, because resetRefreshJobScheduled may null the field between the check
			// and the cancel.
			OTVRetreiveInputJob tmpjob = job; // thread safety
			if ( tmpjob != null ) {
				tmpjob.cancel();
			}
		}
	}
	
	@Override
	public void clearElements() {
		currentResults = null;	
		if (optionsColumn != null) {
			optionsColumn.clear();
		}
	}	
	
	/**
	 * Method that actually retrieves the list
	 */
	public Object[] retrieveInput(IProgressMonitor monitor)
	{
		// By default no elements are retrieved.
		return null;
	}
	
	@Override
    public String getLibraryName()
    {
    	return null;
    }

	@Override
	public String getFileName()
	{
		return null;
	}
	
	@Override
    public ISystemFilter getSystemFilter()
    {
    	return null;
    }
    
	@Override
    public ISystemFilterReference getSystemFilterReference()
    {
    	return null;
    }
    
	@Override
    public IQSYSResource getInputResource()
    {
    	return null;
    }
    
	@Override
	public void navigateTableViewUp(ObjectTableView tableView)
	{
	}

	@Override
	public PQFTableView.QFViewMode getFilterViewMode() {
		// Default quick-filter mode; the library and object inputs override it.
		return PQFTableView.QFViewMode.MEMBER;
	}
	
	private boolean quickfilterOrigin = false;
	
	@Override
	public boolean isQuickFilterOrigin() {
		return quickfilterOrigin;
	}
	
	@Override
	public void setQuickfilterOrigin(boolean qfOrigin) {
		quickfilterOrigin = qfOrigin;
	}

	@Override
	public int hasMultipleFilterStrings() {
		return 0;
	}

	@Override
	public String getOptionColumn(Object element) {
		// Never returns null; an element with no stored option gets "".
		if ( optionsColumn == null ) {
			return "";
		}
		String val = optionsColumn.get(element);
		if ( val != null ) {
			return val;
		}
		return "";
	}

	/**
	 * A blank or whitespace-only option, e.g. "  ", removes the element's entry. A null option
	 * throws NullPointerException from trim. The map is created on the first non-blank option.
	 */
	@Override
	public void setOptionColumn(Object element, String option) {
		// remove element from optionsColumn
		if (option.trim().isEmpty()) {
			if (optionsColumn != null) {
				optionsColumn.remove(element);
			}
			return;
		}
		if ( optionsColumn == null ) {
			optionsColumn = new LinkedHashMap<Object, String>();
		}
		optionsColumn.put(element, option);
	}

	@Override
	public LinkedHashMap<Object, String> getOptionsCmds() {
		// Returns the live map, or null if no option was ever set.
		return optionsColumn;
	}
	
}
