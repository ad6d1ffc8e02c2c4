/*
 * Adds connect and read timeout fields, in milliseconds, to a connection dialog and keeps them in
 * step with the CONNECT_TIMEOUT and READ_TIMEOUT extended attributes of a ConnectionConfiguration.
 * createControl builds the fields. It seeds each field from the configuration when the attribute
 * is numeric and otherwise from the preferences, and setConfiguration can later replace the text.
 * Every edit notifies the customizer listeners. validateEnteredData accepts only integers of zero
 * or more and marks the first bad field, and updateCurrentConfiguration writes the text back to
 * the configuration.
 */
package com.ibm.zosconnect.ui.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A customizer that adds some GUI widgets for choosing the connect and read
 * timeouts used by z/OS Connect.
 */
public class ZosConnectAdminApiCustomizer extends AbstractConnectionCustomizer implements ModifyListener {
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
			

  /**
   * Stays null until setConfiguration is called; while null, createControl uses the preference
   * values and updateCurrentConfiguration does nothing.
   */
  private ConnectionConfiguration configuration;

  private ZosConnectPreferencesWrapper prefWrapper = null;

  private Text connectTimeout = null;

  private Text readTimeout = null;

  private FieldDecorationRegistry decorationRegistry;

  private FieldDecoration errorFieldDecoration;

  private ControlDecoration connectTimeoutDecoration;

  private ControlDecoration readTimeoutDecoration;

  /**
   * Set by createControl and overwritten by each successful parse in validateEnteredData.
   */
  private Integer connectionTimeoutValue = 0;

  private Integer readTimeoutValue = 0;

  /**
   * Looks up the standard error decoration once, so both field markers share its image.
   */
  public ZosConnectAdminApiCustomizer() {
    prefWrapper = new ZosConnectPreferencesWrapper();
    decorationRegistry = FieldDecorationRegistry.getDefault();
    errorFieldDecoration = decorationRegistry.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
  }

  /**
   * Copies only non-blank attribute values into the fields. A blank or missing attribute leaves
   * the current text in place. A non-blank, non-numeric value such as "abc" is copied as it is,
   * whereas createControl would fall back to the preference instead.
   */
  @Override
  public void setConfiguration(ConnectionConfiguration aConnectionConfiguration) {
    configuration = aConnectionConfiguration;
    String connectTimeoutVal = aConnectionConfiguration
        .getExtendedAttribute("CONNECT_TIMEOUT");
    if (!StringUtils.isBlank(connectTimeoutVal)) {
      SWTSafeUtil.setText(connectTimeout, connectTimeoutVal);
    }
    String readTimeoutVal = aConnectionConfiguration.getExtendedAttribute("READ_TIMEOUT");
    if (!StringUtils.isBlank(readTimeoutVal)) {
      SWTSafeUtil.setText(readTimeout, readTimeoutVal);
    }
  }

