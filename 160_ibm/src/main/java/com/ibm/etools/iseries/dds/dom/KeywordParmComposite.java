package com.ibm.etools.iseries.dds.dom;

/**
 * A parameter of a keyword: a value, a reserved word or an expression holding further
 * parameters.
 */
public interface KeywordParmComposite extends IDdsElement
{
    /**
     * @return the parameter as written in the source
     */
    String getRawValue();

    /**
     * @return the value of the parameter with its decoration as the source shows it
     */
    String getDecoratedValue();
}
