/*
 * Builds a menu action that carries two rendering types chosen from a memory block's defaults, one
 * for hex and one for characters. A static block reads which rendering ids count as hex or
 * character from the defaulthexcharrenderings extension point. Each factory asks the memory
 * rendering manager for the block's default rendering types and picks the hex and character ones
 * from them. It then passes both to a private constructor, which hands the hex type to
 * MapStorageAction and stores the character type in fRenderingType2 under a numbered menu label.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import java.util.HashSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRenderingManager;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.ui.texteditor.ITextEditor;

public class HexTextRenderingAction extends MapStorageAction
{	
	private static HashSet<String> fgAllowedHexRenderingIds = new HashSet<String>();
	private static HashSet<String> fgAllowedCharRenderingIds = new HashSet<String>();
	
	static {
	    IExtensionPoint ep= Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.ui.defaulthexcharrenderings"); //$NON-NLS-1$
	    if (ep!=null) {
	        for (IConfigurationElement element: ep.getConfigurationElements()) {
	            String id = element.getAttribute("id");
	            // Contributions without an id are ignored.
	            if( PDTCoreUtils.isEmpty(id) ) {
                	continue;
	            }
	            String type = element.getAttribute("type");
	            // Only the type "hex" goes to the hex set; any other or missing type is treated as
	            // a character rendering.
	            if( "hex".equals(type) )
	            {
	            	fgAllowedHexRenderingIds.add( id );
	            }
	            else
	            {
		            fgAllowedCharRenderingIds.add( id );	            	
	            }
	            
	        }
	    }
	}
	

	
	
    static public HexTextRenderingAction editorRenderingActionFactory( ITextEditor editor, PICLMemoryBlock memblk, int numInMenu,
                                                                       PICLDebugTarget debugTarget )
    {
		IMemoryRenderingType[] defaultRenderings = getDefaultRenderings( memblk );
    	return new HexTextRenderingAction( editor, getHexRendering( defaultRenderings ), getCharRendering( defaultRenderings ), numInMenu, debugTarget );
    }
    
    static public HexTextRenderingAction elementRenderingActionFactory( PDTDebugElement element, PICLMemoryBlock memblk, 
														   				int numInMenu )
	{
		IMemoryRenderingType[] defaultRenderings = getDefaultRenderings( memblk );
		return new HexTextRenderingAction( element, getHexRendering( defaultRenderings ), getCharRendering( defaultRenderings ), 
				                           numInMenu );
	}

	private static IMemoryRenderingType[] getDefaultRenderings( PICLMemoryBlock memblk ) 
	{
		IMemoryRenderingManager renMgr = DebugUITools.getMemoryRenderingManager();
		return renMgr.getDefaultRenderingTypes( memblk );		
	}
	
	
	private static IMemoryRenderingType getHexRendering( IMemoryRenderingType[] defaultRenderings ) 
	{
		for( IMemoryRenderingType rendering : defaultRenderings )
		{
			if( fgAllowedHexRenderingIds.contains( rendering.getId() ) )
			{
				return rendering;
			}
		}
		// With no listed hex id among the defaults, the first default is used. For example,
		// defaults [A, B] with no listed ids give A here and B from getCharRendering, and an empty
		// array gives null.
		return defaultRenderings.length > 0 ? defaultRenderings[0] : null;
	}

	private static IMemoryRenderingType getCharRendering( IMemoryRenderingType[] defaultRenderings ) 
	{
		for( IMemoryRenderingType rendering : defaultRenderings )
		{
			if( fgAllowedCharRenderingIds.contains( rendering.getId() ) )
			{
				return rendering;
			}
		}
		// Falls back to the second default, so a block with only one default rendering gets null
		// here.
		return defaultRenderings.length > 1 ? defaultRenderings[1] : null;
	}

    private HexTextRenderingAction( ITextEditor editor, IMemoryRenderingType hexType, 
    							    IMemoryRenderingType charType, int numInMenu,
    							    PICLDebugTarget debugTarget )
    {
    	super( editor, hexType, numInMenu, debugTarget );
    	completeLocalInit( charType, numInMenu );
    }
    
    private HexTextRenderingAction( PDTDebugElement element, IMemoryRenderingType hexType, 
									IMemoryRenderingType charType, int numInMenu )
	{
		super( element, hexType, numInMenu );
    	completeLocalInit( charType, numInMenu );
	}
 
    private void completeLocalInit( IMemoryRenderingType charType, int numInMenu )
    {
    	fRenderingType2 = charType;
    	// The menu number prefixes the label, for example 3 gives "3 " followed by the label text.
    	setText( numInMenu + " " + PICLLabels.HexTextRenderingAction_label );
    }
}
