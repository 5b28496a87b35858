package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFSubsetInput;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Abstract class from where table view filters defining nature of a table view (library/object/member) 
 * inherit.
 */
public abstract class ISeriesAbstractTableViewFilter extends ViewerFilter implements IObjectTableConstants
{	
    public static final String copyright = "(c) Copyright Example Corporation 2002, 2008.";
    
	/**
	 * This is set only from tableViewIsFiltered() through setFilterRequiredMaster, and showAll
	 * clears it.
	 */
	protected boolean bFilterRequired = false;
	
	// Used by a local table viewer
	public boolean bFilterOnName = false;
	/**
	 * Every filter string starts as ALL, so a new filter matches everything.
	 */
	public String sNameFilter = ALL;
	public boolean bFilterOnType = false;
	public String sTypeFilter = ALL;
	public String sLocalTypeFilter = "";
	public boolean bFilterOnAttribute = false;
	public String sAttributeFilter = ALL;
	public boolean bFilterOnText = false;
	public String sTextFilter = ALL;
	/**
	 * This stays null until a text filter other than ALL is set.
	 */
	public String sLocalTextFilter;
	public boolean bQuotedName = false;
		
	public int iSubsetType = SUBSET_EXACT;
	public int iNameFilterLen;
	public String sLocalNameFilter ="";
	public String sLocalNameFilterFront = "";
	public String sLocalNameFilterBack = "";
	
	public int iObjAttribSubsetType = SUBSET_EXACT;
	public String sLocalObjAttribFilter = "";
	public String sLocalObjAttribFilterFront = "";
	public String sLocalObjAttribFilterBack = "";
	
	protected String sElementText;	

	/**
	 * Create an object table view filter.
	 * @param iseriesLibTableView	the table view
	 * @param iViewType				the table view type
	 * @return a new filter for the view type
	 */
	public static ISeriesAbstractTableViewFilter createTableViewFilterObject(ObjectTableView iseriesLibTableView, int iViewType)
	{
		// Unknown view types fall back to an object filter, so a non-null filter is always
		// returned.
		switch (iViewType)
		{
			case TABLE_VIEW_OBJ:
			case TABLE_VIEW_FILTER_OBJ:
				return(new ISeriesObjectTableViewFilter());
			case TABLE_VIEW_MBR:
			case TABLE_VIEW_FILTER_MBR:
				return(new ISeriesMbrTableViewFilter());
			default:
				return(new ISeriesObjectTableViewFilter());
		}
	}
	
