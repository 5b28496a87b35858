/*
 * Supplies the debug UI's labels, icons and editor choices for SCA debug elements, and marks the
 * current stack frame's location in an open editor. getText picks a text builder by element type:
 * variables show as name and value, optionally prefixed by a type name. Java and reference-wrapper
 * frames borrow their text from the presentation that the Debug view returns for their model.
 * Runtime frames are labelled with a source and a target component. One workspace-root marker is
 * created on first use and reused for every annotated frame, and the show-type-names setting is
 * static, so it is shared by all instances.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.parser.ISourceLocator;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.wsa.internal.core.WSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugEditorPresentation;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class SCAModelPresentation extends LabelProvider implements IDebugModelPresentation, IDebugEditorPresentation
{
  /**
   * Static, so a setAttribute call on any instance changes what showVariableTypes reports for all
   * of them; false until the attribute is set.
   */
  private static boolean SHOW_VARIABLE_TYPES = false;
  /**
   * Created lazily on the workspace root by addAnnotations, then moved rather than recreated for
   * each frame shown.
   */
  private IMarker stackframeMarker;

  /**
   * Identifies the delegated SCA model provider
   */
  private IDebugModelPresentation fDelegatingModelPresentation = DebugUITools.newDebugModelPresentation();

  /**
   * Chooses a text builder by the runtime type of the element; any element that is not one of
   * these four SCA types gets null.
   */
  @Override
  public String getText(Object item)
  {
    if (item instanceof SCAVariable)
    {
      return getVariableText((SCAVariable) item);
    }
    else if (item instanceof SCAJavaStackFrame)
    {
      return getJavaStackFrameText((SCAJavaStackFrame) item);
    }
    else if (item instanceof SCAReferenceWrapperStackFrame)
    {
      return getReferenceWrapperStackFrameText((SCAReferenceWrapperStackFrame) item);
    }
    else if (item instanceof SCARuntimeStackFrame)
    {
      return getRuntimeContainerStackFrameText((SCARuntimeStackFrame) item);
    }

    return null;
  }

  /**
   * Java values are formatted through SCAUtils rather than by their own getValueString; if either
   * path throws a CoreException, the localized unknown-value text is returned instead of
   * propagating the failure.
   */
  private String getValueString(IValue value)
  {
    String valString;

    try
    {
      if (value instanceof IJavaValue)
      {        
        valString = SCAUtils.getJavaValueString((IJavaValue)value);
      }
      else
      {
        valString = value.getValueString();
      }
    }
    catch (CoreException e)
    {
      valString = SCAMessages.sca_unknown_value_text;
    }
    
    return valString;
  }

  /**
   * Returns the model presentation registered for the given model id.
   */
  protected IDebugModelPresentation getModelPresentation(String id)
  {
    IDebugModelPresentation presentation = null;

    // find the debug view and let it find the presentation
    IWorkbenchPart parts[] = WSAUtils.getParts(IDebugUIConstants.ID_DEBUG_VIEW, false);

    IDebugView dv = null;
    int i = 0;

    // Stops at the first part that adapts to IDebugView; if no Debug view part is open or none
    // adapts, the presentation stays null and the frame-text methods then return null too.
    while (dv == null && i < parts.length)
    {
      dv = parts[i].getAdapter(IDebugView.class);
      i++;
    }

    if (dv != null)
    {
      presentation = dv.getPresentation(id);
    }

    return presentation;
  }

  /**
   * References and properties get SCA icons, other SCA variables that wrap a sub-variable borrow
   * the icon from the standard debug presentation, and runtime frames get the runtime icon;
   * everything else, including a plain variable with no sub-variable, yields null.
   */
  @Override
  public Image getImage(Object item)
  {
    if (item instanceof SCAVariable)
    {
      SCAVariable scaVar = (SCAVariable)item;
      
      int varType = scaVar.getSCAVariableType();
      
      // 2 = reference, 1 = property
      if (varType == 2)
      {
        return SCAUtils.getImage("SCA_ICON_REFERENCE");
      }
      else if (varType == 1)
      {
        return SCAUtils.getImage("SCA_ICON_PROPERTY");
      }
      else if (scaVar.getSubVariable() != null)
      {
        return fDelegatingModelPresentation.getImage(scaVar.getSubVariable());
      }
    }
    else if (item instanceof SCARuntimeStackFrame)
    {
      return SCAUtils.getImage("SCA_ICON_RUNTIME_FRAME");
    }


    return null;
  }

  public void computeDetail(IValue value, IValueDetailListener listener)
  {
    // Do Nothing

  }

  /**
   * Only a Boolean value for the display-type-names attribute is stored; other attributes and
   * non-Boolean values are ignored. The attribute must not be null, because equals is called on
   * it.
   */
  public void setAttribute(String attribute, Object value)
  {
    // save user attribute in static
    if (attribute.equals(IDebugModelPresentation.DISPLAY_VARIABLE_TYPE_NAMES) && value instanceof Boolean)
    {
      SHOW_VARIABLE_TYPES = ((Boolean) value).booleanValue();
    }
  }

  public static boolean showVariableTypes()
  {
    return SHOW_VARIABLE_TYPES;
  }

  /**
   * Returns an id only for file and storage inputs, and for a file input only when the item is an
   * IFile; otherwise null. Storage inputs, composite files and sca-contribution.xml get the
   * default text editor. addAnnotations can resolve runtime-frame lines only when the editor is an
   * ITextEditor. Other files use the registry's default editor for their name, or the text editor
   * when none is registered.
   */
  public String getEditorId(IEditorInput input, Object item)
  {
    String copyEditorId = null;
    IWorkbench workbench = PlatformUI.getWorkbench();
    IEditorRegistry registry = workbench.getEditorRegistry();

    if (input instanceof IFileEditorInput)
    {
      if (item instanceof IFile)
      {
        IFile iFile = (IFile) item;

        // (I don't want to open the UI composite editor).
        if (iFile.getName().endsWith(".composite") || iFile.getName().equals("sca-contribution.xml"))
        {
          copyEditorId = "org.eclipse.ui.DefaultTextEditor";
        }
        else
        {
          IEditorDescriptor dd = registry.getDefaultEditor(iFile.getName());

          if (dd != null)
          {
            copyEditorId = dd.getId();
          }
          else
          {
            copyEditorId = "org.eclipse.ui.DefaultTextEditor";
          }
        }
      }
    }

    else if (input instanceof IStorageEditorInput)
    {
      copyEditorId = "org.eclipse.ui.DefaultTextEditor";
    }

    return copyEditorId;
  }

  /**
   * The IFile check must come first because an IFile is also an IStorage; swapping them would wrap
   * workspace files in SCAStorageEditorInput. Any other item gives null.
   */
  public IEditorInput getEditorInput(Object item)
  {
    IEditorInput copyEditorInput = null;

    if (item instanceof IFile)
    {
      IFile iFile = (IFile) item;
      copyEditorInput = new FileEditorInput(iFile);
    }
    else if (item instanceof IStorage)
    {
      IStorage is = (IStorage) item;
      copyEditorInput = new SCAStorageEditorInput(is);
    }
    return copyEditorInput;
  }

  /**
   * Positions the shared marker at the frame's line and character range and reveals it with
   * IDE.gotoMarker. The result is always false, and a CoreException from creating or updating the
   * marker is swallowed, leaving the editor unpositioned.
   */
  public boolean addAnnotations(IEditorPart editorPart, IStackFrame sframe)
  {
    try
    {
      // create a marker on the stack frame
      if (stackframeMarker == null)
      {
        stackframeMarker = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.sca.stackFrameMarker");
      }

      // this default should work for java stack frames
      int line = sframe.getLineNumber();
      int start = sframe.getCharStart();
      int end = sframe.getCharEnd();

      // For runtime frames only the line is recomputed, from the frame's source locator against
      // the editor's document; start and end still come from the frame. Without a locator, a text
      // editor or a document, the frame's own line number is kept.
      if (sframe instanceof SCARuntimeStackFrame)
      {
        SCARuntimeStackFrame listFrame = (SCARuntimeStackFrame) sframe;
        
        // check to see if the frame has a source locator, to try to get the line number
        ISourceLocator locator = listFrame.getSourceLocator();
        
        if (locator != null)
        {
          // check there is a text editor wrapping the sca editor
          if (editorPart instanceof ITextEditor)
          {
            ITextEditor textEditor = (ITextEditor)editorPart;
            
            // find the model for the editor part
            IEditorInput input = textEditor.getEditorInput();
            IDocumentProvider docProvider = textEditor.getDocumentProvider();
            IDocument doc = docProvider.getDocument(input);

            // get the line number
            
            if (doc != null)
            {
              line = locator.getLineNumber(doc);
            }
            
          }
        }
      }
      

      // All three attributes are rewritten on every call because the same marker is reused across
      // frames.
      stackframeMarker.setAttribute(IMarker.LINE_NUMBER, line);
      stackframeMarker.setAttribute(IMarker.CHAR_START, start);
      stackframeMarker.setAttribute(IMarker.CHAR_END, end);

      // open the editor on the marker and select it
      IDE.gotoMarker(editorPart, stackframeMarker);
    }
    catch (CoreException e)
    {
      // -- nothing
    }

    return false;

  }

  public void removeAnnotations(IEditorPart editorPart, IThread thread)
  {
  }

  /**
   * Context variables show only their name. Variables that are neither property nor reference but
   * wrap a sub-variable take their label from the plugin's workbench adapter. All others show as
   * name= value. A DebugException while reading the type is logged and the type is left out; one
   * while reading the name or value yields null. With types shown, e.g. type int, name count,
   * value 3, the text is int count= 3.
   */
  private String getVariableText(SCAVariable var)
  {
    String type = null;

    try
    {
      if (var instanceof SCAContextVariable)
      {
        return var.getName();
      }

      if (showVariableTypes())
      {
        type = var.getReferenceTypeName();
      }
    }
    catch (DebugException de)
    {
      SCAUtils.logError(de);
    }

    if (!var.isProperty() && !var.isReference() && var.getSubVariable() != null)
    {
      // delegate to the plugin's workbench adapter to get the proper text
      if (type != null && type.length() > 0)
      {
        return type + " " + SCADebugPlugin.getDefault().getWorkbenchAdapter().getLabel(var.getSubVariable());
      }
      else
      {
        return SCADebugPlugin.getDefault().getWorkbenchAdapter().getLabel(var.getSubVariable());
      }
    }

    // Display the name and value of the variable

    try
    {
      String name = var.getName();
      IValue value = var.getValue();

      if (type != null && type.length() > 0)
      {
        return type + " " + name + "= " + getValueString(value);
      }
      else
      {
        return name + "= " + getValueString(value);
      }
    }
    catch (DebugException de)
    {
      return null;
    }
  }

  /**
   * Takes the wrapped frame's text from its own model's presentation and, for Java frames with a
   * component, inserts the component's qualified name in parentheses before the last dot preceding
   * the first '('. For example, Foo.bar(int) line: 5 with component comp/X has '(' at 7 and that
   * dot at 3, giving Foo(comp/X).bar(int) line: 5. With no '(' or no dot before it, both past
   * index 0, the text is unchanged.
   */
  private String getJavaStackFrameText(SCAJavaStackFrame frame)
  {
    IStackFrame javaFrame = frame.getSubStackFrame();
    IDebugModelPresentation modelPres = getModelPresentation(javaFrame.getModelIdentifier());

    if (modelPres != null)
    {
      // get the plain Java text
      String text = modelPres.getText(javaFrame);

      // insert the fully qualified component name

      if (javaFrame instanceof IJavaStackFrame)
      {
        SCAComponent comp = frame.getComponent();

        if (comp != null)
        {
          String name = comp.getFullyQualifiedName();

          // pick out the '(' in the real text and put the component name before it
          int open = text.indexOf('(');

          if (open > 0)
          {
            int lastDot = text.lastIndexOf('.', open-1);

            if (lastDot > 0)
            {
              text = text.substring(0, lastDot) + "(" + name + ")" + text.substring(lastDot);
            }
          }
        }
      }

      return text;
    }

    return null;
  }

  /**
   * Delegates to the presentation of the wrapped frame's model, or returns null when the Debug
   * view supplies none.
   */
  private String getReferenceWrapperStackFrameText(SCAReferenceWrapperStackFrame frame)
  {
    IStackFrame refFrame = frame.getSubStackFrame();
    IDebugModelPresentation modelPres = getModelPresentation(refFrame.getModelIdentifier());

    if (modelPres != null)
    {
      return modelPres.getText(refFrame);
    }

    return null;
  }

  /**
   * A named frame shows as the runtime label followed by the name in parentheses. Otherwise the
   * label is followed by (source --> target), with ? standing for an unknown target, and by
   * nothing when the source is unknown. For example, source A and target B give the runtime label
   * plus (A --> B).
   */
  private String getRuntimeContainerStackFrameText(SCARuntimeStackFrame frame)
  {
    String stackFrameName = frame.getName();

    if (stackFrameName != null && stackFrameName.length() > 0)
    {
      return SCAMessages.sca_runtime_label + " (" + stackFrameName + ")";
    }

    // build the stack frame text
    StringBuffer ref = new StringBuffer();
    ref.append(SCAMessages.sca_runtime_label);

    String sourceLabel = getRuntimeSourceLabel(frame);
    String targetLabel = getRuntimeTargetLabel(frame);

    if (sourceLabel != null)
    {
      if (targetLabel != null)
      {
        ref.append(" (" + sourceLabel + " --> " + targetLabel + ")");
      }
      else
      {
        ref.append(" (" + sourceLabel + " --> ? )");
      }
    }

    return ref.toString();
  }

  /**
   * Prefers the source component's qualified name; without a component, a JSP source frame gives
   * its source name, and any other frame gives null.
   */
  private String getRuntimeSourceLabel(SCARuntimeStackFrame frame)
  {
    // determine the component name
    SCAComponent sourceComp = frame.getSourceComponent();

    if (sourceComp != null)
    {
      return sourceComp.getFullyQualifiedName();
    }
    else
    {
      IStackFrame stackFrame = frame.getSourceFrame();

      if (stackFrame instanceof WSAJspStackFrame)
      {
        // The ref source is a JSP file
        WSAJspStackFrame jspFrame = (WSAJspStackFrame) stackFrame;
        return jspFrame.getSourceName();
      }
    }

    return null;
  }

  /**
   * Falls back in order: the wrapper's non-empty target component name, then the target
   * component's qualified name, then a non-empty reference name. Null when there is no wrapper
   * frame or none of these is set.
   */
  private String getRuntimeTargetLabel(SCARuntimeStackFrame frame)
  {
    SCAReferenceWrapperStackFrame refFrame = frame.getReferenceWrapperFrame();

    if (refFrame != null)
    {
      String targetName = refFrame.getTargetComponentName();
      SCAComponent targetComp = refFrame.getTargetComponent();
      String refName = refFrame.getReferenceName();

      if (targetName != null && targetName.length() > 0)
      {
        return targetName;
      }
      else if (targetComp != null)
      {
        return targetComp.getFullyQualifiedName();
      }
      else if (refName != null && refName.length() > 0)
      {
        return refName;
      }
    }

    return null;
  }


}
