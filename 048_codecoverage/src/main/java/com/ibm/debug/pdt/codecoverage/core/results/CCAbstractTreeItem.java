/*
 * Keeps one node of a named result tree. Children are held twice: in a sorted set for ordered
 * listing and in a name map for lookup, with locking on the set. addChild refuses a name already
 * present and links the child back through setParent, which records a warning when a parent is
 * cleared or replaced by one of a different name. Renaming a non-root item moves its key in the
 * parent's name map. UUIDs are created lazily and registered with the owning result, which must be
 * an ICCImportResult.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base implementation of {@link ICCTreeItem}
 */
public abstract class CCAbstractTreeItem extends CCAbstractItem implements ICCTreeItem {

	private ICCTreeItem fParent = null;

	private ICCResult fResult;

	/**
	 * Shared zero-length array returned when there are no children, so the empty case allocates
	 * nothing.
	 */
	private final static ICCTreeItem[] EMPTYLIST = new ICCTreeItem[0];

	/**
	 * The TreeSet orders children by their natural ordering, and that order is the order
	 * getChildren returns.
	 */
	private Set<ICCTreeItem> fChildren = new TreeSet<>();

	private Map<String, ICCTreeItem> fChildrenByName = new HashMap<>();

	/**
	 * The reserved UUID attribute name
	 *
	 */

	public static final String UUID_ATTR = "UUID"; //$NON-NLS-1$

	/**
	 * The reserved temporary UUID attribute name, this attribute should only be
	 * used internally.
	 *
	 */
	public static final String TEMP_UUID = "T_tempUUID"; //$NON-NLS-1$

	private String fUUID = null;

	protected String fQualifiedName = null;

	/**
	 * Character used to qualify nested items
	 */
	protected static final char NAME_QUALIFIER = '/';

	private int fHashcode = 0;

	protected CCAbstractTreeItem(String name, ICCResult result) {
		super(name);
		this.fResult = result;
	}

	public ICCResult getResult() {
		return fResult;
	}

	@Override
	public ICCTreeItem getParent() {
		return fParent;
	}

	@Override
	public void setParent(ICCTreeItem item) {
		if (item == null) {
			if (fParent != null) {
				addMessage("ACRRDG7233W", fParent.getName());
			}
			fParent = null;
		} else {
			if (fParent != null) {
				// Re-attaching to a parent with the same name is silent; a differently named
				// parent records ACRRDG7232W with the old and new names.
				if (!fParent.getName().equals(item.getName())) {
					addMessage("ACRRDG7232W", fParent.getName(), item.getName());
				}

			}
			fParent = item;
		}
	}

	@Override
	public boolean isRoot() {
		return fParent == null;
	}

	@Override
	public ICCTreeItem[] getChildren() {
		synchronized (fChildren) {
			if (fChildren.isEmpty()) {
				return EMPTYLIST;
			} else {
				return fChildren.toArray(new ICCTreeItem[fChildren.size()]);
			}
		}

	}

	/**
	 * Returns the children in the given array, or in a new array of its type
	 * if it is too small.
	 */
	public <T extends ICCTreeItem> T[] getChildren(T[] array) {
		synchronized (fChildren) {
			return fChildren.toArray(array);
		}
	}

	@Override
	public boolean addChild(ICCTreeItem item) {
		synchronized (fChildren) {
			// The duplicate check comes before either collection is touched, which keeps the set
			// and the map holding the same children.
			if (fChildrenByName.containsKey(item.getName())) {
				return false;
			}
			fChildren.add(item);
			fChildrenByName.put(item.getName(), item);
			item.setParent(this);
			return true;
		}

	}

	@Override
	public void addChildren(ICCTreeItem[] list) {
		synchronized (fChildren) {
			for (ICCTreeItem item : list) {
				addChild(item);
			}
		}
	}

	@Override
	public ICCTreeItem getChild(String name) {
		return fChildrenByName.get(name);
	}

	@Override
	public int getNumChildren() {
		synchronized (fChildren) {
			return fChildren.size();
		}
	}

	@Override
	public String getQualifiedName() {
		return getName();
	}

	@Override
	public int hashCode() {
		// Zero also means "not computed yet", so a qualified name whose hash is zero is recomputed
		// on every call.
		if (fHashcode == 0) {
			fHashcode = getQualifiedName().hashCode();
		}
		return fHashcode;
	}

	@Override
	public boolean equals(Object arg0) {
		if (getName() == null) {
			return false;
		}

		if (arg0 instanceof ICCTreeItem) {
			ICCTreeItem other = (ICCTreeItem) arg0;
			// Only simple names are compared, and hashCode agrees with this because
			// getQualifiedName here returns getName.
			return getName().equals(other.getName());
		}

		return false;
	}

	@Override
	public void refresh() {
		synchronized (fChildren) {
			ICCTreeItem[] tempCopy = new ICCTreeItem[fChildren.size()];
			fChildren.toArray(tempCopy);
			// Clearing and re-adding every child makes the TreeSet place each one again according
			// to its current ordering.
			fChildren.clear();
			fChildren.addAll(Arrays.asList(tempCopy));
		}
	}

	@Override
	public final String getUUID() {
		if (supportsUUID()) {
			if (fUUID == null) {
				// Marks the UUID as generated here from getUniqueID, as opposed to one passed to
				// setUUID directly.
				setProperty(TEMP_UUID, true);
				setUUID(getUniqueID());
			}
			return fUUID;
		}
		return null;
	}

	@Override
	public void setUUID(String string) {
		if (supportsUUID()) {
			fUUID = string;

			((ICCImportResult) getResult()).addItem(this, string);
		}

	}

	public void setChildName(ICCTreeItem item, String oldName, String newName) {
		synchronized (fChildren) {
			// Only an existing key is moved, so a name that the parent never indexed stays
			// unindexed.
			if (fChildrenByName.containsKey(oldName)) {
				fChildrenByName.remove(oldName);
				fChildrenByName.put(newName, item);
			}
		}
	}

	@Override
	public void setName(String name) {
		// The old name must be read before super.setName so that the parent's map entry can still
		// be found under it.
		String oldName = getName();
		super.setName(name);
		if (!isRoot()) {
			((CCAbstractTreeItem) getParent()).setChildName(this, oldName, name);
		}
	}
}
