/*
 * Wraps an RSE filter reference as the input of an object table view. retrieveInput finds the QSYS
 * object subsystem behind the reference and resolves the filter's strings through it. When there
 * are several strings, it merges their results into one array and gathers single-message results
 * into one combined error dialog. The getters parse one filter string lazily into library, object
 * and member parts and a view mode, caching them behind namesResolved until selectFilterString
 * parses another. The restore-from-memento flag taken from the view is passed to the subsystem's
 * cache manager for one retrieval and then cleared.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectTypeAttrList;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Input to object table view handler for a given filter reference.
 * This class handles object list resolution for table views for a given filter reference.
 */
public class OTVInputSystemFilterReference extends OTVInput {

	public static final String copyright = "© Copyright IBM Corporation 2008."; //$NON-NLS-1$

	/**
	 * The filter reference this input shows; the string-reference subclass passes its parent
	 * reference here and keeps its own reference separately.
	 */
	private ISystemFilterReference input;
	
	/**
	 * Looked up once in the constructor from the host of the reference's subsystem.
	 */
	protected IBMiConnection connection; 
	// last selected view mode - default to library
	private PQFTableView.QFViewMode qfMode = PQFTableView.QFViewMode.LIBRARY; 

	// the last filter string resolved into its parts; null until one is resolved
	private String selectedFilterString = null; 

	
	// the parts of the filter string
	private boolean namesResolved;
    /**
     * These parts are set only by resolvePartNamesSingleFilterString: a library string sets libNam
     * and nulls the others, an object string nulls the member parts, and a member string sets the
     * library, file, member and type parts.
     */
    private String libNam;
    private String objNam;
    private String objType;
    private String mbrNam;
    private String mbrType;
    private String mbrText;
    private ISeriesObjectTypeAttrList objAttrLst;


	/* **********************************************************************************************
	 * Constructor
	 ************************************************************************************************/



    OTVInputSystemFilterReference(ObjectTableView tableView, ISystemFilterReference input) {
		super(tableView);
		this.input = input;
		// The connection follows the host of the subsystem that owns the filter reference.
		connection = IBMiConnection.getConnection(input.getSubSystem().getHost());
		// Copied from the view so that the next retrieveInput call can switch the subsystem cache
		// into restore mode once.
		this.restoreFromMemento = tableView.getRestoreFromMemento();
		
    	// Only a concrete SystemFilterReference sets the string count here; otherwise the count
    	// stays 0 until retrieveInput resolves several strings.
    	if (input instanceof SystemFilterReference)
    	{
    		ISystemFilter systemFilter = ((SystemFilterReference)input).getReferencedFilter();
            multipleFilterStringCount = systemFilter.getFilterStringCount();
	}
	}



	
	
	/* **********************************************************************************************
	 * Methods to Implement OTVInput 
	 ************************************************************************************************/



	 public IBMiConnection getIBMiConnection() {
		return connection;
	}


	
	public String getTitle() {		
		// The title is the referenced filter's name; the subclass overrides this with its filter
		// string.
		return input.getReferencedFilter().getName();
	}

	public String getHistoryEntryName() {
		// Built as the history label, a space, the filter name and the alias label from the
		// superclass.
		return IBMiUIResources.ACTION_NFS_HIST_FILTER_LABEL + " " + input.getReferencedFilter().getName() + getAliasLabel(); //$NON-NLS-1$
	}

	public  String getSaveFilterString(){
    	return input.getReferencedFilter().getName();
    }

	public ISystemFilter getSystemFilter(){
		return input.getReferencedFilter();
	}

	public ISystemFilterReference getSystemFilterReference(){
		return input;
	}

    /**
     * Subclasses override this, so retrieveInput must handle both filter references and filter
     * string references.
     */
    public Object getInput() {
		return input;
	}
  


	
	/* **********************************************************************************************
	 * Methods to Help with Retrieving Data
	 ***********************************************************************************************/