	/**
	 * Create an object table view filter from the subset states saved in the table view.
	 * @param iseriesLibTableView	the table view holding the subset states
	 * @param iViewType				the table view type
	 * @param iViewFormat			the table view format
	 * @return a new filter for the view type
	 */
	public static ISeriesAbstractTableViewFilter createTableViewFilterObjectWithOldState(ObjectTableView iseriesLibTableView, int iViewType, int iViewFormat)
	{
		// Retrieve old states
		String[] aSubsetStates = iseriesLibTableView.getSubsetStates();

		// All nine entries are read whatever the view type. The ones used for the chosen type must
		// be non-null because equals is called on them.
		String sObjNameFilter = aSubsetStates[INDEX_SUBSET_OBJ_NAME_FILTER];
		String sObjTypeFilter = aSubsetStates[INDEX_SUBSET_OBJ_TYPE_FILTER];
		String sObjAttribFilter = aSubsetStates[INDEX_SUBSET_OBJ_ATTRIB_FILTER];
		String sObjTextFilter = aSubsetStates[INDEX_SUBSET_OBJ_TEXT_FILTER];
		String sObjFromSizeFilter = aSubsetStates[INDEX_SUBSET_OBJ_FROM_SIZE_FILTER];
		String sObjToSizeFilter = aSubsetStates[INDEX_SUBSET_OBJ_TO_SIZE_FILTER];
		String sMbrNameFilter = aSubsetStates[INDEX_SUBSET_MBR_NAME_FILTER];
		String sMbrTypeFilter = aSubsetStates[INDEX_SUBSET_MBR_TYPE_FILTER];
		String sMbrTextFilter = aSubsetStates[INDEX_SUBSET_MBR_TEXT_FILTER];

		switch (iViewType)
		{
			// Object level filter
			case TABLE_VIEW_OBJ:
			case TABLE_VIEW_FILTER_OBJ:
				ISeriesObjectTableViewFilter iseriesObjTableViewExtraFilter = new ISeriesObjectTableViewFilter();
				
				// Object name
				iseriesObjTableViewExtraFilter.sNameFilter = sObjNameFilter;
				if (sObjNameFilter.equals(ALL))
				  iseriesObjTableViewExtraFilter.bFilterOnName = false;
				else
				{
				  // Parse the generic name filter
				  PQFSubsetInput ssi = new PQFSubsetInput(sObjNameFilter, true);
				  // If the parser yields type 0, the name filter stays off even though sNameFilter
				  // keeps the text.
				  if (ssi.iGenericSubsetType != 0) 
				  {
				    iseriesObjTableViewExtraFilter.bFilterOnName = true;
					iseriesObjTableViewExtraFilter.sLocalNameFilter = ssi.sGenericFilter;
					iseriesObjTableViewExtraFilter.sLocalNameFilterFront = ssi.sGenericFilterFront;
					iseriesObjTableViewExtraFilter.sLocalNameFilterBack = ssi.sGenericFilterBack;
					iseriesObjTableViewExtraFilter.iSubsetType = ssi.iGenericSubsetType;
					iseriesObjTableViewExtraFilter.bQuotedName = ssi.bGenenericQuotedName;
				  }
				}
	
				// Object type
				iseriesObjTableViewExtraFilter.sTypeFilter = sObjTypeFilter;
				if (sObjTypeFilter.equals(ALL))
				  iseriesObjTableViewExtraFilter.bFilterOnType = false;
				else
				{
				  iseriesObjTableViewExtraFilter.bFilterOnType = true;
				  // The type is stored uppercased for comparison.
				  iseriesObjTableViewExtraFilter.sLocalTypeFilter = sObjTypeFilter.toUpperCase();
				}
		
				// Object attribute
				iseriesObjTableViewExtraFilter.sAttributeFilter = sObjAttribFilter;
				if (sObjAttribFilter.equals(ALL))
				  iseriesObjTableViewExtraFilter.bFilterOnAttribute = false;
				else
				{
				  PQFSubsetInput ssi = new PQFSubsetInput(sObjAttribFilter, false);
				  if (ssi.iGenericSubsetType != 0) 
				  {
				    iseriesObjTableViewExtraFilter.bFilterOnAttribute = true;
					iseriesObjTableViewExtraFilter.sLocalObjAttribFilter = ssi.sGenericFilter;
					iseriesObjTableViewExtraFilter.sLocalObjAttribFilterFront = ssi.sGenericFilterFront;
					iseriesObjTableViewExtraFilter.sLocalObjAttribFilterBack = ssi.sGenericFilterBack;
					iseriesObjTableViewExtraFilter.iObjAttribSubsetType = ssi.iGenericSubsetType;
				  }
				}
				
				// Object text
				iseriesObjTableViewExtraFilter.sTextFilter = sObjTextFilter;
				if (sObjTextFilter.equals(ALL))
				  iseriesObjTableViewExtraFilter.bFilterOnText = false;
				else
				{
				  iseriesObjTableViewExtraFilter.bFilterOnText = true;
				  iseriesObjTableViewExtraFilter.sLocalTextFilter = sObjTextFilter;
				}
		
				// From size; to size
				iseriesObjTableViewExtraFilter.sFromSizeFilter = sObjFromSizeFilter;
				iseriesObjTableViewExtraFilter.sToSizeFilter = sObjToSizeFilter;
												
				// Size filtering is on if either bound is given. A missing bound becomes 0.0 or
				// 9999999999.0.
				if (sObjFromSizeFilter.equals(ALL) && sObjToSizeFilter.equals(ALL))
				  iseriesObjTableViewExtraFilter.bFilterOnSize = false;
				else
				{
				  iseriesObjTableViewExtraFilter.bFilterOnSize = true;
				  try
				  {
					// Check for ALL for sFromSizeFilter 
					if (sObjFromSizeFilter.equals(ALL))
				      iseriesObjTableViewExtraFilter.dFromSizeFilter = new Double(0.0);
				    else
					  iseriesObjTableViewExtraFilter.dFromSizeFilter = Double.valueOf(sObjFromSizeFilter);
					// Check for ALL for sToSizeFilter
					if (sObjToSizeFilter.equals(ALL))
				      iseriesObjTableViewExtraFilter.dToSizeFilter = new Double(9999999999.0);
				    else
					  iseriesObjTableViewExtraFilter.dToSizeFilter = Double.valueOf(sObjToSizeFilter);
	
				  }
				  catch (NumberFormatException nfe)
				  {
					// Revert back to no object+member size filtering
					iseriesObjTableViewExtraFilter.bFilterOnSize = false;
				  }
				}
				return(iseriesObjTableViewExtraFilter);
			// Member level filter
			case TABLE_VIEW_MBR:
			case TABLE_VIEW_FILTER_MBR:
				ISeriesMbrTableViewFilter iseriesMbrTableViewFilter = new ISeriesMbrTableViewFilter();
				
				// Member name
				iseriesMbrTableViewFilter.sNameFilter = sMbrNameFilter;
				// Member name and type only set the flag here; no local pattern is parsed for
				// them.
				if (sMbrNameFilter.equals(ALL))
				  iseriesMbrTableViewFilter.bFilterOnName = false;
				else
				  iseriesMbrTableViewFilter.bFilterOnName = true;
					
				// Member type
				iseriesMbrTableViewFilter.sTypeFilter = sMbrTypeFilter;
				if (sMbrTypeFilter.equals(ALL))
				  iseriesMbrTableViewFilter.bFilterOnType = false;
				else
				  iseriesMbrTableViewFilter.bFilterOnType = true;
		
				// Member text
				iseriesMbrTableViewFilter.sTextFilter = sMbrTextFilter;
				if (sMbrTextFilter.equals(ALL))
				  iseriesMbrTableViewFilter.bFilterOnText = false;
				else
				{
				  iseriesMbrTableViewFilter.bFilterOnText = true;
				  iseriesMbrTableViewFilter.sLocalTextFilter = sMbrTextFilter;
				}
				return(iseriesMbrTableViewFilter);
			default:
				return(new ISeriesObjectTableViewFilter());
		}
	}
	
