package com.ibm.debug.spd.common.syn;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.common.internal.core.SPDCommonUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Mirrors SPD line and variable breakpoints into one SPDSynBreakpointsModel per routine key, so
 * every resource mapped to the same key shows the same breakpoints. The models are persisted in a
 * gzip file.
 */
public class SPDSynBreakpointsManager implements IBreakpointListener {

	/**
	 * Created lazily by getInstance. The field is public, so any caller can replace the instance
	 * getInstance returns.
	 */
	public static SPDSynBreakpointsManager sbm = null;

	/**
	 * Keys are routine keys and values are SPDSynBreakpointsModel. findSynBreakpointsModel casts
	 * each value to that type.
	 */
	private Map<String, Object> breakpointContainer;

	/**
	 * Shared by all instances. The persistence file is loaded once, on the first
	 * synchronizeBreakpointList call that passes the type and version checks.
	 */
	private static boolean initialized = false;

	private Map<String, DB2Version> routineKeyDBVersionMapping = new HashMap<String, DB2Version>();
	
	//mapping between resource and routine key
	private Map<Object, String> resourceRoutinekeyMapping = new HashMap<Object, String>();
	
	//mapping between routinekey and valid lines
	private Map<String, List<String>> validLines = new HashMap<String, List<String>>();

	
	/**
	 * A null map is replaced by an empty one, so getValidLines(routineKey) can always be called. A
	 * non-null map is stored as given, not copied.
	 */
	public void setValidLines(Map<String, List<String>> validLines) {
		
		if (validLines == null) {
			
			this.validLines = new HashMap<String, List<String>>();
		}
		else {
			this.validLines = validLines;
		}
		
	}
	

	public void setValidLines(String routineKey, List<String> lines) {
		if (validLines == null) {
			validLines = new HashMap<String, List<String>>();
		}

		validLines.put(routineKey, lines);
	}

	public Map<String, List<String>> getValidLines() {
		return validLines;
	}

	public List<String> getValidLines(String routineKey) {
		return validLines.get(routineKey);
	}
	
	public Map<Object, String> getResourceRoutinekeyMapping() {
		return resourceRoutinekeyMapping;
	}

	
	public void setResourceRoutinekeyMapping(
			Map<Object, String> resourceRoutinekeyMapping) {
		this.resourceRoutinekeyMapping = resourceRoutinekeyMapping;
	}

	


	/**
	 * Created on first use, so this method never returns null.
	 */
	public Map<String, Object> getBreakpointContainer() {

		if (breakpointContainer == null) {
			breakpointContainer = new HashMap<String, Object>();
		}

		return breakpointContainer;
	}

	public void setBreakpointContainer(
			Map<String, Object> breakpointContainer) {

		if (breakpointContainer == null) {
			this.breakpointContainer = new HashMap<String, Object>();
		}
		else {
			this.breakpointContainer = breakpointContainer;
		}
	}

	private SPDSynBreakpointsManager() {

	}

	public static SPDSynBreakpointsManager getInstance() {

		if (sbm != null)
			return sbm;

		sbm = new SPDSynBreakpointsManager();

		return sbm;
	}		