    // resolves the filter strings into the objects to show in the table
    public Object[] retrieveInput(IProgressMonitor monitor){
		
		// Calls the possibly overridden getInput, so for the subclass this is an
		// ISystemFilterStringReference rather than the field above.
		Object filterRef = getInput();                          
		
		QSYSObjectSubSystem objectSubSystem;
    	if (filterRef instanceof ISystemFilterReference){                    
			// The provider of the filter pool reference manager is cast to the QSYS object
			// subsystem, which does the actual resolution and owns the cache manager.
			objectSubSystem = (QSYSObjectSubSystem) ((ISystemFilterReference)filterRef).getFilterPoolReferenceManager().getProvider();
    	}
    	else{ 
    		objectSubSystem = (QSYSObjectSubSystem) ((ISystemFilterStringReference)filterRef).getFilterPoolReferenceManager().getProvider();
    	}

        Object[] resolvedObjects = null;
        String[] filterStrings = null;
        String filterString = null;
    	boolean bOnlyOneString = false;

		// Verify whether caching needs to be done:
    	if (restoreFromMemento)
    		objectSubSystem.getCacheManager().setRestoreFromMemento(true);
    
    	// A filter with exactly one string is handled like a single string reference; with several
    	// strings, bOnlyOneString stays false and every string goes through the loop below.
    	if (filterRef instanceof SystemFilterReference)
    	{
    		ISystemFilter systemFilter = ((SystemFilterReference)filterRef).getReferencedFilter();
    	    filterStrings = systemFilter.getFilterStrings();
    	    if (systemFilter.getFilterStringCount()==1)
    	    {
    	    	filterString = filterStrings[0];
    	    	bOnlyOneString = true;
    	    }    	    
    	}
    	else //is ISystemFilterStringReference
    	{
    		filterString = ((ISystemFilterStringReference)filterRef).getReferencedFilterString().getString();
    		bOnlyOneString = true;
    	}

    	// Read once and passed to every resolve call, so all strings use the same detail level.
    	boolean extractDetails = tableView.getViewContentProvider().extractExtraDetail();
    	if (!bOnlyOneString)
    	{
            // vChildren collects rows from all strings in order, and vSystemMessageObjects
            // collects the single-message results to be shown together after the loop.
            Vector vChildren = new Vector();
            Vector vSystemMessageObjects = new Vector(); 
    	    // Keeps hasMultipleFilterStrings in step with the filter's current number of strings.
    	    multipleFilterStringCount = filterStrings.length;	    
            for (int i=0;i<filterStrings.length;i++)
            {   
            	filterString = filterStrings[i];
	    		try
	    		{
			        // Each string is resolved on its own; when one string fails, the error is
			        // shown and logged, and the loop moves on to the next string.
			        Object[] tmpResults = 
			            objectSubSystem.internalResolveFilterString(filterString, extractDetails, monitor);
	                if (tmpResults != null)
	                {
	                    // Check for SystemMessageObject
	                    if (tmpResults.length==1)
	                    {
	                        Object firstObj = tmpResults[0];
	                        // A result that is exactly one SystemMessageObject is treated as a
	                        // message and adds no row. For example, if a string returns only a
	                        // message, that message goes into the combined dialog. Longer arrays
	                        // are added whole, even if they contain message objects.
	                        if (firstObj instanceof SystemMessageObject)
	                        {
	                            vSystemMessageObjects.add(firstObj);
	                            tmpResults = null;
	                        }
	                    }
	                    if (tmpResults!=null)
	                    {
	                        for (int j=0;j<tmpResults.length; j++)
	                        {
	                            vChildren.add(tmpResults[j]);
	                        }
	                    }
	                }
	    		} catch (InterruptedException e) {
	    			resolvedObjects = new Object[0];
	    		} catch (InvocationTargetException e) {
	    			// The wrapped exception is unwrapped. A SystemMessageException shows its own
	    			// message; any other exception is substituted into the plugin message
	    			// RSEO1012.
	    			Throwable realException = e.getTargetException();
	                   if (realException instanceof SystemMessageException)
	                   {
	                       DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(
	                               ((SystemMessageException) realException).getSystemMessage());
	                       // syncExec blocks this worker thread until the dialog action has run on
	                       // the display thread.
	                       Display.getDefault().syncExec(msgAction);
	                   }
	                   else
	                   {
	                       SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
	                       msg.makeSubstitution(realException.getLocalizedMessage());
	                       DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	                       Display.getDefault().syncExec(msgAction);
	                   }
	            
	                   RSEUIPlugin.logError("Exception retrieving table view for filter", realException); //$NON-NLS-1$
	                   resolvedObjects = new Object[0];
	    		} catch (Exception e){
	    			// Any other failure gets a message built by SystemMessageDialog for the view's
	    			// shell.
	    			SystemMessage msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), e);
	                DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	                Display.getDefault().syncExec(msgAction);

	            	RSEUIPlugin.logError("Exception retrieving table view for filter", e); //$NON-NLS-1$
	            	resolvedObjects = new Object[0];
	    		}     
            }
            if (vChildren == null) 
            	resolvedObjects = new Object[0];
            else
            	resolvedObjects = vChildren.toArray();
            
