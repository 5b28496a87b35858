package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.dev.dspkwd.impl.DspkwdPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The model package of the display file keywords that have classes of their own.
 */
public interface DspkwdPackage extends EPackage
{
    String eNAME = "dspkwd"; //$NON-NLS-1$
    String eNS_URI = "http:///com/ibm/etools/iseries/dds/dom/dev/dspkwd.ecore"; //$NON-NLS-1$
    String eNS_PREFIX = "com.ibm.etools.iseries.dds.dom.dev.dspkwd"; //$NON-NLS-1$

    /** The singleton instance of the package. */
    DspkwdPackage eINSTANCE = DspkwdPackageImpl.init();

    /** Classifier id of DFT. */
    int DFT = 0;
    /** Classifier id of VALUES. */
    int VALUES = 1;
    /** Classifier id of REFFLD. */
    int REFFLD = 2;
    /** Classifier id of TEXT. */
    int TEXT = 3;

    /** @return the meta class of DFT */
    EClass getDFT();

    /** @return the meta class of VALUES */
    EClass getVALUES();

    /** @return the meta class of REFFLD */
    EClass getREFFLD();

    /** @return the meta class of TEXT */
    EClass getTEXT();

    /** @return the factory of the package */
    DspkwdFactory getDspkwdFactory();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass DFT = eINSTANCE.getDFT();
        EClass VALUES = eINSTANCE.getVALUES();
        EClass REFFLD = eINSTANCE.getREFFLD();
        EClass TEXT = eINSTANCE.getTEXT();
    }
}
