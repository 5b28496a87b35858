package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content provider for Debug Profile viewer. Content provided is
 * taken from the singleton class DebugProfileRoot.
 *
 * @see DebugProfileRoot
 */
public class DebugProfileContentProvider implements ITreeContentProvider
{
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
			// Returns an array built from the root's list; the profiles themselves are the
			// elements the viewer shows.
			return ((DebugProfileRoot)parentElement).getDebugProfiles().toArray(new DebugProfile[0]);
		}

		// Profiles are leaves: any parent other than the root has no children, returned as null.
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
		// With the root as input, the viewer's top-level elements are all profiles, with no
		// filtering by connection or kind.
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
			// Checks the list directly rather than building an array; a null list counts as empty.
			if ((((DebugProfileRoot)element).getDebugProfiles() != null) &&
				( !((DebugProfileRoot)element).getDebugProfiles().isEmpty()))
			{
				return true;
			}

			return false;
		}

		return false;
	}
}
