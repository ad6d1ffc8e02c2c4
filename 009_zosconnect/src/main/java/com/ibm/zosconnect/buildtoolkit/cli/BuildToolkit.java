package com.ibm.zosconnect.buildtoolkit.cli;

import com.ibm.zosconnect.buildtoolkit.AARGenerator;
import com.ibm.zosconnect.buildtoolkit.ARAGenerator;
import com.ibm.zosconnect.buildtoolkit.GenerateAarException;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.internal.ReasonMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.bind.JAXBException;

public class BuildToolkit {

    static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems 2016, 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    // the resource file containing the message strings
    private static final String DEPLOY_MESSAGE_BUNDLE = "com.ibm.zosconnect.buildtoolkit.resources.ZosConnectBuildToolkit";

    /**
     * These are the extensions allowed when a properties file is given. They appear only in the
     * invalid-archive message.
     */
    private static final List<String> validFileExtensionsNonProjectBased = Arrays.asList(".sar", ".ara");

    // The list of parameters used by the BuildToolkit
    private static final List<String> knownParameters = Arrays.asList("p", "properties", "f", "file", "h", "help", "v",
            "verbose", "pd", "projectDirectory", "od", "outputDirectory");

    // Boolean to identify if project directory based for Service project
    private static boolean isServiceProject = false;

    // Boolean to identify if project directory based for API project
    private static boolean isApiProject = false;

    // The project directory
    private static File projectDir;

