/*
 * Draws vertical extent lines in the LPEX prefix area for the program block matched at the cursor,
 * plus the blocks nested inside it. install asks the parser for a match at the cursor, stores the
 * two ends as the @NestingCommand marks, then builds a Nester that registers itself per view in a
 * static map. The Nester wraps the "parse" command so each reparse invalidates the cached extents.
 * getExtents rebuilds them lazily from the marks, and doubleBufferPaint renders them into an
 * offscreen image that is copied into the text window. Deleting a mark, disposing the view or
 * window, or installing again calls uninstall, which restores the view's earlier settings.
 */
package com.ibm.etools.iseries.edit.commands;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.parsers.ISeriesEditorCLParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEElementClasses;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILESQLParser;
import com.ibm.etools.iseries.parsers.RPGBlock;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexMarkListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Receives view, mark, paint and dispose events for a single view; install keeps at most one
 * instance per view in _nesters.
 */
class Nester extends LpexViewAdapter implements DisposeListener, LpexMarkListener, PaintListener {

	/**
	 * Horizontal pixel step per nesting level, so level n sits LEVELINDENT*n pixels right of the
	 * outermost line.
	 */
	private static final int LEVELINDENT = 3;
	// The maximum nesting depth drawn.
	private static final int MAX_LEVEL = 14;
	// The indent in pixels of the outermost extent line.
	private static final int INDENT = 3;
	/**
	 * Width in pixels the prefix area margin is forced to while installed; doPaint places lines
	 * relative to the current margin minus this value.
	 */
	static final int MARGIN = 49;

	/**
	 * Maps each view to its installed Nester; install replaces an existing entry and the instance
	 * uninstall removes it.
	 */
	static HashMap<LpexView, Nester> _nesters = new HashMap<LpexView, Nester>();

	LpexView _lpexView;
	/**
	 * Prefix area settings saved only when the constructor changes them; null means uninstall
	 * leaves that setting alone.
	 */
	String _initPrefixArea;
	String _initPrefixAreaText;
	String _initPrefixAreaMargin;
	/**
	 * The "parse" command defined before this one; doParseCommand delegates to it and uninstall
	 * redefines it.
	 */
	LpexCommand _initParseCommand;
	// Set once the parse command has been wrapped, so profile updates do not wrap it again.
	boolean _parseCommandWrapped;
	/**
	 * Ids of the start and end marks, whose deletion ends the display.
	 */
	int _markId;
	int _markId1;
	/**
	 * Colors created by this instance; uninstall disposes all three.
	 */
	Color _extentColor;
	Color _badExtentColor;
	Color _backgroundColor;
	// The extents which need to be drawn in the prefix area.
	ArrayList<Extent> _extents = new ArrayList<Nester.Extent>();
	// Buffer image for double-buffered painting, reused while its size fits.
	Image _image;
	// If this is false, the extents must be computed again.
	boolean _validExtents;

	private Nester(LpexView lpexView) {
		_lpexView = lpexView;
		_nesters.put(_lpexView, this);

		// Add listeners.
		_lpexView.addLpexViewListener(this);
		_lpexView.window().textWindow().addDisposeListener(this);
		_lpexView.window().textWindow().addPaintListener(this);

		// Lets this class paint the prefix area margin itself.
		_lpexView.setOwnerDrawMargin(true);

		IPreferenceStore _store = IBMiEditPlugin.getDefault().getPreferenceStore();
		_extentColor= new Color(_lpexView.window().getDisplay(), PreferenceConverter.getColor(_store,"com.ibm.etools.iseries.edit.preferences.parser.shownesting.color"));
		// Drawing color for extents flagged bad, pure red.
		_badExtentColor = new Color(_lpexView.window().getDisplay(),0xFF, 0, 0);

		// If the prefix area was off, its text is hidden so only the extents show in it;
		// initTransients then turns the area on.
		if ("off".equals(_lpexView.query("current.prefixArea"))) {
			_initPrefixArea = _lpexView.query("prefixArea");
			_initPrefixAreaText = _lpexView.query("prefixAreaText");
			_lpexView.doCommand("set prefixAreaText none");
		}

		// Only a differing margin is changed and remembered, so uninstall restores nothing when it
		// already was MARGIN.
		if (_lpexView.queryInt("current.prefixAreaMargin") != MARGIN) {
			_initPrefixAreaMargin = _lpexView.query("prefixAreaMargin");
			_lpexView.doCommand("set prefixAreaMargin " + MARGIN);
		}

		initTransients();

		_markId = _lpexView.queryInt("markId.@NestingCommand");
		_markId1 = _lpexView.queryInt("markId.@NestingCommand1");

		_lpexView.addLpexMarkListener(_markId, this);
		_lpexView.addLpexMarkListener(_markId1, this);
	}

