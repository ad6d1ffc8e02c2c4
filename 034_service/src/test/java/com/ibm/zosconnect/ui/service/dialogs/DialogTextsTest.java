package com.ibm.zosconnect.ui.service.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.zosconnect.ui.common.util.Xlat;

import org.junit.jupiter.api.Test;

/**
 * The texts that the service-project editor's "Advanced options" and "Import data set" dialogs read before they open.
 */
class DialogTextsTest {

    @Test
    void advancedOptionsAndImportDialogTextsAreThere() throws Exception {
        // the composite reads its hover texts when its class is initialized
        Class<?> composite = Class.forName(AdvancedDataConversionOptionsComposite.class.getName());
        // Class.forName initializes the class, which reads the hover texts; the class literal
        // alone would not. Only the part of the list label before the first comma is compared.
        assertEquals("Leave empty output fields out of the response.",
                composite.getField("TSW_OMIT_EMPTY_FIELDS_HOVERTEXT").get(null));
        // the import dialog's title, list caption and overwrite question
        assertEquals("Import service interface / Select a service interface / Confirm overwrite",
                Xlat.label("SERVICEEDIT_TITLE_IMPORTSERVICEINTERFACE") + " / "
                        + Xlat.label("SERVICEEDIT_LABEL_IMPORTSERVICEINTERFACE").split(",")[0] + " / "
                        + Xlat.label("SERVICEEDIT_TITLE_IMPORT_CONFIRM_OVERWRITE"));
    }
}
