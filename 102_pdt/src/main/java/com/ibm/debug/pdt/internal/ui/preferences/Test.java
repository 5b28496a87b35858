/*
 * Reads an XML file from a fixed path into a DOM document, with external entities left unresolved,
 * then builds an ElementPreferenceSet from its root element over an in-memory PreferenceStore and
 * prints the set's string form. Parse and construction failures are printed as stack traces, not
 * rethrown. The try-with-resources block closes the input stream on each exit, the early return
 * included.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.InvalidElementException;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.preference.PreferenceStore;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Test
{
   public static void main(String[] args)
   {
      try (FileInputStream in = new FileInputStream("C:\\Documents and Settings\\Administrator\\Desktop\\test1.xml")) //$NON-NLS-1$
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Do not resolve external entities.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
         DocumentBuilder builder = factory.newDocumentBuilder();
         Document document = builder.parse(new InputSource(in));
         
         // Check that there is a root node (if needed later).
         Element root = document.getDocumentElement();
         if (root == null)
         {
            System.out.println("Null document root node."); //$NON-NLS-1$
            return;
         }
         
         // Created without a file name, so the store starts with no stored values loaded from
         // disk.
         PreferenceStore store = new PreferenceStore();
         // The set's constructor may throw InvalidElementException when the root element cannot be
         // parsed into a preference set; that case is caught below.
         ElementPreferenceSet set = new ElementPreferenceSet(root, store);
         System.out.println(set.toString());
      } 
      catch (DOMException e)
      {
         e.printStackTrace();
      } 
      catch (ParserConfigurationException e)
      {
         e.printStackTrace();
      } 
      catch (FactoryConfigurationError e)
      {
         e.printStackTrace();
      } 
      catch (SAXException e)
      {
         e.printStackTrace();
      } 
      catch (IOException e)
      {
         e.printStackTrace();
      } 
      catch (InvalidElementException e)
      {
         e.printStackTrace();
      }
   }
}