    /**
     * The main method called to run the BuildToolkit.
     *
     * @param args
     *            the command line arguments. {@code zconbt -p=<properties file>|-pd=<project directory> -f=<output file>|-od=<output directory>}.
     */
    public static void main(String[] args) {
        // The version banner is printed first, even for usage or bad-argument runs.
        printMessage("BLD_TOOLKIT_VERSION");

        // Running with no arguments shows usage and exits with status 0, not as an error.
        if (args.length == 0) {
            printUsage();
            System.exit(0);
        }

        // the parameter map containing the input parameters
        Map<String, String> params = new HashMap<String, String>();

        try {
            params = createParameterMap(args);
        } catch (InvalidParameterException e) {
            printMessage("BLD_TOOLKIT_INVALID_PARAMETER", e.getParameter());
            System.exit(1);
        }

        // determine if the help option is specified
        if (params.get("help") != null || params.get("h") != null) {
            printUsage();
            System.exit(0);
        }

        // determine if the verbose option is specified
        if (params.get("v") != null || params.get("verbose") != null) {
            // Tracing is enabled before the argument dump below, so that dump appears only with
            // -v.
            Trace.active();
        }

        Trace.message(BuildToolkit.class, "main", "BuildToolkit arguments %s", Arrays.toString(args));

        // the name of the properties and file
        String propertiesFile;
        String outputFile;

        // check if the properties parameter had been defined; '-p'
        propertiesFile = params.get("properties");
        // The long name takes priority. The short name is used only when the long one is absent or
        // empty.
        if (propertiesFile == null || propertiesFile.equals("")) {
            propertiesFile = params.get("p");
        }

        // Check if project directory based (SR or AR), then get the value
        // associated with the parameter
        Boolean projectDirBased = false;
        String projectDirParamVal = null;
        // If no properties file is given, project-directory mode is assumed, and -pd or
        // --projectDirectory then becomes mandatory.
        if (propertiesFile == null || propertiesFile.equals("")) {
            projectDirParamVal = params.get("projectDirectory");
            if (null == projectDirParamVal || projectDirParamVal.equals("")) {
                projectDirParamVal = params.get("pd");
            }
            projectDirBased = true;
        }

        // For project directory based, ensure project directory parameter is
        // defined by user
        if (projectDirBased && (projectDirParamVal == null || projectDirParamVal.equals(""))) {
            printMessage("BLD_TOOLKIT_MISSING_INPUT_PARAMETER");
            System.exit(1);
        }

        // For project directory based get the project directory parameter
        // value and set the respective boolean
        if (true == projectDirBased) {
            String projectDirectory = projectDirParamVal;
            projectDir = new File(projectDirectory).getAbsoluteFile();

            if (projectDir == null || !projectDir.exists()) {
                printMessage("BLD_TOOLKIT_PROJDIR_NOT_EXISTS");
                System.exit(1);
            } else {
                String servicePropertiesFile = projectDirectory + File.separator + "service.properties";
                File servicePropsFile = new File(servicePropertiesFile);

                // service.properties is checked before package.xml. A directory holding both is
                // built as a service project, and its package.xml is ignored.
                if (servicePropsFile != null && servicePropsFile.exists()) {
                    propertiesFile = projectDirectory + File.separator + "service.properties";
                    isServiceProject = true;
                    isApiProject = false;
                } else {
                    String packageFile = projectDirectory + File.separator + "package.xml";
                    File pkgFile = new File(packageFile);
                    if (pkgFile != null && pkgFile.exists()) {
                        isServiceProject = false;
                        isApiProject = true;
                    }
                }
            }

            // A directory that exists but holds neither marker file is rejected here, before any
            // output checks.
            if (!isServiceProject && !isApiProject) {
                printMessage("BLD_TOOLKIT_INVALID_PROJDIR");
                System.exit(1);
            }
        }

        // check if the output parameter had been defined; '-f'
        outputFile = params.get("file");
        if (outputFile == null || outputFile.equals("")) {
            outputFile = params.get("f");
        }

        // Check if output directory based (SAR or AAR), then get the value
        // associated with the parameter
        Boolean outputDirBased = false;
        String outputDirParamVal = null;
        // Output-directory mode applies only when no output file is given. If both are given, -f
        // wins.
        if (outputFile == null || outputFile.equals("")) {
            outputDirParamVal = params.get("outputDirectory");
            if (null == outputDirParamVal || outputDirParamVal.equals("")) {
                outputDirParamVal = params.get("od");
            }
            outputDirBased = true;
        }

        // For output directory based, ensure output directory parameter is
        // defined by user
        if (outputFile == null || outputFile.equals("")) {
            if (outputDirParamVal == null || outputDirParamVal.equals("")) {
                printMessage("BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER");
                System.exit(1);
            }
        }

        // For output directory based, check that the output directory exists;
        // otherwise check that the output file's parent directory exists
        File output_file = null;
        if (true == outputDirBased) {
            String outputDirectory = outputDirParamVal;
            output_file = new File(outputDirectory).getAbsoluteFile();
            // getAbsoluteFile never returns null, so only the existence check can fail here.
            if (output_file == null || !output_file.exists()) {
                printMessage("BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", output_file.toString());
                System.exit(1);
            }
        } else {
            // In file mode, only the parent directory has to exist. The file itself is created
            // later and may replace an existing one.
            output_file = new File(outputFile).getAbsoluteFile().getParentFile();
            // check if the file is valid
            if (output_file == null || !output_file.exists()) {
                printMessage("BLD_TOOLKIT_FILE_NOT_EXISTS");
                System.exit(1);
            }
        }

        Properties properties = new Properties();

        // load the properties, if provided, from the specified input file
        if (!isApiProject) {
            try {
                // The properties are read as UTF-8 instead of the Properties.load default of
                // ISO-8859-1.
                properties.load(new InputStreamReader(new FileInputStream(new File(propertiesFile)), Charset.forName("UTF-8")));

                if (isServiceProject) {
                    // adding projectFolder property to properties
                    properties.put("projectFolder", projectDirParamVal);
                }

            } catch (IOException e) {
                Trace.exception(BuildToolkit.class, "main", e);
                printMessage("BLD_TOOLKIT_LOAD_FAIL", e.getMessage());
                System.exit(1);
            }

            // copy the properties into params for convenience
            params = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                params.put(entry.getKey().toString(), entry.getValue().toString().trim());
            }
        }

