// Stand-in for the XSL tools' transformation launcher (outside product, not on any registry): the main class
// that the XSL launch runs.
package com.ibm.xtt.xsl.core.transform;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Transforms -IN (the XML file) with -XSL (the stylesheet) into -OUT (a file), or to the standard
 * output when no -OUT is given, with the JAXP factory that the JVM is configured with.
 */
public class InvokeTransformation
{
    public static void main(String[] args) throws Exception
    {
        String xsl = null, in = null, out = null;
        for (int i = 0; i + 1 < args.length; i += 2)
        {
            if ("-XSL".equals(args[i]))
                xsl = args[i + 1];
            else if ("-IN".equals(args[i]))
                in = args[i + 1];
            else if ("-OUT".equals(args[i]))
                out = args[i + 1];
        }
        if (xsl == null || in == null)
        {
            System.err.println("Usage: InvokeTransformation -XSL stylesheet -IN input [-OUT output]");
            System.exit(2);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new File(xsl)));
        StreamResult result = out == null ? new StreamResult(System.out) : new StreamResult(new File(out));
        transformer.transform(new StreamSource(new File(in)), result);
        System.out.flush();
    }
}
