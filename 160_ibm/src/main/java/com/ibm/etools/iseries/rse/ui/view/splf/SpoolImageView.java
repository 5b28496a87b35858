package com.ibm.etools.iseries.rse.ui.view.splf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/*
 * Shows the pages of a spooled file as images, one page at a time.
 * The pane's vertical bar selects the page, the canvas scroll bars
 * move within the page.
 */

public class SpoolImageView extends Composite
{
  public static final String copyright = "\251 Copyright IBM Corporation 2009";
	private	Image			pageImage;
	private	SpoolImage		spoolFile;

	private	Composite		 pane;
	private	ScrollBar		 pageBar;
	private Canvas 			 canvas; 						// Standard SWT canvas with scrollbars


	 public SpoolImageView(Composite parent, int style)
	{
		super(parent, style);
		setLayout(new FillLayout());
 	  pane = new Composite(this, SWT.VERTICAL);
 	  pane.setLayout(new FillLayout());    
    
		pageBar = pane.getVerticalBar();
		// Until setTarget sets the page count, every value is 1: selection, minimum, maximum,
		// thumb and both increments.
		pageBar.setValues(1,1,1,1,1,1);
		canvas = new Canvas(pane, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);


	canvas .addPaintListener( new PaintListener()
		{
			public void paintControl(PaintEvent e) 
			{
				if (spoolFile == null)  return;
				// Fetched on every paint; after paging the stream already holds the new page's
				// image.
				pageImage = spoolFile.getPageImage();				
				if (pageImage == null)  return;
				ImageData  img = pageImage.getImageData();
				Rectangle	 area = canvas.getClientArea();

				// Vertical Scroll Bar
				ScrollBar  sby = canvas.getVerticalBar();
				int  iheight;									// Image height
				int  iy;											// Image Y
				int	 aheight;								// Canvas or area height 
				// Worked example: image 1200 high, area 800. ydiff is 400, so rows y to y+799 are
				// drawn, with y at most 400. The clamp covers a selection left over from a taller
				// page or a smaller window.
				if ( img.height > area.height )
				{
					iheight = area.height;			// image height
					int y = sby.getSelection();	// get current selection (in pixel)
					int ydiff = img.height - area.height;
					if ( y > ydiff)     y = ydiff;
					iy = y;													// Image Y
					aheight = area.height;        	// canvas or area height
					sby.setVisible(true);
					sby.setMaximum(img.height);
					sby.setMinimum(0);
					sby.setThumb(area.height);
				}
				else
				{
					// The image fits, so it is drawn from its top edge at its own height.
					iheight = img.height;    				// image height
					iy = 0;        									// Image Y
					aheight = iheight;          		// canvas or area height 
					sby.setVisible(false);					// No need for thumb
				}

				// Horizontal Scroll Bar
				ScrollBar sbx = canvas.getHorizontalBar();
				int  iwidth;        	// Image Width
				int	 ix;        			// Image X
				int	 awidth;        	// Canvas or area Width
				if ( img.width > area.width )
				{
					iwidth = area.width;       	// image width
					int x = sbx.getSelection();  	// get current selection (in pixel)
					int xdiff = img.width - area.width;
					if ( x > xdiff)     x = xdiff;
					ix = x;        							// Image X
					awidth = area.width;        // canvas or area width
					sbx.setVisible(true);
					sbx.setMaximum(img.width);
					sbx.setMinimum(0);
					sbx.setThumb(area.width);
				}
				else
				{
					iwidth = img.width;    			// image width
					ix = 0;        							// Image X
					awidth = iwidth;          // canvas or area width 
					sbx.setVisible(false);		// No need for thumb
				}
				// Source and destination have the same size, so the page is cropped, never scaled.
				e.gc.drawImage(pageImage, ix, iy, iwidth, iheight, 0, 0, awidth, aheight);
			}
		});
	// Scrolling only repaints; paintControl reads the offset back from the bar.
	canvas .getVerticalBar().addSelectionListener( new SelectionListener()
  {
	  public void widgetDefaultSelected ( SelectionEvent  event) 
		{
	  }
	  public void widgetSelected ( SelectionEvent  event)
	  {
	  	canvas.redraw();
	  }
  });
	canvas .getHorizontalBar().addSelectionListener( new SelectionListener()
  {
  	public void widgetDefaultSelected ( SelectionEvent  event)
  	{
  	}
  	public void widgetSelected ( SelectionEvent  event)
  	{
  		canvas.redraw();
  	}
  });
	pageBar.addSelectionListener( new SelectionListener()
  {
  	public void widgetDefaultSelected ( SelectionEvent  event)
  	{
  	}
  	public void widgetSelected ( SelectionEvent  event)
  	{
  		// gotoPage reloads the image, so it is skipped when the stream already shows the selected
  		// page.
  		if (spoolFile!=null && spoolFile.currentPage()!=pageBar.getSelection())
  		{
  			spoolFile.gotoPage(pageBar.getSelection());
	  		canvas.redraw();
  		}
  	}
  });

	canvas .addKeyListener( new KeyListener()
  {
  	public void keyPressed(KeyEvent  event)
  	{ }
  	public void keyReleased(KeyEvent  e)
  	{
		  // Page keys step the stream and then move the page bar to match, since setSelection
		  // raises no selection event.
		  if ( e.keyCode==SWT.PAGE_DOWN )
  		{
  	  	if ( spoolFile==null )  { return;  }
 					spoolFile.nextPage();
        	pageImage = spoolFile.getPageImage();
 					pageBar.setSelection(spoolFile.currentPage());
					canvas.redraw();
  	  }
		  if ( e.keyCode==SWT.PAGE_UP )
  			{
  	  	  if ( spoolFile==null )  { return;  }
 	    		spoolFile.prevPage();
     	 	pageImage = spoolFile.getPageImage();
 				pageBar.setSelection(spoolFile.currentPage());
 				canvas.redraw();
  			}
  }});
}

	/**
	 * pageImage is normally the Image owned by spoolFile and already freed by spoolFile.dispose(),
	 * hence the isDisposed check.
	 */
	public void dispose()
	{
		super.dispose();

		if ( spoolFile!=null )
		{
			spoolFile.dispose();
			spoolFile = null;
		}
		if ( pageImage!=null )
		{
			if ( !pageImage.isDisposed() )
        pageImage.dispose();
  		pageImage = null;
		}
	}


	/**
	 * One SpoolImage is reused across targets. The page bar range comes from the input's page
	 * count, and the view starts on page 1.
	 */
	public void	setTarget(SplfViewerInput splf)
	{
		if (spoolFile == null)
		{
			spoolFile = new SpoolImage(getDisplay());
		}
		spoolFile.setTarget(splf);
		pageBar.setMaximum(splf.getTotalPages() + 1);
		pageBar.setThumb(1);
        pageBar.setSelection(1);
	}
}
