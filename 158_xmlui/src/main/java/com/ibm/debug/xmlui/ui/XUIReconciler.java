package com.ibm.debug.xmlui.ui;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.internal.parser.XUICheckedButton;
import com.ibm.debug.xmlui.internal.parser.XUICombo;
import com.ibm.debug.xmlui.internal.parser.XUIRadioButton;
import com.ibm.debug.xmlui.internal.parser.XUIRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class XUIReconciler 
{
	private HashMap<Control,IXUIElement> 		fWidgetToElements = new HashMap<Control,IXUIElement>();
	private HashMap<IXUIElement,Control> 		fElementToWidgets = new HashMap<IXUIElement,Control>();
	private XUIModel						    fElementRoot = null;
	
	/**
	 * Constructor
	 * @param elementRoot
	 */
	public XUIReconciler(XUIModel elementRoot)
	{
		fElementRoot = elementRoot;
	}
	

	/**
	 * Record the relationship between an Element and its corresponding Widget.
	 * We need this in order to support bi-directional synchronization between
	 * the Element and the Widget.
	 * @param xuiElement
	 * @param widget
	 */
	public void registerElement(IXUIElement xuiElement, Control widget)
	{
		// Both maps must be written together so lookups work in either direction. Registering an
		// existing key again replaces only that map's entry and can leave a stale entry in the
		// other map.
		fWidgetToElements.put(widget, xuiElement);
		fElementToWidgets.put(xuiElement, widget);
	}
	

	/**
	 * Get Widget from Element
	 * @param xuiElement
	 * @return the registered widget, or null
	 */
	public Control getWidgetFromElement(IXUIElement xuiElement)
	{
		return fElementToWidgets.get(xuiElement);
	}
	

	/**
	 * Get Element from Widget
	 * @param widget
	 * @return the registered element, or null
	 */
	public IXUIElement getElementFromWidget(Control widget)
	{
		return fWidgetToElements.get(widget);
	}
	

	/**
	 * Clear the element/widget mappings.
	 */
	public void dispose()
	{
		// Only the mappings are cleared; the widgets themselves are not disposed here.
		fWidgetToElements.clear();
		fElementToWidgets.clear();
	}
	
	/**
	 * Synchronize the selection-states of the elements with the
	 * selection-state of the corresponding button widgets.
	 */
	public void updateSelection()
	{
		Set<Control> widgets = fWidgetToElements.keySet();
		Iterator<Control> it = widgets.iterator();
		while(it.hasNext())
		{
			Control widget = it.next();
			if(widget instanceof Button)
			{
				// Never null, because the widget was taken from this map's own key set.
				IXUIElement element = fWidgetToElements.get(widget);
				// Pulls state from widget to element, the reverse of the setSelection calls
				// elsewhere.
				element.setSelected(((Button)widget).getSelection());
			}
		}
	}
	
	/**
	 * Reset the widgets of the whole element tree to their default values.
	 */
	public void initializeDefaults()
	{
		initializeDefaults(fElementRoot);
	}
	
	private void initializeDefaults(IXUIElement element)
	{
		setWidgetDefaultValue(element);
		
		// now do the same for the children
		ArrayList<IXUIElement> children = element.getChildElements();
		// Pre-order walk: a parent is reset before its children.
		for(int i=0;i<children.size();i++)
		{
			IXUIElement child = children.get(i);
			initializeDefaults(child);
		}
	}

	/**
	 * Set default value, only for buttons and text areas
	 * @param element
	 */
	private void setWidgetDefaultValue(IXUIElement element)
	{
		// radio buttons take their default, check buttons are cleared
		Control widget = fElementToWidgets.get(element);
		if(element instanceof XUIRadioButton && widget instanceof Button)
		{
			XUIRadioButton radioElement = (XUIRadioButton)element;
			((Button)widget).setSelection(radioElement.isDefault());
			// Widget and element are set together, so no updateSelection call is needed
			// afterwards.
			radioElement.setSelected(radioElement.isDefault());
		}
		else if(element instanceof XUICheckedButton && widget instanceof Button)
		{
			((Button)widget).setSelection(false);
			element.setSelected(false);
		}
		// text areas are emptied
		Object data = element.getData();
		// Clears any Text held as element data, whatever the element type.
		if(data instanceof Text)
		{
			((Text)data).setText("");
		}
	}
	

	/**
	 * Reconcile each parsed attribute with the controls of the dialog.
	 * @param attributes
	 */
	public void reconcileAttributes(XUIAttributeList attributes)
	{
		// iterate over the list of parsed UI parameters,
		// try to convert the attributes to Control Values
		for (int i = 0; i < attributes.size(); i++)
		{
			XUIAttribute attr = attributes.getAttribute(i);
			reconcileAttribute(attr);
		}
	}
	
	/**
	 * If the attribute name is the ID of an element in the tree, that
	 * element's button is selected: always when the element carries a text
	 * field (which then receives the value), otherwise according to the
	 * boolean value of the attribute.
	 * 
	 * Otherwise the name is split into tokens separated by "." delimiters.
	 * Each token is matched against the children of the previously matched
	 * element, and every matched button is selected. The value is finally
	 * written to the last matched element.
	 * 
	 * @param attr
	 */
	public void reconcileAttribute(XUIAttribute attr)
	{
		String name = attr.getName();
		String value = attr.getValue();

		// attempt to find the attribute in the tree
		// if successful, it will return the corresponding element
		IXUIElement element = fElementRoot.findElementById(name);
		if (element != null)
		{
			// attribute exists, it is clickable
			// additionally the value/text needs to be displayed in a text area
			if(element.getData() != null)
			{
				// click on it before displaying value
				selectElementWidget(element, true);
				
				// use the value as text
				if(value != null)
				{
					reconcileValueText(element, value);
				}
			}
			else
			{
				// no text associated with this element, the value is its selection state
				boolean isButtonSelected = Boolean.parseBoolean(value);
				// parseBoolean gives true only for "true" in any case; null or any other text
				// clears the button.
				selectElementWidget(element, isButtonSelected);
			}
		} 
		else
		{
			// split by periods
			StringTokenizer tokenizer = new StringTokenizer(name, ".");
			// An empty name gives no tokens, so the value is applied to the root itself.
			IXUIElement parent = fElementRoot; // starting point
			String token = null;

			// attribute does not exist in the tree
			// so, we must find the right control, and select it
			while (tokenizer.hasMoreTokens() && parent != null)
			{
				// Each matched element's button is selected as the walk goes. A later token that
				// fails to match does not undo earlier selections, and it leaves parent null, so
				// the value is dropped.
				token = tokenizer.nextToken();

				IXUIElement nextElement = reconcileAttributeToken(parent, token );
				parent = nextElement; // update the parent for the next iteration
			}

			// A null value skips the write, but the buttons on the matched path stay selected.
			if(parent != null && value != null)
			{		
				reconcileValueText(parent, value);
			}
		}
	}
	
	/**
	 * Select Widget for the element, if the widget is a button
	 * @param element
	 * @param isSelected
	 */
	private void selectElementWidget(IXUIElement element, boolean isSelected)
	{
		Control widget = fElementToWidgets.get(element);
		if(widget instanceof Button)
		{
			((Button)widget).setSelection(isSelected);
		}
	}
	
	/**
	 * Show the value in the element's combobox or text field.
	 * @param element
	 * @param value
	 * @return true if the value was applied to a widget
	 */
	private boolean reconcileValueText(IXUIElement element, String value)
	{
		Object data = element.getData();
		// test for combobox
		if(element instanceof XUICombo)
		{
			XUICombo comboElement = (XUICombo)element;
			// Assumes the widget registered for an XUICombo is a Combo; any other type fails this
			// cast.
			Combo combo = (Combo)getWidgetFromElement(element);
			if(combo != null)
			{
				// The value must equal a combo item exactly; otherwise neither the widget nor the
				// element changes.
				int index = combo.indexOf(value);
				if(index >= 0)
				{
					combo.select(index);
					comboElement.selectItem(index);
					return true;
				}
			}
		}
		else if (data instanceof Text)
		{
			((Text)data).setText(value);
			return true;
		}
		return false;
	}
	
	/**
	 * Find the child of parent matching the token and select its button.
	 * @param parent	
	 * @param token
	 * @return the matching child, or null
	 */
	private IXUIElement reconcileAttributeToken(IXUIElement parent, String token )
	{
		// search through children of parent
		// and match the token against the children IDs
		IXUIElement matchingElement = findMatchingChildElement(parent, token);
		if (matchingElement != null)
		{
			selectButton(matchingElement);
			return matchingElement;
		}

		// default case
		return null;
	}
	
	/**
	 * If the element is a checkbox, then its widget is a button
	 * If the element is a radiobutton, then its widget is a button  
	 * @param element
	 */
	private void selectButton(IXUIElement element)
	{
		if(element.getType() == IXUIConstants.CHECK_BUTTON_TYPE) // check button
		{
			Control widget = fElementToWidgets.get(element);
			if(widget instanceof Button)
			{
				((Button)widget).setSelection(true);
			}
		}
		else if(element.getType() == IXUIConstants.RADIO_BUTTON_TYPE) // radio button
		{
			// select current element, unselect siblings
			selectRadioButton(element);
		}
	}
	
	/**
	 * Assume selection widget is radio button group
	 * Select radio button, unselect other radio buttons
	 * @param element
	 */
	private void selectRadioButton(IXUIElement element)
	{
		IXUIElement parent = element.getParent();
		// The element must have a parent. Every Button among its siblings is set, so exactly one
		// of them ends up selected.
		ArrayList<IXUIElement> siblings = parent.getChildElements();
		for(int i=0;i<siblings.size();i++)
		{
			IXUIElement sibling = siblings.get(i);
			Control widget = fElementToWidgets.get(sibling);
			if(widget instanceof Button)
			{
				if(sibling == element)
				{
					((Button)widget).setSelection(true);
				}
				else
				{
					((Button)widget).setSelection(false);
				}
			}
		}		
	}
	
	/**
	 * Compare the tokenized string with the ID (or name key, or name) of
	 * the parent's children, with radio groups expanded.
	 * @param parent
	 * @param elementId
	 * @return the matching child, or null
	 */
	private IXUIElement findMatchingChildElement(IXUIElement parent, String elementId)
	{
		ArrayList<IXUIElement> children = parent.getChildElements();
		// expand descendent radio groups as needed
		children = expandRadioGroups(children);
		
		for (int i = 0; i < children.size(); i++)
		{
			IXUIElement child = children.get(i);
			String id = child.getId();
			// Falls back to the name key, then the name. If all three are null, postfixID fails on
			// the null id.
			if(id == null) id = child.getNameKey();
			if(id == null) id = child.getName();
			
			// check for matching element
			if (postfixID(id).equals(elementId ))
			{
				return child;
			}
		}

		return null;
	}
	
	/**
	 * The children of a parent may sometimes have a direct descendent
	 * which is a radiogroup.  Rather than having this as a top-level
	 * search/node, we should expand all of the RadioGroups so they
	 * become listed as siblings of each other.
	 * @param children
	 * @return the children with radio groups replaced by their radio buttons
	 */
	private ArrayList<IXUIElement> expandRadioGroups(ArrayList<IXUIElement> children)
	{
		ArrayList<IXUIElement> newList = new ArrayList<IXUIElement>();
		for(int i=0;i<children.size();i++)
		{
			IXUIElement child = children.get(i);
			// Only direct radio-group children are expanded, one level deep. The caller's list is
			// left unchanged because a new list is built.
			if(child.getType() == IXUIConstants.RADIO_GROUP_TYPE) // radio group
			{
				XUIRadioGroup radioGroup = (XUIRadioGroup)child;
				ArrayList<IXUIElement> radioElements = radioGroup.getChildElements();
				newList.addAll(radioElements);
			}
			else
			{
				newList.add(child);
			}
		}
		return newList;
	}

	/**
	 * Post-fix ID by changing spaces to underbars, and removing trailing colons
	 * @param id
	 * @return the adjusted ID
	 */
	private String postfixID(String id)
	{
		// Only one trailing colon is removed, and spaces are replaced only when the first one is
		// past index 0; "Port number:" becomes "Port_number". The id must not be null.
		if(id.endsWith(":"))
		{
			id = id.substring(0, id.length()-1);
		}
		if(id.indexOf(' ')>0)
		{
			id = id.replace(' ','_');
		}
		return id;
	}
	
	/**
	 * Set all controls to the enabled/disabled state. 
	 */
	public void setEnabledAllControls(boolean enabled)
	{
		// iterate over any control
		Iterator<Control> it = fElementToWidgets.values().iterator();
		while(it.hasNext())
		{
			Control widget = it.next();
			// May be null if this widget's reverse entry was replaced, hence the check below.
			IXUIElement element = fWidgetToElements.get(widget);
			if (widget instanceof Button)
			{
				((Button) widget).setEnabled(enabled);
				if(element != null)
				{
					Object data = element.getData();
					if (data instanceof Text)
					{
						((Text) data).setEnabled(enabled);
					}
				}
			}
			else if (widget instanceof Combo)
			{
				((Combo)widget).setEnabled(enabled);
			}
			else if (widget instanceof Label)
			{
				((Label)widget).setEnabled(enabled);
			}
		}
	}

}
