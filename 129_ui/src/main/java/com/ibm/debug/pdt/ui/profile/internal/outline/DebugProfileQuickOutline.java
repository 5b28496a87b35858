package com.ibm.debug.pdt.ui.profile.internal.outline;

import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.FormColors;

/**
 * Quick outline popup for the Debug Profile editor.
 */

public class DebugProfileQuickOutline extends PopupDialog implements IDebugProfileConstants
{
	private static final int STYLE = SWT.RESIZE;
	private static final int VIEWER_STYLE = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
	private static final boolean TAKE_FOCUS_ON_OPEN = true;
	private static final boolean PERSIST_SIZE = true;
	private static final boolean PERSIST_LOCATION = true;
	private static final boolean SHOW_DIALOG_MENU = true;
	private static final boolean SHOW_PERSIST_ACTIONS = true;
	/**
	 * Cap in pixels on the initial height when no saved height applies; see getInitialSize.
	 */
	private static final int MAX_HEIGHT = 500;
	/**
	 * Tree levels expanded when the popup opens; typing in the filter expands everything instead.
	 */
	private static final int EXPAND_LEVEL = 2;

	private static final char REGEX_START_ANCHOR = '^';
	private static final char REGEX_END_ANCHOR = '$';
	private static final char REGEX_QUESTION_MARK = '?';
	private static final char REGEX_DOT = '.';
	private static final char REGEX_ASTERISK = '*';
	/**
	 * The wildcard users type is the same character as the regex asterisk, so a lone '*' in the
	 * filter box means match all.
	 */
	private static final char ZOS_WILD_CHAR = REGEX_ASTERISK;

	// Regular expression special characters that are quoted when converting the filter text.
	private static final String REGEX_SPECIAL_STR = "$<>+{}()|!=:^[]\\";

	private DebugProfileEditor fEditor;
	private DebugProfileOutlinePage fContentOutlinePage = null;
	private Object fOutlineInput;

	private TreeViewer fViewer;
	private Text fFilterText;
	private DebugProfileOutlineContentProvider fContentProvider;

	private FormColors fBgColors;

