/*
 * Supplies the text, icon and tooltip timing for the z/OS Connect server tree. Text comes from
 * each element's own toString, and the icon is chosen by the element's model type. update applies
 * both to a viewer cell, so the cell-based and plain label paths show the same result.
 */
package com.ibm.zosconnect.ui.nav;

import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;
import com.ibm.zosconnect.ui.util.Images;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * The label provider is what displays the appropriate name in the tree viewer.
 */
public class ZosConnectServerLabelProvider extends CellLabelProvider implements
        ILabelProvider {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. " + "All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule Contract with "
                    + "Acme Software Ltd.";

    public ZosConnectServerLabelProvider() {
    }

    @Override
    public String getText(Object obj) {
        // A null element throws NullPointerException here, as it does in update.
        return obj.toString();
    }

    @Override
    public Image getImage(Object obj) {
        Image retVal = null;
        // Both folder kinds share one folder icon. An element matching none of these types gets a
        // null image.
        if (obj instanceof ZosConnectApisFolder || obj instanceof ZosConnectServicesFolder) {
            retVal = Images.getFolderImage();
        } else if (obj instanceof ZosConnectServerNode) {
            retVal = Images.getServerImage();
        } else if (obj instanceof ZosConnectApiNode) {
            retVal = Images.getApiImage();
        } else if (obj instanceof ZosConnectServiceNode) {
            retVal = Images.getServiceImage();
        }
        return retVal;
    }

    @Override
    public int getToolTipDisplayDelayTime(Object object) {
        // The tooltip appears after 500 ms and, per getToolTipTimeDisplayed, stays for 5000 ms.
        return 500;
    }

    @Override
    public Point getToolTipShift(Object object) {
        // Shifts the tooltip one pixel right and one pixel down.
        return new Point(1, 1);
    }

    @Override
    public int getToolTipTimeDisplayed(Object object) {
        return 5000;
    }

    @Override
    public void update(ViewerCell cell) {
        cell.setText(cell.getElement().toString());
        // Reuses getImage so cell icons match the plain label provider.
        cell.setImage(getImage(cell.getElement()));
    }

}