        if ((projectDirBased) && (outputDirBased)) {
            if (isServiceProject) {
                String saName = params.get("name");
                // The archive is named after the service's "name" property. For example, -od=/out
                // with name=foo gives /out/foo.sar.
                outputFile = outputDirParamVal + File.separator + saName + ".sar";
                generateSAR(propertiesFile, params, outputFile);
            } else if (isApiProject) {
                // The output directory is passed straight through, and AARGenerator chooses the
                // file name within it.
                generateAAR(projectDirParamVal, outputDirParamVal);
            }
        } else if ((projectDirBased) && (!outputDirBased)) {
            if (isServiceProject) {
                // In project mode, a service project accepts only a .sar output and an API project
                // only a .aar output.
                if (outputFile.endsWith(".sar")) {
                    generateSAR(propertiesFile, params, outputFile);
                } else {
                    printMessage("BLD_TOOLKIT_INVALID_SARNAME");
                    System.exit(1);
                }
            } else if (isApiProject) {
                if (outputFile.endsWith(".aar")) {
                    generateAAR(projectDirParamVal, outputFile);
                } else {
                    printMessage("BLD_TOOLKIT_INVALID_AARNAME");
                    System.exit(1);
                }
            }
        } else if ((!projectDirBased) && (outputDirBased)) {
            // An output directory without a project directory has no name to build the archive
            // from, so the combination is refused.
            printMessage("BLD_TOOLKIT_OUTPUTDIR_MISMATCH");
            System.exit(1);
        } else if ((!projectDirBased) && (!outputDirBased)) {
            if ((isServiceProject) || (isApiProject)) {
                printMessage("BLD_TOOLKIT_INVALID_PROPERTIES_PARM");
                System.exit(1);
            }

            // Determine if the output file is to be a service archive (.sar)
            // or API requester archive (.ara)
            if (outputFile.endsWith(".sar")) {
                generateSAR(propertiesFile, params, outputFile);
            } else if (outputFile.endsWith(".ara")) {
                generateARA(propertiesFile, params, outputFile);
            } else {
                // The list of allowed extensions is printed as part of the message.
                printMessage("BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", outputFile, validFileExtensionsNonProjectBased);
                System.exit(1);
            }
        }
    }

    /**
     * Builds an API archive from a project directory, writing either to the given .aar file or
     * into the given directory. Any failure exits with status 1.
     */
    private static void generateAAR(String projectDirectory, String outputDir) {
        printMessage("BLD_TOOLKIT_AAR", projectDirectory);
        AARGenerator generator = null;
        try {
            generator = new AARGenerator(projectDirectory, outputDir);
            // The returned flag reports whether createAARFile removed generated methods. It is
            // reported only after the success message.
            boolean isRemoved = generator.createAARFile();
            printMessage("BLD_TOOLKIT_AAR_SUCCESS", generator.getOutputZipFilePath());
            if (isRemoved) {
                printMessage("BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED");
            }
        } catch (GenerateAarException e) {
            Trace.exception(BuildToolkit.class, "generateAAR", e);
            printMessage("BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", e.getMessage());
            System.exit(1);
        } catch (Exception e) {
            Trace.exception(BuildToolkit.class, "generateAAR", e);
            // The resolved zip path is preferred in the message, because outputDir may be just a
            // directory. If the generator was never created, outputDir is used instead.
            if (generator != null && generator.getOutputZipFilePath() != null) {
                printMessage("BLD_TOOLKIT_SAVE_AAR_FAIL", generator.getOutputZipFilePath(), e.getMessage());
            } else {
                printMessage("BLD_TOOLKIT_SAVE_AAR_FAIL", outputDir, e.getMessage());
            }
            System.exit(1);
        }
    }

    /**
     * Attempts to generate a SAR from the specified properties.
     *
     * @param propertiesFile
     *            the properties input file
     * @param params
     *            the properties
     * @param outputFile
     *            the output file name
     */
    private static void generateSAR(String propertiesFile, Map<String, String> params, String outputFile) {
        printMessage("BLD_TOOLKIT_SAR", propertiesFile);

        // if a 'provider' property was NOT specified in the properties file
        // generate an error and exit
        if (params.get("provider") == null) {
            printMessage("BLD_TOOLKIT_INVALID_PROPERTY", "provider", getMessage("BLD_TOOLKIT_PROVIDER_ERROR"));
            System.exit(1);
        }

        // attempt to generate the SAR and save to the specified output file
        try {

            SARGenerator generator = new SARGenerator(params);
            generator.save(outputFile);

            printMessage("BLD_TOOLKIT_SAR_SUCCESS", outputFile);
        } catch (InvalidPropertyException e) {
            Trace.exception(BuildToolkit.class, "generateSAR", e);
            printMessage("BLD_TOOLKIT_INVALID_PROPERTY", e.getProperty(), e.getReason());
            System.exit(1);
        } catch (ServiceArtifactException e) {
            Trace.exception(BuildToolkit.class, "generateSAR", e);
            printMessage("BLD_TOOLKIT_SAVE_FAIL", outputFile, e.getReason());
            System.exit(1);
        } catch (IOException e) {
            Trace.exception(BuildToolkit.class, "generateSAR", e);
            printMessage("BLD_TOOLKIT_SAVE_FAIL", outputFile, e.getMessage());
            System.exit(1);
        } catch (Exception e) {
            Trace.exception(BuildToolkit.class, "generateSAR", e);
            printMessage("BLD_TOOLKIT_UNEXPECTED_ERROR", e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Attempts to generate an API Requester archive (ARA) from the specified
     * properties.
     *
     * @param propertiesFile
     *            the properties input file
     * @param params
     *            the properties
     * @param outputFile
     *            the output file name
     */
    private static void generateARA(String propertiesFile, Map<String, String> params, String outputFile) {
        printMessage("BLD_TOOLKIT_ARA", propertiesFile);

        try {
            ARAGenerator generator = new ARAGenerator(params);

            if (generator.save(outputFile).getProcessedList().size() > 0) {
                printMessage("BLD_TOOLKIT_ARA_SUCCESS", outputFile);
            } else {
                printMessage("BLD_TOOLKIT_ARA_FAIL", outputFile, ReasonMessage.NO_OPERATION_SUCCESS.message());
                System.exit(1);
            }
        } catch (InvalidPropertyException e) {
            Trace.exception(BuildToolkit.class, "generateARA", e);
            printMessage("BLD_TOOLKIT_INVALID_PROPERTY", e.getProperty(), e.getReason());
            System.exit(1);
        } catch (IOException | JAXBException e) {
            Trace.exception(BuildToolkit.class, "generateARA", e);
            printMessage("BLD_TOOLKIT_ARA_FAIL", outputFile, e.getMessage());
            System.exit(1);
        } catch (InvalidSwaggerException e) {
            Trace.exception(BuildToolkit.class, "generateARA", e);
            printMessage("BLD_TOOLKIT_INVALID_SWAGGER", e.getMessage());
            System.exit(1);
        } catch (Exception e) {
            Trace.exception(BuildToolkit.class, "generateARA", e);
            printMessage("BLD_TOOLKIT_UNEXPECTED_ERROR", e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Creates a map of parameters and their values from the given set of
     * arguments.
     *
     * @param args
     *            the arguments
     * @return the map of parameters and their values. The key is the parameter
     *         and the value is the value assigned to that parameter.
     * @throws InvalidParameterException
     */
    static Map<String, String> createParameterMap(String[] args) throws InvalidParameterException {
        // contains the current parameter in a multi-word argument
        String param = null;

        // Arguments come either as "-p=value" in one word or as "-p value" in two. For example,
        // {"-p", "a.props", "--v"} gives {p=a.props, v=""}. A parameter with no value maps to "".
        // Repeating a parameter keeps the last value and prints a warning.
        HashMap<String, String> map = new HashMap<String, String>();

        // for each argument determine if it is a parameter or value and add
        // to the map
        for (String arg : args) {
            // if the current argument is a parameter
            if (arg.startsWith("-")) {
                // if the previous parameter received no value, associate an
                // empty value with it and add to the map
                if (param != null) {
                    map.put(param, "");
                }

                // Both "-" and "--" prefixes are stripped, so the map keys are always bare names,
                // such as "p" or "properties".
                if (arg.startsWith("--")) {
                    // cut off the "--" portion of the parameter
                    param = arg.substring(2);
                } else {
                    // cut off the "-" portion of the parameter
                    param = arg.substring(1);
                }

                // Check if the parameter has a value, and if so separate the
                // parameter and value and add to the map.
                // The value is either defined here or later when the value of
                // the next argument is determined.
                int ind = param.indexOf("=");
                printWarningIfUnknownParameter(ind != -1 ? param.substring(0, ind) : param);
                printWarningIfDuplicateParameter(map, ind != -1 ? param.substring(0, ind) : param);
                // Only the first "=" splits the parameter from its value. In "-p=a=b", the key is
                // "p" and the value is "a=b".
                if (ind != -1) {

                    // Check if the value is the last substring and it is null
                    if (ind == (param.length() - 1)) {
                        map.put(param.substring(0, ind), null);
                    } else {
                        map.put(param.substring(0, ind), param.substring(ind + 1));
                    }
                    param = null;
                }
            } else {
                // if no parameter is defined then throw an error
                if (param == null) {
                    // A bare word with no parameter before it is rejected. This is the only parse
                    // error, and main exits with status 1.
                    throw new InvalidParameterException(arg);
                }

                // add to the map as the value associated with the current
                // parameter and reset the variable
                map.put(param, arg);
                param = null;
            }
        }

        // if the last parameter received no value then add it with an empty
        // value
        if (param != null) {
            map.put(param, "");
        }

        return map;
    }

    /**
     * Handles the printing of the usage message.
     */
    private static void printUsage() {
        System.out.println(
                "Usage: zconbt -p=<properties file>|-pd=<project directory> -f=<output file>|-od=<output directory>");
        System.out.println(
                "   --properties | -p - The file containing the properties for creating the service archive or API requester archive");
        System.out.println(
                "   --projectDirectory | -pd - Specifies the path and project directory name that is used to create the service archive file or API archive file.");
        System.out.println("   --file | -f - The name of the output file to create");
        System.out.println(
                "   --outputDirectory | -od - Specifies the path and directory name for the output "
                        + "service archive file or API archive file.  The service or archive file "
                        + "will have the same name as the service or API with a .sar or .aar file extension.");
        System.out.println("   --help | -h - Display this message");
        System.out.println("   --verbose | -v - Output diagnostic information");
    }

    /**
     * Prints a warning if a duplicate parameter was specified.
     *
     * @param params
     *            the parameters gathered so far
     * @param param
     *            the currently encountered parameter
     */
    private static void printWarningIfDuplicateParameter(HashMap<String, String> params, String param) {
        // determine if the current parameter is a long or short name for an
        // existing duplicate
        if (param.length() == 1) {
            if (params.containsKey(param) || params.containsKey(getPropertyLongName(param))) {
                printMessage("BLD_TOOLKIT_DUPLICATE_PARAMETER", param);
            }
        } else if (params.containsKey(param) || params.containsKey(param.substring(0, 1))) {
            printMessage("BLD_TOOLKIT_DUPLICATE_PARAMETER", param);
        }
    }

    /**
     * Prints a warning if an unknown parameter is specified.
     *
     * @param param
     *            the parameter to check
     */
    private static void printWarningIfUnknownParameter(String param) {

        // issue a warning if the specified parameter is not a known parameter
        if (!knownParameters.contains(param)) {
            printMessage("BLD_TOOLKIT_UNKNOWN_PARAMETER", param);
        }
    }

    /**
     * Returns the long name for the specified short parameter name.
     *
     * @param shortParam
     *            the short name of the parameter
     * @return the long name, or an empty string if none is known
     */
    private static String getPropertyLongName(String shortParam) {
        switch (shortParam) {
            case "p":
                return "properties";
            case "f":
                return "file";
            case "pd":
                return "projectDirectory";
            case "od":
                return "outputDirectory";
            default:
                return "";
        }
    }

    /**
     * Prints the message associated with the specified key.
     *
     * @param key
     *            the key for the message to print
     * @param args
     *            the arguments for the message
     */
    static public void printMessage(String key, Object... args) {
        // get the resource bundle for the deploy messages
        ResourceBundle rb = ResourceBundle.getBundle(DEPLOY_MESSAGE_BUNDLE);
        System.out.println(MessageFormat.format(rb.getString(key), args));
    }

    /**
     * Returns the message associated with the specified key.
     *
     * @param key
     *            the message key
     * @param args
     *            the message arguments
     * @return the formatted message
     */
    static public String getMessage(String key, Object... args) {
        // get the resource bundle for the deploy messages
        ResourceBundle rb = ResourceBundle.getBundle(DEPLOY_MESSAGE_BUNDLE);
        return MessageFormat.format(rb.getString(key), args);
    }
}
