package com.ibm.etools.iseries.dds.dom;

/**
 * A value parameter of a keyword: a name, number or (quoted, hex, graphic) literal.
 */
public interface ParmLeaf extends KeywordParmComposite
{
    /**
     * @return the value without its decoration: 'ABC' gives ABC
     */
    String getValue();

    /**
     * @return the value with its decoration as the source shows it: quotes, an ampersand, X'..'
     */
    String getDecoratedValue();

    /**
     * @return the decoration of the value
     */
    DecoratorType getDecoratorType();
}
