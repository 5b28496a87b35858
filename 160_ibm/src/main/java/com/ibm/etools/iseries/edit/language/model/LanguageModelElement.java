package com.ibm.etools.iseries.edit.language.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a language model outline, such as a subroutine or a label: its name, the image
 * the outline shows for it and the source lines it spans (-1 for a group without a line). An
 * element adds itself to its parent when it is made.
 */
public class LanguageModelElement
{
	protected LanguageModel _model;
	protected LanguageModelElement _parent;
	protected String _strName;
	protected String _strImageName;
	protected int _iStartLine;
	protected int _iEndLine;
	protected List<LanguageModelElement> _children = new ArrayList<LanguageModelElement>();

	public LanguageModelElement(LanguageModel model, LanguageModelElement parent, String name, String imageName, int startLine, int endLine)
	{
		_model = model;
		_parent = parent;
		_strName = name;
		_strImageName = imageName;
		_iStartLine = startLine;
		_iEndLine = endLine;
		if (parent != null)
			parent.addChildElement(this);
	}

	protected void addChildElement(LanguageModelElement element)
	{
		_children.add(element);
		if (_model != null)
			_model.fireElementAdded(element);
	}

	public boolean hasChildren()
	{
		return !_children.isEmpty();
	}

	public LanguageModelElement[] getChildren()
	{
		return _children.toArray(new LanguageModelElement[_children.size()]);
	}

	/** Removes all child elements, telling the model's listeners of each. */
	public void removeAllChildElements()
	{
		LanguageModelElement[] children = getChildren();
		_children.clear();
		for (int i = 0; i < children.length; i++) {
			if (_model != null)
				_model.fireElementRemoved(children[i]);
		}
	}

	public LanguageModelElement getParent()
	{
		return _parent;
	}

	public String getName()
	{
		return _strName;
	}

	public String getImageName()
	{
		return _strImageName;
	}

	public int getStartLine()
	{
		return _iStartLine;
	}

	public int getEndLine()
	{
		return _iEndLine;
	}

	public String toString()
	{
		return _strName;
	}
}
