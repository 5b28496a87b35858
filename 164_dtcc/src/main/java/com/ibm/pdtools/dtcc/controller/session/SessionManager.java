/*
 * Holds session-wide state in one shared instance: a source marker string, the imported dataset
 * name, selection criteria and a list of source markers. Fields start as empty objects, not null,
 * so a caller such as XMLFileManager can call isEmpty on the marker string right away. The setters
 * store whatever they are given, null included, with no checks or copies.
 */
package com.ibm.pdtools.dtcc.controller.session;

import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarker;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public class SessionManager
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS " + 
			"Copyright Examplesoft Corp. 2009, 2014 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; 
	private static final SessionManager INSTANCE = createInstance();
	
	/**
	 * XMLFileManager trims this text and inserts it before the closing ANNOTATIONINFO tag of each
	 * extracted unit. When it is empty, nothing is inserted.
	 */
	private String sourceMarkerString = new String();
	private String dataSetName = new String();
	private SelectionCriteria selections = new SelectionCriteria();
	/**
	 * The getter returns this list itself, so additions by callers change the session state
	 * directly.
	 */
	private List<SourceMarker> sourceMarkerList = new ArrayList<SourceMarker>(); 
	
	private SessionManager() {}
	
	private static SessionManager createInstance()
	{
		return new SessionManager();
	}
	
	public static SessionManager getSingleton()
	{
		return INSTANCE;
	}
	
	/**
	 * Method to return Source Marker string 
	 * @return
	 */
	public String getSourceMarkerString()
	{
		return sourceMarkerString;
	}
	
	/**
	 * Method to set Source Marker string 
	 * @param sourceMarkerString
	 */
	public void setSourceMarkerString(String sourceMarkerString)
	{
		this.sourceMarkerString = sourceMarkerString;
	}
	
	/**
	 *  Dataset name that was used for the Imported dataset
	 *  @return
	 */
	public String getDataSetName()
	{
		return dataSetName;
	}
	
	/**
	 *  sets the Dataset name for the imported dataset
	 * @param dataSetName
	 */
	public void setDataSetName(String dataSetName)
	{
		this.dataSetName = dataSetName;
	}
	
	public SelectionCriteria getSelections()
	{
		return selections;
	}

	public void setSelections(SelectionCriteria selections)
	{
		this.selections = selections;
	}
	
	public List<SourceMarker> getSourceMarkerList() {
		return sourceMarkerList;
	}

	public void setSourceMarkerList(List<SourceMarker> sourceMarkerList) {
		// The reference is replaced, not copied, so later changes to the caller's list show up
		// here.
		this.sourceMarkerList = sourceMarkerList;
	}
	
	
}