	/**
	 * Runs on install and again on each profile update, which can change the prefix area style, so
	 * the background color is rebuilt and the old one disposed.
	 */
	void initTransients() {
		if (_backgroundColor != null) {
			_backgroundColor.dispose();
		}

		// Tokens 3, 4 and 5 of the space-separated style attributes are read as the red, green and
		// blue of the background.
		String ma[] = _lpexView.query("styleAttributes.prefixArea").split(" ");
		_backgroundColor = new Color(_lpexView.window().getDisplay(), Integer.parseInt(ma[3]), Integer.parseInt(ma[4]),
				Integer.parseInt(ma[5]));
		_lpexView.doCommand("set prefixArea on");

		// Guard so a profile update does not wrap the wrapper; otherwise _initParseCommand would
		// point at this class's own command and uninstall could not restore the earlier one.
		if (!_parseCommandWrapped) {
			_initParseCommand = _lpexView.defineCommand("parse", new LpexCommand() {
				@Override
				public boolean doCommand(LpexView lpexView, String parameters) {
					return Nester.this.doParseCommand(lpexView, parameters);
				}
			});
			_parseCommandWrapped = true;
		}
	}

	/**
	 * Install the program nesting prefix area view for this view of the editor.
	 * <p>
	 * Use only one instance per view to prevent multiple instances from
	 * clashing.
	 * 
	 * @param lpexView the parent view
	 */
	static void install(LpexView lpexView) {
		if (lpexView == null || lpexView.window() == null) {
			return;
		}
		// The match search starts from the cursor location; each failure below shows the same
		// message and installs nothing.
		MatchInfo matchInfo = new MatchInfo();
		matchInfo.setLoc(lpexView.documentLocation());
		SystemMessage badMsg = new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFG0102",
				1, IBMiEditResources.MSG_PARSER_MATCH_STATEMENT,
				IBMiEditResources.MSG_PARSER_MATCH_STATEMENT_DETAILS);
		String badMsgText = badMsg.getFullMessageID() + " " + badMsg.getLevelOneText();
		if (matchInfo.getLoc().element == 0) {
			lpexView.doCommand("set messageText " + badMsgText);
			return;
		} // no element at the cursor
		if (lpexView.show(matchInfo.getLoc().element)) {
			lpexView.doCommand("set messageText " + badMsgText);
			return;
		} // cursor is on a show element
		// Reparses first so match works on the current text.
		lpexView.doCommand("parse"); // make sure the parser is up to date
		ISeriesEditorParser parser = (ISeriesEditorParser) lpexView.parser();
		matchInfo.setMatch(parser.match(matchInfo.getLoc()));
		if (matchInfo.getMatch() == null) {
			// CL parsers may only match from a keyword column, so positions 1 up to length-1 are
			// tried in turn; break skips the increment, leaving position on the matching column.
			if (parser instanceof ISeriesEditorCLParser) {
				int length = lpexView.elementText(matchInfo.getLoc().element).length();
				
				for (matchInfo.getLoc().position = 1; matchInfo.getMatch() == null && matchInfo.getLoc().position < length; matchInfo.getLoc().position++) {
					matchInfo.setMatch(parser.match(matchInfo.getLoc()));
					if (matchInfo.getMatch() != null) {
						break;
					}
				}
			}
			else if (parser instanceof ISeriesEditorRPGILEParser || parser instanceof ISeriesEditorRPGILESQLParser) {
				// For RPG, falls back to the match of the nearest enclosing subroutine or
				// procedure line.
				matchInfo = getMatchInfo(lpexView, matchInfo, (ISeriesEditorRPGILEParser) parser, false);
			}
			if (matchInfo.getMatch() == null) {
				lpexView.doCommand("set messageText " + badMsgText);
				return;
			}
		}

