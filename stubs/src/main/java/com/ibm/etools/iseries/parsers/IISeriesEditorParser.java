// Stand-in for the IBM i language parsers' IISeriesEditorParser (outside code, not on any registry): what a language
// parser of the editor offers its outline, the images of the outline's elements.
package com.ibm.etools.iseries.parsers;

import org.eclipse.swt.graphics.Image;

public interface IISeriesEditorParser
{
  /** The image of the given name (such as "asubr_obj.gif"), or null when the parser has none. */
  Image getImage(String imageName);
}
