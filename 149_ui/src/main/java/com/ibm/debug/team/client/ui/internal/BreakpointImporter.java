/*
 * Imports breakpoints from XML text inside one workspace operation, then adds them to a named
 * breakpoint working set. Each breakpoint node names a resource path and a marker type. A
 * type-specific comparator, or the line comparator by default, looks for a matching existing
 * marker. When there is no match, a new marker is created. When there is a match and overwrite is
 * on, the old marker is deleted and then recreated. restoreBreakpoint copies the stored attributes
 * onto the marker, builds the breakpoint and records it in fAdded. The manager registers all of
 * them in a single call after the loop.
 */
package com.ibm.debug.team.client.ui.internal;

import com.ibm.debug.team.client.ui.IBreakpointComparator;
import com.ibm.debug.team.client.ui.internal.base.BreakpointComparatorManager;
import com.ibm.debug.team.client.ui.internal.jdt.LineBreakpointComparator;

import java.io.StringReader;
import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.internal.core.BreakpointManager;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

public class BreakpointImporter 
{
	private String fBreakpointsText;
	private boolean fOverwrite = false;
	private String fWorkingsetName;

	/**
	 * Filled by restoreBreakpoint and read after the loop, which passes every created breakpoint
	 * to the manager in one call.
	 */
	private ArrayList fAdded = new ArrayList();

	private BreakpointManager fManager = (BreakpointManager)DebugPlugin.getDefault().getBreakpointManager();
	
	public BreakpointImporter(String breakpointsText, String workingsetName, boolean overwrite)
	{
		this.fBreakpointsText = breakpointsText;
		this.fWorkingsetName = workingsetName;
		this.fOverwrite = overwrite;	
	}
	
