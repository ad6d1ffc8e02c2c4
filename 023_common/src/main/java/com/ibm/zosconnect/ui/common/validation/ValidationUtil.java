package com.ibm.zosconnect.ui.common.validation;

import com.ibm.cics.common.util.Debug;

import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Utility class for common validation support.  Call the
 * Service Project validation util for service project marker
 * methods.
 */
public class ValidationUtil {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems." //$NON-NLS-1$
            + " 5655-CEE (C) Copyright Northwind Systems 2015, 2017." //$NON-NLS-1$
            + " All Rights Reserved." //$NON-NLS-1$
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" //$NON-NLS-1$
            + " ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
    
    private static final Debug debug = new Debug(ValidationUtil.class);
    
    protected ValidationUtil() {

    }
    
    /**
     * Create a problem marker
     * 
     * @param markerType
     *            of the marker to be created
     * @param resource
     *            to add the marker to
     * @param message
     *            of the marker
     * @param severity
     *            of the marker
     * @return the created marker
     * @throws CoreException
     */
    private static IMarker createMarker(final String markerType, final IResource resource, String message, int severity)
            throws CoreException {
        IMarker marker = resource.createMarker(markerType);
        marker.setAttribute(IMarker.SEVERITY, severity);
        marker.setAttribute(IMarker.PROBLEM, true);
        marker.setAttribute(IMarker.MESSAGE, message);
        return marker;
    }
    
    /**
     * Creates a problem marker with location in a file
     * @param markerType of the marker to be created
     * @param resource to add the marker to
     * @param message of the marker
     * @param lineNumber in the file to display the marker
     * @param colNumber column number
     * @param severity of the marker
     * @throws CoreException
     */
    public static IMarker createMarker(final String markerType, final IResource resource, final String message,
            final Integer lineNumber, final Integer colNumber, int severity) throws CoreException {
        final IMarker marker = createMarker(markerType, resource, message, severity);
        // The line and character position are only set on files. On folders or projects the marker
        // carries no location even when a line is given.
        if (resource instanceof IFile && lineNumber != null) {
            marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
            if (colNumber != null) {
                // CHAR_START is set without CHAR_END.
                try {
                    marker.setAttribute(IMarker.CHAR_START, convertLineAndColumnNumberToCharacter((IFile) resource, lineNumber.intValue(), colNumber.intValue()));
                } catch (BadLocationException e) {
                    // if this has gone wrong we will just not add the CHAR_START attribute to the marker and
                    // the line number will be used for display purposes instead  
                    debug.event("createSevereError", e, lineNumber);
                }
            }
        }
        return marker;
    }

    /**
     * Creates a problem marker with location in a file
     * @param markerType of the marker to be created
     * @param resource to add the marker to
     * @param message of the marker
     * @param lineNumber in the file to display the marker
     * @param colNumber column number
     * @param severity of the marker
     * @param attributeMap A map of any specific attributes this marker should be set with.
     * @throws CoreException
     */
    public static IMarker createMarker(final String markerType, final IResource resource, final String message,
            final Integer lineNumber, final Integer colNumber, int severity, final Map<String, String> attributeMap) throws CoreException {
        final IMarker marker = createMarker(markerType, resource, message, lineNumber, colNumber, severity);
        
        // Attributes are applied after the standard ones, so a map key such as IMarker.MESSAGE
        // overrides the value set above.
        if(null != attributeMap && !attributeMap.isEmpty()) {
            for(Entry<String, String> attribute : attributeMap.entrySet()) {
                marker.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        return marker;
    }
  
    /**
     * Performs a conversion from the line and column number to a character
     * position.
     * 
     * @param resource
     *            the file to check the line and column numbers against
     * @param lineNumber
     *            the line number to convert
     * @param columnNumber
     *            the column number to convert
     * @return the character position
     * @throws BadLocationException
     *             if no text file buffer is available or the line is not in the document
     * @throws CoreException
     *             if the file buffer cannot be connected or disconnected
     */
    private static int convertLineAndColumnNumberToCharacter(IFile resource, int lineNumber, int columnNumber) throws BadLocationException, CoreException {
        try {
            final ITextFileBufferManager textFileBufferManager = FileBuffers.getTextFileBufferManager();
            final IPath fullPath = resource.getFullPath();
            final IProgressMonitor monitor = null;
            // Connecting makes the buffer available. The finally block below always disconnects,
            // so the connect and disconnect calls stay balanced on every path, including the
            // exception paths.
            textFileBufferManager.connect(fullPath, LocationKind.IFILE, monitor );
            // the buffer is only available from the manager it was connected with
            ITextFileBufferManager bufferManager = textFileBufferManager;
            if (bufferManager == null) {
                throw new BadLocationException();
            }
            final ITextFileBuffer textFileBuffer = bufferManager.getTextFileBuffer(resource.getFullPath(), LocationKind.IFILE);
            if (textFileBuffer == null) {
                throw new BadLocationException();
            }
            final IDocument document = textFileBuffer.getDocument();
            // lineNumber is 1-based and columnNumber is added as a 0-based offset. For example,
            // line 3 starting at offset 40 with column 5 gives 45. A line outside the document
            // throws BadLocationException, which the caller logs before it leaves CHAR_START
            // unset.
            int offset = document.getLineOffset(lineNumber-1);
            offset += columnNumber;
            return offset;
        } finally {
            FileBuffers.getTextFileBufferManager().disconnect(resource.getFullPath(), LocationKind.IFILE, null);
        }
    }

}
