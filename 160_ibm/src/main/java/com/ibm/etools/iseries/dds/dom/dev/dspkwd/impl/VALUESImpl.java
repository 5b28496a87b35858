/*
 * Holds the list of values of a display-file VALUES keyword, read as an array of parms from
 * PRM_VALUES_REP, and serves them as parms, strings, raw strings, decorated strings or numbers
 * trimmed to the owning field's decimal positions. getValues fills a cache of the parm array and
 * the value count, and the string-array getters add their own caches on top, each guarded by its
 * own flag. Before any change is made, prepareForModification registers a parm change listener,
 * and that listener clears every cache and flag on each parm change notification, so the next read
 * looks the values up again.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.VALUES;
import com.ibm.etools.iseries.dds.dom.dev.impl.ConditionableKeywordImpl;
import com.ibm.etools.iseries.dds.dom.impl.IParmChangeAction;
import com.ibm.etools.iseries.dds.dom.impl.ParmChangeListener;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;

public class VALUESImpl extends ConditionableKeywordImpl implements VALUES {
	public static final String copyright = "\u00a9 Copyright IBM Corp 2003, 2009. All rights reserved.";

	/**
	 * True once getValues has looked up the parm array; _cachedParms and _numValues are only
	 * meaningful while it is set.
	 */
	private boolean VALID = false;
	private boolean listenersCreated = false;
	private static final int UNINITIALIZED = -1;
	private int _numValues = UNINITIALIZED;
	/**
	 * The string caches are reused only while VALID is also true, so a listener reset discards
	 * them as well.
	 */
	private boolean VALIDSTR = false;
	private boolean VALIDRAWSTR = false;
	private String[] _cachedStrings = null;
	private String[] _cachedRawStrings = null;
	private KeywordParmComposite[] _cachedParms = null;
	ParmChangeListener _parmListener;
	
	/**
	 * Create a new VALUESImpl for a display file.
	 */
	protected VALUESImpl() {
		super(KeywordId.VALUES_LITERAL, DdsType.DSPF_LITERAL);
	}
	
	private void initCache() {
		if (!VALID) { // only lookup if necessary
			getValues();
		}
	}
	
	private void prepareForModification() {
    	// The flag is set before the call, so listeners are registered at most once per instance.
    	if (!listenersCreated) {
    		listenersCreated = true;
    		createListeners();
    	}		
	}
	
	public int getNumberOfValues() {
	    initCache();
		return _numValues;
	}
	
	public String getValueAt(int index) {
		if (index < 0) return null;
		if (_cachedParms == null) {
		    getValues();
		}
		if (_cachedParms == null)
		  return null;
		// Indexes at or past the value count yield null: with three values, index 3 returns null.
		if (index > (_numValues - 1)) {
			return null;	
		}
		ParmLeaf parm = (ParmLeaf)_cachedParms[index];
		return parm.getValue();
	}
	
	public String getDecoratedValueAt(int index) {
		if (index < 0) return null;
		if (_cachedParms == null) {
			getValues();
		}
		if (_cachedParms == null)
			  return null;
		if (index > (_numValues - 1)) {
			return null;	
		}
		ParmLeaf parm = (ParmLeaf)_cachedParms[index];
		return parm.getDecoratedValue();
	}	
	
	public void setValueAt(String newValue, int index) {
		if (index < 0) return;
		prepareForModification();
		initCache();
		if (_cachedParms == null)
		  return;
		if (index > (_numValues - 1)) {
			return;	
		}
		setNamedParmAt(PRM_VALUES, newValue, index);
	}	
	
	public void addValue(String newValue) {
		prepareForModification();
		if (!VALID) {
		  _numValues = getNumberOfValues();
		}
		ParmName insertInto = PRM_VALUES;
		// With no values yet, the new value goes into the repeating parm PRM_VALUES_REP instead of
		// PRM_VALUES.
		if (_numValues == 0) {
		  insertInto = PRM_VALUES_REP;	
		}
		insertNamedParmAt(insertInto, newValue, _numValues - 1);
	}

	public void addValueAt(String newValue, int index) {
		if (index < 0) return;
		prepareForModification();
		initCache();
		if (_cachedParms == null)
		  return;
		if (index > (_numValues - 1)) {
			return;	
		}
		// The value is inserted one position before the given index, and only indexes below the
		// current count are accepted.
		insertNamedParmAt(PRM_VALUES, newValue, index - 1);
	}
		
	public String[] getValuesAsStrings() {
		if (VALID && VALIDSTR) {
			return _cachedStrings;
		}
		KeywordParmComposite[] tmpParms = getValues();
		if (tmpParms == null) return null;
		_cachedStrings = new String[tmpParms.length];
		for (int i=0; i<tmpParms.length; i++) {
			_cachedStrings[i] = ((ParmLeaf)tmpParms[i]).getValue(); 
		}
		VALIDSTR = true;
		return _cachedStrings;
	}

	public String[] getValuesAsRawStrings() {
		if (VALID && VALIDRAWSTR) {
			return _cachedRawStrings;
		}
		KeywordParmComposite[] tmpParms = getValues();
		if (tmpParms == null) return null;
		_cachedRawStrings = new String[tmpParms.length];
		for (int i=0; i<tmpParms.length; i++) {
			_cachedRawStrings[i] = ((ParmLeaf)tmpParms[i]).getRawValue(); 
		}
		VALIDRAWSTR = true;
		return _cachedRawStrings;
	}
	
	private KeywordParmComposite[] getValues() {
		if (VALID) {
			return _cachedParms;
		}
		// VALID is set before the lookup, so an empty result is cached too: _numValues becomes 0
		// and null is returned until the listener resets the flags.
		VALID = true;		
		KeywordParmComposite[] tmpValues = getNamedParmAsParmArray(PRM_VALUES_REP);
		if (tmpValues == null) {
			_numValues = 0;
			return null;
		}
		_numValues = tmpValues.length;
		_cachedParms = tmpValues;
		return tmpValues;
	}

	protected EClass eStaticClass() {
		return DspkwdPackage.Literals.VALUES;
	}
	
	public void createListeners() {
		_parmListener = new ParmChangeListener(new IParmChangeAction() {
			public void parmChange(Notification notification) {
				// Any parm change notification clears all cached arrays and marks the count
				// uninitialized, forcing the next read to call getValues again.
				VALID = false;
				VALIDSTR = false;
				VALIDRAWSTR = false;
				_cachedParms = null;
				_numValues = UNINITIALIZED;
			}
		}, this);
		super.createListeners();
	}

	public void removeListeners() {
		if (_parmListener != null) {
			_parmListener.stopListening();
			_parmListener = null;
		}
		super.removeListeners();
	}
	
	public String[] getDecimalPositionAlignedValues() {
		return getDecimalPositionAlignedValues(true);
	}

	/**
	 * Values are trimmed only when the keyword's container's container is a numeric NamedField
	 * with decimal positions given; in every other case the plain or raw values are returned as
	 * they are.
	 */
	public String[] getDecimalPositionAlignedValues(boolean asLogical) {
		String[] decimalValues = null;
		String[] values;
		if (asLogical) {
			values = getValuesAsStrings();
		} else {
			values = getValuesAsRawStrings();
		}
		
		if (eContainer() != null && eContainer().eContainer() != null &&
			eContainer().eContainer() instanceof NamedField) {
        	  NamedField field = (NamedField)eContainer().eContainer();
        	  if (field.getType() == FieldType.FT_NUMERIC_LITERAL) {
        		  if (field.isDecimalPositionSpecified()) {
        			  // truncate each value to the field's decimal positions
                      int decPos = field.getDecimalPositionAsInt();
                      decimalValues = new String[values.length];
                      for (int i=0; i<values.length; i++) {
                    	  // A period is taken as the decimal separator first, with a comma as the
                    	  // fallback; values that have neither are kept whole.
                    	  int index = values[i].indexOf('.');

                    	  if (index == -1) {
                    		  index = values[i].indexOf(',');
                    	  }
                		  int length = values[i].length();
                		  String decValue = values[i];
                    	  if (!(index == -1)) {
                    		  // The value is cut after decPos digits following the separator:
                    		  // "12.3456" with decPos 2 gives index 2, and since 7 - 2 > 2 it
                    		  // becomes "12.34"; with decPos 0, "12.5" becomes "12." and keeps its
                    		  // separator.
                    		  if (length - index > decPos) {
                    			decValue = values[i].substring(0, index+decPos+1);
                    		 } 
                    	  }
                    	  decimalValues[i] = decValue;
                      }    
                      return decimalValues;
              	  } 
               	  return values;
               } 
          	   return values;  
        } 
        return values;
    }	
	
	/**
	 * Unlike the plain and raw string getters, the decorated strings are not cached, so each call
	 * builds a new array from the cached parms.
	 */
	public String[] getDecoratedValuesAsStrings() {
		KeywordParmComposite[] tmpParms = getValues();
		if (tmpParms == null) return null;
		String[] decoratedStrings = new String[tmpParms.length];
		for (int i=0; i<tmpParms.length; i++) {
			decoratedStrings[i] = ((ParmLeaf)tmpParms[i]).getDecoratedValue(); 
		}
		return decoratedStrings;
	}	
	
} // VALUESImpl