	/**
	 * Turn filtering off so that all items in the viewer are displayed.  
	 */
	public void showAll()
	{
		bFilterRequired = false;
	}
	
	/**
	 * Mark whether a filter is needed or not (depend on whether filter strings are "*" or not). This is
	 * a master method used by all kinds of subclass filters.
	 */
	protected void setFilterRequiredMaster()
	{
		this.bFilterRequired = tableViewIsFiltered();
	}
	
	/**
	 * Return whether the table view has any filter set.
	 */	
	public abstract boolean tableViewIsFiltered();

	/**
	 * Check whether a viewer element has to be displayed or not.
	 * @param viewer 			the viewer to check against
	 * @param parentElement 	the parent element
	 * @param element 			the viewer element we are about to check
	 */
	public abstract boolean select(Viewer viewer, Object parentElement, Object element);	
	
	/*
	 * Check whether a name matches a subset filter of the given type
	 */
	protected boolean nameMeetsSubsetFilter(int iSubsetType, String sFilter, String sFilterFront, String sFilterBack, String sNameToCheck, boolean bQuotedName)
	{
		// With a quoted name, only names wrapped in quotes can match, and the quotes are stripped
		// before comparing. For example, "\"ab\"" is compared as ab.
		if (bQuotedName)
		{
		  if (sNameToCheck.startsWith(QUOTE) && sNameToCheck.endsWith(QUOTE))
			sNameToCheck = sNameToCheck.substring(1, sNameToCheck.length()-1);
		  else
			return(false);
		}
		
		switch (iSubsetType)
		{
			// Exact match
			case SUBSET_EXACT:
				if (sNameToCheck.equals(sFilter))
				  return(true);
				else
				  return(false);
			// Asterisk in both front and back, substitute in the middle
			case SUBSET_ASTERISK_FRONT_AND_BACK:
				// Find out whether sFilter is in sName
				if (sNameToCheck.indexOf(sFilter) == -1)
				  return(false);
				else
				  return(true);
			// Asterisk in front
			case SUBSET_ASTERISK_FRONT:
				// This is a suffix test, so sFilter "ABC" matches "XYABC".
				if (sNameToCheck.endsWith(sFilter))
				  return(true);
				else
				  return(false);
			// Asterisk in back
			case SUBSET_ASTERISK_BACK:
				// This is a prefix test, so sFilter "AB" matches "ABXY".
				if (sNameToCheck.startsWith(sFilter))
				  return(true);
				else
				  return(false);
			// Asterisk in middle
			case SUBSET_ASTERISK_MIDDLE:
				// The two ends are checked independently, so they may overlap. Front "AB" and back
				// "BC" both match "ABC".
				if (sNameToCheck.startsWith(sFilterFront) && sNameToCheck.endsWith(sFilterBack))
				  return(true);
				else
				  return(false);
			case SUBSET_ASTERISK_ALL:
			case SUBSET_INVALID:
			default:
				return(false);
		}
	}	
}
