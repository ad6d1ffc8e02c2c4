/*
 * Builds one image from two descriptors: the base image is drawn at the origin and the overlay is
 * placed so that its bottom-right corner meets the base's bottom-right corner. The size is read
 * once, from the base image's data at 100% zoom, and falls back to 16 by 16 when the base gives no
 * data.
 */
package com.ibm.zosconnect.ui.nav;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A node image with a small status image drawn over its bottom-right corner.
 */
public class ServerOverlayImageDescriptor extends CompositeImageDescriptor {

    private final ImageDescriptor baseImage;

    private final ImageDescriptor overlayImage;

    private final Point size;

    /**
     * @param baseImage    the node image
     * @param overlayImage the status image
     */
    public ServerOverlayImageDescriptor(ImageDescriptor baseImage, ImageDescriptor overlayImage) {
        this.baseImage = baseImage;
        this.overlayImage = overlayImage;
        ImageData data = baseImage.getImageData(100);
        size = data == null ? new Point(16, 16) : new Point(data.width, data.height);
    }

    @Override
    protected void drawCompositeImage(int width, int height) {
        drawImage(createCachedImageDataProvider(baseImage), 0, 0);
        ImageData overlay = overlayImage.getImageData(100);
        if (overlay != null) {
            // The offset is the base size minus the overlay size; for example, a 16 by 16 base
            // with a 7 by 8 overlay draws the overlay at (9, 8).
            drawImage(createCachedImageDataProvider(overlayImage), size.x - overlay.width, size.y - overlay.height);
        }
    }

    @Override
    protected Point getSize() {
        return size;
    }
}
