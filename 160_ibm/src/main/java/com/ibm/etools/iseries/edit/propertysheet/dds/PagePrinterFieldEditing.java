package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.IDdsElement;

import org.eclipse.swt.widgets.Composite;

/**
 * This class implements the 'Field Editing' tab for printer fields.
 * @see PageDisplayFieldEditing
 */
public class PagePrinterFieldEditing extends PageDisplayFieldEditing {
    
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

    /**
     *  Constructor.
     */
    public PagePrinterFieldEditing(Composite compositeParent, DdsPropertySheetPage viewer, IDdsElement element){
        super(compositeParent,viewer,element);
        // Distinguishes this page from its display-field parent, whose id is replaced here.
        _id = 103;
    }
    

    /**
     * Printer fields have no asterisk fill.
     */
    @Override
    protected boolean hasAsteriskFill() {
      // Returning false turns off the parent's asterisk-fill option for printer fields.
      return false;
    }

    /**
     * Printer fields have no edit mask.
     */
    @Override
    protected boolean hasEditMask() {
        return false;
    }
    
    /**
     * Return the ddsType of the element, Printer or Display
     */
    @Override
    protected DdsType getDdsType(){
        // Makes the parent's editing logic treat the element as a printer-file element.
        return DdsType.PRTF_LITERAL;
    }    
}
