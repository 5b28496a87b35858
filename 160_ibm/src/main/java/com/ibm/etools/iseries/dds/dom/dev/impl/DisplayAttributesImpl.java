package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.DisplayAttributes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The display attributes a field's DSPATR keywords give it: for each attribute the indicator
 * expression of the keyword that names it; empty for an unconditioned keyword, null for an
 * attribute no keyword names.
 */
public class DisplayAttributesImpl extends EObjectImpl implements DisplayAttributes
{
    protected DdsStatement _field = null;
    protected Map<String, String> _mapExpressions = new HashMap<String, String>();

    public DisplayAttributesImpl(DdsStatement field)
    {
	_field = field;
	if (field.getKeywordContainer() == null)
	    return;
	for (Iterator<Keyword> ii = field.getKeywordContainer().findKeywords(KeywordId.DSPATR_LITERAL); ii.hasNext();)
	{
	    Keyword keyword = ii.next();
	    String strExpression = keyword.getIndicatorExpression();
	    for (KeywordParmComposite parm : keyword.getParms())
	    {
		if (parm instanceof ParmLeaf && ((ParmLeaf) parm).getValue() != null)
		{
		    String strAttribute = ((ParmLeaf) parm).getValue().trim().toUpperCase();
		    if (!_mapExpressions.containsKey(strAttribute))
			_mapExpressions.put(strAttribute, strExpression == null ? "" : strExpression.trim()); //$NON-NLS-1$
		}
	    }
	}
    }

    /**
     * @return true if no DSPATR keyword names an attribute
     */
    public boolean isEmpty()
    {
	return _mapExpressions.isEmpty();
    }

    public String getBLIndExpr()
    {
	return _mapExpressions.get("BL"); //$NON-NLS-1$
    }

    public String getCSIndExpr()
    {
	return _mapExpressions.get("CS"); //$NON-NLS-1$
    }

    public String getHIIndExpr()
    {
	return _mapExpressions.get("HI"); //$NON-NLS-1$
    }

    public String getNDIndExpr()
    {
	return _mapExpressions.get("ND"); //$NON-NLS-1$
    }

    public String getRIIndExpr()
    {
	return _mapExpressions.get("RI"); //$NON-NLS-1$
    }

    public String getULIndExpr()
    {
	return _mapExpressions.get("UL"); //$NON-NLS-1$
    }

    public IDdsElement getParent()
    {
	return _field;
    }

    public DdsModel getModel()
    {
	return _field == null ? null : _field.getModel();
    }
}
