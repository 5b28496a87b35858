/*
 * Keeps the TEXT description in the keyword's one named parameter and makes sure that parameter is
 * always written single-quoted.
 */
package com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdPackage;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.TEXT;
import com.ibm.etools.iseries.dds.dom.dev.impl.ConditionableKeywordImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * The TEXT keyword: its one parameter is the quoted description.
 */
public class TEXTImpl extends ConditionableKeywordImpl implements TEXT
{
    protected TEXTImpl()
    {
	super(KeywordId.TEXT_LITERAL, DdsType.DSPF_LITERAL);
    }

    protected EClass eStaticClass()
    {
	return DspkwdPackage.Literals.TEXT;
    }

    public String getDescription()
    {
	KeywordParmComposite parm = findNamedParm(PRM_DESCRIPTION);
	// Only a leaf parameter gives a description; a missing parameter or a composite one gives
	// null.
	return parm instanceof ParmLeaf ? ((ParmLeaf) parm).getValue() : null;
    }

    public void setDescription(String description)
    {
	setNamedParmValue(PRM_DESCRIPTION, description);
	// The parameter is looked up again after it is set, because the decorator can only be fixed on
	// the leaf the set left in place; it is changed only when it is not already single-quoted.
	KeywordParmComposite parm = findNamedParm(PRM_DESCRIPTION);
	if (parm instanceof ParmLeaf && ((ParmLeaf) parm).getDecoratorType() != DecoratorType.SINGLEQUOTED_LITERAL)
	    ((ParmLeaf) parm).setDecoratorType(DecoratorType.SINGLEQUOTED_LITERAL);
    }
}