  @Override
  public void createControl(Composite container) {
    Composite body = new Composite(container, SWT.NONE);
    // Three columns hold the label, the text field and the unit label, so each createText call
    // fills one row. The margins are 5 high and 0 wide, and the composite grabs vertical space but
    // does not stretch horizontally.
    setGridLayout(body, 3, 5, 0, true, false);

    if (configuration != null) {
      String connectionTimeoutAttVal = configuration
          .getExtendedAttribute("CONNECT_TIMEOUT");
      // StringUtils.isNumeric is false for null, for empty text and for signed text such as "-1",
      // so those cases take the preference value. For example, "5000" gives 5000.
      if (StringUtils.isNumeric(connectionTimeoutAttVal)) {
        connectionTimeoutValue = Integer.valueOf(connectionTimeoutAttVal);
      } else {
        connectionTimeoutValue = prefWrapper.getConnectTimeout();
      }
    } else {
      connectionTimeoutValue = prefWrapper.getConnectTimeout();
    }
    // The horizontal indent equals the widest registered decoration, which leaves room for the
    // error icon at the field's top left; 150 is the width hint.
    connectTimeout = createText(body,
        new StringBuilder().append(Xlat.label("CONNECT_TIMEOUT")).append(Xlat.colon()).toString(),
        Xlat.description("CONNECT_TIMEOUT"), Xlat.label("UNIT_MILLISECONDS"),
        connectionTimeoutValue.toString(), this, decorationRegistry.getMaximumDecorationWidth(), 150);

    connectTimeoutDecoration = new ControlDecoration(connectTimeout, SWT.LEFT | SWT.TOP);
    connectTimeoutDecoration.setImage(errorFieldDecoration.getImage());
    // The marker starts hidden; only validateEnteredData shows it.
    connectTimeoutDecoration.hide();

    // Same choice as for the connect timeout: a numeric attribute wins, otherwise the preference
    // is used.
    if (configuration != null) {
      String readTimeoutAttVal = configuration.getExtendedAttribute("READ_TIMEOUT");
      if (StringUtils.isNumeric(readTimeoutAttVal)) {
        readTimeoutValue = Integer.valueOf(readTimeoutAttVal);
      } else {
        readTimeoutValue = prefWrapper.getReadTimeout();
      }
    } else {
      readTimeoutValue = prefWrapper.getReadTimeout();
    }
    readTimeout = createText(body,
        new StringBuilder().append(Xlat.label("READ_TIMEOUT")).append(Xlat.colon()).toString(),
        Xlat.description("READ_TIMEOUT"), Xlat.label("UNIT_MILLISECONDS"),
        readTimeoutValue.toString(), this, decorationRegistry.getMaximumDecorationWidth(), 150);

    readTimeoutDecoration = new ControlDecoration(readTimeout, SWT.LEFT | SWT.TOP);
    readTimeoutDecoration.setImage(errorFieldDecoration.getImage());
    readTimeoutDecoration.hide();
  }

  /**
   * Resets the fields to the preference timeouts rather than emptying them, exactly as
   * performDefaults does.
   */
  @Override
  public void clear() {
    SWTSafeUtil.setText(connectTimeout, String.valueOf(prefWrapper.getConnectTimeout()));
    SWTSafeUtil.setText(readTimeout, String.valueOf(prefWrapper.getReadTimeout()));
  }

  @Override
  public void performDefaults() {
    SWTSafeUtil.setText(connectTimeout, String.valueOf(prefWrapper.getConnectTimeout()));
    SWTSafeUtil.setText(readTimeout, String.valueOf(prefWrapper.getReadTimeout()));
  }

  /**
   * Stores the text as typed, without parsing it.
   */
  @Override
  public void updateCurrentConfiguration() {
    if (configuration == null) {
      return;
    }
    configuration.setExtendedAttribute("CONNECT_TIMEOUT",
        SWTSafeUtil.getText(connectTimeout));
    configuration.setExtendedAttribute("READ_TIMEOUT", SWTSafeUtil.getText(readTimeout));
  }

  /**
   * The event source shows which field changed. Each listener receives that field's attribute key
   * and its current text.
   */
  @Override
  public void modifyText(ModifyEvent event) {
    Object component = event.getSource();
    if (component == connectTimeout) {
      for (IConnectionCustomizerListener listener : super.getListeners()) {
        listener.propertyChanged("CONNECT_TIMEOUT", SWTSafeUtil.getText(connectTimeout));
      }
    } else if (component == readTimeout) {
      for (IConnectionCustomizerListener listener : super.getListeners()) {
        listener.propertyChanged("READ_TIMEOUT", SWTSafeUtil.getText(readTimeout));
      }
    }
  }

