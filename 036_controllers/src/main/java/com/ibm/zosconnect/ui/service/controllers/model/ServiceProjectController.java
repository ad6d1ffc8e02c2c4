/*
 * Wraps one workspace project whose root holds a service.properties file and pairs it with a
 * ServiceModelController built over that file when the wrapper is constructed. The static factory
 * creates, opens and tags a new project before wrapping it. The folder and file helpers create a
 * resource only when it is absent, so repeating a call does nothing, and the properties-file
 * getter creates an empty file on demand. A static helper turns %XX escapes in a service name back
 * into characters.
 */
package com.ibm.zosconnect.ui.service.controllers.model;

import com.ibm.zosconnect.ui.common.projects.ServiceProjectNature;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ServiceProjectController implements IServiceProjectController {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor. All Rights Reserved.";

    /**
     * Matches one escape: a percent sign followed by exactly two hex digits, such as "%20"; a lone
     * "%" or "%G1" does not match and is left as it is.
     */
    public static Pattern ESCAPED_URI_CHAR_REGEX = Pattern.compile("(%[0-9A-Fa-f]{2})");

    private IProject project;
    private IFile servicePropertiesFile;

    private ServiceModelController serviceModelController;

    public ServiceProjectController(IProject project) {
        this.project = project;
        servicePropertiesFile = this.project.getFile("service.properties");
        // The model reads the file only here, and only if it already exists; if
        // getServicePropertiesFile creates the file later, the model keeps its empty Properties
        // until loadPropertiesFromServicePropertiesFile is called.
        serviceModelController = new ServiceModelController(servicePropertiesFile);
    }

    public static ServiceProjectController createNewServiceProject(String projectName, IProgressMonitor monitor) throws Exception {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot workspaceRoot = workspace.getRoot();
        IProject project = workspaceRoot.getProject(projectName);
        // The project is created and then opened before its nature is appended, so the nature is
        // added to a project that exists and is open.
        project.create(monitor);
        project.open(monitor);
        ServiceProjectNature.appendNature(project);

        return new ServiceProjectController(project);
    }

    @Override
    public IFolder getFolder(String folderName) throws CoreException {
        // The folder is made to exist first, so the returned handle always points to a real
        // folder.
        createFolderInProject(folderName, new NullProgressMonitor());
        return project.getFolder(folderName);
    }

    @Override
    public IFile getServicePropertiesFile(IProgressMonitor monitor) throws CoreException {
        if (!servicePropertiesFile.exists()) {
            createFileInProject("service.properties", monitor);
        }

        return servicePropertiesFile;
    }

    @Override
    public IFile getServicePropertiesFile() throws CoreException {
        return getServicePropertiesFile(new NullProgressMonitor());
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public ServiceModelController getServiceModel() {
        return serviceModelController;
    }

    /**
     * Create a folder in the project
     * 
     * @param folderName
     * @param monitor
     * @throws CoreException
     */
    @Override
    public void createFolderInProject(String folderName, IProgressMonitor monitor) throws CoreException {
        IFolder newFolder = project.getFolder(folderName);
        if (!newFolder.exists()) {
            // The monitor is started and finished only when a folder is actually created; for an
            // existing folder it is never touched.
            monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[] { folderName }), IProgressMonitor.UNKNOWN);
            newFolder.create(true, true, monitor);
            newFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
            monitor.done();
        }
    }

    /**
     * Create a folder in the project
     * 
     * @param folderName
     * @throws CoreException
     */
    @Override
    public void createFolderInProject(String folderName) throws CoreException {
        createFolderInProject(folderName, new NullProgressMonitor());
    }

    /**
     * Create a file in the project
     * 
     * @param fileName
     * @param monitor
     * @throws CoreException
     */
    @Override
    public void createFileInProject(String fileName, IProgressMonitor monitor) throws CoreException {
        IFile newFile = project.getFile(fileName);
        if (!newFile.exists()) {
            monitor.beginTask(Xlat.description("STATUS_CREATING_FILE", new String[] { fileName }), IProgressMonitor.UNKNOWN);
            // A new file starts with zero bytes of content, so service.properties created through
            // this path loads as an empty Properties.
            InputStream is = new ByteArrayInputStream("".getBytes());
            newFile.create(is, true, monitor);
            newFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
            monitor.done();
        }
    }

    /**
     * Create a file in the project
     * 
     * @param fileName
     * @throws CoreException
     */
    @Override
    public void createFileInProject(String fileName) throws CoreException {
        createFileInProject(fileName, new NullProgressMonitor());
    }

    /**
     * Decodes a ServiceName (in URI format) and returns the name without URI
     * escapes sequences.
     * E.g., Foo%20Bar becomes Foo Bar.
     * 
     * @param serviceName
     *            -- the String of the ServiceName in URI format.
     * @return the String of the ServiceName as a regular string.
     */
    public static String decodeServiceName(String serviceName) {

        StringBuffer retVal = new StringBuffer();
        Matcher matcher = ESCAPED_URI_CHAR_REGEX.matcher(serviceName);
        while (matcher.find()) {
            String encoded = matcher.group();
            // Each escape becomes one char on its own: "%41" gives substring "41", parsed base 16
            // to 65, which is 'A'; a two-escape sequence such as "%C3%A9" therefore yields two
            // chars.
            int codepoint = Integer.parseInt(encoded.substring(1), 16);
            String decoded = String.valueOf((char) codepoint);
            // quoteReplacement keeps a decoded "$" (from "%24") or "\" (from "%5C") literal, since
            // appendReplacement would otherwise read them as a group reference or an escape.
            matcher.appendReplacement(retVal, Matcher.quoteReplacement(decoded));
        }
        // Copies the text after the last escape; with no escapes the whole name comes back
        // unchanged.
        matcher.appendTail(retVal);
        return retVal.toString();
    }
}
