package com.ibm.zosconnect.buildtoolkit.ara.template;

import com.ibm.zosconnect.buildtoolkit.ara.lang.MakeCobol;
import com.ibm.zosconnect.buildtoolkit.ara.util.PdsUtil;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the interface template file for Cobol.
 * 
 *
 */
public class CobolTemplate extends AbstractTemplate implements TemplateProccessor {

    static final String copyright_notice = "Licensed Materials - Property of IBM " + //$NON-NLS-1$
            "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Lazily created singleton; getInstance is synchronized so that only one template is loaded.
     */
    private static CobolTemplate instance = null;

    private final String patternString;
    /**
     * The pattern and matcher are static and shared, so replaceAndCreate keeps state between calls
     * and is not synchronized.
     */
    private static Pattern pattern = null;
    private static Matcher matcher = null;

    /**
     * Constructor.
     * 
     * @throws IOException
     *             Thrown when the Cobol template reading encounters an error
     */
    private CobolTemplate() throws IOException {
        super("interface-template.cob");
        final String str = String.format(
                "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s",
                TemplateVarEnum.INTERFACE_NAME.name(),
                TemplateVarEnum.APINAME.name(),
                TemplateVarEnum.APINAME_LENGTH.name(),

                TemplateVarEnum.APIPATH.name(),
                TemplateVarEnum.APIPATH_LENGTH.name(),
                TemplateVarEnum.APIMETHOD.name(),
                TemplateVarEnum.APIMETHOD_LENGTH.name());
        // Matches ${NAME} only for the seven listed variable names, with the name captured in
        // group 1; for example "${APINAME}" gives group 1 "APINAME".
        patternString = "\\$\\{(" + str + ")\\}";
        pattern = Pattern.compile(patternString);
        // The matcher is bound to the template text read once in the constructor.
        matcher = pattern.matcher(getText());
    }
    
    public static synchronized CobolTemplate getInstance() throws IOException {
        if (instance == null) {
            instance = new CobolTemplate();
        }
        return instance;
    }
    
    /**
     * Replaces the variables and create the Cobol file.
     * The characters $, { and } in the values are escaped so that they are written literally.
     * Variables without corresponding value are left unchanged.
     * 
     * @param replacementMap
     *            Map between variable and its value
     * @param baseDir
     *            Directory of Cobol file
     * @param fileName
     *            File name
     * @param usedEncFormat
     *            String used to specify product encoding
     * @throws IOException
     *             Thrown when variable replacement or Cobol file creating is failed
     */
    @Override
    public void replaceAndCreate(Map<String, String> replacementMap, String baseDir, String fileName, String usedEncFormat)
            throws IOException {
        try {
            for (Map.Entry<String, String> entry : replacementMap.entrySet()) {
                // This escapes the caller's map in place, so the values the caller holds are
                // changed, and a value already escaped is escaped again if the map is reused. A
                // null value would throw here.
                entry.setValue(entry
                        .getValue()
                        .replace("$", "\\$")
                        .replace("{", "\\{")
                        .replace("}", "\\}"));
            }
            StringBuffer out = new StringBuffer();
            while (matcher.find()) {
                // When no value is mapped, the placeholder is not appended; the next
                // appendReplacement or appendTail still copies it, so it stays unchanged in the
                // output.
                if (replacementMap.get(matcher.group(1)) != null) {
                    matcher.appendReplacement(out, replacementMap.get(matcher.group(1)));
                }
            }
            matcher.appendTail(out);
            MakeCobol uCobol = new MakeCobol();

            // The output goes to a PDS library or to a plain file, depending on baseDir.
            if (PdsUtil.usePdsLib(baseDir)) {
                PdsUtil.writeToPDSLib(baseDir, fileName, out.toString(), uCobol, usedEncFormat);
            } else {
                writeToFile(baseDir, fileName, out.toString(), uCobol, usedEncFormat);
            }
        } finally {
            // Resetting is needed so that the next call scans the template from the start, even
            // after a failure.
            matcher.reset();
        }
    }
}
