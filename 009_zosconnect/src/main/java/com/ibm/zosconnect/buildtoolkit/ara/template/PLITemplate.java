package com.ibm.zosconnect.buildtoolkit.ara.template;

import com.ibm.zosconnect.buildtoolkit.ara.lang.MakePLI;
import com.ibm.zosconnect.buildtoolkit.ara.util.PdsUtil;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the interface template file for PLI.
 * 
 *
 */
public class PLITemplate extends AbstractTemplate implements TemplateProccessor {

    static final String copyright_notice = "Licensed Materials - Property of IBM " + //$NON-NLS-1$
            "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Lazily created singleton; getInstance is synchronized so that only one PLI template is
     * loaded.
     */
    private static PLITemplate instance = null;

    private final String patternString;
    /**
     * The pattern and matcher are static and shared, so concurrent replaceAndCreate calls would
     * interfere with each other.
     */
    private static Pattern pattern = null;
    private static Matcher matcher = null;

    /**
     * Constructor.
     * 
     * @throws IOException
     *             Thrown when the PLI template reading encounters an error
     */
    private PLITemplate() throws IOException {
        super("interface-template.pli");
        final String str = String.format(
                "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s" + '|' + "%s",
                TemplateVarEnum.INTERFACE_NAME.name(), 
                TemplateVarEnum.APINAME.name(),
                TemplateVarEnum.APINAME_LENGTH.name(),
                TemplateVarEnum.APIPATH.name(), 
                TemplateVarEnum.APIPATH_LENGTH.name(), 
                TemplateVarEnum.APIMETHOD.name(), 
                TemplateVarEnum.APIMETHOD_LENGTH.name());
        // Matches ${NAME} only for the seven listed variable names, capturing the name in group 1.
        patternString = "\\$\\{(" + str + ")\\}";
        pattern = Pattern.compile(patternString);
        matcher = pattern.matcher(getText());
    }
    
    public static synchronized PLITemplate getInstance() throws IOException {
        if (instance == null) {
            instance = new PLITemplate();
        }
        return instance;
    }

    /**
     * Replaces the variables and create the PLI file.
     * The characters $, { and } in the values are escaped so that they are written literally.
     * Variables without corresponding value are left unchanged.
     * 
     * @param replacementMap
     *            Map between variable and its value
     * @param baseDir
     *            Directory of PLI file
     * @param fileName
     *            File name
     * @param usedEncFormat
     *            String used to specify product encoding
     * @throws IOException
     *             Thrown when variable replacement or PLI file creating is failed
     */
    @Override
    public void replaceAndCreate(Map<String, String> replacementMap, String baseDir, String fileName, String usedEncFormat)
            throws IOException {
        try {
            // The caller's map values are rewritten in place. Escaping $, { and } keeps
            // appendReplacement from reading them as group references.
            for (Map.Entry<String, String> entry : replacementMap.entrySet()) {
                entry.setValue(entry
                        .getValue()
                        .replace("$", "\\$")
                        .replace("{", "\\{")
                        .replace("}", "\\}"));
            }
            StringBuffer out = new StringBuffer();
            while (matcher.find()) {
                // Placeholders with no mapped value are copied unchanged by the next
                // appendReplacement or appendTail.
                if (replacementMap.get(matcher.group(1)) != null) {
                    matcher.appendReplacement(out, replacementMap.get(matcher.group(1)));
                }
            }
            matcher.appendTail(out);
            MakePLI uPli = new MakePLI();

            if (PdsUtil.usePdsLib(baseDir)) {
                PdsUtil.writeToPDSLib(baseDir, fileName, out.toString(), uPli, usedEncFormat);
            } else {
                writeToFile(baseDir, fileName, out.toString(), uPli, usedEncFormat);
            }
        } finally {
            // This always restores the shared matcher to the start of the template, even when
            // writing fails.
            matcher.reset();
        }
    }
}
