/*
 * Provides a bordered text box that edits the description held by a statement's TEXT keyword and
 * writes edits back to the model. The statement is taken from the parent page's element at
 * construction. initializeContent copies the keyword's description into the box, and both losing
 * focus and a default selection pass the box text to setDescription. That method wraps model
 * changes in the parent page's propertyChangeStarting and propertyChangeEnded, which set and clear
 * the page's busy flag so its propertyNotification does not reinitialize content mid-change.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.TEXT;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;
import com.ibm.etools.iseries.dds.tui.util.SWTHelperUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TemplateDescription extends Composite implements SelectionListener, FocusListener {
	
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$
	
    protected Text _textDescription = null;
    protected DdsStatement _element = null;
    protected PageAbstract _pageParent = null;
	
    /**
     * Constructor for TemplateDescription
     */
    protected TemplateDescription(Composite composite, PageAbstract pageParent, int horizontalSpan) {
        super(composite, SWT.NONE);
        // Assumes the parent page's element is a DdsStatement; any other element type throws
        // ClassCastException here.
        _element = (DdsStatement) pageParent.getElement();
        _pageParent = pageParent;
    	setLayout(SWTHelperUtil.gridLayout(1, 0, 0));
        setLayoutData(SWTHelperUtil.gridData(true, false, horizontalSpan));
        _textDescription = new Text(this, SWT.BORDER);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.minimumWidth = 200;
		_textDescription.setLayoutData(gridData);
		_textDescription.setTextLimit(50);
		_textDescription.addSelectionListener(this);
		_textDescription.addFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        setDescription(_textDescription.getText());
    }

    // Intent of this method is to populate the control(s) data!
    public void initializeContent() {
        // With no TEXT keyword the control is cleared.
        String description = getDescription(_element);
        _textDescription.setText(description != null ? description : ""); //$NON-NLS-1$
    }

    protected void setDescription(String description) {
        if (description != null){
            // An empty box removes the whole TEXT keyword rather than storing an empty
            // description, and the finally block ends the change even if removal throws.
            if (description.length() == 0){
                try{
                    _pageParent.propertyChangeStarting();
                    KeywordUtil.removeKeyword(_element, KeywordId.TEXT_LITERAL);
                }
                finally{
                    _pageParent.propertyChangeEnded();
                }
            }
            else{
                try{
                    TEXT text = (TEXT)_element.getKeywordContainer().findKeyword(KeywordId.TEXT_LITERAL);
                    // A missing keyword starts a change before it is created, so the creation
                    // itself happens inside a change.
                    if (text == null){
                        _pageParent.propertyChangeStarting();
                        text = (TEXT)
                        _element.getKeywordContainer().createKeyword(KeywordId.TEXT_LITERAL, DdsType.DSPF_LITERAL);
                    }
                    // Writes only when the description differs, so leaving the box without edits
                    // does not touch the model. A change is started only if the viewer reports
                    // none in progress.
                    if (text.getDescription() == null || !text.getDescription().equals(description)){
                        if (!_pageParent.getViewer()._bPropertyChangesInProgress)
                            _pageParent.propertyChangeStarting();
                        text.setDescription(description);
                    }
                }
                finally{
                    // Ends the change only while the viewer reports one in progress, so an
                    // unchanged description with an existing keyword ends nothing.
                    if (_pageParent.getViewer()._bPropertyChangesInProgress)
                        _pageParent.propertyChangeEnded();
                }
            }
        }
    }

    /**
     * Returns null, not an empty string, when the statement has no TEXT keyword; initializeContent
     * turns that null into an empty box.
     */
    protected static String getDescription(DdsStatement element){
        TEXT keyword = (TEXT)element.getKeywordContainer().findKeyword(KeywordId.TEXT_LITERAL);
        if (keyword != null)
            return keyword.getDescription();
        return null;
    }
    
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // Pressing Enter in the single-line box commits the text through the same path as losing
        // focus.
        setDescription(_textDescription.getText());
    }

    public void widgetSelected(SelectionEvent e) {
    }
}