  /**
   * Returns null when both values parse as integers of zero or more, and otherwise the localized
   * message for the first failing field. For example, a connect value of "-5" returns the connect
   * message and leaves the read field unchecked.
   */
  @Override
  public String validateEnteredData() {
    String message = null;

    // Both markers are cleared first, so an error corrected since the last call disappears.
    connectTimeoutDecoration.setDescriptionText(""); //$NON-NLS-1$
    connectTimeoutDecoration.hide();
    readTimeoutDecoration.setDescriptionText(""); //$NON-NLS-1$
    readTimeoutDecoration.hide();

    // message is still null here. Disposed fields are skipped, which leaves the stored value
    // unchanged.
    if (StringUtils.isBlank(message) && !SWTSafeUtil.isDisposed(connectTimeout)) {
      try {
        connectionTimeoutValue = Integer.valueOf(connectTimeout.getText());
        if (connectionTimeoutValue < 0) {
          message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");
          connectTimeoutDecoration.setDescriptionText(message);
          connectTimeoutDecoration.show();
        }
      } catch (NumberFormatException e) {
        message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");
        connectTimeoutDecoration.setDescriptionText(message);
        connectTimeoutDecoration.show();
      }
    }
    // Runs only if the connect value passed, so at most one marker is shown at a time.
    if (StringUtils.isBlank(message) && !SWTSafeUtil.isDisposed(readTimeout)) {
      try {
        readTimeoutValue = Integer.valueOf(readTimeout.getText());
        if (readTimeoutValue < 0) {
          message = Xlat.error("INVALID_READ_TIMEOUT_VALUE");
          readTimeoutDecoration.setDescriptionText(message);
          readTimeoutDecoration.show();
        }
      } catch (NumberFormatException e) {
        message = Xlat.error("INVALID_READ_TIMEOUT_VALUE");
        readTimeoutDecoration.setDescriptionText(message);
        readTimeoutDecoration.show();
      }
    }
    return message;
  }

  /**
   * Adds a label, the text field and, when aLabelTrailing is non-empty, a unit label, in that
   * order. Together they fill one row of the three-column grid, and if the unit label is left out,
   * later cells shift left. A null aData leaves the field empty.
   */
  private Text createText(Composite composite, String aLabel, String aToolTip, String aLabelTrailing, String aData,
      ModifyListener modListener, int aHorizontalIndent, int aWidth) {
    Label label = new Label(composite, SWT.NULL);
    label.setText(aLabel);

    Text text = new Text(composite, SWT.SINGLE | SWT.BORDER);
    if (aData != null) {
      text.setText(aData);
    }
    GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
    gridData1.widthHint = aWidth;
    gridData1.horizontalIndent = aHorizontalIndent;
    text.setToolTipText(aToolTip);
    if (aLabelTrailing != null && !aLabelTrailing.isEmpty()) {
      Label label2 = new Label(composite, SWT.NULL);
      label2.setText(aLabelTrailing);
    }
    text.setLayoutData(gridData1);
    if (modListener != null) {
      text.addModifyListener(modListener);
    }

    return text;
  }

  /**
   * A null Integer argument keeps the GridLayout default, and a null grabExcessVerticalSpace keeps
   * the GridData default. expandHorizontal is unboxed directly, so it must not be null. Vertical
   * alignment is FILL in every case.
   */
  private void setGridLayout(Composite page, Integer numColumns, Integer marginHeight, Integer marginWidth,
      Boolean grabExcessVerticalSpace, Boolean expandHorizontal) {
    GridLayout layout = new GridLayout();
    if (numColumns != null) {
      layout.numColumns = numColumns.intValue();
    }
    if (marginHeight != null) {
      layout.marginHeight = marginHeight.intValue();
    }
    if (marginWidth != null) {
      layout.marginWidth = marginWidth.intValue();
    }
    page.setLayout(layout);
    GridData gd = new GridData();
    gd.verticalAlignment = SWT.FILL;
    if (expandHorizontal) {
      gd.horizontalAlignment = SWT.FILL;
      gd.grabExcessHorizontalSpace = true;
    }
    if (grabExcessVerticalSpace != null) {
      gd.grabExcessVerticalSpace = grabExcessVerticalSpace;
    }
    page.setLayoutData(gd);
  }
}
