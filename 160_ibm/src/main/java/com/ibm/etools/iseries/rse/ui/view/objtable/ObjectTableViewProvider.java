/*
 * Supplies both the rows and the cell texts and images of the object table. getElements takes the
 * rows from an IObjectTableViewInput and keeps them. While the remote refresh is bypassed, it
 * hands back that kept array without asking the input again. Cell text is looked up by column id,
 * which the view maps from the column position. The same static date and size accessors are also
 * used by the sorter, so rows sort by the values they show.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Content and label provider of the object table. The elements come from the view input; while the
 * remote refresh is bypassed (sorting, subsetting, column changes) the elements already held are shown
 * again without asking the input for new ones.
 */
public class ObjectTableViewProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider
{
	private final ObjectTableView tableView;
	/**
	 * The rows last returned; null until the first fetch and after an input change or
	 * clearElements.
	 */
	private Object[] elements;
	/**
	 * Set around refreshes that only reorder, subset or re-column the rows, so no remote list is
	 * retrieved for them.
	 */
	private boolean remoteRefreshBypass;
	/**
	 * Created at the first image and freed in dispose, so each image is made once and released
	 * with the provider.
	 */
	private LocalResourceManager images;
	/**
	 * Short date and time in the default locale, used for the date modified, date created and last
	 * used columns.
	 */
	private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	public ObjectTableViewProvider(Shell shell, ObjectTableView tableView)
	{
		this.tableView = tableView;
	}

	public void setRemoteRefreshBypass(boolean bypass)
	{
		remoteRefreshBypass = bypass;
	}

	public Object[] getElements(Object inputElement)
	{
		// A kept array wins even if the input object has changed, so the bypass must only be set
		// while the input stays the same.
		if (remoteRefreshBypass && elements != null)
			return elements;
		if (inputElement instanceof IObjectTableViewInput)
		{
			Object[] newElements = ((IObjectTableViewInput)inputElement).getElements();
			// The input's result is kept even when it is null; it is then shown as an empty table.
			elements = newElements;
		}
		else
			elements = null;
		return elements == null ? new Object[0] : elements;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// A new input drops the kept rows, so the next getElements asks it even while the bypass
		// is on.
		elements = null;
	}

	/**
	 * Drops the elements held, here and in the view input, so that the next refresh retrieves them again.
	 */
	public void clearElements()
	{
		elements = null;
		// The viewer may not exist yet; in that case only the local rows are dropped.
		Object input = tableView.getViewer() == null ? null : tableView.getViewer().getInput();
		if (input instanceof IObjectTableViewInput)
			((IObjectTableViewInput)input).clearElements();
	}

	public int getElementCount()
	{
		return elements == null ? 0 : elements.length;
	}

	/**
	 * Whether a column the table shows now needs the objects' extra detail (dates, size).
	 */
	public boolean extractExtraDetail()
	{
		// The mappings hold the ids of the columns the table shows, each resolved to its spec; any
		// spec flagged for extra detail makes the answer true.
		int[] mappings = tableView.getColumnMappings();
		if (mappings == null)
			return false;
		for (int i = 0; i < mappings.length; i++)
			if (ObjectTableView.getColumnSpec(mappings[i]).needsExtraDetail)
				return true;
		return false;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// Only the first column carries an image, taken from the element's RSE view adapter;
		// elements without an adapter or descriptor get none.
		if (columnIndex != 0)
			return null;
		Object adapter = Platform.getAdapterManager().getAdapter(element, ISystemViewElementAdapter.class);
		if (!(adapter instanceof ISystemViewElementAdapter))
			return null;
		ImageDescriptor descriptor = ((ISystemViewElementAdapter)adapter).getImageDescriptor(element);
		if (descriptor == null)
			return null;
		if (images == null)
			images = new LocalResourceManager(JFaceResources.getResources());
		return images.create(descriptor);
	}

	public String getColumnText(Object element, int columnIndex)
	{
		// The column position is turned into a column id, so reordered columns keep their content.
		return getColumnValueText(element, tableView.getColumnId(columnIndex));
	}

	/**
	 * The text of the column with the given id for an element.
	 */
	protected String getColumnValueText(Object element, int columnId)
	{
		// Elements that are not resources, such as plain text lines, show their string in the
		// first column and nothing elsewhere.
		if (!(element instanceof IQSYSResource))
			return columnId == 0 ? String.valueOf(element) : ""; //$NON-NLS-1$
		IQSYSResource resource = (IQSYSResource)element;
		switch (columnId)
		{
			case 0: return nonNull(resource.getName());
			case 1: return nonNull(resource.getType());
			case 2: return nonNull(resource.getSubType());
			case 3: return nonNull(resource.getDescription());
			case 4: return format(getDateModified(element));
			case 5: return format(getDateCreated(element));
			case 6:
			{
				long size = getSize(element);
				// Elements with no size (-1) show an empty cell rather than "-1".
				return size < 0 ? "" : Long.toString(size); //$NON-NLS-1$
			}
			case 7: return element instanceof IQSYSMember ? nonNull(((IQSYSMember)element).getFile()) : ""; //$NON-NLS-1$
			case 8: return nonNull(resource.getLibrary());
			case 9: return element instanceof QSYSRemoteObject ? format(((QSYSRemoteObject)element).getLastUsedDate()) : ""; //$NON-NLS-1$
			case 10:
			{
				// The option column's text is held by the view input for each element, not by the
				// element itself.
				Object input = tableView.getViewer().getInput();
				return input instanceof IObjectTableViewInput ? nonNull(((IObjectTableViewInput)input).getOptionColumn(element)) : ""; //$NON-NLS-1$
			}
			default: return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Only remote objects and members carry dates; for any other element the result is null, which
	 * shows as an empty cell and sorts first.
	 */
	static Date getDateModified(Object element)
	{
		if (element instanceof QSYSRemoteObject) return ((QSYSRemoteObject)element).getDateModified();
		if (element instanceof QSYSRemoteMember) return ((QSYSRemoteMember)element).getDateModified();
		return null;
	}

	static Date getDateCreated(Object element)
	{
		if (element instanceof QSYSRemoteObject) return ((QSYSRemoteObject)element).getDateCreated();
		if (element instanceof QSYSRemoteMember) return ((QSYSRemoteMember)element).getDateCreated();
		return null;
	}

	/** The size of an object or member, -1 when it has none. */
	static long getSize(Object element)
	{
		if (element instanceof QSYSRemoteObject) return ((QSYSRemoteObject)element).getSize();
		if (element instanceof QSYSRemoteMember) return ((QSYSRemoteMember)element).getSize();
		return -1;
	}

	private String format(Date date)
	{
		return date == null ? "" : dateFormat.format(date); //$NON-NLS-1$
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s; //$NON-NLS-1$
	}

	public void dispose()
	{
		// Frees every image created through the manager; the field is cleared so a later
		// getColumnImage would create a new manager.
		if (images != null)
			images.dispose();
		images = null;
		super.dispose();
	}
}
