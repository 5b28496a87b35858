// Stand-in for the XSL debug engine (outside product, not on any registry): the JAXP factory that the debug
// launch names with -Djavax.xml.transform.TransformerFactory.
package com.ibm.debug.xdi.jaxp.xalan.interpreted;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;

import org.apache.xalan.processor.TransformerFactoryImpl;
import org.apache.xalan.transformer.TransformerImpl;

/**
 * Xalan's interpretive factory whose transformations run under the XSL debugger: its
 * transformers report to the debugger on the port of -Dcom.ibm.debug.xdi.port (see DebugEngine),
 * and the source documents keep their line numbers.
 */
public class DebugTransformerFactory extends TransformerFactoryImpl
{
    public DebugTransformerFactory()
    {
        setAttribute(FEATURE_SOURCE_LOCATION, Boolean.TRUE);
    }

    public Transformer newTransformer(Source source) throws TransformerConfigurationException
    {
        return debug(super.newTransformer(source));
    }

    public Templates newTemplates(Source source) throws TransformerConfigurationException
    {
        final Templates templates = super.newTemplates(source);
        return new Templates()
        {
            public Transformer newTransformer() throws TransformerConfigurationException
            {
                return debug(templates.newTransformer());
            }

            public java.util.Properties getOutputProperties()
            {
                return templates.getOutputProperties();
            }
        };
    }

    private static Transformer debug(Transformer transformer)
    {
        if (transformer instanceof TransformerImpl)
            return new DebugTransformerImpl((TransformerImpl) transformer, DebugEngine.getEngine());
        return transformer;
    }
}
