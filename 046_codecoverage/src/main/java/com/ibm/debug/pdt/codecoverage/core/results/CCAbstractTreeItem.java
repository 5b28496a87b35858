package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Tree node whose children are kept both in a sorted set and in a map by name. Both are updated
 * while holding the fChildren lock.
 */
public abstract class CCAbstractTreeItem extends CCAbstractItem implements ICCTreeItem
{
	/**
	 * Parent of this node.
	 */
	private ICCTreeItem						fParent			= null;

	/**
	 * Result that hierarchy belongs to.
	 */
	private ICCResult						fResult;

	/**
	 * Set of children.  Also used as the lock for child updates.
	 */
	private Set<ICCTreeItem>				fChildren		= new TreeSet<ICCTreeItem>();

	/**
	 * Map of children indexed by name.
	 */
	private Map<String, ICCTreeItem>		fChildrenByName	= new HashMap<String, ICCTreeItem>();

	/**
	 * Empty list of ICCTreeItems so that we don't repeatedly create them
	 */
	private static final ICCTreeItem[]		EMPTYLIST		= new ICCTreeItem[0];

	/**
	 * Cached copy of the qualified name.  This is checked before creating it.
	 */
	protected String						fQualifiedName	= null;

	/**
	 * Character used to seperate the name for the qualified names
	 */
	protected static final char				NAME_QUALIFIER	= '/';

	/**
	 * 0 means not yet computed, so a qualified name that hashes to 0 is rehashed on every call.
	 */
	private int								fHashcode		= 0;	// Cached hash code of the qualified name

	public CCAbstractTreeItem(String name,
			ICCResult result)
	{
		super(name);
		fResult = result;
	}

	public ICCResult getResult()
	{
		return fResult;
	}

	@Override
	public ICCTreeItem getParent()
	{
		return fParent;
	}

	@Override
	public void setParent(ICCTreeItem parent)
	{
		// Detaching from a parent records a warning that names the old parent.
		if (parent == null)
		{
			if (fParent != null)
			{
				addMessage("ACRRDG7233W", fParent.getName());
			}
			fParent = null;
		}
		else
		{
			// Warn when the parent changes
			if (fParent != null)
			{
				// Only a parent with a different name triggers the warning; re-parenting to a
				// same-named item is silent.
				if (!fParent.getName().equals(parent.getName()))
				{
					addMessage("ACRRDG7232W", fParent.getName(), parent.getName());
				}
			}
			fParent = parent;
		}
	}

	@Override
	public boolean isRoot()
	{
		if (fParent == null)
		{
			return true;
		}
		return false;
	}

	@Override
	public ICCTreeItem[] getChildren()
	{
		synchronized (fChildren)
		{
			if (fChildren.isEmpty())
			{
				return EMPTYLIST;
			}
			return fChildren.toArray(new ICCTreeItem[fChildren.size()]);
		}
	}

	public <T extends ICCTreeItem> T[] getChildren(T[] list)
	{
		synchronized (fChildren)
		{
			// toArray fills the given array if it is large enough, otherwise it allocates one of
			// the same type.
			return fChildren.toArray(list);
		}
	}

	@Override
	public boolean addChild(ICCTreeItem child)
	{
		synchronized (fChildren)
		{
			// Names are unique among siblings. A second child with the same name is rejected, and
			// its parent is left unchanged.
			if (fChildrenByName.containsKey(child.getName()))
			{
				return false;
			}

			// Add children and set them to point to us
			fChildren.add(child);
			fChildrenByName.put(child.getName(), child);
			// Reached only after both collections hold the child, so a rejected child never points
			// to this node.
			child.setParent(this);
			return true;
		}
	}

	@Override
	public void addChildren(ICCTreeItem[] children)
	{
		synchronized (fChildren)
		{
			// addChild's result is dropped, so duplicate names are skipped silently.
			for (ICCTreeItem child : children)
			{
				addChild(child);
			}
		}
	}

	@Override
	public ICCTreeItem getChild(String name)
	{
		synchronized (fChildren)
		{
			return fChildrenByName.get(name);
		}
	}

	@Override
	public int getNumChildren()
	{
		synchronized (fChildren)
		{
			return fChildren.size();
		}
	}

	@Override
	public String getQualifiedName()
	{
		return getName();
	}

	@Override
	public int hashCode()
	{
		if (fHashcode == 0)
		{
			fHashcode = getQualifiedName().hashCode();
		}
		return fHashcode;
	}

	@Override
	public boolean equals(Object item)
	{
		return getName().equals(((ICCTreeItem) item).getName());
	}

	@Override
	public void refresh()
	{
		// Rebuild the set from a temporary copy so its ordering is recomputed.
		synchronized (fChildren)
		{
			// The copy is needed because the set is cleared before the elements are re-added.
			ICCTreeItem[] tempCopy = fChildren.toArray(new ICCTreeItem[fChildren.size()]);
			fChildren.clear();
			fChildren.addAll(Arrays.asList(tempCopy));
		}
	}
}
