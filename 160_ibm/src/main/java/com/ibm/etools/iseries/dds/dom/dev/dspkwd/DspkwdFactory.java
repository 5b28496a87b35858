package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the display file keywords that have classes of their own.
 */
public interface DspkwdFactory extends EFactory
{
    /** The singleton instance of the factory. */
    DspkwdFactory eINSTANCE = DspkwdPackage.eINSTANCE.getDspkwdFactory();

    /** @return a new DFT keyword without a value */
    DFT createDFT();

    /** @return a new VALUES keyword without values */
    VALUES createVALUES();

    /** @return a new REFFLD keyword naming no field */
    REFFLD createREFFLD();

    /** @return a new TEXT keyword without a description */
    TEXT createTEXT();

    /**
     * @return a new keyword of the class this package has for the id; null if it has none
     */
    Keyword createKeywordSubclassForId(KeywordId id);

    /** @return the package of the factory */
    DspkwdPackage getDspkwdPackage();
}
