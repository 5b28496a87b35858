/*
 * Supplies tree-viewer content and labels for the DDS model through EMF adapters. The factory
 * answers only for the tree content provider and label provider types, and makes a new
 * ItemProvider for each object it adapts. The provider works from the element passed to each call
 * rather than from its target. It walks down from the model to the file level, from statements to
 * their children, and from keyword containers to their keywords, and it walks up through
 * eContainer. Labels depend on the element's kind, while listeners, images and disposal do
 * nothing.
 */
package com.ibm.etools.iseries.dds.dom.provider;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.Reference;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Adapter factory for tree viewers of the DDS model. The model shows its file level; a statement
 * shows its keyword container (when it holds keywords), its position and reference, then its
 * records or fields; a keyword container shows its keywords.
 */
public class DomItemProviderAdapterFactory extends AdapterFactoryImpl
{
    public boolean isFactoryForType(Object type)
    {
	// One ItemProvider class serves both viewer interfaces, so a request for either type gets an
	// adapter.
	return type == ITreeContentProvider.class || type == ILabelProvider.class;
    }

    protected Adapter createAdapter(Notifier target, Object type)
    {
	// The target and type are not used. Each call returns a new provider, which the base class's
	// adapt then adds to the target's adapters.
	return new ItemProvider();
    }

    /**
     * Tree content and label of one model element; the element is the adapter's target.
     */
    protected class ItemProvider extends AdapterImpl implements ITreeContentProvider, ILabelProvider
    {
	public boolean isAdapterForType(Object type)
	{
	    // Matching the factory's check lets an existing adapter be found again in the target's
	    // adapters for either viewer type.
	    return isFactoryForType(type);
	}

	public Object[] getElements(Object object)
	{
	    // The input's top-level elements are its children, so a model input shows its file level
	    // as the root.
	    return getChildren(object);
	}

	public Object[] getChildren(Object object)
	{
	    List<Object> children = new ArrayList<Object>();
	    if (object instanceof DdsModel)
	    {
		if (((DdsModel) object).getFileLevel() != null)
		    children.add(((DdsModel) object).getFileLevel());
	    }
	    else if (object instanceof DdsStatement)
	    {
		DdsStatement statement = (DdsStatement) object;
		// The keyword container is listed only when it is not empty, so a statement without
		// keywords shows no "Keywords" node.
		if (statement.getKeywordContainer().size() > 0)
		    children.add(statement.getKeywordContainer());
		if (object instanceof IPositionableField && ((IPositionableField) object).getPosition() != null)
		    children.add(((IPositionableField) object).getPosition());
		if (object instanceof NamedField && ((NamedField) object).getReference() != null)
		    children.add(((NamedField) object).getReference());
		// A file level adds its records and a record adds its fields. Other statements end after
		// keywords, position and reference.
		if (object instanceof FileLevel)
		    children.addAll(((FileLevel) object).getRecords());
		else if (object instanceof Record)
		    children.addAll(((Record) object).getFields());
	    }
	    else if (object instanceof KeywordContainer)
	    {
		children.addAll(((KeywordContainer) object).getKeywords());
	    }
	    return children.toArray();
	}

	public Object getParent(Object object)
	{
	    // The parent is the EMF container, and an object that is not an EObject has none.
	    return object instanceof EObject ? ((EObject) object).eContainer() : null;
	}

	public boolean hasChildren(Object object)
	{
	    // Reuses getChildren, so its rules alone decide whether a node can expand.
	    return getChildren(object).length > 0;
	}

	public String getText(Object object)
	{
	    if (object instanceof FileLevel)
		return "File"; //$NON-NLS-1$
	    if (object instanceof Record)
		return ((Record) object).getName();
	    if (object instanceof NamedField)
		return ((NamedField) object).getName();
	    if (object instanceof ConstantField)
	    {
		Keyword keyword = ((ConstantField) object).getDefiningKeyword();
		// A constant defined by DFT is labelled with its text in single quotes. Any other defining
		// keyword gets the keyword's label, and no keyword gives an empty label.
		if (keyword instanceof DFT)
		    return "'" + ((DFT) keyword).getText() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		return keyword == null ? "" : getText(keyword); //$NON-NLS-1$
	    }
	    if (object instanceof KeywordContainer)
		return "Keywords"; //$NON-NLS-1$
	    if (object instanceof Keyword)
	    {
		Keyword keyword = (Keyword) object;
		StringBuilder text = new StringBuilder(keyword.getName());
		if (!keyword.getParms().isEmpty())
		{
		    text.append('(');
		    for (int i = 0; i < keyword.getParms().size(); i++)
		    {
			KeywordParmComposite parm = keyword.getParmAt(i);
			if (i > 0)
			    text.append(' ');
			// A leaf shows its undecorated value, so a single-quoted leaf holding A shows as A,
			// not 'A'. A leaf with a null value appends "null", and other parameters use their
			// toString.
			text.append(parm instanceof ParmLeaf ? ((ParmLeaf) parm).getValue() : String.valueOf(parm));
		    }
		    text.append(')');
		}
		return text.toString();
	    }
	    if (object instanceof IPosition)
		return ((IPosition) object).getRow() + ", " + ((IPosition) object).getColumn(); //$NON-NLS-1$
	    if (object instanceof Reference)
		return "Reference"; //$NON-NLS-1$
	    // Anything unmatched falls back to String.valueOf, which gives "null" for null.
	    return String.valueOf(object);
	}

	public Image getImage(Object object)
	{
	    return null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public void dispose()
	{
	}

	public void addListener(ILabelProviderListener listener)
	{
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	/**
	 * Viewers are told that no property change alters a label.
	 */
	public boolean isLabelProperty(Object element, String property)
	{
	    return false;
	}
    }
}
