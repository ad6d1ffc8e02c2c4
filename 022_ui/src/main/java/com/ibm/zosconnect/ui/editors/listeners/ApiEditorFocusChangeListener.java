/*
 * Tracks which path, method and response composite encloses the control most recently reported
 * under an owner control, and tints the selected ones in three greys that get darker from path to
 * response. handleEvent walks up from the event's control to find the nearest enclosing composite
 * of each kind, then compares each with the stored selection in a fixed order: path, then method,
 * then response. Each change recolors the new composite and restores the old one, and the
 * path-changed flag computed first decides which color an old method or response goes back to. The
 * stored selections are read through the getters by the save command listener.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.Listener2;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodComposite;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodResponseComposite;
import com.ibm.zosconnect.ui.editors.ApiEditorPathComposite;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ApiEditorFocusChangeListener extends Listener2 {

    private FormToolkit toolkit;
    /**
     * Current selections; each stays set until another event picks a different composite of the
     * same kind.
     */
    private ApiEditorPathComposite selPath = null;
    private ApiEditorMethodComposite selMethod = null;
    private ApiEditorMethodResponseComposite selResponse = null;
    /**
     * Change flags are recomputed on every event that reaches the comparisons; selPathChanged is
     * also read by the method and response recolor steps.
     */
    private boolean selPathChanged = false;
    private boolean selMethodChanged = false;
    private boolean selResponseChanged = false;

    /**
     * RGB 240, 220 and 200 grey for path, method and response, so deeper levels of nesting appear
     * darker.
     */
    private static final Color colorPath = XSwt.getColor(new RGB(240, 240, 240));
    private static final Color colorMethod = XSwt.getColor(new RGB(220, 220, 220));
    private static final Color colorResponse = XSwt.getColor(new RGB(200, 200, 200));

    /**
     * Refreshed from the toolkit on every accepted event and used to restore composites that lose
     * the selection.
     */
    private Color colorDefault;

    public ApiEditorFocusChangeListener(FormToolkit toolkit, Control owner) {
        super(owner);
        this.toolkit = toolkit;
    }

    public void dispose(){

    }

    @Override
    public void handleEvent(Event event, Widget widget, Control owner) throws Exception {
        // Only Control widgets can be placed in the composite hierarchy, so other widgets are
        // ignored.
        if (!(event.widget instanceof Control))
            return;

        Control source = (Control) event.widget;
        // Controls that are not painted or lie outside the owner leave the selection and colors
        // untouched.
        if (!(XSwt.isPainted(source) && isControlInOwner(source))){
            return;
        }

        colorDefault = toolkit.getColors().getBackground();

        ApiEditorPathComposite newSelPath = getParentPathComposite(source);
        ApiEditorMethodComposite newSelMethod = getParentMethodComposite(source);
        ApiEditorMethodResponseComposite newSelResponse = getParentResponseComposite(source);

        // Focus on a control inside the owner but outside every composite keeps the current
        // highlight instead of clearing it.
        if (newSelPath == null && newSelMethod == null && newSelResponse == null){
            return;
        }

        ApiEditorPathComposite oldSelPath = selPath;
        selPathChanged = false;
        // A path change is null to non-null, or a stored path that differs from the new one
        // (including a new null); null to null is no change.
        if (oldSelPath == null && newSelPath != null){
            selPathChanged = true;
        }else if (oldSelPath != null && oldSelPath != newSelPath){
            selPathChanged = true;
        }
        if (selPathChanged){
            selPath = newSelPath;
            handleSelPathChanged(oldSelPath, newSelPath);
        }
        ApiEditorMethodComposite oldSelMethod = selMethod;
        selMethodChanged = false;
        // Besides a plain difference, a method change is ignored when the source is the add-method
        // image or twistie of the old method's logical grandparent, or the remove image of the new
        // method. Those clicks therefore keep the highlight on the old method.
        if (oldSelMethod == null && newSelMethod != null){ //We got a method composite
            selMethodChanged = true;
        }else if (oldSelMethod != null                              //Previously had a method composite
                && oldSelMethod != newSelMethod                     //But not any more...
                && source != oldSelMethod.getLogicalParent()
                    .getLogicalParent()
                        .getImgAddMethod()
                && source != oldSelMethod.getLogicalParent()
                    .getLogicalParent()
                        .getImgTwistie()
                && (newSelMethod == null || source != newSelMethod.getImgMethodRemove())
                ){
            selMethodChanged = true;
        }
        if (selMethodChanged){
            selMethod = newSelMethod;
            handleSelMethodChanged(oldSelMethod, newSelMethod);
        }
        ApiEditorMethodResponseComposite oldSelResponse = selResponse;
        selResponseChanged = false;
        // Same rule as for methods: clicks on the old response's parent add-response image or
        // responses twistie, or on the new response's remove image, do not move the response
        // selection.
        if (oldSelResponse == null && newSelResponse != null){
            selResponseChanged = true;
        }else if (oldSelResponse != null && oldSelResponse != newSelResponse
                && source != oldSelResponse.getLogicalParent()
                    .getImgAddResponse()
                && source != oldSelResponse.getLogicalParent()
                    .getImgMethodResponsesTwistie()
                && (newSelResponse == null || source != newSelResponse.getImgMethodResponseRemove())
                ){
            selResponseChanged = true;
        }
        if (selResponseChanged){
            selResponse = newSelResponse;
            handleSelResponseChanged(oldSelResponse, newSelResponse);
        }
    }

    /**
     * The new path gets colorPath and the old one colorDefault, each only if XSwt.isNotDisposed
     * accepts it. Buttons, Text and StyledText children returned by getContentExclude keep their
     * own backgrounds.
     */
    private void handleSelPathChanged(ApiEditorPathComposite oldSelPath,
            ApiEditorPathComposite newSelPath) {
        if (XSwt.isNotDisposed(newSelPath)){
            newSelPath.setBackground(colorPath);
            for (Control control : XSwt.getContentExclude(newSelPath
                    , Button.class
                    , Text.class
                    , StyledText.class
                    )){
                control.setBackground(colorPath);
            }
        }
        if (XSwt.isNotDisposed(oldSelPath)){
            oldSelPath.setBackground(colorDefault);
            for (Control control : XSwt.getContentExclude(oldSelPath
                    , Button.class
                    , Text.class
                    , StyledText.class
                    )){
                control.setBackground(colorDefault);
            }
        }
    }

    /**
     * Works like the path recolor, but ControlDecoration is also excluded from the children that
     * get the method color.
     */
    private void handleSelMethodChanged(ApiEditorMethodComposite oldSelMethod,
            ApiEditorMethodComposite newSelMethod) {
        if (XSwt.isNotDisposed(newSelMethod)){
            newSelMethod.setBackground(colorMethod);
            for (Control control : XSwt.getContentExclude(newSelMethod
                    , Button.class
                    , Text.class
                    , StyledText.class
                    , ControlDecoration.class
                    )){
                control.setBackground(colorMethod);
            }
        }
        if (XSwt.isNotDisposed(oldSelMethod)){
            // The old method returns to colorPath while it is still inside the highlighted path.
            // For example, moving from method A to method B in the same path gives A grey 240;
            // moving to a method in another path gives A colorDefault.
            Color background = (selPathChanged)? colorDefault: colorPath;
            oldSelMethod.setBackground(background);
            for (Control control : XSwt.getContentExclude(oldSelMethod
                    , Button.class
                    , Text.class
                    , StyledText.class
                    , ControlDecoration.class
                    )){
                control.setBackground(background);
            }
        }
    }

    private void handleSelResponseChanged(ApiEditorMethodResponseComposite oldSelResponse,
            ApiEditorMethodResponseComposite newSelResponse) {
        if (XSwt.isNotDisposed(newSelResponse)){
            newSelResponse.setBackground(colorResponse);
            for (Control control : XSwt.getContentExclude(newSelResponse
                    , Button.class
                    , Text.class
                    , StyledText.class
                    )){
                control.setBackground(colorResponse);
            }
        }
        if (XSwt.isNotDisposed(oldSelResponse)){
            // The old response returns to colorMethod unless the path changed, in which case it
            // takes colorDefault. This depends only on selPathChanged, not on whether the method
            // changed.
            Color background = (selPathChanged)? colorDefault: colorMethod;
            oldSelResponse.setBackground(background);
            for (Control control : XSwt.getContentExclude(oldSelResponse
                    , Button.class
                    , Text.class
                    , StyledText.class
                    )){
                control.setBackground(background);
            }
        }
    }

    /**
     * Climbs parents until it reaches the owner or runs out; the result is true only when the
     * owner is reached. Disposed or unpainted controls give false.
     */
    private boolean isControlInOwner(Control control)
    {
        boolean retVal = false;

        if (!XSwt.isDisposed(control) && XSwt.isPainted(control))
        {
            while (control != null && control != getOwner()){
                control = control.getParent();
            }
            if (control == getOwner()){
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Returns the nearest enclosing path composite, which may be the control itself. The climb
     * stops at the first match, at the owner, or at a null parent, so composites above the owner
     * are never returned.
     */
    private ApiEditorPathComposite getParentPathComposite(Control control)
    {
        ApiEditorPathComposite retVal = null;

        if (!XSwt.isDisposed(control) && XSwt.isPainted(control)){

            while (control != null && !(control instanceof ApiEditorPathComposite) && control != getOwner()) {
                control = control.getParent();
            }
            if (control instanceof ApiEditorPathComposite) {
                retVal = (ApiEditorPathComposite)control;
            }
        }

        return retVal;
    }

    /**
     * Same upward climb as getParentPathComposite, matching method composites.
     */
    private ApiEditorMethodComposite getParentMethodComposite(Control control)
    {
        ApiEditorMethodComposite retVal = null;

        if (!XSwt.isDisposed(control) && XSwt.isPainted(control)){

            while (control != null && !(control instanceof ApiEditorMethodComposite) && control != getOwner()) {
                control = control.getParent();
            }
            if (control instanceof ApiEditorMethodComposite) {
                retVal = (ApiEditorMethodComposite)control;
            }
        }

        return retVal;
    }

    /**
     * Same upward climb, matching response composites.
     */
    private ApiEditorMethodResponseComposite getParentResponseComposite(Control control)
    {
        ApiEditorMethodResponseComposite retVal = null;

        if (!XSwt.isDisposed(control) && XSwt.isPainted(control)){

            while (control != null && !(control instanceof ApiEditorMethodResponseComposite) && control != getOwner()) {
                control = control.getParent();
            }
            if (control instanceof ApiEditorMethodResponseComposite) {
                retVal = (ApiEditorMethodResponseComposite)control;
            }
        }

        return retVal;
    }

    /**
     * @return the selPathChanged
     */
    public boolean isSelPathChanged()
    {
        return selPathChanged;
    }

    /**
     * @param selPathChanged the selPathChanged to set
     */
    public void setSelPathChanged(boolean selPathChanged)
    {
        // Any value set here is overwritten by the next event that reaches the path comparison in
        // handleEvent.
        this.selPathChanged = selPathChanged;
    }

    /**
     * @return the selPath
     */
    public ApiEditorPathComposite getSelPath()
    {
        // Read by the save command listener just before a save.
        return selPath;
    }

    /**
     * @return the selMethod
     */
    public ApiEditorMethodComposite getSelMethod()
    {
        return selMethod;
    }

    /**
     * @return the selResponse
     */
    public ApiEditorMethodResponseComposite getSelResponse()
    {
        return selResponse;
    }

}
