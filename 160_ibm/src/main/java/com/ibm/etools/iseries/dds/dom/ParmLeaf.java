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

    /**
     * Replace the value, keeping its decoration.
     */
    void setValue(String value);

    /**
     * @param isBaseDirectionLTR the base direction the value is read in
     * @return the value in logical order for the base direction
     */
    String getValue(boolean isBaseDirectionLTR);

    /**
     * Set how the value is written in the source.
     */
    void setDecoratorType(DecoratorType decoratorType);
}
