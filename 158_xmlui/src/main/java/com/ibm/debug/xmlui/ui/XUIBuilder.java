package com.ibm.debug.xmlui.ui;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.api.XUIParseException;
import com.ibm.debug.xmlui.internal.parser.XUIAttributesParser;
import com.ibm.debug.xmlui.internal.parser.XUICheckedButton;
import com.ibm.debug.xmlui.internal.parser.XUICombo;
import com.ibm.debug.xmlui.internal.parser.XUIGroup;
import com.ibm.debug.xmlui.internal.parser.XUILabel;
import com.ibm.debug.xmlui.internal.parser.XUIParser;
import com.ibm.debug.xmlui.internal.parser.XUIRadioButton;
import com.ibm.debug.xmlui.internal.parser.XUIRadioGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;

/**
 * XUIBuilder extracts XUI information from a model and creates a set of 
 * SWT widgets. The resulting information can be retrieved by calling 
 * getAttributes().
 * 
 */
public class XUIBuilder {
	protected XUIModel fModel;
	protected XUIReconciler fReconciler;
	
	/**
	 * 
	 * Simple internal listener to update selection information.
	 *
	 */
	private class WidgetListener implements SelectionListener {

		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			
			if (src instanceof Combo) {
				Combo combo = (Combo)src;
				// Resolves the element through the registerElement() mapping, so every combo must
				// be registered before this listener is added.
				IXUIElement element = fReconciler.getElementFromWidget(combo);
				if (element instanceof XUICombo) {
					XUICombo xuiCombo = (XUICombo)element;
					xuiCombo.selectItem(combo.getSelectionIndex());
				}
			}	
		}
	