	/**
	 * Reads two objects in the order persistSynBreakpoints writes them: the breakpoint container,
	 * then the valid lines. The return value is not used by the caller in this class.
	 */
	private Map<String, Object> loadSynBreakpoints() {
		String fFileName = SPDSynBreakpointsUtils.getPersistFileName();
		
		Map<String, Object> result = null;
		Map<String, List<String>> validLines = null;
        

		try {
			FileInputStream fos = new FileInputStream(fFileName);
			GZIPInputStream zip = null;
			ObjectInputStream oos = null;
			try {
			zip = new GZIPInputStream(
					fos);
			oos = new ObjectInputStream(zip);
			
		// When the file has no content, both values stay null and the setters below turn them into
		// empty maps.
		if (fos.getChannel().size() > 0) {
			result = (Map<String, Object>) oos.readObject();
			validLines = (Map<String, List<String>>) oos.readObject();
		}
			} finally {
			if (oos != null) oos.close();
			if (zip != null) zip.close();
			fos.close();
			}

			
			setBreakpointContainer(result);
			setValidLines(validLines);
			
			return result;
		} catch (EOFException e) {
			
			// An empty file makes the GZIP header read fail with EOFException, so both maps are
			// reset to empty.
			setBreakpointContainer(new HashMap<String, Object>());
			setValidLines(new HashMap<String, List<String>>());
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// On a missing file or any other read failure, the current maps are left as they were.
		return null;
	}

	/**
	 * Any exception is printed and not rethrown.
	 */
	public void persistSynBreakpoints() {

		String fFileName = SPDSynBreakpointsUtils.getPersistFileName();

		try {
			
			File file = new File(fFileName);
			if (file.exists()) {
				file.delete();	
		    }
			
			FileOutputStream fos = new FileOutputStream(fFileName);
			GZIPOutputStream gos = null;
			ObjectOutputStream oos = null;
			try {

			gos = new GZIPOutputStream(fos);
			
			oos = new ObjectOutputStream(gos);
			

			// This write order must match the read order in loadSynBreakpoints.
			oos.writeObject(getBreakpointContainer());
			oos.writeObject(getValidLines());

			} finally {
			if (oos != null) oos.close();
			if (gos != null) gos.close();
			fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	


	/**
	 * @param routineKey
	 *            the routine key of the file
	 * @param r
	 *            the resource of the current file
	 * @return true if some breakpoints were removed, false otherwise
	 */
	public boolean synchronizeBreakpointList(String routineKey, IResource r, int serverType) {
		
		// Routines of type "4" are never synchronized, and breakpointAdded empties their list.
		if (RoutineKeyUtility.getRoutineType(routineKey).equals("4")) {
			return false;
		}
		
		DB2Version db2version = getRoutineKeyDBVersionMapping().get(routineKey);
		
		// Synchronization runs only for a version recorded through putRoutineKeyDB2VersionMapping
		// that passes isUNO and is at least 10.1.2. An unrecorded routine key is skipped.
		if (db2version == null || !db2version.isUNO() || !db2version.isAtLeast(10, 1, 2)) {
			return false;	
		}
		
		
		

		boolean someBreakpointsRemoved = false;
		
		// if the list is not initiliazed
		if (!initialized) {
			loadSynBreakpoints();
			
			initialized = true;
		}
				

		SPDCommonUtils.logText("synchronizeBreakpointList,routineKey:"+routineKey);

		// remove the breakpoint listener temporarily
		IBreakpointManager manager = DebugPlugin.getDefault()
				.getBreakpointManager();

		// The listener is detached while this method deletes and recreates breakpoints, so the
		// removals and additions it causes do not edit the shared model through breakpointRemoved
		// or breakpointAdded. Every later return re-attaches it first.
		manager.removeBreakpointListener(this);

		SPDSynBreakpointsModel synBPSModel = SPDSynBreakpointsManager
				.getInstance().findSynBreakpointsModel(
						routineKey);

		// get all the breakpoints
		IBreakpointManager bpManager = DebugPlugin.getDefault()
				.getBreakpointManager();
		IBreakpoint[] bpArray = bpManager.getBreakpoints();

		// When a model exists for the routine key, the model is the authority: this resource's
		// breakpoints are deleted and rebuilt from it. Without a model, this resource's own
		// breakpoints are copied into a new model.
		if (synBPSModel != null) {

			// remove all the breakpoints in the current source
			for (int i = 0; i < bpArray.length; i++) {
				// Resources are matched by their full path string.
				if (bpArray[i].getMarker().getResource().getFullPath().toString()
						.equals(r.getFullPath().toString())) {
					try {
						bpManager.removeBreakpoint(bpArray[i], true);
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			List<SPDSynBreakpoint> synBPs = synBPSModel.getBreakpoints();
			List<SPDSynBreakpoint> toBeRemoved = new ArrayList<SPDSynBreakpoint>();


			// Invalid entries are collected first and removed after the loop, so the list is not
			// changed while it is being indexed.
			for (int i = 0; i < synBPs.size(); i++) {
				try {
					// get the i-th synbreakpoint
					SPDSynBreakpoint synSpd = synBPs.get(i);
					// Only line breakpoints are recreated; variable entries stay in the model
					// untouched. A line number that does not parse is printed and skipped.
					if (synSpd instanceof SPDSynLineBreakpoint) {
						
						// check if the line number of this breakpoint is in validlines;
						// saved breakpoints may be out of the routine,then we should remove them
						if (isValideLine(routineKey, ((SPDSynLineBreakpoint) synSpd).getLineNumber())) {
							
							// recreate the breakpoint in the current resource
							SPDLineBreakpoint spdp = new SPDLineBreakpoint(r, r
									.getName().substring(0,
											r.getName().indexOf(".")), "",
									Integer.parseInt(((SPDSynLineBreakpoint) synSpd)
											.getLineNumber()), serverType,synSpd.getRid());						
							spdp.setEnabled(synSpd.isEnabled());	
							spdp.setRid(synSpd.getRid());
					
						} else {
							
							someBreakpointsRemoved = true;
							
							toBeRemoved.add(synSpd);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
			
			// removeLineBreakpoint drops the first entry with each line number.
			if (someBreakpointsRemoved) {
				for (int k = 0; k < toBeRemoved.size(); k++) {
					removeLineBreakpoint(routineKey, ((SPDSynLineBreakpoint)toBeRemoved.get(k)).getLineNumber());
				}
			}
		} 
		else {
			// Each SPD line breakpoint on a valid line is copied with a fresh rid. Breakpoints on
			// invalid lines are deleted from the workbench.
			for (int i = 0; i < bpArray.length; i++) {
				IBreakpoint breakpoint = bpArray[i];
				
				// if the breakpoint is in the editor
				if (breakpoint.getMarker().getResource().getFullPath().toString()
						.equals(r.getFullPath().toString())) {
					
					if (breakpoint instanceof SPDLineBreakpoint) {
						
						if (isValideLine(routineKey, SPDSynBreakpointsUtils
										.getLineNumber(breakpoint))) {							
							
							SPDSynBreakpoint synBP = new SPDSynLineBreakpoint(
									SPDSynBreakpointsUtils
											.getLineNumber(breakpoint));

							try {
								synBP.setEnabled(breakpoint.isEnabled());
								synBP.setRid(RoutineKeyUtility.generateRid(routineKey));

							} catch (CoreException e) {
									
								e.printStackTrace();
							}

							String tmpRoutineKey = getRoutineKey(breakpoint
										.getMarker());
							
							// A resource with no routine key ends the method here, without
							// creating the empty model below.
							if(tmpRoutineKey == null) {
								manager.addBreakpointListener(this);
								return false;
							}

							//add breakpoint
							addLineBreakpoint(tmpRoutineKey,
										(SPDSynLineBreakpoint) synBP, null);
							
						} else {																								
							 try {
								 someBreakpointsRemoved = true;
								
								 bpManager.removeBreakpoint(breakpoint, true);
							 
							 }
							 catch (CoreException e)
							 {
							  e.printStackTrace();
						     }
					    }
						
					}					
					
								
				}
			}
			
			SPDSynBreakpointsModel synBPSModelAfter = SPDSynBreakpointsManager
			.getInstance().findSynBreakpointsModel(
					routineKey);
			
			// make sure the routine key has a model in the container
			if (synBPSModelAfter == null) {
				
				// An entry is stored even when the resource had no breakpoints, so the next call
				// takes the model-first branch.
				getBreakpointContainer().put(routineKey, new SPDSynBreakpointsModel());
			}
		}

		// add the listener
		manager.addBreakpointListener(this);

		return someBreakpointsRemoved;
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(org.eclipse.debug.core.model.IBreakpoint)
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		
		// Non-SPD breakpoints, and breakpoints on resources with no routine key, are ignored.
		if(!(breakpoint instanceof SPDBreakpoint))
			return;
		
		IMarker marker = ((SPDBreakpoint)breakpoint).getMarker();
		
		SPDSynBreakpoint synBP = null;
		
		// get the routine key that this breakpoint is in
		String routineKey = getRoutineKey(marker);			

		SPDCommonUtils.logText("breakpointAdded,routineKey:"+routineKey);
		
		// if this breakpoint is created when debugger is not started
		if (routineKey == null)
			return;
		
		
		// for disabled breakpoint,the "breakpoint added" event will be fired
		// twice,the break point status will be mingled
		// we should catch this case , here we use this method to check the
		// breakpoint is added before or not
		
		if (isExist(getRoutineKey(marker),breakpoint)==false) {
						
			// isExist matches line breakpoints by line number only, so an event repeated for the
			// same line is ignored. It returns false for every other breakpoint type, so variable
			// breakpoints are always added.
			if (breakpoint instanceof SPDLineBreakpoint) {

				synBP = new SPDSynLineBreakpoint(
						SPDSynBreakpointsUtils.getLineNumber(breakpoint));
				
				try {
					synBP.setEnabled(breakpoint.isEnabled());
					
				} catch (CoreException e) {
					
					e.printStackTrace();
				}
				
				//add breakpoint
				addLineBreakpoint(routineKey, (SPDSynLineBreakpoint) synBP, breakpoint);
				
				// synchronize all other resources
				// all other resouces are the files which have the same routine key
				synchronizeAllEditors(routineKey, marker.getResource());					

			} else if(breakpoint instanceof SPDVariableBreakpoint) {
				// The variable breakpoint keeps the rid of the workbench breakpoint;
				// addVariableBreakpoint fills it in if it is null or empty.
				synBP = new SPDSynVariableBreakpoint(SPDSynBreakpointsUtils.getVariableName(breakpoint));
				
				try {
					synBP.setEnabled(breakpoint.isEnabled());
					synBP.setRid(((SPDBreakpoint)breakpoint).getRid());
				} catch (CoreException e) {
					
					e.printStackTrace();
				}
				
				
				
				//add breakpoint
				addVariableBreakpoint(routineKey, (SPDSynVariableBreakpoint) synBP, breakpoint);
			} 			
		}
		
		// routines of type "4" keep an empty breakpoint list
		if (RoutineKeyUtility.getRoutineType(routineKey).equals("4")) {
						
			findSynBreakpointsModel(routineKey).setBreakpoints(
					new ArrayList<SPDSynBreakpoint>());
		}			
		

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(org.eclipse.debug.core.model.IBreakpoint,
	 *      org.eclipse.core.resources.IMarkerDelta)
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		
		if(!(breakpoint instanceof SPDBreakpoint))
			return;
		
		IMarker marker = ((SPDBreakpoint)breakpoint).getMarker();
		
		// get the routine key that this breakpoint is in
		String routineKey = getRoutineKey(marker);
		
		SPDCommonUtils.logText("breakpointRemoved,routineKey:"+routineKey);
	
		// for the breakpoint created when debugger is not started		
		if (routineKey == null)
			return;
		
		if (breakpoint instanceof SPDLineBreakpoint) {
			
			// Nothing is removed when the resource itself no longer exists, so deleting a file
			// leaves its breakpoints in the shared model.
			if (marker.getResource().exists()) {
				
				// remove from bp list
				removeLineBreakpoint(routineKey, SPDSynBreakpointsUtils
								.getLineNumber(breakpoint));
	
				// synchronize all other resources
				// all other resouces are the files which have the same routine key
				synchronizeAllEditors(routineKey, marker.getResource());
			}
		} else if(breakpoint instanceof SPDVariableBreakpoint) {
			// A variable breakpoint removal is not propagated to other resources.
			if (marker.getResource().exists()) {
				// only synchronize the current resource in the editor
				
				removeVariableBreakpoint(routineKey,SPDSynBreakpointsUtils.getVariableName(breakpoint));
			}			
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint,
	 *      org.eclipse.core.resources.IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {					
	}

	
	/**
	 * To put an association of resource and routine key to the mapping which manage the association of synbreakpoints and routine key
	 * @param resource
	 * @param routineKey
	 */
	public void putResourceRoutinekeyMapping(Object resource, String routineKey) 
	{
		if(getResourceRoutinekeyMapping() != null && resource != null)
			getResourceRoutinekeyMapping().put(resource, routineKey);
	}
	
	public void putRoutineKeyDB2VersionMapping(String routineKey, DB2Version DB2version) {
		if(getRoutineKeyDBVersionMapping() != null && DB2version != null)
			getRoutineKeyDBVersionMapping().put(routineKey, DB2version);
	}
	
	
	/**
	 * To remove an association of resource and routine key from the mapping which manage the association of resources and routine key
	 * @param resource
	 */
	public void removeResourceRoutinekeyMapping(Object resource) {	
		
		if(getResourceRoutinekeyMapping() != null)
			getResourceRoutinekeyMapping().remove(resource);
	}
	
	/**
	 * To remove the container entry in the persistence file
	 * @param routineKey
	 */
	public void removeContainerMapping(String routineKey) {
	
		if(getBreakpointContainer() != null)
			getBreakpointContainer().remove(routineKey);
	}
	
	/**
	 * To get all the breakpoints in the persistence file.
	 * @param host
	 * @param port
	 * @param dbName
	 * @return all the breakpoints in the persistence file
	 */
	public List<SPDSynBreakpoint> getAllBreakpoints(String host, String port, String dbName) {
		
		// Only the latest timestamp of each routine is used. Host, port and database name are
		// compared case-insensitively.
		List<SPDSynBreakpoint> retList = new ArrayList<SPDSynBreakpoint>();
		
		Map<String, Object> breakpointContainer = getBreakpointContainer();
		
		if( breakpointContainer == null)
			return retList;
		
		
		List<String> filteredRoutineKeyList = filterLatestRoutineKeys(breakpointContainer);
		int listSize = filteredRoutineKeyList.size();
		//We get all the breakpoints for a specific host, port and dbname.
		for (int j=0;j<listSize;j++)
		{
			String routineKey = filteredRoutineKeyList.get(j);
			
			String routineKeyDBHost = RoutineKeyUtility.getDBHostFromRoutineKey(routineKey);
			String routineKeyDBPort = RoutineKeyUtility.getDBPortFromRoutineKey(routineKey);
			String routineKeyDBName = RoutineKeyUtility.getDBNameFromRoutineKey(routineKey);
			
			if (routineKeyDBHost.equalsIgnoreCase(host) && routineKeyDBPort.equalsIgnoreCase(port) && routineKeyDBName.equalsIgnoreCase(dbName)) {
				
				List<SPDSynBreakpoint> bpList = findSynBreakpoints(routineKey);
				
				if (bpList != null) {
					retList.addAll(bpList);
					//For routine type "-1", each line breakpoint is also returned with
					//rids prefixed "0." and "1." for every specific name of the routine key.
					if (RoutineKeyUtility.getRoutineType(routineKey).equals("-1"))
					{
						for (SPDSynBreakpoint tempBP: bpList) {
							if (tempBP.getBreakpointType() == 0)
							{
								String[] specificNames = RoutineKeyUtility.getSpecificNames(routineKey);
								for (int i=0;i<specificNames.length;i++)
								{
									SPDSynBreakpoint synBP = new SPDSynLineBreakpoint(
											((SPDSynLineBreakpoint)tempBP).getLineNumber());
									synBP.setEnabled(tempBP.isEnabled());														
									// With schema S, package P and specific names A and B, each
									// line breakpoint also yields "0.S.P.A.", "1.S.P.A.",
									// "0.S.P.B." and "1.S.P.B.". The original breakpoint stays in
									// the list as well.
									String rid = "0" + "."
										 + RoutineKeyUtility.getSchemaName(routineKey) + "." 
										 + RoutineKeyUtility.getPackageOrModuleName(routineKey) + "."
										 + specificNames[i] + ".";									 
									synBP.setRid(rid);
									retList.add(synBP);
									
									synBP = new SPDSynLineBreakpoint(
											((SPDSynLineBreakpoint)tempBP).getLineNumber());
									synBP.setEnabled(tempBP.isEnabled());														
									rid = "1" + "."
										 + RoutineKeyUtility.getSchemaName(routineKey) + "." 
										 + RoutineKeyUtility.getPackageOrModuleName(routineKey) + "."
										 + specificNames[i] + ".";									 
									synBP.setRid(rid);
									retList.add(synBP);
								}
							}
						}
					}
				}
			}
		}
		
		return retList;
	}
	
	/**
	 * @param routinekey
	 * @return true when there is already the entry in persistence file, 
	 *          false when thers is no entry in peristence file.
	 */
	public boolean containsRoutinekey(String routinekey) {
		
		Map<String, Object> breakpointContainer = getBreakpointContainer();
		
		if (breakpointContainer != null) {
			
			Set<String> keySet = breakpointContainer.keySet();
			
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
			    String originalRoutineKey = it.next();
			    
			    if (originalRoutineKey.equals(routinekey)) {
			    	return true;
			    }
			}
			
			
		}
		
		
		
		return false;
	}
	
	/**
	 * Finds the original routine key in the persistence file based on the specific name 
	 * of this module routine and the routine type and the timestamp stored in the persistence file.
	 * @param routineKey
	 * @return the original routine key found in the persistence file or the passed in routine key.
	 */
	public String replaceRoutineKey(String routineKey) {
		
		// For a type "-1" match, break leaves only the inner loop, so a later stored key can still
		// replace the result. A "-2" or "-3" match stops the search. With several matches, the
		// result depends on HashMap iteration order.
		String retRoutineKey = routineKey;
		
		Map<String, Object> breakpointContainer = getBreakpointContainer();
		
		if (breakpointContainer != null) {
			
			Set<String> keySet = breakpointContainer.keySet();
			
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
			    String originalRoutineKey = it.next();
			    String[] specificNames;
			    if (RoutineKeyUtility.getRoutineType(originalRoutineKey)
			    		.equals("-1") 
			    		&& RoutineKeyUtility.getRoutineTimeStamp(originalRoutineKey).equals(
			    				RoutineKeyUtility.getRoutineTimeStamp(routineKey))) {
			    	
			    	specificNames = RoutineKeyUtility.getSpecificNames(originalRoutineKey);
			    	for (int i=0;i<specificNames.length;i++) {
			    		if (specificNames[i].equals(
			    				RoutineKeyUtility.getModuleRoutineSpecificName(routineKey))) {
			    			
			    			retRoutineKey = originalRoutineKey;
			    			break;
			    		}
			    	}
			    	
			    } 
			    else if ((RoutineKeyUtility.getRoutineType(originalRoutineKey).
			    		equals("-2") 
			    		|| RoutineKeyUtility.getRoutineType(originalRoutineKey).
			    		equals("-3"))
			    		&& RoutineKeyUtility.getRoutineTimeStamp(originalRoutineKey).equals(
			    				RoutineKeyUtility.getRoutineTimeStamp(routineKey)) 
			    		&& RoutineKeyUtility.getModuleRoutineSpecificName(originalRoutineKey).equals(
			    				RoutineKeyUtility.getModuleRoutineSpecificName(routineKey))) {
			    	
			    	retRoutineKey = originalRoutineKey;
			    	break;
			    }
			}
		}
		return retRoutineKey;
	}
	
	/**
	 * @param routineKey
	 * @param synBP
	 * @param odsBP
	 * @return void
	 */
	private void addVariableBreakpoint(String routineKey,SPDSynVariableBreakpoint synBP,
									IBreakpoint odsBP) {
		
		// we fix the rid of breakpoint if the rid of breakpoint is not populated
		if(odsBP != null && ((((SPDBreakpoint)odsBP).getRid() == null) || ((SPDVariableBreakpoint)odsBP).getRid().equals("")))
		{
			// Callers pass only variable breakpoints here, matching the cast in the condition
			// above.
			String rid = RoutineKeyUtility.generateRid(routineKey);
			((SPDBreakpoint)odsBP).setRid(rid);
			synBP.setRid(rid);
		}
		
		List<SPDSynBreakpoint> bpsList = findSynBreakpoints(routineKey);
		
		if (bpsList != null) {
			
			bpsList.add(synBP);
		} else {
			SPDSynBreakpointsModel bpModel = findSynBreakpointsModel(routineKey);
			
			if (bpModel != null) {
				// A model whose list is null gets an empty list before the breakpoint is appended.
				bpModel.setBreakpoints(new ArrayList<SPDSynBreakpoint>());
			} else {
				getBreakpointContainer().put(routineKey, new SPDSynBreakpointsModel());
				
				findSynBreakpointsModel(routineKey).setBreakpoints(new ArrayList<SPDSynBreakpoint>());
			}
			findSynBreakpointsModel(routineKey).getBreakpoints().add(synBP);
		}			
					
	}
	
	
	/**
	 * @param routineKey
	 * @param spdSynBP
	 * @param odsBP
	 * @return void
	 */
	private void addLineBreakpoint(String routineKey, SPDSynLineBreakpoint spdSynBP,
									IBreakpoint odsBP) {
		/*
		 * If the rid of the target breakpoint or of the syn breakpoint is not
		 * populated, generate one from the routine key and set it on both.
		 */		
		if(odsBP != null && (((SPDLineBreakpoint)odsBP).getRid() == null
				|| ((SPDLineBreakpoint)odsBP).getRid().equals("") 
				|| spdSynBP.getRid() == null || spdSynBP.getRid().equals("")))
		{								
			// One rid is generated and set on both breakpoints when either rid is null or empty.
			// odsBP is null when the call comes from synchronizeBreakpointList, so no rid is
			// generated then.
			String rid = RoutineKeyUtility.generateRid(routineKey);
			((SPDLineBreakpoint)odsBP).setRid(rid);
			spdSynBP.setRid(rid);
		}
		
		List<SPDSynBreakpoint> bpsList = findSynBreakpoints(routineKey);
		
		if (bpsList != null) {
			
			bpsList.add(spdSynBP);
		} else {
			SPDSynBreakpointsModel bpModel = findSynBreakpointsModel(routineKey);
			
			if (bpModel != null) {
				bpModel.setBreakpoints(new ArrayList<SPDSynBreakpoint>());
			} else {		
				//set new bpmodel to load all previous breakpoints.				
				try {
					getBreakpointContainer().put(routineKey, new SPDSynBreakpointsModel());

					findSynBreakpointsModel(routineKey).setBreakpoints(new ArrayList<SPDSynBreakpoint>());
					
					// also record the other line breakpoints already set in the
					// same resource
					if (odsBP != null)
					{
						// When the model is new, other SPD line breakpoints already in the same
						// resource are recorded too, each with its own generated rid. The entry on
						// spdSynBP's line is skipped because spdSynBP itself is added at the end.
						IBreakpointManager bpManager = DebugPlugin.getDefault().getBreakpointManager();
						IBreakpoint[] bpArray = bpManager.getBreakpoints();
						for (int i = 0; i < bpArray.length; i++) {
							if (bpArray[i] instanceof SPDLineBreakpoint)
							{
								SPDLineBreakpoint tempBP = (SPDLineBreakpoint)bpArray[i];
								String tempPath = tempBP.getMarker().getResource().getFullPath().toString();
								String odsBPPath = odsBP.getMarker().getResource().getFullPath().toString();
								if (tempPath.equals(odsBPPath))
								{									
										if (!(spdSynBP.getLineNumber().equals(
												String.valueOf(tempBP.getLineNumber()))))
										{
										
											SPDSynBreakpoint synBP = new SPDSynLineBreakpoint(
													SPDSynBreakpointsUtils.getLineNumber(tempBP));
											try {
												synBP.setEnabled(tempBP.isEnabled());
												synBP.setRid(RoutineKeyUtility.generateRid(routineKey));
												
											} catch (CoreException e) {
	
												e.printStackTrace();
											}										
											findSynBreakpointsModel(routineKey).getBreakpoints().add(synBP);
										}
								}
							}			
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			findSynBreakpointsModel(routineKey).getBreakpoints().add(spdSynBP);
		}						
	}

	/**
	 * @param routineKey
	 * @param spdLineNumber
	 * @return void
	 */
	private void removeLineBreakpoint(String routineKey, String spdLineNumber) {

		List<SPDSynBreakpoint> bpsList = findSynBreakpoints(routineKey);
		
		if (bpsList != null) {
			for (int i = 0; i < bpsList.size(); i++) {
				SPDSynBreakpoint bp = bpsList.get(i);
				
				if (bp instanceof SPDSynLineBreakpoint) {
					if (((SPDSynLineBreakpoint) bp).getLineNumber().equals(
							spdLineNumber)) {
						// Only the first entry with this line number is removed. Line numbers are
						// compared as strings.
						bpsList.remove(bp);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * @param routineKey
	 * @param variableName
	 * @return void
	 */
	private void removeVariableBreakpoint(String routineKey, String variableName) {

		List<SPDSynBreakpoint> bpsList = findSynBreakpoints(routineKey);
		
		if (bpsList != null) {
			for (int i = 0; i < bpsList.size(); i++) {
				SPDSynBreakpoint bp = bpsList.get(i);
				
				if (bp instanceof SPDSynVariableBreakpoint) {
					// The name is compared case-sensitively here, unlike the case-insensitive
					// check in isExist.
					if (((SPDSynVariableBreakpoint) bp).getVarName().equals(
							variableName)) {
						bpsList.remove(i);
						return;
					}
				}
			}
		}
	}
	
	
	/**
	 * @param routineKey
	 * @return the breakpoints list
	 */
	private List<SPDSynBreakpoint> findSynBreakpoints(
			String routineKey) {

		SPDSynBreakpointsModel spd = findSynBreakpointsModel(routineKey);

		// if we find the breakpoints model for the specified routine key,then return
		// its breakpoints
		if (spd != null) {
			return spd.getBreakpoints();
		}
		return null;
	}	
	
	/**
	 * @param routineKey
	 * @param breakpoint
	 * @return true: exist, false: not exist
	 */
	private boolean isExist(String routineKey,IBreakpoint breakpoint) {
		
		List<SPDSynBreakpoint> breakPoints = findSynBreakpoints(routineKey);
		
		if(breakPoints==null)
			return false;
				
		if(breakpoint instanceof SPDLineBreakpoint) {
			for (SPDSynBreakpoint synBP : breakPoints) {
				try {
					if ((synBP instanceof SPDSynLineBreakpoint) && 
							(breakpoint instanceof SPDLineBreakpoint))
						if (((SPDSynLineBreakpoint) synBP).getLineNumber().equals(
								String.valueOf(((SPDLineBreakpoint) breakpoint)
										.getLineNumber())))
							return true;
					
					if ((synBP instanceof SPDSynVariableBreakpoint) && 
							(breakpoint instanceof SPDVariableBreakpoint))
						if (((SPDSynVariableBreakpoint) synBP).getVarName().equalsIgnoreCase(
								((SPDVariableBreakpoint) breakpoint).getVariableName()))
							return true;
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}

			return false;
		}
		else {
			return false;
		}
	}	
	
	/**
	 * @param routineKey
	 * @return the breakpoint model which be found
	 */
	private SPDSynBreakpointsModel findSynBreakpointsModel(String routineKey) {
		
		SPDSynBreakpointsModel sbpm = null;

		try {
			String key = routineKey;
			
			if (getBreakpointContainer() == null)
				return null;

			sbpm = (SPDSynBreakpointsModel) getBreakpointContainer().get(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return sbpm;

	}	
	
	/**
	 * get routine key of marker
	 * @param marker
	 * @return the  routine key of marker
	 */
	private String getRoutineKey(IMarker marker) {
		
		String routineKey = null;
		
		try {
			// Returns null when the marker's resource has no mapping or the lookup throws.
			routineKey = getResourceRoutinekeyMapping().get(
					marker.getResource());			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return routineKey;
	}
	
	/**
	 * when a new bp is invoked in an editor, and the routine key is reused in another editor. 
	 * we should refresh all the breakpoints in other editors.
	 * @param routineKey
	 * @param r
	 * @return void
	 */
	private void synchronizeAllEditors(String routineKey,IResource r) {
				
		// synchronizeBreakpointList never changes this map, so it is safe to call it while
		// iterating. Every key must be an IResource, because each key is cast to one below.
		Set<Object> keySet = resourceRoutinekeyMapping.keySet();
		
		for(Iterator<Object> it=keySet.iterator();it.hasNext();) 
		{
		    IResource key = (IResource)it.next(); 		    
		    
		    // skip resources that no longer exist
		    if (!key.exists()) continue; 
		    				    
		    String storedRroutineKeyValue =  resourceRoutinekeyMapping.get(key);
		    
		    if(storedRroutineKeyValue != null && storedRroutineKeyValue.equalsIgnoreCase(routineKey)) 
		    {		    	
		    	// The resource that triggered the change is skipped. Routine keys and paths are
		    	// both compared case-insensitively.
		    	if(!key.getFullPath().toString().equalsIgnoreCase(r.getFullPath().toString()))
				{
		    		// Server type 1 is always passed for the other resources.
		    		synchronizeBreakpointList(routineKey, key, 1);
				}
		    }
		}
	}
	
	
	/**
	 * @param routineKey
	 * @param lineNumber
	 * @return true:it is a valid line number. false: it is not a valid line number
	 */
	private boolean isValideLine(String routineKey, String lineNumber) {
		
		List<String> lines = getValidLines(routineKey);
			
		// A routine with no recorded lines, or an empty list, accepts every line. With lines "3"
		// and "5", the line "4" is rejected.
		if (lines == null || lines.size() == 0) {
			return true;
		}
		
		for (String validLineNumber : lines) {
			if (validLineNumber.equals(lineNumber)) {
				return true;
			}
		}
			
		return false;
	}
	
	
	/**
	 * @param breakpointContainer
	 * @return the filtered routine keys mapping list with timestamp, format: routineKeyWithoutTimestamp|timestamp 
	 */
	public List<String> filterLatestRoutineKeys(Map<String, Object> breakpointContainer) 
	{
		List<String> retList = new ArrayList<String>();		
		
		Map<String, String> routineTimeMapping = new HashMap<String, String>();
		
		if (breakpointContainer != null) {
			Set<String> keySet = breakpointContainer.keySet();
			
			//To remove duplicate items exist in the mapping
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) 
			{
			    String routineKey = it.next();
			    if(routineKey != null)
			    {
			    	String routineKeyWithoutTP = RoutineKeyUtility.getRoutineKeyWithoutTimeStamp(routineKey);
			    	String currentTimeStamp =  RoutineKeyUtility.getRoutineTimeStamp(routineKey);
			    	String oldTimeStamp = routineTimeMapping.get(routineKeyWithoutTP);
			    	long currentTimeStampInt = 0;
			    	long oldTimeStampInt = 0;
			    	
			    	//If the old timestamp is null and the current one is not , it means there is no duplicate item in the mapping.We put the current timestamp into the mapping directly
			    	if(oldTimeStamp == null && currentTimeStamp != null) {
			    		// A base seen for the first time with a null timestamp is stored as null.
			    		// A later non-null timestamp for that base replaces it, because get
			    		// returns null in both cases.
			    		routineTimeMapping.put(routineKeyWithoutTP, currentTimeStamp);
			    	}
			    	else if(oldTimeStamp == null && currentTimeStamp == null){
			    		SPDCommonUtils.logText("This should not happen, the timestamp generation is wrong from upper level!");			    		
			    		routineTimeMapping.put(routineKeyWithoutTP, currentTimeStamp);
			    	}
			    	else if(oldTimeStamp != null && currentTimeStamp == null) {
			    		// A null timestamp never replaces a stored one.
			    		continue;
			    	}
			    	else if(oldTimeStamp != null && currentTimeStamp != null){
			    		try{
			    			oldTimeStampInt = Long.valueOf(oldTimeStamp);
			    		}catch(NumberFormatException e) {	    			
			    			SPDCommonUtils.logError("oldTimeStamp has wrong format.Timestamp:" + oldTimeStamp, e);			    			
			    		}
			    		try{
			    			currentTimeStampInt = Long.valueOf(currentTimeStamp);
			    		}catch(NumberFormatException e){
			    			SPDCommonUtils.logError("currentTimeStamp has wrong format.Timestamp:" + currentTimeStamp, e);
			    			
			    		}
			    		
			    		if(currentTimeStampInt > oldTimeStampInt)
			    			routineTimeMapping.put(routineKeyWithoutTP, currentTimeStamp);
			    	}
			    }
			}
			
			Set<String> routineKeySet = routineTimeMapping.keySet();
	    	
			for(Iterator<String> it=routineKeySet.iterator();it.hasNext();) 
			{
			    String routineKeyWithoutTimeStamp = it.next(); 
			    String timestamp = routineTimeMapping.get(routineKeyWithoutTimeStamp);
			    // A null timestamp is joined as the text "null".
			    String finalRoutineKey = routineKeyWithoutTimeStamp + "|" + timestamp;
			    retList.add(finalRoutineKey);		    
			}
		}
		return retList;
	}
	
	public Map<String, DB2Version> getRoutineKeyDBVersionMapping() {
		return routineKeyDBVersionMapping;
	}

	public void setRoutineKeyDBVersionMapping(Map<String, DB2Version> routineKeyDBVersionMapping) {
		this.routineKeyDBVersionMapping = routineKeyDBVersionMapping;
	}



}
