package com.ibm.zosconnect.ui.common.util;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the {@link SWTBrowserFormEditor}: the page name, the URL the browser shows and the tool
 * tip of the editor tab.
 */
public class SWTBrowserFormEditorInput implements IEditorInput {

    private final String name;

    private final String url;

    private final String tooltip;

    /**
     * @param name    the name shown on the editor tab
     * @param url     the URL to show
     * @param tooltip the tool tip of the editor tab
     */
    public SWTBrowserFormEditorInput(String name, String url, String tooltip) {
        this.name = name;
        this.url = url;
        this.tooltip = tooltip;
    }

    /**
     * @return the URL to show
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the tool tip of the editor tab
     */
    public String getTooltip() {
        return tooltip;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getToolTipText() {
        return tooltip;
    }

    @Override
    public boolean exists() {
        // Returning false keeps the page out of the recently-used file list.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public IPersistableElement getPersistable() {
        // With no persistable element, the editor is not reopened when the workbench restarts.
        return null;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }

    /**
     * Inputs with the same URL are equal, so a page already open is brought to the front.
     */
    @Override
    public boolean equals(Object obj) {
        // Only the URL counts; the name and tool tip are ignored, and two inputs with null URLs
        // are equal.
        return obj instanceof SWTBrowserFormEditorInput && Objects.equals(url, ((SWTBrowserFormEditorInput) obj).url);
    }

    @Override
    public int hashCode() {
        // Hashes the URL alone, matching equals.
        return Objects.hashCode(url);
    }
}
