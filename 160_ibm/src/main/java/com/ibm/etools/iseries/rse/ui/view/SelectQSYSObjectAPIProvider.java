package com.ibm.etools.iseries.rse.ui.view;

import com.ibm.etools.iseries.comm.filters.ISeriesFieldFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;

import org.eclipse.rse.internal.ui.view.SystemSelectRemoteObjectAPIProviderImpl;

/**
 * This is the SystemSelectRemoteObjectAPIProvider for iSeries objects.
 */
public class SelectQSYSObjectAPIProvider extends SystemSelectRemoteObjectAPIProviderImpl
{
	
	public static final  String	copyright = "(c) Copyright IBM Corporation 2002, 2003.";
	/**
	 * Each filter stays null until its setter is called. A null filter makes the matching
	 * get...FilterString method return a show-everything string.
	 */
	protected ISeriesObjectFilterString 	objectListFilterString  = null;
	protected String                        objNameFilter;
	protected String[]                      objTypesFilter;
	protected ISeriesMemberFilterString 	memberListFilterString  = null;
	protected String                        mbrNameFilter;
	protected String[]                      mbrTypesFilter;
	protected ISeriesFieldFilterString 		fldListFilterString = null;
    protected String                        fldNameFilter;
    protected boolean rcdOrFldMode = false;
	
    /**
     * Constructor
     */
    public SelectQSYSObjectAPIProvider()
    {
		// Arguments are passed through to the RSE base provider.
		super("com.ibm.etools.iseries.subsystems.qsys.objects",null, true, null);
    }
    

    
    /**
     * For RECORD AND FIELD PROMPTING: set the provider for record and field prompting mode rather than library prompting mode
     */
    public void setRecordAndFieldMode(boolean set)
    {
    	rcdOrFldMode = set;
    }
    /**
     * @see #setRecordAndFieldMode(boolean)
     */
    public boolean isRecordAndFieldMode()
    {
    	return rcdOrFldMode;
    }
    

    // FOR OBJECT PROMPTING : 
    
	/**
	 * Set filter for object prompting, so we can show only selected names or types.
	 * @param objNameFilter - an object name filter, can be generic. * is used if null passed
	 * @param objTypesFilter - an specific array of types to allow. No wildcarding. Ignored if null or empty array.
	 */
	public void setObjectNameAndTypeFilter(String objNameFilter, String[] objTypesFilter)
	{
		// A null name becomes "*", which matches every object name.
		if (objNameFilter == null) objNameFilter = "*";
		this.objNameFilter  = objNameFilter;
		this.objTypesFilter = objTypesFilter;
		// The library part of this string is replaced by setLibrary in
		// getObjectFilterStringUsingNameAndTypeFilter before it is used.
		objectListFilterString = new ISeriesObjectFilterString("dummyLib/"+objNameFilter);
		// With a null or empty array, the filter keeps the types parsed from the string above.
		if ((objTypesFilter != null) && (objTypesFilter.length > 0))
			objectListFilterString.setObjectTypes(objTypesFilter);
	}

  
	// FOR MEMBER PROMPTING : 
	public void setMemberNameAndTypeFilter(String mbrNameFilter, String[] mbrTypesFilter)
	{
		if (mbrNameFilter == null) mbrNameFilter = "*";
		this.mbrNameFilter  = mbrNameFilter;
		this.mbrTypesFilter = mbrTypesFilter;
		// Library and file are replaced in getMemberFilterStringUsingNameAndTypeFilter. MBRTYPE(*)
		// allows every member type unless a types array is given.
		memberListFilterString = new ISeriesMemberFilterString("dummyLib/dummyFile("+mbrNameFilter+") MBRTYPE(*)");
		if ((mbrTypesFilter != null) && (mbrTypesFilter.length > 0))
			memberListFilterString.setMemberTypes(mbrTypesFilter);
	}


	// FOR FIELD PROMPTING : 
	public void setFieldNameFilter(String fldNameFilter)
	{
		if (fldNameFilter == null) fldNameFilter = "*";
		this.fldNameFilter  = fldNameFilter;
		// A filter that already exists, possibly created by getFieldFilterStringUsingNameFilter,
		// keeps its library, file and record. Only the field changes.
		if (fldListFilterString == null)
		{
			fldListFilterString = new ISeriesFieldFilterString();
			fldListFilterString.setLibrary("dummyLib");
			fldListFilterString.setFile("dummyFile");
			fldListFilterString.setRecord("*");
			fldListFilterString.setField(fldNameFilter);
		}
		else
		{
			fldListFilterString.setField(fldNameFilter);
		}
	}

	// ---------------------------------------------------

    /**
     * Given a resolved parent library name and our current objNameFilter and objTypeFilter,
     *  return the object filter string to use to expand the given library.
     * Without filters, all objects of all types are shown.
     */
    public String getObjectFilterStringUsingNameAndTypeFilter(String libraryToExpand)
    {
    	if (objectListFilterString == null) // no filters
    	{
   		    return libraryToExpand+"/"+"* OBJTYPE(*:*)";
    	}
    	else // we have filters
    	{
    		// This changes the shared filter, so each call replaces the library set by the
    		// previous call.
    		objectListFilterString.setLibrary(libraryToExpand);
    		return objectListFilterString.toString();
    	}
    }

    
    
    /**
     * Given a resolved parent library and file name and our current mbrNameFilter and mbrTypeFilter,
     *  return the fully qualifed member filter string to use to expand the given parent.
     */
    public String getMemberFilterStringUsingNameAndTypeFilter(String library, String fileToExpand)
    {
    	if (memberListFilterString == null) // no filters
    	{
   		    // For example, "MYLIB" and "QRPGSRC" give "MYLIB/QRPGSRC(*) MBRTYPE(*)".
   		    return library+"/"+fileToExpand+"(*) MBRTYPE(*)";
    	}
    	else // we have filters
    	{
    		memberListFilterString.setLibrary(library);
    		memberListFilterString.setFile(fileToExpand);
    		return memberListFilterString.toString();
    	}
    }

    /**
     * If setFieldNameFilter was never called, a new filter is created with no field set. Library,
     * file and record are overwritten on every call.
     */
    public String getFieldFilterStringUsingNameFilter(String library, String file, String rcdToExpand)
    {
    	if (fldListFilterString == null)
    	{
    		fldListFilterString = new ISeriesFieldFilterString();
    	}
    	fldListFilterString.setLibrary(library);
    	fldListFilterString.setFile(file);
    	fldListFilterString.setRecord(rcdToExpand);
    	return fldListFilterString.toString();    	
    }

}
