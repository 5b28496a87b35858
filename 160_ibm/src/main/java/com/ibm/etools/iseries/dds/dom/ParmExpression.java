package com.ibm.etools.iseries.dds.dom;

import java.util.List;

/**
 * A parameter of a keyword that names a reserved word with parameters of its own, for example
 * (*COLOR BLU) or (*DSPATR HI RI).
 */
public interface ParmExpression extends KeywordParmComposite
{
    /**
     * @return the reserved word naming the expression: COLOR_LITERAL for (*COLOR ...)
     */
    ReservedWordId getExpressionId();

    /**
     * @return the parameters following the expression's name, in source order
     */
    List<KeywordParmComposite> getParms();
}