		// Removes any earlier Nester so the view keeps a single one with fresh marks.
		if (_nesters.get(lpexView) != null) {
			uninstall(lpexView);
		}
		int element = matchInfo.getLoc().element;
		// Match back from the match, and use that location instead
		// if it lies further in the parser's search direction.
		LpexDocumentLocation matchme = parser.match(matchInfo.getMatch());
		if (matchme != null && matchInfo.getLoc() != null) {
			if (!matchme.equals(matchInfo.getLoc())) {
				if (matchme.element != matchInfo.getLoc().element) {
					// Example with a forward-searching RPG parser: cursor element 10, match 30,
					// match-back 12; the location becomes 12 because it lies further forward.
					if (isForwardSearching(parser)) {
						if (matchme.element > matchInfo.getLoc().element) {
							matchInfo.setLoc(matchme);
						}
					} 
					else if (matchme.element < matchInfo.getLoc().element) {
						matchInfo.setLoc(matchme);
					}
				}
			}
		}

		int markElement;
		int markPosition;
		int markElement1;
		int markPosition1;
		// Orders the marks so the first is the earlier element; when the match is on the same or a
		// later element the start position is the smaller of the two, e.g. location (5,8) and
		// match (20,3) give marks (5,3) and (20,3).
		if (matchInfo.getMatch().element >= matchInfo.getLoc().element) {
			markElement = matchInfo.getLoc().element;
			markPosition = matchInfo.getMatch().position > matchInfo.getLoc().position ? matchInfo.getLoc().position : matchInfo.getMatch().position;
			markElement1 = matchInfo.getMatch().element;
			markPosition1 = matchInfo.getMatch().position;
		} 
		else {
			markElement = matchInfo.getMatch().element;
			markPosition = matchInfo.getMatch().position;
			markElement1 = matchInfo.getLoc().element;
			markPosition1 = matchInfo.getLoc().position;
		}

		// Looks up only the block name for RPG, keeping the location and match chosen above.
		if (matchInfo.getMatchInfoName().isEmpty() 
				&& (parser instanceof ISeriesEditorRPGILEParser || parser instanceof ISeriesEditorRPGILESQLParser)) {
			matchInfo = getMatchInfo(lpexView, matchInfo, (ISeriesEditorRPGILEParser) parser, true);
		}
		if (matchInfo.getMatchInfoName().trim().length() > 0) {
			lpexView.doCommand("set messageText " + matchInfo.getMatchInfoName());
		}
		