	public void importBreakpoints() throws CoreException
	{
		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			
			public void run(IProgressMonitor wmonitor) throws CoreException
			{
				// Each breakpoint child carries enabled, persistant and registered attributes, a
				// resource child with a path, and a marker child with a type and attrib children.
				XMLMemento memento = XMLMemento.createReadRoot(new StringReader(fBreakpointsText));
				IMemento[] breakpointNodes = memento.getChildren("breakpoint");

				IWorkspaceRoot workspace = ResourcesPlugin.getWorkspace().getRoot();
				
				wmonitor.beginTask(Messages.BreakpointImporter_0, breakpointNodes.length);
				
				ArrayList<IBreakpoint> importedBreakpoints = new ArrayList<IBreakpoint>();
				for (int i = 0; i < breakpointNodes.length; i++) 
				{
					if(wmonitor.isCanceled())
					{
						return;
					}
					IMemento resourceNode = breakpointNodes[i].getChild("resource");
					// A path that is not found in the workspace skips the node, but the node still
					// counts one unit of progress.
					IResource resource = workspace.findMember(resourceNode.getString("path"));
					if (resource != null) 
					{
						IMemento markerNode = breakpointNodes[i].getChild("marker");
						IMemento[] attributeNodes = markerNode.getChildren("attrib");
	
						IMarker[] markers = findMarkers(resource, markerNode.getString("type"));
						 // Types without a registered comparator are matched the way line
						 // breakpoints are.
						 IBreakpointComparator comparator = BreakpointComparatorManager.getManager().getComparator(markerNode.getString("type"));
						 if (comparator == null)
						 {
						 	comparator = new LineBreakpointComparator();
						 }
						// A matching marker without overwrite is left as it is, and nothing is
						// imported for that node.
						IMarker marker = comparator.findExistingMarker(breakpointNodes[i], resourceNode, markerNode, attributeNodes, markers);
						// see if a breakpoint already exists
						if (marker == null) 
						{
							// breakpoint doesn't exist, create a new one
							marker = resource.createMarker(markerNode.getString("type"));
							try {
								IBreakpoint breakpoint = restoreBreakpoint(marker, breakpointNodes[i]);
								importedBreakpoints.add(breakpoint);
							} catch (CoreException e) {
								// Deleting the marker here means a failed restore leaves no bare
								// marker without a breakpoint.
								marker.delete();
							}
						} 
						else if (fOverwrite)
						{
							// wipe out the old one and create a new one
							marker.delete();
							marker = resource.createMarker(markerNode.getString("type"));
							try 
							{
								IBreakpoint breakpoint = restoreBreakpoint(marker, breakpointNodes[i]);
								importedBreakpoints.add(breakpoint);
							} 
							catch (CoreException e) 
							{
								marker.delete();
							}
						}
					}
					wmonitor.worked(1);
				}
				// Registration happens after the loop, so the manager gets all new breakpoints in
				// one call.
				fManager.addBreakpoints((IBreakpoint[])fAdded.toArray(new IBreakpoint[fAdded.size()]));
				
				if (importedBreakpoints.size() > 0) 
				{
					// A working set is touched only when at least one breakpoint was actually
					// created.
					createWorkingSet(fWorkingsetName, importedBreakpoints);	
				}
			}
		};
		// Running inside a workspace runnable groups every marker change into one workspace
		// operation.
		ResourcesPlugin.getWorkspace().run(wr, new NullProgressMonitor());
	}

	private IBreakpoint restoreBreakpoint(IMarker marker, IMemento node)
	throws CoreException {

		IMemento[] childnodes = null;
		IMemento child = null;
		// read out marker info
		child = node.getChild("marker");
		marker.setAttribute(IMarker.LINE_NUMBER, child.getInteger(IMarker.LINE_NUMBER));
		marker.setAttribute("type", child.getString("type"));
		marker.setAttribute(IMarker.CHAR_START, child.getString(IMarker.CHAR_START));

		childnodes = child.getChildren("attrib");
		for (int j = 0; j < childnodes.length; j++) {
			String name = childnodes[j].getString("name");
			String value = childnodes[j].getString("value");
			if (value != null && name != null) {
				try {
					// Each value is typed by trial. For example, "12" becomes Integer 12, "TRUE"
					// becomes Boolean true, and "abc" is stored as a string.
					marker.setAttribute(name,new Integer(value));
				} catch (NumberFormatException e) {
					if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("true")) {
						marker.setAttribute(name,Boolean.valueOf(value));
					} else
						marker.setAttribute(name, value);
				}
			}
		}
		StringBuffer workingSetName = new StringBuffer();
		// The name is wrapped in delimiters, so a set named Team is stored as "<;#>Team<;#>"; the
		// working set ID uses the same wrapping.
		workingSetName.append("<;#>");
		workingSetName.append(fWorkingsetName);
		workingSetName.append("<;#>");
		
		marker.setAttribute("workingset_name", workingSetName.toString()); //$NON-NLS-1$
		StringBuffer workingSetId = new StringBuffer();
		workingSetId.append("<;#>");
		workingSetId.append("org.eclipse.debug.ui.breakpointWorkingSet");
		workingSetId.append("<;#>");
		marker.setAttribute("workingset_id", workingSetId.toString()); //$NON-NLS-1$
		// The breakpoint is built only after every marker attribute is set, and then its enabled,
		// persisted and registered flags are applied from the node.
		IBreakpoint breakpoint = fManager.createBreakpoint(marker);
		// read  out breakpoint info
		breakpoint.setEnabled(Boolean.valueOf(node.getString("enabled"))
				.booleanValue());
		breakpoint.setPersisted(Boolean.valueOf(node
				.getString("persistant")).booleanValue());
		breakpoint.setRegistered(Boolean.valueOf(
				node.getString("registered")).booleanValue());
		fAdded.add(breakpoint);
		return breakpoint;
	}

	private IMarker[] findMarkers(IResource resource, String type) throws CoreException {
		IMarker[] markers = resource.findMarkers(null, false, IResource.DEPTH_ZERO);
		// collect all persisted breakpoint markers

		ArrayList<IMarker> markersToReturn = new ArrayList<IMarker>();

		// A null type matches nothing and gives an empty array.
		if (type == null) return markersToReturn.toArray(new IMarker[0]);

		for(int i = 0; i < markers.length; i++) {
			String localtype = markers[i].getType();
			if(type.equals(localtype)) {
				// Collects markers of the same type whose REGISTERED attribute is true, or absent,
				// because the default is true.
				boolean persisted = markers[i].getAttribute(IBreakpoint.REGISTERED, true);
				// only collect persisted breakpoint markers
				if (persisted) {
					markersToReturn.add(markers[i]);
				}
			}
		}
		return markersToReturn.toArray(new IMarker[0]);
	}
	
	private void createWorkingSet(String setname, ArrayList<IBreakpoint> breakpoints) {
		// create a working set if it doesn't exist.
		IWorkingSetManager wsmanager = PlatformUI.getWorkbench().getWorkingSetManager();
		IWorkingSet set = wsmanager.getWorkingSet(setname);
		// A new set gets the breakpoint working-set ID, so it appears as a breakpoint working set.
		if (set == null) {
			set = wsmanager.createWorkingSet(setname, new IAdaptable[0]);
			set.setId("org.eclipse.debug.ui.breakpointWorkingSet");
			wsmanager.addWorkingSet(set);
		}
		
		// add breakpoints to the working set
		ArrayList<IBreakpoint> newBreakpoints = new ArrayList<IBreakpoint>();
		// Only breakpoints not already in the set are appended. For example, a set with 2 elements
		// and 3 imported breakpoints, one already present, ends with 4 elements.
		for (int i=0; i<breakpoints.size(); i++) 
		{
			IBreakpoint bp = breakpoints.get(i);
			if (!setContainsBreakpoint(set, bp)) {
				newBreakpoints.add(bp);
			}
		}
		if (newBreakpoints.size() > 0) 
		{
			IAdaptable[] elements = set.getElements();
			IAdaptable[] newElements = new IAdaptable[elements.length + newBreakpoints.size()];
			System.arraycopy(elements, 0, newElements, 0, elements.length);
			for (int i=0; i<newBreakpoints.size(); i++) 
			{
				newElements[elements.length+i] = (IAdaptable)newBreakpoints.get(i);
			}
			set.setElements(newElements);
		}
	}

	private boolean setContainsBreakpoint(IWorkingSet set, IBreakpoint breakpoint) 
	{
		IAdaptable[] elements = set.getElements();
		for (int i=0; i<elements.length; i++) 
		{
			if (elements[i].equals(breakpoint)) 
			{
				return true;
			}
		}
		return false;
	}
	


}