	/**
	 * @param parent the parent control.
	 * @param debugProfileEditor the DebugProfileEditor which is the source for the Quick Outline.
	 */
	public DebugProfileQuickOutline(Shell parent, DebugProfileEditor debugProfileEditor)
	{
		super(parent, STYLE, TAKE_FOCUS_ON_OPEN, PERSIST_SIZE, PERSIST_LOCATION, SHOW_DIALOG_MENU, SHOW_PERSIST_ACTIONS,
			  ProfileLabels.outline_title, ProfileLabels.outline_description);

		fEditor = debugProfileEditor;
		// The editor must already have an outline page; its input and providers drive this popup.
		fContentOutlinePage = fEditor.getContentOutlinePage();
		fOutlineInput = fContentOutlinePage.getOutlineInput();
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		fBgColors = new FormColors(parent.getDisplay());

		// Create the tree viewer as a child of the composite parent.
		fViewer = createTreeViewer(parent);

		// Set the content and label providers for the tree viewer.
		fViewer.setContentProvider(fContentOutlinePage.getContentProvider());
		// Together with the content provider set above, this replaces what createTreeViewer
		// installed, so the popup shows the same content and labels as the editor's outline page.
		fViewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new DebugProfileOutlineLabelProvider(fContentOutlinePage.getProfileType())));

		// Reveal the tree viewer nodes to a lower expansion level.
		fViewer.expandToLevel(EXPAND_LEVEL);

		// Get the tree.
		Tree tree = fViewer.getTree();
		// Both a single selection and a double-click or Enter reveal the item through the outline
		// page and then close the popup.
		tree.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				fContentOutlinePage.itemSelectedAction(e);
				close();
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				fContentOutlinePage.itemSelectedAction(e);
				close();
			}
		});

		// Add the filter to the tree viewer.
		fViewer.addFilter(getFilter());

		// Return the control.
		return fViewer.getControl();
	}

	@Override
	protected Color getBackground()
	{
		// Null until createDialogArea has created the colors, which leaves the default background.
		return fBgColors != null ? fBgColors.getBackground() : null;
	}

	@Override
	protected IDialogSettings getDialogSettings()
	{
		IDialogSettings settings = Activator.getDefault().getDialogSettings()
											.getSection("com.ibm.debug.pdt.ui.profile.outline.DebugProfileQuickOutline"); //$NON-NLS-1$
		// Created on first use so that size and location can be persisted under this section
		// later.
		if (settings == null)
		{
			settings = Activator.getDefault().getDialogSettings()
								.addNewSection("com.ibm.debug.pdt.ui.profile.outline.DebugProfileQuickOutline"); //$NON-NLS-1$
		}

		return settings;
	}

	@Override
	protected Point getInitialSize()
	{
		Point result = super.getInitialSize();

		// Set the default dialog height to not use the entire size of the editor's
		// bounds.

		IDialogSettings settings = getDialogSettings();
		try
		{
			// Test if the dialog size should be restored or if it is a new dialog.
			if (settings.getInt("com.ibm.debug.pdt.ui.profile.outline.DebugProfileQuickOutlineDIALOG_HEIGHT") != result.y) //$NON-NLS-1$
			{
				// A stored height that equals the computed one is kept; otherwise the height is
				// capped, e.g. a computed 800 becomes 500.
				result.y = Math.min(result.y, MAX_HEIGHT);
			}
		}
		catch (Exception e)
		{
			// getInt throws when no height has been stored yet, as on first open, so the height is
			// capped then too.
			result.y = Math.min(result.y, MAX_HEIGHT);
		}

		return result;
	}

	@Override
	protected Control createTitleControl(Composite parent)
	{
		fFilterText = new Text(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = GridData.CENTER;
		fFilterText.setLayoutData(data);

		fFilterText.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent event)
			{
				// The filter runs again on every keystroke and everything is expanded, so matches
				// below EXPAND_LEVEL become visible.
				fViewer.refresh();
				fViewer.expandAll();
			}
		});

		return fFilterText;
	}

	/**
	 * @return the text widget.
	 */
	@Override
	protected Control getFocusControl()
	{
		// Focus goes to the filter text so the user can type a pattern as soon as the popup opens.
		return fFilterText;
	}

	// ========================== Helper methods ==========================

	/**
	 * Creates the tree viewer.
	 *
	 * @param parent is the parent composite.
	 *
	 * @return the TreeViewer.
	 */
	private TreeViewer createTreeViewer(Composite parent)
	{
		TreeViewer treeViewer = new TreeViewer(parent, VIEWER_STYLE);
		fContentProvider = new DebugProfileOutlineContentProvider();
		treeViewer.setContentProvider(fContentProvider);

		// The editor input must be a ProfileEditorInput; any other input fails the cast.
		IDebugProfileEditorConstants.PROFILE_TYPE type = ((ProfileEditorInput)fEditor.getEditorInput()).getProfileType();
		treeViewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new DebugProfileOutlineLabelProvider(type)));

		treeViewer.setInput(fOutlineInput);

		return treeViewer;
	}

	/**
	 * @return a viewer filter which selects the element if
	 *         the filter text is empty or the element's text matches the filter text.
	 */
	private ViewerFilter getFilter()
	{
		// An element is kept if its label or the label of any of its descendants
		// matches the filter text.
		ViewerFilter filter = new ViewerFilter()
		{
			@Override
			/**
			 * @param viewer is the TreeViewer that uses the filter.
			 * @param parentElement is the parent element whose childre are being filtered.
			 * @param element is the element which needs to be filtered.
			 * 
			 * @return true if the element should be retained.
			 */
			public boolean select(Viewer viewer, Object parentElement, Object element)
			{
				// The outline tree is the viewer that uses this filter.
				String filterText = fFilterText.getText();

				if (viewer instanceof TreeViewer)
				{
					TreeViewer treeViewer = (TreeViewer)viewer;
					IBaseLabelProvider labelProvider = treeViewer.getLabelProvider();

					// If the filter text is empty, accept all elements. 
					if ((filterText == null) || (filterText.trim().length() <= 0) || filterText.equals(Character.toString(ZOS_WILD_CHAR))) //$NON-NLS-1$
					{
						// Text that is only whitespace, or a lone '*', also counts as empty.
						return true;
					}

					if (labelProvider instanceof DelegatingStyledCellLabelProvider)
					{
						// Get the label of each node and convert it to uppercase for a case-insensitive match.
						String elementString =
						                     ((DelegatingStyledCellLabelProvider)labelProvider).getStyledStringProvider().getStyledText(element)
						                                                                       .getString().toUpperCase();

						// The text is surrounded with wildcards so it matches anywhere in the
						// label, e.g. "ab" becomes "*ab*" and then "^.*AB.*$".
						if (filterText.charAt(0) != ZOS_WILD_CHAR)
						{
							filterText = ZOS_WILD_CHAR + filterText;
						}

						if ( !filterText.endsWith(Character.toString(ZOS_WILD_CHAR)))
						{
							filterText += ZOS_WILD_CHAR;
						}

						// Convert the filter text from (z/OS style) pattern matching to a regular expression,
						// e.g. * becomes .*
						filterText = convertSimplePattern(filterText.toUpperCase());

						// Check if the current branch of the tree should be returned by using a pattern matcher.
						Pattern pattern = Pattern.compile(filterText);
						// Both the label and the pattern are upper-cased, so matching ignores
						// case.
						Matcher matcher = pattern.matcher(elementString);

						if (matcher.find())
						{
							return true;
						}
						else
						{
							IContentProvider contentProvider = treeViewer.getContentProvider();
							if (contentProvider instanceof ITreeContentProvider)
							{
								// Keep the element if any of its children matches.
								if (((ITreeContentProvider)contentProvider).hasChildren(element))
								{
									Object[] children = ((ITreeContentProvider)contentProvider).getChildren(element);
									int length = children.length;

									for (int i = 0; i < length; i++)
									{
										Object child = children[i];

										// Recurses into descendants with the original
										// parentElement; a node is kept when any descendant at any
										// depth matches, so matching nodes stay reachable.
										if (select(viewer, parentElement, child))
										{
											return true;
										}
									}
									return false;
								}
								else
								{
									return false;
								}
							}
							return false;
						}
					}
				}

				return true; // accept all elements if no matching label provider is set on the tree viewer
			}
		};
		return filter;
	}

	/**
	 * Converts the specified pattern with the simple pattern specification syntax
	 * to a regular expression pattern.
	 * <p>
	 * With simple pattern specification:
	 * <ul>
	 * <li>* matches any number of characters</li>
	 * <li>? matches any one character</li>
	 * </ul>
	 *
	 * Characters that are special in regular expressions are quoted.
	 * <p>
	 * The regular expression starts with the caret (^) so that the pattern must match from the beginning of the text.
	 * <p>
	 * Then $ (dollar) is appended so that the pattern needs to match to the whole text.
	 *
	 * @param patternText is a simple pattern text.
	 *
	 * @return the regular expression pattern text.
	 */
	private static String convertSimplePattern(String patternText)
	{
		final char BS = '\\';
		StringBuilder patternBuffer = new StringBuilder();

		// Example: "*A?B+" becomes "^.*A.B\+$".
		patternBuffer.append(REGEX_START_ANCHOR);

		for (int i = 0; i < patternText.length(); i++)
		{
			// Obtain the character for processing.
			char c = patternText.charAt(i);

			if (c == REGEX_QUESTION_MARK)
			{
				patternBuffer.append(REGEX_DOT);
			}
			else
			{
				if (c == REGEX_ASTERISK)
				{
					patternBuffer.append(REGEX_DOT).append(REGEX_ASTERISK);
				}
				else
				{
					if (REGEX_SPECIAL_STR.indexOf(c) > -1)
					{
						patternBuffer.append(BS);
						patternBuffer.append(c);
					}
					else
					{
						patternBuffer.append(c);
					}
				}
			}
		}

		patternBuffer.append(REGEX_END_ANCHOR);

		return patternBuffer.toString();
	}
}
