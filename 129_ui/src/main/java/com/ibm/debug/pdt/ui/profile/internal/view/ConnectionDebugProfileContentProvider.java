package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content limited to the profiles of one connection and one kind: DebugProfileDTCN when only
 * cics is set, DebugProfileIMS when only imsIso is set. When both flags are equal, no profile is
 * listed.
 */
class ConnectionDebugProfileContentProvider implements ITreeContentProvider
{
	private String fConnection;
	private boolean fCics;
	private boolean fImsIso;

	ConnectionDebugProfileContentProvider(String connection, boolean cics, boolean imsIso)
	{
		fConnection = connection;
		fCics = cics;
		fImsIso = imsIso;
	}

	/**
	 * Returns the child elements of the given parent element.
	 *  <p>
	 * The difference between this method and <code>IStructuredContentProvider.getElements</code>
	 * is that <code>getElements</code> is called to obtain the
	 * tree viewer's root elements, whereas <code>getChildren</code> is used
	 * to obtain the children of a given parent element in the tree (including a root).
	 * </p><p>
	 * The result is not modified by the viewer.
	 * </p>
	 *
	 * @param parentElement the parent element
	 * @return an array of child elements
	 */
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof DebugProfileRoot)
		{
			// With no connection set, no children are returned, as null rather than as an empty
			// array.
			if (fConnection == null)
			{
				return null;
			}

			List<Object> result = new ArrayList<Object>();
			for (DebugProfile p : ((DebugProfileRoot)parentElement).getDebugProfiles())
			{
				// Connection names must match exactly, including case.
				if (( (fCics && !fImsIso && p instanceof DebugProfileDTCN) || (!fCics && fImsIso && p instanceof DebugProfileIMS)) &&
					(p.getConnectionName().equals(fConnection)))
				{
					result.add(p);
				}
			}
			return result.toArray();
		}

		return null;
	}

	/**
	 * Returns the elements to display in the viewer
	 * when its input is set to the given element.
	 * These elements can be presented as rows in a table, items in a list, etc.
	 * The result is not modified by the viewer.
	 *  <p>
	 * The difference between this method and <code>ITreeContentProvider.getChildren</code>
	 * is that <code>getElements</code> is called to obtain the
	 * tree viewer's root elements, whereas <code>getChildren</code> is used
	 * to obtain the children of a given parent element in the tree (including a root).
	 * </p>
	 *
	 * @param inputElement the input element
	 * @return the array of elements to display in the viewer
	 */
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	/**
	 * Returns the parent for the given element, or <code>null</code>
	 * indicating that the parent can't be computed.
	 *  In this case the tree-structured viewer can't expand
	 * a given node correctly if requested.
	 *
	 * @param element the element
	 * @return the parent element, or <code>null</code> if it
	 *         has none or if the parent cannot be computed
	 */
	public Object getParent(Object element)
	{
		// Profiles are flat children of the single root.
		if (element instanceof DebugProfile)
		{
			return DebugProfileRoot.getInstance();
		}

		return null;
	}

	/**
	 * Returns whether the given element has children.
	 *  <p>
	 * Intended as an optimization for when the viewer does not
	 * need the actual children. Clients may be able to implement
	 * this more efficiently than <code>getChildren</code>.
	 * </p>
	 *
	 * @param element the element
	 * @return <code>true</code> if the given element has children,
	 *         and <code>false</code> if it has no children
	 */
	public boolean hasChildren(Object element)
	{
		if (element instanceof DebugProfileRoot)
		{
			if (getChildren(element) != null && getChildren(element).length > 0)
			{
				return true;
			}

			return false;
		}

		return false;
	}

	/**
	 * The connection must not be null, since equals is called on it. The viewer is not refreshed
	 * here; callers refresh it, as setConnection does.
	 */
	void setConection(String connection)
	{
		if (!connection.equals(fConnection))
		{
			fConnection = connection;
		}
	}
}