            // now to check for Messages found:
            Object[] messageObjects = vSystemMessageObjects.toArray();
            // All gathered messages are joined one per line into a single EVFG0099 error dialog.
            // For example, two strings that each return a message produce one dialog with two
            // lines.
            if (messageObjects.length > 0)
            {
                StringBuffer sbBuffer = new StringBuffer();                
                for (int i=0;i<messageObjects.length;i++)
                {
                    SystemMessageObject msg  = (SystemMessageObject)messageObjects[i];                    
	                sbBuffer.append(msg.getMessage());    
	                sbBuffer.append("\n"); //$NON-NLS-1$
                }                

                SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.rse.ui","EVFG0099", //$NON-NLS-1$ //$NON-NLS-2$
                        IStatus.ERROR,
                        sbBuffer.toString());
                DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
                Display.getDefault().syncExec(msgAction);
            }	    		    		
    	}
    	else
    	{
		    try {
		        // A single string's result is returned as it is, including a lone
		        // SystemMessageObject, which is not unwrapped in this branch.
		        resolvedObjects = objectSubSystem.internalResolveFilterString(filterString, extractDetails, monitor);
			} catch (InterruptedException e) {
				resolvedObjects = new Object[0];
			} catch (InvocationTargetException e) {
				Throwable realException = e.getTargetException();
                if (realException instanceof SystemMessageException)
                {
                    DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(
                            ((SystemMessageException) realException).getSystemMessage());
                    Display.getDefault().syncExec(msgAction);
                }
                else
                {
                    SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
                    msg.makeSubstitution(e.getTargetException().getLocalizedMessage());
                    DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
                    Display.getDefault().syncExec(msgAction);
                }
         
                RSEUIPlugin.logError("Exception retrieving table view for filter", e); //$NON-NLS-1$
                resolvedObjects = new Object[0];		        
			} catch (Exception e) {
			    
	            // Unlike the multi-string branch, other exceptions here are reported through
	            // RSEO1012 with the exception's localized message.
	            SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
	            msg.makeSubstitution(e.getLocalizedMessage());           		        
               DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
               Display.getDefault().syncExec(msgAction);
         
               RSEUIPlugin.logError("Exception retrieving table view for filter", e); //$NON-NLS-1$
               resolvedObjects = new Object[0];
		         
			}        
    	}    
    	
		// Turn off caching of children:
		if (restoreFromMemento) {
			// Runs after either branch, even after caught failures. Clearing the flag limits the
			// memento cache to the first retrieval after a restore.
			objectSubSystem.getCacheManager().setRestoreFromMemento(false);
			restoreFromMemento = false;
		}
		
    	// Failures give an empty array; null is returned only if the subsystem itself returns null
    	// for a single string.
    	return resolvedObjects;
    }
 






	/***********************************************************************************************
	 * Methods Used to Access Filter String Details 
	 ************************************************************************************************/


	/**
	 * Get library id
	 */
    public String getLibraryName()
	{
		// Each getter parses on its first call and returns cached parts afterwards;
		// selectFilterString can replace them later.
		if (!namesResolved)
			resolveInputStringPartNames();
		return libNam;
	}
	
	/**
	 * Get file id
	 */
    public String getFileName()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return objNam;
	}
	
	/**
	 * Get object type
	 */
	public String getObjectType()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return objType;
	}

	/**
	 * Get object attribute
	 */
	public ISeriesObjectTypeAttrList getObjectTypeAttrList()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return objAttrLst;
	}
	
	/**
	 * Get member id
	 */
	public String getMemberName()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return mbrNam;
	}

	/**
	 * Get member type
	 */
	public String getMemberType()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return mbrType;
	}

	/**
	 * Get member text
	 */
	public String getMemberText()
	{
		if (!namesResolved)
			resolveInputStringPartNames();
		return mbrText;
	}
    
	
	
	/*****************************************************************************************
	 * Methods Used to Extract Details from Filter String
	 *****************************************************************************************/

	private void resolveInputStringPartNames()
	{
		String[] filterStrings = null;
		String filterString = null;
		
    	// The flag is set before parsing, so a null, empty or unparseable filter string is not
    	// retried and the parts stay null.
    	namesResolved = true;    	
    	ISystemFilterReference filterRef = input;
    	
    	if (filterRef instanceof SystemFilterReference)
    	{
    		ISystemFilter systemFilter = ((SystemFilterReference)filterRef).getReferencedFilter();
    	    filterStrings = systemFilter.getFilterStrings();
    	    // With several strings the first one supplies the parts; with none, filterString stays
    	    // null and nothing is parsed.
    	    if (systemFilter.getFilterStringCount()==1)
    	    {
    	    	filterString = filterStrings[0];
    	    }
    	    else if (systemFilter.getFilterStringCount()>1)
    	    {
    	    	// for now take the first one
    	    	filterString = filterStrings[0];	
    	    }    	    
    	}
    	else //is ISystemFilterStringReference
    		filterString = ((ISystemFilterStringReference)filterRef).getReferencedFilterString().getString();
    	
        resolvePartNamesSingleFilterString(filterString);
	}



    // resolve a single filter string to discrete parts
    private void resolvePartNamesSingleFilterString(String filterString) {    	
        // A null string leaves every part, the view mode and selectedFilterString unchanged.
        if (filterString != null) 
        {              	    	        	        
            	// The filterStringObject is only used to determine filter type and extract attributes
                ISeriesAbstractFilterString fsObj = ISeriesAbstractFilterString.createFilterStringObject(filterString);
                // If no filter string object can be created, the earlier state is kept as well.
                if (fsObj!=null)
                {
                	// Recorded for any parsed string, even one that matches none of the three
                	// kinds below.
                	selectedFilterString = filterString; // remember which one is selected
                	//	determine the type of filter string from the object
                	if (fsObj instanceof ISeriesLibraryFilterString)
                	{
                		// A library filter string names libraries, so its object part is taken as
                		// the library name.
                		libNam = ((ISeriesLibraryFilterString)fsObj).getObject();
                		objNam = objType = mbrNam = mbrType = mbrText = null;
                		objAttrLst = null;
	                	// The mode follows the kind of filter string: library, object or member.
	                	qfMode = PQFTableView.QFViewMode.LIBRARY;
                	}
                	else if (fsObj instanceof ISeriesObjectFilterString)
                	{
                		libNam = ((ISeriesObjectFilterString)fsObj).getLibrary();
                		objNam = ((ISeriesObjectFilterString)fsObj).getObject();
                		objType =  ((ISeriesObjectFilterString)fsObj).getObjectType();
                		objAttrLst = ((ISeriesObjectFilterString)fsObj).getObjectTypeAttrList();
                		mbrNam = mbrType = mbrText = null;
                		qfMode = PQFTableView.QFViewMode.OBJECT;
                	}
                	else if (fsObj instanceof ISeriesMemberFilterString)
                	{
                		libNam = ((ISeriesMemberFilterString)fsObj).getLibrary();
                		objNam = ((ISeriesMemberFilterString)fsObj).getFile();
                		mbrNam = ((ISeriesMemberFilterString)fsObj).getMember();
                		mbrType = ((ISeriesMemberFilterString)fsObj).getMemberType();
                		objType =  ((ISeriesMemberFilterString)fsObj).getObjectType();
                		mbrText = ((ISeriesMemberFilterString)fsObj).getMemberText();
	                	qfMode = PQFTableView.QFViewMode.MEMBER;
                	}
               	}            
        }
       
    }



	/**
	 * Parses first if needed; if no string could be parsed, the mode stays at its LIBRARY default.
	 */
	public PQFTableView.QFViewMode getFilterViewMode(){
		if (!namesResolved)
			resolveInputStringPartNames();
		return qfMode;
	}


	
	/*****************************************************************************************
	 * Methods involving filter strings when there are multiple
	 *****************************************************************************************/

	 // Number of filter strings in the filter
	private int multipleFilterStringCount = 0;
    
	 // Returns the number of filter strings in the filter
	public int hasMultipleFilterStrings(){
        // Returns a count, not a flag: 0 until the constructor or retrieveInput sets it, and 1 for
        // a filter with one string.
        return multipleFilterStringCount;
    }

	/**
	 * Selects a filter string for sections of this view
	 * @return true if success.
	 */
	public boolean selectFilterString(String selectedFS){
		// The chosen string is matched by exact equality against the referenced filter's strings.
		ISystemFilter systemFilter = input.getReferencedFilter();
		String[] filterStrings = systemFilter.getFilterStrings();
		for (String si : filterStrings){
			if (si.equals(selectedFS)) {
				// On a match, the parts are parsed again from that string. For example, for a
				// filter with strings A and B, selecting B makes the getters and
				// getSelectedFilterString report B. Without a match, the state is left unchanged
				// and false is returned.
				namesResolved = true;
				resolvePartNamesSingleFilterString(selectedFS);
				
				return true; 
			}
		}			
		return false;
	}

	/**
	 * Returns the selected filter string to show in the view, if multiple filter strings exist
	 */
    public String getSelectedFilterString(){
    	return selectedFilterString;
    }




    
}
