/*
 * Exposes the text of a display-file DFT keyword, held in its PRM_VALUE parm, and lets callers
 * read or change that text, its displayed form, its display length and whether it is a graphic
 * literal. Every member looks up the same parm each time; getters return null, 0 or false when it
 * is absent, while setters create it first. Length handling depends on the keyword's CCSID: DBCS
 * CCSIDs count bytes through StringNL, bidi CCSIDs count raw characters, and any other CCSID
 * counts characters of the value.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.as400.access.AS400BidiTransform;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.DbcsBracketingStyle;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.impl.ConditionableKeywordImpl;
import com.ibm.etools.iseries.util.DBCSUtil;
import com.ibm.etools.iseries.util.PaddedStringBuffer;
import com.ibm.etools.iseries.util.StringNL;

import org.eclipse.emf.ecore.EClass;

public class DFTImpl extends ConditionableKeywordImpl implements DFT {
	public static final String copyright = "\u00a9 Copyright IBM Corp 2003, 2009. All rights reserved.";

	/**
	 * Create a new DFTImpl for a display file.
	 */
	protected DFTImpl() {
		super(KeywordId.DFT_LITERAL, DdsType.DSPF_LITERAL);
		initializeParmCaching();
	}
			
	/**
	 * Create a new DFTImpl with the given keyword id and DDS type.
	 */
	protected DFTImpl(KeywordId newId, DdsType newDdsType) {
		super(newId, newDdsType);
		initializeParmCaching();
	}

	protected EClass eStaticClass() {
		return DspkwdPackage.Literals.DFT;
	}

	public String getText() {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);
		if (parm == null) {
			return null;
		} else {
			return parm.getValue();
		}
	}

	public void setText(String newText) {
		setNamedParmValue(PRM_VALUE, newText);
	}
	
	/**
	 * asLogical picks the value as seen for the given base direction; otherwise the raw stored
	 * value is used.
	 */
	public String getDisplayedText(boolean asLogical, boolean isBaseDirectionLTR, DbcsBracketingStyle bracketingStyle) {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);
		if (parm == null) {
			return null;
		} 
		String dftText;
		if (asLogical) {
		   dftText = parm.getValue(isBaseDirectionLTR);
		} else {
			dftText = parm.getRawValue();
		}
		// DBCS expansion applies only to single- or double-quoted literals under a DBCS CCSID, and
		// only when a bracketing style other than NO_CHARS is asked for; SPACES is passed on to
		// StringNL as its second flag.
		if ((parm.getDecoratorType() == DecoratorType.SINGLEQUOTED_LITERAL ||
		     parm.getDecoratorType() == DecoratorType.DOUBLEQUOTED_LITERAL) &&
		    (bracketingStyle != DbcsBracketingStyle.NO_CHARS) &&
		    (dftText != null) && (DBCSUtil.isDBCS(getCcsid()))) {
			StringNL sNL = new StringNL(dftText, getCcsid());
			dftText = sNL.getExpanded(false, bracketingStyle == DbcsBracketingStyle.SPACES).toString();		
		}
		return dftText;
	}	
	
	public String getDisplayedText() {
		// Defaults to logical text, left-to-right base direction and SPACES bracketing.
		return getDisplayedText(true, true, DbcsBracketingStyle.SPACES);
	}	
	
	public int getDisplayLength() {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);
		if (parm == null) {
			return 0;
		} 
		String dftText = parm.getValue();
		// Under a DBCS CCSID the length is the StringNL byte length, and graphic literals report
		// two bytes less than that.
		if (DBCSUtil.isDBCS(getCcsid()) && dftText != null) { 
			StringNL sNL = new StringNL(dftText, getCcsid());
			if (parm.getDecoratorType() != DecoratorType.GRAPHIC_LITERAL) {
			   return sNL.getByteLength();
			} else {
				return sNL.getByteLength() - 2;
			}
		} else {
			if (AS400BidiTransform.isBidiCcsid(getCcsid()) && dftText != null) {
				// For bidi CCSIDs the raw value's character count is returned rather than the
				// logical value's.
				return parm.getRawValue().length();
			} else {
			   return dftText == null ? 0 : dftText.length();
			}
		}
	}
	
	/**
	 * With no parm, a new one is created and filled with spaces from an empty string; hex literals
	 * pad with '0'.
	 */
	public void setDisplayLength(int newLength) {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);
		String dftText = "";
		char pad = ' ';
		if (parm != null) { 
			dftText = parm.getValue();
			int ccsid = getCcsid();
			if (parm.getDecoratorType() == DecoratorType.HEX_LITERAL) {
				pad = '0';
			} else {
				if (DBCSUtil.isDBCS(ccsid) && dftText != null) { 
					StringNL sNL = new StringNL(dftText, ccsid, false, isGraphic());	
					int oldByteLength = sNL.getByteLength();
					// The DBCS branch returns early when the byte length already matches, or after
					// truncating to newLength bytes when it is too long.
					if (oldByteLength == newLength) {
						return;
					} else if (oldByteLength > newLength) {
						parm.setValue(sNL.truncate(newLength).toString());
						return;
					} else if (sNL.getByteLength() < newLength) {
						// Graphic values pad with ideographic spaces, two bytes each
						if (isGraphic()) {
							pad = 0x3000;
							// The byte target becomes a character count, rounded up: 7 bytes gives
							// (7 + 1) / 2 = 4 padding characters.
							newLength = (newLength + 1) / 2;
						} else {
							// Subtracts the extra bytes the current text uses beyond its character
							// count: a 3-character value of 5 bytes with a target of 8 gives 8 -
							// (5 - 3) = 6.
							newLength -= oldByteLength - dftText.length();
						}
					}
				} 
			}
		} else {
			parm = (ParmLeaf) createNamedParm(PRM_VALUE);
		}
		PaddedStringBuffer buf = new PaddedStringBuffer(dftText);
		buf.padRight(pad, newLength);
        parm.setValue(buf.toString());
	}
	
	public boolean isGraphic() {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);
		if (parm == null) {
			return false;
		} else {
			if (parm.getDecoratorType() == DecoratorType.GRAPHIC_LITERAL) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public void setGraphic(boolean makeGraphic) {
		ParmLeaf parm = (ParmLeaf) findNamedParm(PRM_VALUE);

		if (parm == null) {
			parm = (ParmLeaf) createNamedParm(PRM_VALUE);
			parm.setValue("");
		} 
		// Only the decorator changes; the stored text stays as it was.
		parm.setDecoratorType(makeGraphic ? DecoratorType.GRAPHIC_LITERAL : DecoratorType.SINGLEQUOTED_LITERAL);
	}
	
} // DFTImpl