		public void widgetDefaultSelected(SelectionEvent e) {
		}
		
	}
	
	private WidgetListener fListener = new WidgetListener();
	
	/**
	 * Construct a new XUIBuilder from a URL representing the 
	 * location of the input file.
	 * 
	 * @param url url of xml file
	 * @throws XUIParseException if there was a problem parsing the file
	 */
	public XUIBuilder(URL url) throws XUIParseException {
		this(url, null);
	}
	
	/**
	 * Constructs a new XUIBuilder from a URL representing the 
	 * location of the input file. The supplied ClassLoader is used
	 * to perform resource lookup.
	 * 
	 * @param url presentation representation of url
	 * @param cl ClassLoader to be used for resource lookup
	 * @throws XUIParseException if there was problem parsing the file
	 */
	public XUIBuilder(URL url, ClassLoader cl) throws XUIParseException {
		// A null URL is rejected with XUIParseException before any parsing.
		if (url != null) {
			XUIParser parser = new XUIParser();
			fModel = parser.parse(url, cl);
			// createReconciler() reads fModel rather than its argument, so fModel must be assigned
			// first.
			createReconciler(fModel);
		}
		else {
			throw new XUIParseException("Cannot locate schema file: " + url); //$NON-NLS-1$
		}
	}
	
	/**
	 * Constructs a new XUIBuilder from an input stream representing the 
	 * contents of the input file.
	 * 
	 * @param in input stream
	 * @throws XUIParseException if there was an error parsing the input stream
	 */
	public XUIBuilder(InputStream in) throws XUIParseException {
		this(in, null);
	}

	/**
	 * Constructs a new XUIBulder from an input stream representing the 
	 * contents of the input file. The supplied ClassLoader is used
	 * to perform resource lookup.
	 * @param in input stream
	 * @param cl ClassLoader used for resource lookup.
	 * @throws XUIParseException if there was an error parsing the input stream
	 */
	public XUIBuilder(InputStream in, ClassLoader cl) throws XUIParseException {
		XUIParser parser = new XUIParser();
		fModel = parser.parse(in, cl);
		createReconciler(fModel);
	}
	
	/**
	 * Constructs a new XUIBuilder from a XUIModel created externally. The contents
	 * of the model should not be modified while it is in use by the XUIBuilder.
	 * 
	 * @param model existing XUIModel
	 */
	public XUIBuilder(XUIModel model) {
		fModel = model;
		createReconciler(fModel);
	}
	
	/**
	 * Returns the XUIModel that is being used by this builder.
	 * 
	 * @return XUIModel
	 */
	public XUIModel getModel() {
		return fModel;
	}
	
	/**
	 * Create a reconciler to manage selected elements. If a more specific algorithm
	 * is required, users can override this method to create a different reconciler.
	 * 
	 * @param root XUIModel THe root of the model to be used for reconcialiation.
	 */
	protected XUIReconciler createReconciler(XUIModel root) {
		fReconciler = new XUIReconciler(fModel);
		return fReconciler;
	}
	
	/**
	 * Return the XUIReconciler for this builder.
	 * 
	 * @return XUIReconciler
	 */
	public XUIReconciler getReconciler() {
		return fReconciler;
	}
	
	/**
	 * Update the XUIBuilder state to reflect those in the supplied XUIAttributeList.
	 * @param attributes attributes to use
	 */
	public void reconcileAttributes(XUIAttributeList attributes) {
		fReconciler.reconcileAttributes(attributes);
	}
	
	/**
	 * Update the XUIBuilder state to reflect those in the supplied XUIAttributeList.
	 * @param attributes string
	 */
	public void reconcileAttributes(String attributes) {
		
		// Uses the platform default charset to turn the string into bytes.
		byte[] bytes = attributes.getBytes();
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		
		XUIAttributesParser parser = new XUIAttributesParser();
		try {
			// On a parse error the trace is printed and the reconciler is left unchanged; nothing
			// is thrown to the caller.
			XUIAttributeList attList = parser.parse(stream);
			fReconciler.reconcileAttributes(attList);
		} 
		catch (XUIParseException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Create the SWT widgets making up the interface. Widget are created as children
	 * of the parent supplied.
	 * 
	 * @param parent The parent under which the widgets will be created. 
	 * @return The controls representing the children of this element.
	 */
	public Control createContents(Composite parent) {
		// The top level is never editable and uses a 5-pixel horizontal margin.
		return createChildren(parent, fModel, false, 5);
	}

	/**
	 * Use element to determine SWT type.  Create appropriate widget
	 * and recursively create children.
	 * 
	 * @param parent parent composite
	 * @return Control
	 */
	private Control createElementContents(Composite parent, IXUIElement element) {
		// Unknown type codes create nothing. The parent is returned in every case.
		switch (element.getType()) {
		case IXUIConstants.RADIO_BUTTON_TYPE:
			createRadioButton(parent, (XUIRadioButton)element);
			break;
		case IXUIConstants.CHECK_BUTTON_TYPE:
			createCheckButton(parent, (XUICheckedButton)element);
			break;
		case IXUIConstants.RADIO_GROUP_TYPE:
			createRadioGroup(parent, (XUIRadioGroup)element);
			break;
		case IXUIConstants.GROUP_TYPE:
			createGroup(parent, (XUIGroup)element);
			break;
		case IXUIConstants.LABEL_TYPE:
			createLabel(parent, (XUILabel)element);
			break;
		case IXUIConstants.COMBO_TYPE:
			createCombo(parent, (XUICombo)element);	
			break;
		}
		return parent;
	}
	
	/**
	 * Create children under the current parent, return the specified composite 
	 * @param parent
	 * @param element
	 * @param editable
	 * @return the composite holding the children, or the parent if there are none
	 */
	private Control createChildren(Composite parent, IXUIElement element, boolean editable, int horizontalMargin) {
		return createChildren(parent, element, editable, false, horizontalMargin);
	}
	
	private Control createChildren(Composite parent, IXUIElement element, boolean editable, boolean horizontal, int horizontalMargin) {
		// No empty composite is made for a leaf element; the parent is returned instead.
		if (element.getChildCount() == 0) {
			return parent;
		}

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		
		// Use horizontal columns if horizontal is requested
		int columnCount = 1;
		// One column per child puts all children on a single row.
		if (horizontal) {
			columnCount = element.getChildCount();
			layout.horizontalSpacing = 20;
		}
		layout.numColumns = columnCount;
		layout.marginWidth = horizontalMargin;
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		// Spans both columns of the two-column button-and-text layout, so the children sit on
		// their own row below it.
		if (editable) {
			gridData.horizontalSpan = 2;
		}
		composite.setLayoutData(gridData);
		ArrayList children = element.getChildElements();
		for (int i=0; i < children.size(); i++) {
			IXUIElement child = (IXUIElement)children.get(i);
			if (child != null) {
				createElementContents(composite, child);
			}
		}
		return composite;
	}
	
	/**
	 * Create a check button for this element. It can optionally provide
	 * an attribute value.
	 * @param parent
	 * @param element
	 * @return Control
	 */
	private Control createCheckButton(Composite parent, XUICheckedButton element) {
		Composite composite = parent;
		boolean editable = element.isEditable();
		
		// An editable button is wrapped in a two-column composite so the check box and its text
		// field sit side by side.
		if (editable) {
			composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();		
			layout.numColumns = 2;
			layout.marginHeight=0;
			layout.marginWidth=0;
			composite.setLayout(layout);	
			GridData gridData = new GridData();
			composite.setLayoutData(gridData);		
		}
		
		Button checkButton = new Button(composite, SWT.CHECK);
		checkButton.setText(element.getName());
		String tipText = element.getToolTipText();
		checkButton.addSelectionListener(fListener);
		if (tipText != null && tipText.trim().length() > 0) {
			createTooltip(checkButton, tipText);
		}
		// Registration maps the element to its widget; the listener and the reconciler look
		// elements up this way.
		fReconciler.registerElement(element, checkButton);
		if (editable) {
			Text text = new Text(composite, SWT.BORDER);
			GridData gridData = new GridData();
			gridData.widthHint = 200;
			text.setLayoutData(gridData);
			// The text field is kept on the element so its value can be read back later.
			element.setData(text);
		}
		
		// Children are built inside the wrapper when editable, with a 20-pixel indent.
		createChildren(composite, element, editable, 20);
		return composite;
	}

	/**
	 * Create a RadioButton and optional attribute fields for this element.
	 * @param parent parent to parent radio group, if it exists
	 * @param element xui radio button element
	 */
	private Control createRadioButton(Composite parent, XUIRadioButton element) {
		return createRadioButton(parent, element, false);
	}

	/**
	 * Create a RadioButton and optional attribute fields for this element.
	 * @param parent parent to parent radio group, if it exists
	 * @param element xui radio button element
	 */
	private Control createRadioButton(Composite parent, XUIRadioButton element, boolean horizontalSpan) {
		
		// Created directly in the parent rather than a wrapper. SWT makes radio buttons that share
		// a parent mutually exclusive, and in a two-column group the text field falls into the
		// second column.
		Button radioButton = new Button(parent, SWT.RADIO);
		radioButton.setText(element.getName());
		radioButton.addSelectionListener(fListener);
		fReconciler.registerElement(element, radioButton);
		// A plain button spans both columns of a two-column group, so it takes a full row.
		if (horizontalSpan) {
			GridData gridData = new GridData();
			gridData.horizontalSpan = 2;
			radioButton.setLayoutData(gridData);
		}
	
		if (element.isDefault()) {
			radioButton.setSelection(true);
		}

		boolean editable = element.isEditable();
		if (editable) {
			Text text = new Text(parent, SWT.BORDER);
			GridData gridData = new GridData();
			gridData.widthHint = 200;
			text.setLayoutData(gridData);
			element.setData(text);
		}
		
		String tipText = element.getToolTipText();
		if (tipText != null && tipText.trim().length() > 0) {
			createTooltip(radioButton, tipText);
		}
		
		// Children go into the same parent, with a 20-pixel margin.
		createChildren(parent, element, editable, 20);
		return parent;
	}
	
	/**
	 * Create a group for the specified element. If the element contains a name, 
	 * a label will be added. 
	 * @param parent parent composite
	 * @param element group element
	 * @return Control
	 */
	private Control createGroup(Composite parent, XUIGroup element) {
		String name = element.getName();
		Composite composite = null;
		// A titled SWT Group is used only when a border is wanted. An empty or null name leaves it
		// untitled.
		if (element.isBorderVisible()) {
			// Determine if we want to add a border
			composite = new Group(parent, SWT.NULL);
			if (name != null && name.length() > 0) {
				((Group)composite).setText(name);
			}
		}
		else {
			composite = new Composite(parent, SWT.NONE);
		}
		
		GridLayout layout = new GridLayout();
		layout.marginHeight=0;
		layout.marginWidth=0;
		layout.numColumns = 1;
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL| GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);
		
		String tipText = element.getToolTipText();
		if (tipText != null && tipText.trim().length() > 0) {
			createTooltip(composite, tipText);
		}
		
		boolean horizontal = element.getLayout() == IXUIConstants.HORIZONTAL_LAYOUT;
		
		// Group children get a 10-pixel margin and sit in one row when the layout is horizontal.
		createChildren(composite, element, false, horizontal, 10);
		return composite;
	}
	
	/**
	 * Creates the widgets associated with this radio group.
	 * @param radioGroup XUIRadioGroup element
	 * @return Control
	 */
	private Control createRadioGroup(Composite parent, XUIRadioGroup radioGroup) {
		Composite composite = new Composite(parent, SWT.NONE);

		// How many columns do we need?
		int columns = 1;
		GridLayout layout = new GridLayout();
		// Horizontal puts one column per button. Vertical uses two columns only if some button is
		// editable. For example, 3 vertical buttons with one editable give 2 columns: the editable
		// one fills column 1 with its text in column 2, and the others span both.
		if (radioGroup.getLayout() == IXUIConstants.HORIZONTAL_LAYOUT) {
			columns = radioGroup.getChildCount();
			layout.horizontalSpacing = 40;
		}
		// If the group has any edittable fields, we'll need to indent the plain buttons
		else if (hasEditableChild(radioGroup)) {
			columns = 2;
		}
		
		layout.numColumns = columns;
		layout.marginHeight=0;
		layout.marginWidth=0;
		
		composite.setLayout(layout);
		GridData groupData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(groupData);

		ArrayList children = radioGroup.getChildElements();
		for (int i=0; i < children.size(); i++) {
			IXUIElement rbChild = (IXUIElement)children.get(i);
			// Children that are not radio buttons are skipped.
			if (rbChild instanceof XUIRadioButton) {
				XUIRadioButton rb = (XUIRadioButton)rbChild;
				boolean horizontal = false;
				if (radioGroup.getLayout() != IXUIConstants.HORIZONTAL_LAYOUT && columns == 2 && !rb.isEditable()) {
					// span two columns so that the button is indented
					horizontal = true;
				}
				createRadioButton(composite, rb, horizontal);
			}	
		}
		return composite;
	}
	
	/**
	 * Simple label, optionally with a dynamic text associated.
	 * @param parent parent composite
	 * @param element label element
	 * @return Control
	 */
	private Control createLabel(Composite parent, XUILabel element) {
		Composite composite = parent;
		boolean editable = element.isEditable();
		// An editable label gets a two-column wrapper holding the label and its text field.
		if (editable) {
			composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();		
			layout.numColumns = 2;
			layout.marginHeight=0;
			layout.marginWidth=0;
			composite.setLayout(layout);	
			GridData gridData = new GridData();
			composite.setLayoutData(gridData);		
		}
		
		// SWT.WRAP lets the newlines made by XUILabel.setName() break the text.
		Label label = new Label(composite, SWT.WRAP);
		label.setText(element.getName());
		fReconciler.registerElement(element, label);
		
		if (editable) {
			Text text = new Text(composite, SWT.BORDER);
			GridData gridData = new GridData();
			gridData.widthHint = 200;
			text.setLayoutData(gridData);
			element.setData(text);		
		}
		createChildren(composite, element, editable, 20);

		return composite;
	}

	/**
	 * Create a combo widget for the attribute with the specified name.  The items
	 * in the drop-down are supplied.
	 * @param parent The parent of the widget to be created
	 * @param element xui attribute containing the combo specific information
	 */
	private Control createCombo(Composite parent, XUICombo element) {
		// Composite for the combo
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: the name label first, then the combo.
		GridLayout layout = new GridLayout();		
		layout.numColumns = 2;
		layout.marginHeight=0;
		layout.marginWidth=0;
		composite.setLayout(layout);	
		GridData gridData = new GridData();
		composite.setLayoutData(gridData);
		
		// Create the label here
		Label comboNameLabel = new Label(composite, SWT.NONE);		
		comboNameLabel.setText(element.getName());
		
		
		/* Create the combo box */
		
		// Use SWT.READ_ONLY style to prevent editing
		int style = SWT.NONE;
		if (element.isReadOnly())
			style |= SWT.READ_ONLY;
		Combo combo = new Combo(composite, style);
		combo.setItems(element.getItems());
		// SWT ignores an index outside the items, so -1 leaves nothing selected.
		combo.select(element.getSelectionIndex());
		// Registered before the listener is added, so the first selection event can find the
		// element.
		fReconciler.registerElement(element, combo);
		combo.addSelectionListener(fListener);

		return composite;
	}

	/**
	 * Determine if this group contains an editable field.
	 * 
	 * @param radioGroup the radio group to be checked
	 * @return boolean
	 */
	private boolean hasEditableChild(XUIRadioGroup radioGroup) {
		ArrayList children = radioGroup.getChildElements();
		for (int i=0; i < children.size(); i++) {
			IXUIElement child = (IXUIElement)children.get(i);
			if (child instanceof XUIRadioButton) {
				XUIRadioButton groupElem = (XUIRadioButton)child;
				if (groupElem.isEditable()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public XUIAttributeList getAttributes() {
		// Widget state must be copied into the model before the model's attributes are read.
		fReconciler.updateSelection();
		return fModel.getAttributes();
	}
	
	/**
	 * After this, fModel is null, so getModel() returns null and getAttributes() cannot be used.
	 */
	public void cleanup() {
		fReconciler.dispose();
		fModel = null;	
	}
	
	private void createTooltip(Control widget, String text) {
		// The tip belongs to the widget's shell. It shows 25 pixels below the cursor on hover and
		// hides when the mouse leaves.
		final ToolTip tip = new ToolTip(widget.getShell(), SWT.NONE);
		tip.setMessage(text);
		widget.addMouseTrackListener(new MouseTrackListener() {
		
			public void mouseHover(MouseEvent e) {
				Point pt = ((Control)e.widget).getDisplay().getCursorLocation();
				tip.setLocation(pt.x, pt.y + 25);
				tip.setVisible(true);
			}
		
			public void mouseExit(MouseEvent e) {
				tip.setVisible(false);	
			}
		
			public void mouseEnter(MouseEvent e) {
				//	do nothing
			}
		
		});
	
	}
}
