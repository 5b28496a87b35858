package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewHistoryAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputResource;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputResourceFile;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiAbsoluteName;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteDatabaseFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteLibrary;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;
import java.util.List;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

/**
 * This excerpt of the object table view handles RSE model, remote and resource
 * change events: it decides whether a change affects the table's current input
 * or its history entries, and refreshes or navigates the view accordingly.
 */
public class ObjectTableView extends ViewPart implements
										  IMenuListener, IObjectTableConstants,
										  ISystemModelChangeListener,
										  ISystemRemoteChangeListener,
										  ISystemResourceChangeListener
{

	/** reference to the Shell instance */
	protected Shell shell;

	/** reference to the viewer wrapper implemented by the table */
	protected ObjectTableViewer viewer;

	/**
	 * Holds ISeriesTableViewHistoryAction instances; every reader casts each element to that type.
	 */
	private Vector<Object> vWorkWithHistAct = new Vector<Object>();    // history actions

	// ---------------------------------------------------
	// METHODS RELATED TO INTERFACE SYSTEM MODEL CHANGES...
	// ---------------------------------------------------

	/**
	 * Events fired due to changes in the RSE model
	 * @see org.eclipse.rse.core.events.ISystemModelChangeListener#systemModelResourceChanged(ISystemModelChangeEvent)
	 */
	public void systemModelResourceChanged(ISystemModelChangeEvent event)
	{
		switch(event.getResourceType())
		{
		case 32: // filter
			{
				int eventType = event.getEventType();
				Object resource = event.getResource();
				if(!(resource instanceof ISystemFilter))
					return;

				// The RSE model change is passed on for every filter event, including the event
				// types ignored below.
				handleRSEModelChange(event);

				String filterName = ""; //$NON-NLS-1$
				String newName = ""; //$NON-NLS-1$

				if (eventType == 8) // renamed
				{
					newName = ((ISystemFilter)resource).getName();
					filterName = event.getOldName();
				}
				else if (eventType == 2) // removed
				{
					filterName = ((ISystemFilter)resource).getName();
				}
				else if (eventType == 4) // changed
				{
					filterName = ((ISystemFilter)resource).getName();
				}
				else
				{
					// something we don't care about
					return;
				}

				// Walk backwards so that remove(idx) only shifts entries already visited and none
				// are skipped.
				for (int idx = vWorkWithHistAct.size() - 1; idx > -1; --idx)
				{
					ISeriesTableViewHistoryAction histAction = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
					TableViewHistEntry histEntry = histAction.getTableViewHistEntry();

					IObjectTableViewInput tableObj = histEntry.getTableViewObject();
					if (!(tableObj instanceof OTVInputSystemFilterReference))
						continue;

					String histName = histEntry.getName();
					String front = ""; //$NON-NLS-1$
					String back = ""; //$NON-NLS-1$

					int idxColon = histName.indexOf(":"); //$NON-NLS-1$
					if (idxColon >= 0)
					{
						// The prefix keeps the colon and the one character after it. For "Filter:
						// F1 <SYS1>" the prefix is "Filter: " and the rest is "F1 <SYS1>".
						front = histName.substring(0, idxColon + 2);
						histName = histName.substring(idxColon + 2, histName.length());

						int idxOpenBracket = histName.lastIndexOf("<"); //$NON-NLS-1$
						if (idxOpenBracket >= 0)
						{
							// The suffix starts one character before the last '<' and so keeps the
							// separating space. For "F1 <SYS1>", back is " <SYS1>" and histName is
							// "F1". A rename then rebuilds the name as front + newName + back.
							back = histName.substring(idxOpenBracket-1, histName.length());
							histName = histName.substring(0, idxOpenBracket-1);
						}
					}

					// An entry without a colon is compared by its whole name.
					if (histName.equals(filterName))
					{
						if (eventType == 2)
						{
							if (histAction.isChecked())
							{
								navigateToNewView(
										1,
										new ISeriesTableViewInitialText(), null);
							}

							// A removed filter drops every matching entry, because this branch has
							// no break. If the removed entry was the active one, the view first
							// goes to the initial text.
							vWorkWithHistAct.remove(idx);
						}
						else if (eventType == 8)
						{
							histEntry.setName(front + newName + back);

							// The entry is renamed in place and wrapped in a new action so the
							// history action shows the new name. Only the first match from the end
							// is replaced, because of the break below.
							ISeriesTableViewHistoryAction newHistAction =
								new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
							vWorkWithHistAct.set(idx, newHistAction);

							if (histAction.isChecked())
							{
								navigateToNewView(histEntry.getViewType(),
										histEntry.getTableViewObject(),
										histEntry.getConnection());

								newHistAction.setChecked(true);
							}
							break;
						}
						else
						{
							// A changed filter keeps its entry. If it is the active one, the view
							// navigates to the same input again so it reloads, and the action
							// stays checked.
							if (histAction.isChecked())
							{
								navigateToNewView(histEntry.getViewType(),
										histEntry.getTableViewObject(),
										histEntry.getConnection());
								histAction.setChecked(true);
							}
							break;
						}
					}
				}
				// Control continues below the switch. A filter resource is never an IHost, so the
				// connection code returns there.
				break;
			}
		// Connection events are handled after the switch.
		case 2: // connection
			{
				break;
			}
		default:
			// All other resource types are ignored.
			return;
		}

		int eventType = event.getEventType();
		Object resource = event.getResource();
		if(!(resource instanceof IHost))
			return;

		String newSysConnName = ""; //$NON-NLS-1$
		String eventSysConnName;
		IHost eventSysConn;

		// Only IBM i connections reach handleRSEModelChange. History entries are updated for
		// connections of every system type.
		if( "org.eclipse.rse.systemtype.iseries".equals( //$NON-NLS-1$
		   (((IHost)resource).getSystemType()).getId()) )
		{
			handleRSEModelChange(event);
		}

		if (eventType == 2) // removed
		{
			eventSysConn = (IHost) resource;
			// This is an identity comparison with the host of the current input. Removing that
			// connection sends the view to the initial text.
			if (eventSysConn == viewer.getIHost())
			{
				navigateToNewView(1,
						new ISeriesTableViewInitialText(), null);
			}
			// The alias name is the key that matches the "<name>" suffix of the history names.
			eventSysConnName = eventSysConn.getAliasName();
		}
		else if (eventType == 8) // renamed
		{
			eventSysConn = (IHost) resource;
			newSysConnName = eventSysConn.getAliasName();
			// For a rename, entries are matched by the old alias and rewritten with the new one.
			eventSysConnName = event.getOldName();
		}
		else
		{
			// something we don't care about
			return;
		}

		for (int idx = vWorkWithHistAct.size() - 1; idx > -1; --idx)
		{
			ISeriesTableViewHistoryAction histAction = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
			TableViewHistEntry histEntry = histAction.getTableViewHistEntry();

			// names of table history entries end with the system connection
			// name in the form '<' <SYSTEM_CONNECTION_NAME> '>'
			String histName = histEntry.getName();

			// check for system connection name in the history entry name
			int idxOpenBracket = histName.lastIndexOf("<"); //$NON-NLS-1$
			if (idxOpenBracket >= 0)
			{
				// This assumes the name ends in '>' right after the connection name. For "LIB/F1
				// <SYS1>", back is "SYS1" and histName is "LIB/F1 ", with the space kept. That
				// space survives the rebuild at line 245.
				String back = histName.substring(idxOpenBracket+1, histName.length()-1);
				histName = histName.substring(0, idxOpenBracket);

				if (back.equals(eventSysConnName))
				{
					// Unlike the filter loop, there is no break here: every entry for the
					// connection is removed or renamed.
					if (eventType == 2)
					{
						vWorkWithHistAct.remove(idx);
					}
					else
					{
						histEntry.setName(histName + "<" + newSysConnName + ">"); //$NON-NLS-1$ //$NON-NLS-2$

						ISeriesTableViewHistoryAction newHistAction =
							new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
						vWorkWithHistAct.set(idx, newHistAction);
					}
				}
			}
		}
	}

	// ----------------------------------------------------
	// METHODS RELATED TO INTERFACE REMOTE OBJECT CHANGES...
	// ----------------------------------------------------
	public void  systemRemoteResourceChanged(ISystemRemoteChangeEvent event)
	{
		// --------------------------------------
		// does the event happen in the subsystem
		// we are referring to ?
		// --------------------------------------
		IObjectTableViewInput tableViewObject = (IObjectTableViewInput)viewer.getInput();
		if (tableViewObject == null)
			return;
		Object eventObject = event.getResource();
		QSYSObjectSubSystem objSS = tableViewObject.getObjectSubSystem();
		ISubSystem eventSS = event.getSubSystem();
		// Some events carry no subsystem, only a list of resources. The subsystem is then taken
		// from the context of the first element only.
		if (eventSS == null && eventObject instanceof List)
		{
			List eventObjList = (List)eventObject;
			if (eventObjList.size() > 0)
			{
				 Object eo = eventObjList.get(0);
				 IRemoteObjectContext eoc = null;
				 if (eo instanceof IRemoteObjectContextProvider)
					 eoc = ((IRemoteObjectContextProvider)eo).getRemoteObjectContext();
				 if (eoc != null)
					 eventSS = eoc.getObjectSubsystem();
			}
		}

		// Subsystems are compared by identity. An event whose subsystem stays unresolved (null) is
		// ignored unless the input also has no subsystem.
		if (eventSS != objSS)
			return;

		switch( event.getEventType() )
		{
			case 1: // created
			{
				Object eventParentObj = event.getResourceParent();
				if (eventParentObj instanceof IQSYSResource)
				{
					IQSYSResource eventParent = (IQSYSResource)eventParentObj;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
			        	IQSYSResource viewResource = tableViewObject.getInputResource();

				    	// --------------------------------------------------------------------------------
				    	// does the parent match the resource being displayed ?
				    	// --------------------------------------------------------------------------------
				    	if ((eventParent != null) && eventParent.equals(viewResource))
				    	{
				    		fireRefresh();
				    		return;
				    	}
					}
				}
				else if (eventParentObj instanceof String)
				{
					// Here the parent is given as an absolute name. Only *FILE parents are
					// matched, and only against a file input.
					IBMiAbsoluteName absParent = new IBMiAbsoluteName((String)eventParentObj);
					if (tableViewObject instanceof OTVInputResourceFile && "*FILE".equals(absParent.getObjectType())) //$NON-NLS-1$
					{
						// name of parent is FILE/LIB, so both file and library have to match
						IQSYSResource viewResource = tableViewObject.getInputResource();
						if (viewResource.getName().equals(absParent.getObjectName())&& viewResource.getLibrary().equals(absParent.getLibraryName()))
						{
				    		fireRefresh();
				    		return;
						}
					}
				}

				// Resource inputs that did not match also fall through to here, but this check
				// only applies to string and filter inputs.
				if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
				{
					//assume a filter string that could possibly match
					if (checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS))
						return;
				}
				break;
			}

			case 2: // deleted
			{
				// Stop at the first deleted item that caused a refresh or navigation; that one
				// action already covers the rest of the list.
				if (eventObject instanceof List)
				{
					List items = (List) eventObject;
					for (int i=0; i < items.size(); i++)
					{
						Object item = items.get(i);
						if (checkDeletedSingleResourceEvent(tableViewObject, item, objSS))
							return;
					}
				}
				else
				{
					// The result is ignored because the case ends right after.
					checkDeletedSingleResourceEvent(tableViewObject, eventObject, objSS);
				}

				break;
			}

			case 8: // renamed
			{
				if (eventObject instanceof IQSYSResource)
				{
					IQSYSResource eventResource = (IQSYSResource)eventObject;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource viewResource = tableViewObject.getInputResource();
			        	// ------------------------------------
				    	// does the input match the changed resource
				    	// ------------------------------------
						if (eventResource.equals(viewResource))
						{
							// The input resource itself was renamed, so only the title needs
							// updating.
							updateTitle();
							return;
						}
				    	else if (eventResource instanceof QSYSRemoteLibrary)
				    	{
				    		// -----------------------------------
				    		// does the renamed library match the
				    		// current resource or its library ?
				    		// -----------------------------------
				    		String[] tmp = event.getOldNames();
				    		// Only the first old name is used. It is parsed as an absolute name
				    		// and compared by its object-name part.
				    		if ((tmp != null) && (tmp.length > 0))
				    		{
				    			String oldname = tmp[0];
				    			IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
				    			String soname = absname.getObjectName();

				    			// check parent
				    			if (viewResource instanceof QSYSRemoteLibrary)
				    			{
				    				// TODO: the library name change may occur in history, not only on active input
				    				if (viewResource.getName().equals(soname))
				    				{
				    					// The input resource is updated in place so that it names
				    					// the library by its new name.
				    					viewResource.setName(eventResource.getName());

				    					updateTitle();
				    					return;
				    				}
				    			}
				    			else if (viewResource.getLibrary().equals(soname))
				    			{
				    				// TODO: the library name change may occur in history, not only on active input
				    				viewResource.setLibrary(eventResource.getName());

				    				updateTitle();
				    				return;
				    			}
				    		}
				    	}
				    	else if (eventResource instanceof QSYSRemoteObject)
				    	{
				    		// -----------------------------------
				    		// does the renamed object match the
				    		// current resource or its library ?
				    		// -----------------------------------
				    		String[] tmp = event.getOldNames();
				    		if ((tmp != null) && (tmp.length > 0))
				    		{
				    			String oldname = tmp[0];
				    			IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
				    			String soname = absname.getObjectName();

				    			// check parent
				    			if (viewResource instanceof QSYSRemoteLibrary)
				    			{
				    				// An object inside the displayed library was renamed, so the
				    				// listing is reloaded.
				    				if (eventResource.getLibrary().equals(viewResource.getName()))
				    				{
				    					fireRefresh();
				    					return;
				    				}
				    			}
				    			else
				    			{
				    				// TODO: the object rename may occur in history, not only on active input
				    				if (viewResource.getLibrary().equals(eventResource.getLibrary()) &&
				    					viewResource.getName().equals(soname))
				    				{
				    					viewResource.setName(eventResource.getName());

				    					updateTitle();
				    					return;
				    				}
				    			}
				    		}
				    	}
				    	else if ((eventResource instanceof QSYSRemoteMember) &&
				    			 (viewResource instanceof QSYSRemoteDatabaseFile))
				    	{
				    		// -----------------------------------
				    		// does parent of changed member match
				    		// current resource ?
				    		// -----------------------------------
				    		QSYSRemoteMember eventMember = (QSYSRemoteMember)eventResource;
				    		// A member of the displayed database file was renamed, so the member
				    		// list is reloaded.
				    		if (eventMember.getLibrary().equals(viewResource.getLibrary()) &&
				    			eventMember.getFile().equals(viewResource.getName()))
				    		{
				    			fireRefresh();
				    			return;
				    		}
				    	}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				else if (eventObject instanceof String)
				{
					if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						//assume a filter string that could possibly match
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				break;
			}

			case 86:
			{
				if (eventObject instanceof IQSYSResource)
				{
					IQSYSResource eventResource = (IQSYSResource)eventObject;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource viewResource = tableViewObject.getInputResource();
						// The input itself changed, so only the title is updated. A change to one
						// of its children reloads the table instead.
						if (eventResource.equals(viewResource))
						{
							updateTitle();
							return;
						}

						// does the changed resource belong to the active resource ?
						IQSYSResource eventParent = getParentResource(eventResource);
						if ((eventParent != null) && eventParent.equals(viewResource))
						{
							fireRefresh();
							return;
						}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				else if (eventObject instanceof String)
				{
					if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						//assume a filter string that could possibly match
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Returns true only when the view was refreshed. Only the first element of a Vector is
	 * checked. Events that are neither a resource nor a String give false.
	 */
	private boolean checkEventAgainstViewStringOrFilter(Object eventObject, IObjectTableViewInput tableViewObject, QSYSObjectSubSystem objSS)
	{
		String absname = null;

		if (eventObject instanceof Vector)
		{
			Vector evec = (Vector)eventObject;
			if (!evec.isEmpty())
				eventObject = evec.firstElement();
		}

		if (eventObject instanceof IQSYSResource)
		{
			absname = ((IQSYSResource)eventObject).getAbsoluteName();
		}
		else if (eventObject instanceof String)
		{
			absname = (String)eventObject;
		}

		if (absname != null)
		{
			if (tableViewObject instanceof OTVInputSystemFilterReference)
			{
				ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
				// The cast requires the reference to be a SystemFilterReference.
				ISystemFilter viewFilter = ((SystemFilterReference)viewFilterRef).getReferencedFilter();
				if (objSS.doesFilterMatch(viewFilter, absname))
				{
					fireRefresh();
					return true;
				}
			}
			else if (tableViewObject instanceof OTVInputString)
			{
				if (objSS.doesFilterStringMatch(((OTVInputString)tableViewObject).input, absname, true))
				{
					fireRefresh();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when the view was refreshed or navigated away. The order matters: the input
	 * itself is checked first, then a deleted child of the input, then a deleted container of the
	 * input.
	 */
	private boolean checkDeletedSingleResourceEvent(IObjectTableViewInput tableViewObject, Object eventObject, QSYSObjectSubSystem objSS)
	{
		if (eventObject instanceof IQSYSResource)
		{
			IQSYSResource eventResource = (IQSYSResource)eventObject;

			if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
			{
				IQSYSResource viewResource = tableViewObject.getInputResource();

		    	// --------------------------------------------------------------------------------
		    	// does the input match the deleted resource ?
		    	// --------------------------------------------------------------------------------
				if (eventResource.equals(viewResource))
				{
		    		navigateToNewView(1,
		    				new ISeriesTableViewInitialText(), null);
		    		return true;
				}

	    		// does active resource cover event resource ?
				IQSYSResource eventParent = getParentResource(eventResource);
				if ((eventParent != null) && eventParent.equals(viewResource))
				{
		    		fireRefresh();
		    		return true;
				}

	    		// does event resource cover active resource ?
				IQSYSResource viewParent = getParentResource(viewResource);
				// The container of the input was deleted, so the input no longer exists and the
				// view goes to the initial text.
				if ((viewParent != null) && viewParent.equals(eventResource))
				{
		    		navigateToNewView(1,
		    				new ISeriesTableViewInitialText(), null);
		    		return true;
				}
			}
			else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
			{
				return checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
			}
		}
		else if (eventObject instanceof String)
		{
			if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
			{
				return checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
			}
			else if (tableViewObject instanceof OTVInputResource)
			{
				// Only name types 4 and 5 are considered, and only against a library input, by
				// comparing library names.
				IBMiAbsoluteName evtObjName = new IBMiAbsoluteName((String)eventObject);
				int nameType = evtObjName.getObjectNameType();
				if ((4 == nameType) || (5 == nameType))
				{
					IQSYSResource viewResource = ((OTVInputResource)tableViewObject).getInputResource();
					if (viewResource instanceof IQSYSLibrary)
					{
						String viewLibName = ((IQSYSLibrary)viewResource).getName();
						// A null library name never matches.
						if (viewLibName != null && viewLibName.equals(evtObjName.getLibraryName()))
						{
							fireRefresh();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////// Resource Change Events ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void systemResourceChanged(ISystemResourceChangeEvent event)
	{
		IObjectTableViewInput tableViewObject = (IObjectTableViewInput)viewer.getInput();
		if (tableViewObject == null)
			return;

		Object eventObject = event.getSource();
		switch( event.getType() )
		{
			// ----------------------------------------------------------------
			// event on a filter: refresh if it is the listed filter
			// ----------------------------------------------------------------
			case 25:
				{
				if (tableViewObject instanceof OTVInputSystemFilterReference)
				{
					// --------------------------------------
					// if pass-in is the filter being listed
					// in the same subsystem, we refresh
					// --------------------------------------
					ISystemFilterReference filterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
					// The filter must be the referenced filter, and the grandparent must be the
					// reference's own subsystem. Otherwise the same filter shown under another
					// subsystem would trigger a refresh.
					if (eventObject == filterRef.getReferencedFilter())
					{
						Object egp = event.getGrandParent();
						if (filterRef.getSubSystem() == egp)
						{
							fireRefresh();
							return;
						}
					}
				}
				}
				break;
			// ----------------------------------------------------------------
			// event on the input resource or filter reference itself
			// ----------------------------------------------------------------
			case 85:
				{
				if (eventObject instanceof IQSYSResource)
				{
					// Exits the switch; other input kinds ignore this event.
					if (!(tableViewObject instanceof OTVInputResource ||
						  tableViewObject instanceof OTVInputResourceFile))
						break;

					IQSYSResource eventResource = (IQSYSResource)eventObject;
					IQSYSResource viewResource = tableViewObject.getInputResource();

			    	// --------------------------------------------------------------------------------
			    	// does the input match the changed resource ?
			    	// --------------------------------------------------------------------------------
					if ((eventResource != null) &&
						eventResource.equals(viewResource) &&
						(ResourceTypeUtil.getObjectSubSystem(eventResource)==ResourceTypeUtil.getObjectSubSystem(viewResource)))
					{
			    		fireRefresh();
			    		return;
					}
				}
				else if (eventObject instanceof ISystemFilterReference)
				{
					if (tableViewObject instanceof OTVInputSystemFilterReference)
					{
						ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
						if (viewFilterRef == eventObject)
						{
							// --------------------------------------
							// input filter reference is changing
							// --------------------------------------
							fireRefresh();
							return;
						}
					}
				}
				}
				break;

			// ----------------------------------------------------------------
			// event on a resource that may be listed in the view
			// ----------------------------------------------------------------
			case 86:
				{
				if (eventObject instanceof IQSYSResource)
				{
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource eventResource = (IQSYSResource)eventObject;
						IQSYSResource viewResource = tableViewObject.getInputResource();
						IQSYSResource eventParent = getParentResource(eventResource);

				    	// -----------------------------------------------------
				    	// does parent of changed resource match the
				    	// active resource ?
				    	// -----------------------------------------------------
						if ((eventParent != null) && eventParent.equals(viewResource) &&
							(ResourceTypeUtil.getObjectSubSystem(eventParent)==ResourceTypeUtil.getObjectSubSystem(viewResource)))
						{
				    		fireRefresh();
				    		return;
						}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						IQSYSResource eventResource = (IQSYSResource)eventObject;

				    	// -----------------------------------------------------
				    	// does the changed resource match the
				    	// active filter string ?
				    	// -----------------------------------------------------
						QSYSObjectSubSystem objSS = ResourceTypeUtil.getObjectSubSystem(eventObject);
						// The event's subsystem must be the one of the input's connection before
						// the filter is tested.
						if (objSS == tableViewObject.getIBMiConnection().getQSYSObjectSubSystem())
						{
							if (tableViewObject instanceof OTVInputSystemFilterReference)
							{
								ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
								ISystemFilter viewFilter = ((SystemFilterReference)viewFilterRef).getReferencedFilter();
								if (objSS.doesFilterMatch(viewFilter, eventResource.getAbsoluteName()))
								{
									fireRefresh();
									return;
								}
							}
							else if (tableViewObject instanceof OTVInputString)
							{
								if (objSS.doesFilterStringMatch(((OTVInputString)tableViewObject).input, eventResource.getAbsoluteName(), true))
								{
									fireRefresh();
									return;
								}
							}
						}
					}
				}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns null when the parent cannot be read. A SystemMessageException is logged and an
	 * interruption is ignored. Callers treat null as "no match".
	 */
	private static IQSYSResource getParentResource(IQSYSResource element)
	{
		try
		{
			return element.getParent();
		}
		catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("ObjectTableView: Error while checking event.", e); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			//ignore this one
		}
		return null;
	}
}
