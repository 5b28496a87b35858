package com.ibm.etools.iseries.rse.ui.view.splf;

import com.ibm.as400.access.PrintObjectPageInputStream;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SpooledFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/* 
 * <P>A spooled file viewed as page images. This is just a data
 * entity. It has no GUI component, just the routines to provide
 * data to be used by the GUI. There is no locking between this
 * class and the GUI that it updates.
 */
public class SpoolImage
{
  public static final String copyright = "\251 Copyright IBM Corporation 2009";
  private Display  display;
	private	Image			image;
	private	PrintObjectPageInputStream	printStream;

	/**
	 *  Create a new SpoolImage whose page images are created on
	 *  the specified display.
	 */
 	public SpoolImage(Display d)
  {
  	display = d;
	}

	/**
	 * Closes/nulls out the page stream in use and releases the image object.
	 */
	public void dispose()
	{
		// A close error is printed, not rethrown, and the stream is dropped either way.
		if ( printStream!=null )
		{
			try {
				printStream .close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			printStream = null;
		}
		if ( image !=null )
		{
			image.dispose();
			image = null;
		}
	}

	/**
	 *  Opens a page stream for the spooled file described by the input.
	 */
	public void setTarget(SplfViewerInput splf)
  {
	  try
	  {
			SpooledFile sfile = new SpooledFile(
										splf.getAS400(),
										splf.splfName,
										splf.splfNumber,
										splf.jobName,
										splf.jobUser,
										splf.jobNumber);
			PrintParameterList printParms = new PrintParameterList();
					// getNewPageImage decodes each page with an SWT Image, so this transform must
					// yield a format SWT can read.
					printParms.setParameter(-8, "/QSYS.LIB/QWPGIF.WSCST");
					printParms.setParameter(65, "*WSCST");
			printStream = sfile.getPageInputStream(printParms);
	  }
	  catch ( Exception e)
	  {
			e.printStackTrace();
	  }
  }

  private void getNewPageImage()
  {
  		if ( printStream==null )   return;
	  	try {
				// The bytes available at the current position are treated as one complete page
				// image.
				int bytesAvailable = printStream.available();
				byte[] imageData = new byte[ bytesAvailable ];
				printStream.read(imageData,0,bytesAvailable);
				// Only one Image is held: the previous page is disposed once the new page's bytes
				// are read.
				if ( image!=null )
				{
					image.dispose();
					image = null;
				}
				image = new Image(display, new ByteArrayInputStream(imageData) );
		 } catch (Exception ex) {

		 }
  }

	public void   nextPage()
  {
    try
    {
      if ( printStream!=null )
			{
        printStream.nextPage();
        getNewPageImage();
      }
    } catch (IOException e) {
			e.printStackTrace();
		}
  }

	public void   prevPage()
  {
    try
    {
      if ( printStream!=null )
			{
        printStream.previousPage();
        getNewPageImage();
      }
    } catch (IOException e) {
			e.printStackTrace();
    }
  }

	public void   gotoPage(int pagei)
  {
    try
    {
      if ( printStream!=null )
			{
        printStream.selectPage(pagei);
        getNewPageImage();
      }
    } catch (IOException e) {
			e.printStackTrace();
		}
  }

	/**
	 * Loads the current page the first time it is asked for; null when there is no stream or
	 * decoding failed.
	 */
	public Image	getPageImage()
  {
  	if (image==null)
			getNewPageImage();
  	return image;
  }


	/**
	 * 0 when there is no stream; SpoolImageView numbers pages from 1.
	 */
	public int    currentPage()
  {
    if ( printStream!=null )
    {
    	return printStream.getCurrentPageNumber();
		}
    return 0;
  }

}
