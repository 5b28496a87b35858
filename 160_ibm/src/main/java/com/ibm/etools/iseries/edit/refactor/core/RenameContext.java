/*
 * Gathers references to a symbol within one statement region, checks that renaming them fits the
 * available columns, and builds the text edits. References sit in a TreeSet sorted by descending
 * start offset, so first() is the rightmost and last() the leftmost. Line segments are built
 * lazily by walking the tokens of the first reference and adding one segment per new source line,
 * with bounds given by overridable methods. The renamed string is cached and cleared only by
 * validate; createEdit has the Formatter wrap it across the segments and emits replace and insert
 * edits per segment.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.edit.refactor.ui.Messages;
import com.ibm.etools.iseries.rpgle.ASTNode;
import com.ibm.etools.iseries.rpgle.DeclStatement;
import com.ibm.etools.iseries.rpgle.IDeclaration;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.lexer.RpgMetaToken;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import lpg.runtime.IToken;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;

public abstract class RenameContext implements Comparable<Integer>
{
	/**
	 * A reference whose left token has the same start offset as one already held compares equal
	 * and is not added again.
	 */
	protected TreeSet<SymbolReference> _symbols;
	
	protected Formatter _formatter;
	
	protected RenameRequest _request;
	
	protected List<LineSegment> _lineSegments = null; // use accessor to avoid lazy initialization problems
	
	private String _renamedString;

	/**
	 * Segments are built on first use and kept; later calls return the same list.
	 */
	protected List<LineSegment> getLineSegments() 
	{
	    if (_lineSegments == null) 
	    {
	        _lineSegments = new ArrayList<LineSegment>();

	        initializeLineSegments();
	    }
	    return _lineSegments;
	}
	
	private void initializeLineSegments()
	{
	    // Only the tokens of the first reference, the one with the highest start offset, are
	    // walked.
	    TokenIterator iterator = new TokenIterator(_symbols.first());
	    iterator.visitAllTokens(new SegmentCreator());
	}
	
	public void addSymbol(SymbolReference ref)
	{
		_symbols.add(ref);
	}
	
	public boolean validate(RefactoringStatus result)
	{
		reset();
		// For old name "ABC", new name "ABCDE" and 3 references, the growth is 2*3=6 and fails if
		// the segments offer fewer than 6 free columns; a shorter or equal-length name always
		// passes.
		int deltaLength = _request.getDeltaLength() * renameCount();
		if (deltaLength > 0 && deltaLength > sizeOfAvailableSpace()) 
		{
			//overflow
			issueOverflowMessage(result);
			return false;
		}
		return true;
	}

	private void reset() 
	{
		_renamedString = null;		
	} 

	private int sizeOfAvailableSpace()
	{
		int total = 0;
		for (LineSegment line : getLineSegments())
		{
			total += line.sizeOfAvailableSpace();
		}
			
		return total;
	}

	public int renameCount()
	{
		return _symbols.size();
	}

	protected abstract void issueOverflowMessage(RefactoringStatus result);

	protected String getRenamedString()
	{
		if (_renamedString == null)
		{
			_renamedString = _formatter.getOriginalString(getLineSegments());
			// Renames are applied from highest to lowest offset, so each replacement leaves the
			// indexes of those still to apply unchanged.
			Iterator<SymbolReference> renames = _symbols.iterator();
			while (renames.hasNext())
			{
				SymbolReference rename = renames.next();
				_renamedString = applyRename(_renamedString, rename);
			}
		}
		return _renamedString;
	}

	private String applyRename(String renamedString, SymbolReference rename) 
	{
		int index = getIndexWithinOriginalString(rename);
		StringBuffer buf = new StringBuffer(renamedString);
		// Exactly oldName.length() characters at the index are swapped for the new name, whatever
		// their content.
		buf.replace(index, index + _request.oldName.length(), _request.newName);
		return buf.toString();
	}

	/**
	 * Returns the reference's start offset relative to the first segment that contains it, e.g.
	 * offset 130 in a segment beginning at source offset 120 gives 10; with no containing segment
	 * it returns 0.
	 */
	private int getIndexWithinOriginalString(SymbolReference rename) 
	{
		for (LineSegment segment : getLineSegments())
		{
			int startOffset = getLeftToken(rename).getStartOffset();
			if (segment.contains(startOffset))
			{
				return startOffset - segment.getBeginSource();
			}
		}
		return 0;
	}

	public MultiTextEdit createEdit(IProgressMonitor pm)
	{
		MultiTextEdit changes = new MultiTextEdit();
		int column = getPrimarySegment().getBeginColumn();
        pm.subTask(Messages.bind(Messages.RenameDelegate_CREATING_CHANGE_FOR_REF_AT, column));
        // Wrapping runs before the loop reads each segment's output offset, replace and insert
        // values.
        _formatter.wrapRefactoredSource(getRenamedString(), getLineSegments());
		for (LineSegment line : getLineSegments())
		{
			int offset = line.getOutputOffset();
			String replace = getReplaceString(line);
			changes.addChild(new ReplaceEdit(offset, getReplaceLength(line), replace));
			if (line.getOutputInsert() != null && !line.getOutputInsert().isEmpty())
			{
				// Insert text goes directly after the replaced range of the same segment.
				changes.addChild(new InsertEdit( offset + getReplaceLength(line), line.getOutputInsert()));
			}
		}
		
		return changes;
	}

	protected String getReplaceString(LineSegment line)
	{
		return line.getOutputReplace();
	}

	protected int getReplaceLength(LineSegment line)
	{
		return line.getMinLength();
	}
	
    interface ITokenVisitor
    {
        void visit(IToken token);
    }
    
    class SegmentCreator implements ITokenVisitor
    {
        /**
         * Starting at 0 makes the first token on any positive line open a segment.
         */
        int _currentLine = 0;

        public void visit(IToken token)
        {
            // True when the token lies on a later line than the last one recorded, so each new
            // line adds one segment and tokens on the same or an earlier line add none.
            if(hasLineBeenVisited(token))
            {
                markLineAsVisited(token.getLine());
                // The line is recorded first, so the right bound is asked for the token's own
                // line.
                _lineSegments.add(new LineSegment(getLeftSegmentBound(), getRightSegmentBound(_currentLine), _currentLine, getPrsStream()));
            }
        }

        boolean hasLineBeenVisited(IToken token)
        {
            if(_currentLine < token.getLine())
            {
                return true;
            }
            return false;
        }

        void markLineAsVisited(int line)
        {
            _currentLine = line;
        }
    }
    
    public int getLeftSegmentBound()
    {
    	return 1;
    }
    
    /**
     * Subclasses replace these defaults of column 1 and the request's last code column.
     */
    public int getRightSegmentBound(int currentLine)
    {
    	return _request.lastColumnForCode;
    }

	public RenameContext(Formatter formatter, SymbolReference rename, RenameRequest request)
	{
		_formatter = formatter;
		_symbols = new TreeSet<SymbolReference>(new Comparator<SymbolReference> ()
		{
			public int compare(SymbolReference o1, SymbolReference o2)
			{
				//sort from highest to lowest
				return o2.getLeftIToken().getStartOffset() - o1.getLeftIToken().getStartOffset();
			}
		});
		_symbols.add(rename);
        _request = request;
	}

    public int compareTo(Integer o)
    {
    	// Sign of this context's offset minus the given number, e.g. offset 40 against 25 gives
    	// +1.
    	int diff = getOffset() - o;
        return (diff == 0)
                	? 0
                	: diff < 0
                		? -1
                		: +1;
    }
    
    protected RpgPrsStream getPrsStream()
    {
		return getPrsStream(_symbols.first());
    }

	protected static RpgPrsStream getPrsStream(SymbolReference ref)
	{
		return (RpgPrsStream)ref.getLeftIToken().getIPrsStream();
	}

    /**
     * The start line comes from the lowest-offset reference and the end line from the
     * highest-offset one.
     */
    public int getStartLine()
    {
    	return _symbols.last().getLeftIToken().getLine();
    }
    
    public int getEndLine()
    {
    	return _symbols.first().getRightIToken().getLine();
    }

	class TokenIterator
    {
        // iterating row by row over the symbol we're trying to change
        private ASTNode _node;
        private IToken _rightToken;

        TokenIterator(ASTNode node)
        {
            _node = node;
            _rightToken = getRightToken(node);
        }

        /**
         * Walks forward by token index from the node's left token until the index passes the right
         * token's, visiting the sub-tokens of an RpgMetaToken in its place when it has any.
         */
        void visitAllTokens(ITokenVisitor visitor)
        {
            IToken currentToken = _node.getLeftIToken();
            while (currentToken != null) // while we know we haven't reached the last token in the scope of interest
            {
                // visit it
                if(currentToken instanceof RpgMetaToken)
                {
                    List<IToken> subTokens = ((RpgMetaToken)currentToken).getSubTokens();
                    if(subTokens != null && subTokens.size() > 0)
                    {
                        for(IToken subToken : subTokens)
                        {
                            visitor.visit(subToken);
                        }
                    }
                    else
                    {
                        visitor.visit(currentToken);
                    }
                }
                else
                {
                    visitor.visit(currentToken);
                }
                
                // advance the current token
                int index = currentToken.getTokenIndex() + 1;
                if(index > _rightToken.getTokenIndex())
                {
                	currentToken = null;
                }
                else
                {
                	currentToken = currentToken.getIPrsStream().getIToken(index);
                }
            }
        }
    }
	
	public int getOffset()
	{
		// With no segments the offset is 0 instead of failing on an empty list.
		if (getLineSegments().isEmpty()) 
		{
			return 0;
		}
		return getPrimarySegment().getOffset();
	}
	
	protected LineSegment getPrimarySegment()
	{
		return getLineSegments().get(0);
	}

	/**
	 * For a declaration held by a DeclStatement both token helpers return the statement's name
	 * token, so the walk covers only the name; other references end at their base name token.
	 */
	static IToken getLeftToken(ASTNode ref)
	{
		if (ref instanceof IDeclaration && ((IDeclaration)ref).getStatement() != null && ((IDeclaration)ref).getStatement() instanceof DeclStatement)
		{
			return ((DeclStatement)((IDeclaration)ref).getStatement()).getName();
		}
		return ref.getLeftIToken();
	}
	
	static IToken getRightToken(ASTNode ref)
	{
		if (ref instanceof IDeclaration && ((IDeclaration)ref).getStatement() != null && ((IDeclaration)ref).getStatement() instanceof DeclStatement)
		{
			return ((DeclStatement)((IDeclaration)ref).getStatement()).getName();
		}
		if (ref instanceof SymbolReference) return ((SymbolReference)ref).getBaseNameToken();
		return ref.getRightIToken();
	}
}
