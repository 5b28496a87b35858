/*
 * Builds an object filter string from the object-mode quick-filter combos, and fills those combos
 * back in from a new table input. The combos are library (inherited as qfLib), object name, object
 * type and object attribute. getFilterString reads all four and encodes type and attribute either
 * as a plain type or as one type-attribute pair. updateQuickfiltersFromTableInput lets the base
 * class handle the input first, then sets the object, type and attribute combos.
 * validateFilterRestrictions asks the user to confirm before a search that spans many libraries
 * and matches every object name.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectTypeAttr;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectTypeAttrList;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView.QFViewMode;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputObjectFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;

import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * This class represents the QFilterModeObject
 *
 */
public class PQFilterModeObject extends PQFilterMode
{
    
  /**
   * Field for the object name; its combo is read by getFilterString and written by
   * updateQuickfiltersFromTableInput.
   */
  protected QFilterFldAbstract qfObj;
  protected QFilterFldAbstract qfObjTyp;
  protected QFilterFldAbstract qfObjAttr;

  /**
   * Constructor
   * @param tableView -- the IBM PQFTableView
   */
  public PQFilterModeObject(PQFTableView tableView)
  {
    super(tableView);
    qfObj = new QFilterFldObj(tableView);
    qfObjTyp = new QFilterFldObjType(tableView);
    qfObjAttr = new QFilterFldObjAttr(tableView);
    // The array order is library, object, type, attribute; qfLib is inherited and goes first.
    qfFlds = new QFilterFldAbstract[] {qfLib, qfObj, qfObjTyp, qfObjAttr};
  }
  

  @Override
	public QFViewMode getQuickFilterMode() {
		return QFViewMode.OBJECT;
	}
  @Override
	protected String getQsysFilterType() {
		return "Object";
	}
  @Override
	protected ISeriesAbstractFilterString getFilterString() {
	  ISeriesObjectFilterString objfs = new ISeriesObjectFilterString();
	  String val = qfLib.getCombo().getText();
	  // An empty library combo is sent as *CURLIB rather than as blank text.
	  if (val.isEmpty()) {
		  val = "*CURLIB";
	  }
	  objfs.setLibrary(val);
	  // The object name is trimmed and passed through convertBlankToAll, the same conversion
	  // QFilterFldObj applies before it validates.
	  val = convertBlankToAll(qfObj.getCombo().getText().trim());
	  objfs.setObject(val);
	  val = qfObjAttr.getCombo().getText();
	  // When an attribute is given, type and attribute are sent together as one "type:attr" entry,
	  // and an empty type becomes "*": attribute PF with no type gives "*:PF". Otherwise only a
	  // non-blank trimmed type is set.
	  if (!val.isEmpty()) {
		  String valType = qfObjTyp.getCombo().getText();
		  if (valType.isEmpty()) {
			 valType = "*";
		  }
		  {
		  ISeriesObjectTypeAttrList attrLst = new ISeriesObjectTypeAttrList(valType+":"+val);
		  objfs.setObjectTypeAttrList(attrLst);
		  }
	  } else {
		  val = qfObjTyp.getCombo().getText().trim();
		  if (!val.isEmpty())
			  objfs.setObjectType(val);
	  }
	  return objfs;
	}
  @Override
	public void updateQuickfiltersFromTableInput(Object newInput) {
     super.updateQuickfiltersFromTableInput(newInput);
     if (newInput instanceof IObjectTableViewInput) {
    	 IObjectTableViewInput inp = (IObjectTableViewInput)newInput;
    	 String val = inp.getFileName();
    	 qfObj.getCombo().setText(getDisplayValue(val)); 

    	 String valTyp = null, valAtr = null;
    	 ISeriesObjectTypeAttrList attrList = null;
    	 // Type and attribute list come from the filter string, or from a system filter reference
    	 // only when it is in object mode; any other input leaves both null, so the combos show
    	 // getDisplayValue(null).
    	 if (newInput instanceof OTVInputObjectFilterString) {
    		 OTVInputObjectFilterString mfs = (OTVInputObjectFilterString)newInput;
    		 ISeriesObjectFilterString fs = mfs.getInput();
    		 valTyp = fs.getObjectType();
		     attrList = fs.getObjectTypeAttrList();
    	 } else if (newInput instanceof OTVInputSystemFilterReference) {
    		 OTVInputSystemFilterReference fr = (OTVInputSystemFilterReference) newInput;
    		 if (fr.getFilterViewMode() == QFViewMode.OBJECT) {
 		       valTyp = fr.getObjectType();
		       attrList = fr.getObjectTypeAttrList();
    		 }
    	 }
    	 // Only a list with exactly one pair replaces the plain type and supplies the attribute; a
    	 // list holding "*FILE:PF" gives type *FILE and attribute PF.
    	 if ((attrList) != null && (attrList.getObjectTypeCount() == 1))
    	 {	    
		       ISeriesObjectTypeAttr attr = attrList.getObjectTypeAttr(0);
		       valTyp = attr.getObjectType();
		       valAtr = attr.getObjectAttr();
    	 }
    	 qfObjTyp.getCombo().setText(getDisplayValue(valTyp)); 
    	 qfObjAttr.getCombo().setText(getDisplayValue(valAtr)); 
     }
	}
  /**
   * Validate the filter restrictions
   * @return an error message 
   */

  @Override
protected String validateFilterRestrictions() 
  {
	    String errmsg = null;
    String valLib = qfLib.combo.getText().trim();
    // These are the library values that reach across many libraries: blank, "*", and *ALL, *LIBL
    // or *USRLIBL in any case.
    if (valLib.isEmpty() || valLib.equals("*") || 
    		valLib.equalsIgnoreCase("*ALL") ||
    		valLib.equalsIgnoreCase("*LIBL") ||
    		valLib.equalsIgnoreCase("*USRLIBL"))
    {
      String valObj = qfObj.combo.getText().trim();
      // Because of the short-circuit, promptContinue runs only when the object name also matches
      // everything; declining returns the first-level text of RSEG1067, and any other path returns
      // null.
      if ((valObj.isEmpty() || valObj.equals("*") || valObj.equalsIgnoreCase("*ALL"))
    		  && !promptContinue())
      {
    	errmsg = RSEUIPlugin.getPluginMessage("RSEG1067").getLevelOneText();
      }
    }
    return errmsg;
  }
}