		// Marks are set before the constructor, which reads their ids and later rebuilds extents
		// from their positions.
		lpexView.doCommand("set mark.@NestingCommand " + markElement + " " + markPosition);
		lpexView.doCommand("set mark.@NestingCommand1 " + markElement1 + " " + markPosition1);
		new Nester(lpexView);
	}

	/**
	 * Only RPG parsers report a direction; any other parser counts as backward, so a match-back
	 * location replaces the cursor only when it is earlier.
	 */
	private static boolean isForwardSearching(ISeriesEditorParser parser) {
		if (!(parser instanceof ISeriesEditorRPGILEParser || parser instanceof ISeriesEditorRPGILESQLParser)) {
			return false;
		}
		return ((ISeriesEditorRPGILEParser) parser).isSearchingForward();
	}

	/**
	 * Walks up from getStartBlock to the nearest line the parser classes as a subroutine or
	 * procedure begin/end, matches from it and reads its name from the element style. With
	 * getNameOnly false the block's match is returned, with a null match when none is found; with
	 * true the incoming location and match are kept and only the name is copied over.
	 */
	private static MatchInfo getMatchInfo(LpexView lpexView, MatchInfo matchIn, ISeriesEditorRPGILEParser parser, boolean getNameOnly ) {
		MatchInfo matchOut = matchIn.copy();
		MatchInfo localMatch = matchOut.copy();
		int blockElement = getStartBlock(matchOut);
		boolean blockFreeForm = false;
		boolean blockFound = false;
		boolean blockProcedure = false;
		// Search backwards for a subroutine or procedure begin/end line.
		while (blockElement > 0 && !blockFound) {
			ISeriesEditorRPGILEElementClasses elementClasses = parser.getElementLineClasses();
			if (elementClasses.isSubroutineBeginEnd(blockElement) || elementClasses.isProcedureBeginEnd(blockElement)) {
				blockFound = true;
				blockFreeForm = elementClasses.isFullyFree(blockElement) || elementClasses.isFreeForm(blockElement);
				blockProcedure = elementClasses.isProcedureBeginEnd(blockElement);
			} 
			else {
				blockElement--;
			}
		}
		if (blockFound && blockElement > 0) {
			localMatch.setLoc(localMatch.getLoc());
			localMatch.getLoc().element = blockElement;
			localMatch.setMatch(parser.match(localMatch.getLoc()));
			// A match before the block line means this is not a block begin.
			if (localMatch.getMatch() != null && localMatch.getMatch().element < localMatch.getLoc().element ) {
				localMatch.setMatch(null);
			} 
			else if (blockFound) {
				String text = lpexView.elementText(blockElement);
				String style = lpexView.elementStyle(blockElement);
				// Names are read from a run of one style character: 'I' by default, 'd' on
				// free-form lines and 'H' on other procedure lines. Style "  HHHH " over text "
				// ABCD " yields "ABCD"; a run starting in column 0 is ignored because of the i > 0
				// test.
				char identifierStyle = 'I';
				if (blockFreeForm) {
					identifierStyle = 'd';
				} 
				else if (blockProcedure) {
					identifierStyle = 'H';
				}
				int i = style.indexOf(identifierStyle);
				if (i > 0) {
					int startindex = i;
					int length = style.length();
					while ((i < length) && (style.charAt(i) == identifierStyle)) {
						i++;
					}
					localMatch.setMatchInfoName(text.substring(startindex, i).trim());
				}
				// The line before a procedure may supply a name prefix.
				if (blockProcedure && blockElement > 2 && parser.getElementSpecType(blockElement - 1) == 10) {
					text = lpexView.elementText(blockElement - 1);
					style = lpexView.elementStyle(blockElement - 1);
					String identifierNameBase = "";
					i = style.indexOf(identifierStyle);
					if (i > 0) {
						int startindex = i;
						int length = style.length();
						while ((i < length) && (style.charAt(i) == identifierStyle)) {
							i++;
						}
						identifierNameBase = text.substring(startindex, i - 3).trim();
					}
					if (identifierNameBase.length() > 0) {
						localMatch.setMatchInfoName(identifierNameBase + localMatch.getMatchInfoName());
					}
				}
			}
		}
		if (!getNameOnly) {
			return localMatch;
		}
		else {
			matchOut.setMatchInfoName(localMatch.getMatchInfoName());
			return matchOut;

		}

	}

	/**
	 * Picks where the backward block search starts: 0 for no info (no search), the element above
	 * the cursor when there is no match, else the earlier of the match and cursor elements.
	 */
	private static int getStartBlock(MatchInfo matchInfo) {
		if (matchInfo == null) {
			return 0;
		} 
		else if (matchInfo.getMatch() == null) {
			return matchInfo.getLoc().element - 1;
		} 
		else if (matchInfo.getMatch().element < matchInfo.getLoc().element) {
			return matchInfo.getMatch().element;
		} 
		else {
			return matchInfo.getLoc().element;
		}
	}

	/**
	 * Remove the program extents prefix area from this view
	 *
	 * @param lpexView the parent view
	 */

	static void uninstall(LpexView lpexView) {
		Nester nester = _nesters.get(lpexView);
		if (nester != null) {
			nester.uninstall();
		}
	}

	/**
	 * The null check makes repeat calls no-ops, e.g. a window dispose arriving after markDeleted
	 * already uninstalled.
	 */
	private void uninstall() {
		if (_lpexView != null) {
			_lpexView.setOwnerDrawMargin(false);

			// Redefines whatever defineCommand returned at install, so "parse" no longer reaches
			// doParseCommand.
			_lpexView.defineCommand("parse", _initParseCommand);

			_lpexView.removeLpexViewListener(this);

			// Each mark listener is removed before its mark is cleared, so clearing does not call
			// back into markDeleted.
			_lpexView.removeLpexMarkListener(_markId, this);
			_lpexView.doCommand("set mark.@NestingCommand clear");

			_lpexView.removeLpexMarkListener(_markId1, this);
			_lpexView.doCommand("set mark.@NestingCommand1 clear");

			LpexWindow lpexWindow = _lpexView.window();
			if (lpexWindow != null) {
				Composite textWindow = lpexWindow.textWindow();
				// On widgetDisposed the text window is already disposed, so its listeners and
				// redraw are skipped.
				if (!textWindow.isDisposed()) {
					textWindow.removePaintListener(this);
					textWindow.removeDisposeListener(this);
					// Redraw the whole window to remove the drawn extents.
					textWindow.redraw();
				}

			}
			// Restores the settings in reverse order of the constructor's changes, only those it
			// saved.
			if (_initPrefixAreaMargin != null) {
				_lpexView.doCommand("set prefixAreaMargin " + _initPrefixAreaMargin);
			}
			if (_initPrefixAreaText != null) {
				_lpexView.doCommand("set prefixAreaText " + _initPrefixAreaText);
			}
			if (_initPrefixArea != null) {
				_lpexView.doCommand("set prefixArea " + _initPrefixArea);
			}

			_extentColor.dispose();
			_badExtentColor.dispose();
			_backgroundColor.dispose();

			if (_image != null) {
				_image.dispose();
			}

			// Map entry removed and view reference cleared last, so later paint or shown calls
			// return early.
			_nesters.remove(_lpexView);

			_lpexView = null;
		}
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		uninstall();
	}

	@Override
	public void markChanged(LpexView lpexView, int markId) {
	}

	/**
	 * Deleting either mark, for instance when its text is deleted, removes the whole display.
	 */
	@Override
	public void markDeleted(LpexView lpexView, int markId) {
		uninstall();
	}

	@Override
	public void disposed(LpexView lpexView) {
		uninstall();
	}

	/**
	 * Extents are also invalidated because the profile may change the parser or the view.
	 */
	@Override
	public void updateProfile(LpexView lpexView) {
		initTransients();
		_validExtents = false;
	}

	/**
	 * Called after the view is redrawn; rebuilds extents if invalid and paints straight to the
	 * window with a self-made GC.
	 */
	@Override
	public void shown(LpexView lpexView) {
		getExtents();
		doubleBufferPaint(null);
	}

	/**
	 * Paint events starting right of the prefix area cover only text, so the margin image is not
	 * redrawn.
	 */
	public void paintControl(PaintEvent e) {
		if (e.x > _lpexView.queryInt("prefixAreaWidth")) {
			return; // text window paint
		}

		doubleBufferPaint(e);
	}

	/**
	 * Always returns true; clearing _validExtents after every parse makes the next shown call
	 * rebuild extents from the new parse.
	 */
	boolean doParseCommand(LpexView lpexView, String parameters) {
		if (_initParseCommand != null) {
			_initParseCommand.doCommand(lpexView, parameters);
		}
		else {
			// No previous "parse" handler, run the default command.
			_lpexView.doDefaultCommand("parse " + parameters);
		}
		_validExtents = false;
		return true;
	}

	/**
	 * The image covers only rows that show elements: trailing empty rows are dropped, and an empty
	 * first row shifts the image down one row.
	 */
	void doubleBufferPaint(PaintEvent e) {
		if (_lpexView == null) {
			// Already uninstalled.
			return;
		}

		LpexWindow lpexWindow = _lpexView.window();
		if (lpexWindow == null) {
			return;
		}

		int prefixAreaWidth = _lpexView.queryInt("prefixAreaWidth");
		if (prefixAreaWidth == 0) {
			return;
		}

		int rowHeight = _lpexView.queryInt("rowHeight");
		int rows = _lpexView.queryInt("rows");

		int y = 0;
		// Example: 20 rows with the last 5 showing no element leaves rows at 15.
		for (int i = rows; i > 0; i--) {
			if (_lpexView.elementOfRow(i) == 0) {
				rows--;
			}
			else {
				break;
			}
		}
		if (rows > 0) {
			if (_lpexView.elementOfRow(1) == 0) {
				y += rowHeight;
				rows--;
			}
		}

		if (rows == 0) {
			return;
		}

		int height = rows * rowHeight;
		int prefixAreaMargin = _lpexView.queryInt("current.prefixAreaMargin");

		// The image is reused only while it is exactly margin wide and the visible rows high; any
		// other size is disposed and recreated.
		if (_image != null) 
		{
			Rectangle r = _image.getBounds();
			if (r.width != prefixAreaMargin || r.height != height)
			{
				_image.dispose();
				_image = null;
			}
		}
		if (_image == null) {
			_image = new Image(lpexWindow.getDisplay(), prefixAreaMargin, height);
		}

		GC imageGC = new GC(_image);

		imageGC.setBackground(_backgroundColor);
		imageGC.fillRectangle(0, 0, prefixAreaMargin, height);

		imageGC.setLineStyle(SWT.LINE_SOLID);
		imageGC.setLineWidth(1);

		// y is passed so extents drawn in image coordinates stay aligned with the window rows.
		doPaint(imageGC, y);

		GC g = e != null ? e.gc : new GC(lpexWindow.textWindow());
 		// Draws the image at the right end of the prefix area, after the expand/hide area, e.g. 0
 		// + 60 - 49 places it at x 11.
 		g.drawImage(_image, _lpexView.queryInt("expandHideAreaWidth") + prefixAreaWidth - prefixAreaMargin, y);

		imageGC.dispose();

		// Only the GC made here is disposed; the paint event's GC is not.
		if (e == null) {
			g.dispose();
		}
	}

	/**
	 * Cached until a parse or profile update clears _validExtents, and rebuilt on every call while
	 * the view has no parser. The marks give the outermost extent at level 0; nested extents start
	 * at level 1, and marks on the same element give no extents.
	 */
	void getExtents() {
		if (_lpexView == null) {
			return;
		}
		if (_validExtents && _lpexView.parser() != null) {
			return;
		}
		_extents.clear();

		String start = _lpexView.query("mark.@NestingCommand");
		String end = _lpexView.query("mark.@NestingCommand1");

		if (start != null && end != null) {
			// Mark queries are read as "element position".
			String loc[] = start.split(" ");
			LpexDocumentLocation startme = new LpexDocumentLocation(Integer.parseInt(loc[0]), Integer.parseInt(loc[1]));
			loc = end.split(" ");
			LpexDocumentLocation endme = new LpexDocumentLocation(Integer.parseInt(loc[0]), Integer.parseInt(loc[1]));

			if (startme.element != endme.element) {
				_extents.add(new Extent(startme.element, endme.element, 0));
				getExtents(startme, endme, 1);
			}
		}

		_validExtents = true;
	}

	/**
	 * Recursion stops at MAX_LEVEL, so levels 0 to 13 are collected.
	 */
	void getExtents(LpexDocumentLocation start, LpexDocumentLocation end, int level) {
		if (level >= MAX_LEVEL) {
			return;
		}

		ISeriesEditorParser parser = (ISeriesEditorParser) _lpexView.parser();
		// RPG parsers supply their own block list, which replaces this generic scan.
		if (parser instanceof ISeriesEditorRPGILEParser) {
			getExtentsRpg((ISeriesEditorRPGILEParser) parser, start, end, level);
			return;
		}

		// Scans the elements strictly between the two ends, asking the parser for a match from
		// each column starting at the second.
		int startOffset = 1;
		int startElement = start.element + 1;
		int endElement = end.element - 1;
		for (int e = startElement; e <= endElement; e++) {
			LpexDocumentLocation match = null;

			String text = _lpexView.elementText(e);
			int len = e == endElement ? end.position : text.length();

			for (int i = startOffset; i < len; i++) {
				LpexDocumentLocation top = new LpexDocumentLocation(e, i + 1);

				match = parser.match(top);

				// Matches past the end element, or exactly on the end location, belong to the
				// enclosing pair and are dropped.
				if (match == null || match.element > end.element || match.element == end.element && match.position == end.position) {
					match = null;
				}
				// Ignore matches that do not lie after the top,
				// which would otherwise loop.
				else if (match.element <= top.element) {
					match = null;
				}

				if (match != null) {
					_extents.add(new Extent(top.element, match.element, level));
					getExtents(top, match, level + 1);

					// Resume scanning:
					i = len;
					e = match.element;
				}
			}
		}
	}

	/**
	 * Replaces all collected extents, including the outermost one from the marks, with the
	 * parser's blocks and their own nest levels; if the parser returns none, the mark extent
	 * stays.
	 */
	void getExtentsRpg(ISeriesEditorRPGILEParser parser, LpexDocumentLocation start, LpexDocumentLocation end, int level) {

		ArrayList<RPGBlock> rpgExtents = new ArrayList<RPGBlock>();
		parser.getNestedBlockExtents(rpgExtents, start.element, end.element, 0);

		Iterator<RPGBlock> iter = rpgExtents.iterator();
		if (!rpgExtents.isEmpty()) {
			_extents.clear();
		}
		while (iter.hasNext()) {
			RPGBlock block = iter.next();
			Extent extent = new Extent(block.startElem, block.endElem, block.nestLevel);
			extent.joinedStart = block.joinedStart;
			extent.joinedEnd = block.joinedEnd;
			// The parser's bad flag overrides the one the Extent constructor set from a missing
			// end line.
			extent.bad = block.bad;
			_extents.add(extent);
		}
	}

	void doPaint(GC gc, int imageShift) {
		if (_extents.size() == 0) {
			return;
		}

		int rows = _lpexView.queryInt("rows");

		int lines = _lpexView.queryInt("lines");

		// Find the range of document lines shown in the window.
		int lowestShowing = lines + 1 - (_lpexView.linesBeforeStart() + _lpexView.linesAfterEnd());
		int highestShowing = 0;
		
		for (int i = 1; i <= rows; i++) {
			int element = _lpexView.elementOfRow(i);
			if (element != 0 && !_lpexView.show(element)) {
				int line = _lpexView.lineOfElement(element);

				if (line < lowestShowing) {
					lowestShowing = line;
				}
				if (line > highestShowing) {
					highestShowing = line;
				}
			}
		}
		// No document line is visible, so nothing is drawn.
		if (highestShowing == 0) {
			return;
		}

		int rowHeight = _lpexView.queryInt("rowHeight");
		int currentMargin = _lpexView.queryInt("current.prefixAreaMargin");
		int windowHeight = _lpexView.window().textWindow().getSize().y;

		for (int e = 0; e < _extents.size(); e++) {

			Extent extent = _extents.get(e);

			int startLine = extent.startLine;
			int endLine = extent.endLine;

			// Skip extents outside the shown lines.
			if (startLine > highestShowing) {
				continue;
			}
			if (endLine < lowestShowing) {
				continue;
			}

			// Are both ends of these extents shown?
			boolean realStart = false;
			boolean realEnd = false;

			int startRow = -1;
			int endRow = -1;

			for (int i = 1; i <= rows; i++) {
				int element = _lpexView.elementOfRow(i);
				if (element == 0 || _lpexView.show(element)) {
					continue;
				}
				
				int line = _lpexView.lineOfElement(element);

				if (line == startLine) {
					startRow = i - 1;
					realStart = true;
				}
				else if (line > startLine && startRow == -1 && line <= endLine) {
					startRow = i - 1;
					endRow = startRow;
					realEnd = line == endLine;
				}
				if (line > endLine) {
					break;
				}
				else if (line == endLine) {
					endRow = i - 1;
					realEnd = true;
					break;
				}
				else if (line < endLine && startRow != -1) {
					endRow = i - 1;
				}
			}

			// No row of this extent is shown.
			if (startRow < 0) {
				continue;
			}

			int y = startRow * rowHeight - imageShift;
			// Skip extents starting below the window.
			if (y >= windowHeight) {
				continue;
			}

			// Real ends start and stop mid-row; with rowHeight 16, startRow 2 and endRow 5, y
			// becomes 40 and height 48.
			int height = (endRow - startRow + 1) * rowHeight;
			if (realStart) {
				y += rowHeight / 2;
				height -= rowHeight / 2;
			}
			if (realEnd) {
				height -= rowHeight / 2;
			}
			// A joined end is shortened by 4 pixels and, below, drawn as a half-length stub
			// without an arrowhead.
			if (extent.joinedEnd) {
				height -= 4;
			}

			gc.setForeground(extent.bad ? _badExtentColor : _extentColor);

			// Example: margin 49 at level 2 gives x = 0 + 3 + 6 = 9 and arrowWidth = 49 - 9 - 3 =
			// 37.
			int x = currentMargin - MARGIN + INDENT + (extent.nestingLevel * LEVELINDENT);

			gc.drawLine(x, y, x, y + height); // long vertical line

			int arrowWidth = currentMargin - x - INDENT;

			// top line and arrow
			if (realStart) {
				gc.drawLine(x, y, x + (extent.joinedStart ? arrowWidth / 2 : arrowWidth), y);
				if (!extent.joinedStart) {
					// The arrowhead is two short diagonals meeting one pixel past the end of the
					// horizontal line.
					gc.drawLine(x + arrowWidth - 2, y - 2, x + arrowWidth + 1, y);
					gc.drawLine(x + arrowWidth - 2, y + 2, x + arrowWidth + 1, y);
				}
			}
			// bottom line and arrow
			if (realEnd) {
				gc.drawLine(x, y + height, x + (extent.joinedEnd ? arrowWidth / 2 : arrowWidth), y + height);
				if (!extent.joinedEnd) {
					gc.drawLine(x + arrowWidth - 2, y + height - 2, x + arrowWidth + 1, y + height);
					gc.drawLine(x + arrowWidth - 2, y + height + 2, x + arrowWidth + 1, y + height);
				}
			}
		}
	}

	/**
	 * Stores line numbers, not elements, taken from the elements at construction; an end element
	 * with no line (0) runs past the last line and is flagged bad, so it is drawn red.
	 */
	class Extent {
		int startLine;
		int endLine;
		int nestingLevel;
		boolean joinedStart = false;
		boolean joinedEnd = false;
		boolean bad;

		Extent(int startElement, int endElement, int nestingLevel) {
			startLine = _lpexView.lineOfElement(startElement);
			endLine = _lpexView.lineOfElement(endElement);
			if (endLine == 0) {
				endLine = _lpexView.queryInt("lines") + 1;
				bad = true;
			}

			this.nestingLevel = nestingLevel;
		}

		public int getNestingLevel() {
			return nestingLevel;
		}
	}
}
