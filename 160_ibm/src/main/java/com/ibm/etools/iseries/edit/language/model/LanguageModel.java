/*
 * Roots the outline tree and relays element additions and removals to its listeners, which are
 * held without duplicates. Every element reaches these events through its _model field.
 */
package com.ibm.etools.iseries.edit.language.model;

import java.util.Vector;

/**
 * The root of a language model outline; its listeners hear of every element added or removed.
 */
public class LanguageModel extends LanguageModelElement
{
	protected Vector<ILanguageModelListener> _vectorListeners = new Vector<ILanguageModelListener>();

	public LanguageModel()
	{
		super(null, null, "", null, -1, -1); //$NON-NLS-1$
		// The super constructor cannot pass this, so the root makes itself its own model
		// afterwards; its direct children then fire events through it.
		_model = this;
	}

	public void addLanguageModelListener(ILanguageModelListener listener)
	{
		if (!_vectorListeners.contains(listener))
			_vectorListeners.add(listener);
	}

	public void removeLanguageModelListener(ILanguageModelListener listener)
	{
		_vectorListeners.remove(listener);
	}

	protected void fireElementAdded(LanguageModelElement element)
	{
		for (int i = 0; i < _vectorListeners.size(); i++)
			_vectorListeners.elementAt(i).elementAdded(element);
	}

	protected void fireElementRemoved(LanguageModelElement element)
	{
		for (int i = 0; i < _vectorListeners.size(); i++)
			_vectorListeners.elementAt(i).elementRemoved(element);
	}
}
