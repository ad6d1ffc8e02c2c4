/*
 * Stand-in implementation of the JSON assistant of com.ibm.cics.gen.api (language-structure
 * assistant library). Written from its callers only: COBOL copybooks and PL-I declarations
 * become JSON schemas, JSON schemas become COBOL copybooks or PL-I declarations, and each run
 * writes a bind file (a JSON document recording the field mapping and the run's options) and a
 * log.
 */
package com.ibm.cics.gen.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.jzos.ZFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The two directions of the assistant.
 */
class JSONAssistant implements IJSONAssistant {

    /** Largest structure a COMMAREA holds. */
    private static final int COMMAREA_LIMIT = 32763;

    private static final ObjectMapper JSON = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    @Override
    public IAssistantResponse DFHJS2LS(IAssistantParameters parameters) {
        AssistantParameters params = (AssistantParameters) parameters;
        AssistantResponse response = new AssistantResponse();
        listParameters(params, response);
        Run run = new Run("DFHJS2LS", params, response);
        try {
            run.schemaToStructure();
        } catch (StopRun stop) {
            // the reason has been issued
        }
        run.finish();
        return response;
    }

    @Override
    public IAssistantResponse DFHLS2JS(IAssistantParameters parameters) {
        AssistantParameters params = (AssistantParameters) parameters;
        AssistantResponse response = new AssistantResponse();
        listParameters(params, response);
        Run run = new Run("DFHLS2JS", params, response);
        try {
            run.structureToSchema();
        } catch (StopRun stop) {
            // the reason has been issued
        }
        run.finish();
        return response;
    }

    private static void listParameters(AssistantParameters params, AssistantResponse response) {
        for (Map.Entry<String, String> p : params.all().entrySet()) {
            response.issue(AssistantResponse.Msg.PARAMETER, p.getKey(), p.getValue());
        }
    }

    /** Ends a run after its reason has been issued. */
    private static final class StopRun extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /** One run of the assistant. */
    private static final class Run {
        private final String program;
        private final AssistantParameters params;
        private final AssistantResponse response;
        private final ObjectNode bind = JSON.createObjectNode();

        Run(String program, AssistantParameters params, AssistantResponse response) {
            this.program = program;
            this.params = params;
            this.response = response;
        }

        // ------------------------------------------------------------ DFHLS2JS

        void structureToSchema() throws StopRun {
            String pdslib = mandatory("PDSLIB");
            if (params.get("REQUEST-CHANNEL") != null || params.get("RESPONSE-CHANNEL") != null) {
                response.issue(AssistantResponse.Msg.CHANNEL, params.get("REQUEST-CHANNEL") != null ? "REQUEST-CHANNEL" : "RESPONSE-CHANNEL");
                throw new StopRun();
            }
            String reqmem = mandatory("REQMEM");
            String respmem = mandatory("RESPMEM");
            String requestOut = mandatory("JSON-SCHEMA-REQUEST");
            String responseOut = mandatory("JSON-SCHEMA-RESPONSE");
            mandatory("WSBIND");
            checkLanguage();
            checkProgramName();
            Charset codePage = codePage("PDSCP", params.get("PDSCP"));
            Charset schemaCodePage = codePage("JSON-SCHEMA-CODEPAGE", params.get("JSON-SCHEMA-CODEPAGE"));
            String[] structures = structureNames();

            StructureField request = parseMember(pdslib, reqmem, codePage, structures[0]);
            StructureField reply = parseMember(pdslib, respmem, codePage, structures[1]);
            if (request == null || reply == null || response.getReturnCode() >= 8) {
                throw new StopRun();
            }
            checkSize(request);
            checkSize(reply);
            SchemaMapper mapper = new SchemaMapper(response);
            String pgm = params.get("PGMNAME");
            write(requestOut, toJson(mapper.toSchema(request, "Request schema for the " + pgm + " program")), schemaCodePage);
            write(responseOut, toJson(mapper.toSchema(reply, "Response schema for the " + pgm + " program")), schemaCodePage);
            bind.set("request", record(request, "/" + jsonName(request)));
            bind.set("response", record(reply, "/" + jsonName(reply)));
        }

        private String[] structureNames() {
            String structure = params.get("STRUCTURE");
            if (structure == null || structure.trim().isEmpty()) {
                return new String[2];
            }
            String[] names = structure.trim().replaceAll("^\\(|\\)$", "").split(",", -1);
            return new String[] { blankToNull(names[0]), names.length > 1 ? blankToNull(names[1]) : null };
        }

        private static String blankToNull(String s) {
            return s.trim().isEmpty() ? null : s.trim();
        }

        private StructureField parseMember(String pdslib, String member, Charset codePage, String structure)
                throws StopRun {
            String source = memberName(pdslib, member);
            String text = new String(readMember(pdslib, member, source), codePage);
            List<StructureField> roots = "COBOL".equalsIgnoreCase(params.get("LANG"))
                    ? new CobolStructureParser(response, source).parse(text)
                    : new PliStructureParser(response, source).parse(text);
            if (roots.isEmpty()) {
                response.issue(AssistantResponse.Msg.NO_DATA, source);
                return null;
            }
            if (structure == null) {
                return roots.get(0);
            }
            for (StructureField root : roots) {
                if (structure.equalsIgnoreCase(root.name)) {
                    return root;
                }
            }
            response.issue(AssistantResponse.Msg.NO_STRUCTURE, structure, source);
            return null;
        }

        private void checkSize(StructureField root) throws StopRun {
            if (!"CHANNEL".equalsIgnoreCase(params.get("PGMINT")) && root.length > COMMAREA_LIMIT) {
                response.issue(AssistantResponse.Msg.TOO_LARGE, root.name, String.valueOf(root.length),
                        String.valueOf(COMMAREA_LIMIT));
                throw new StopRun();
            }
        }

        // ------------------------------------------------------------ DFHJS2LS

        void schemaToStructure() throws StopRun {
            String pdslib = mandatory("PDSLIB");
            String reqmem = params.get("REQMEM");
            String respmem = params.get("RESPMEM");
            String requestIn = params.get("JSON-SCHEMA-REQUEST");
            String responseIn = params.get("JSON-SCHEMA-RESPONSE");
            if (requestIn == null && responseIn == null) {
                mandatory("JSON-SCHEMA-REQUEST");
            }
            if (requestIn != null) {
                mandatory("REQMEM");
            }
            if (responseIn != null) {
                mandatory("RESPMEM");
            }
            mandatory("WSBIND");
            boolean pli = checkLanguage();
            if (params.get("PGMNAME") != null) {
                checkProgramName();
            }
            Charset codePage = codePage("PDSCP", params.get("PDSCP"));
            SchemaMapper.Options options = options(pli);
            SchemaMapper mapper = new SchemaMapper(response);
            List<String[]> outputs = new ArrayList<String[]>();
            if (requestIn != null) {
                StructureField root = mapper.fromSchema(readSchema(requestIn), memberBase(reqmem), requestIn, options);
                if (root == null) {
                    throw new StopRun();
                }
                checkSize(root);
                outputs.add(new String[] { generatedMember(reqmem), text(mapper, root, requestIn, pli) });
                bind.set("request", record(root, ""));
            }
            if (responseIn != null) {
                StructureField root = mapper.fromSchema(readSchema(responseIn), memberBase(respmem), responseIn, options);
                if (root == null) {
                    throw new StopRun();
                }
                checkSize(root);
                outputs.add(new String[] { generatedMember(respmem), text(mapper, root, responseIn, pli) });
                bind.set("response", record(root, ""));
            }
            for (String[] output : outputs) {
                writeMember(pdslib, output[0], output[1], codePage);
            }
        }

        private SchemaMapper.Options options(boolean pli) throws StopRun {
            SchemaMapper.Options o = new SchemaMapper.Options();
            o.pli = pli;
            o.defaultCharMaxLength = number("DEFAULT-CHAR-MAXLENGTH", o.defaultCharMaxLength);
            o.defaultArrayMaxItems = number("DEFAULT-ARRAY-MAXITEMS", o.defaultArrayMaxItems);
            o.charMultiplier = number("CHAR-MULTIPLIER", o.charMultiplier);
            o.inlineLimit = number("CHAR-VARYING-LIMIT", o.inlineLimit);
            o.arrayInlineLimit = number("INLINE-MAXOCCURS-LIMIT", o.arrayInlineLimit);
            o.containersDisabled = params.isDisableUseOfContainers();
            o.truncateLeft = "LEFT".equalsIgnoreCase(params.get("NAME-TRUNCATION"));
            String service = params.get("SERVICE");
            if (service != null && service.toUpperCase(Locale.ROOT).startsWith("LEVELINC=")) {
                try {
                    o.levelIncrement = Integer.parseInt(service.substring("LEVELINC=".length()).trim());
                } catch (NumberFormatException e) {
                    o.levelIncrement = 0;
                }
                if (o.levelIncrement < 1) {
                    response.issue(AssistantResponse.Msg.INVALID_PARAMETER, "SERVICE", service);
                    throw new StopRun();
                }
            }
            return o;
        }

        private String text(SchemaMapper mapper, StructureField root, String source, boolean pli) {
            List<String> header = Arrays.asList("This file was generated from the JSON schema",
                    new File(source).getName(), "by " + program + " (language " + params.get("LANG") + ").");
            return pli ? mapper.toPli(root, header) : mapper.toCobol(root, header);
        }

        private JsonNode readSchema(String path) throws StopRun {
            try {
                return JSON.readTree(new File(path));
            } catch (IOException e) {
                if (!new File(path).isFile()) {
                    response.issue(AssistantResponse.Msg.READ_FAILED, path, "the file does not exist.");
                } else {
                    response.issue(AssistantResponse.Msg.SCHEMA_ERROR, path, String.valueOf(e.getMessage()));
                }
                throw new StopRun();
            }
        }

        /** The member written for a prefix: the prefix (without extension) plus 01. */
        private static String generatedMember(String prefix) {
            int dot = prefix.indexOf('.');
            return dot > 0 ? prefix.substring(0, dot) + "01" + prefix.substring(dot) : prefix + "01";
        }

        private static String memberBase(String prefix) {
            String member = generatedMember(prefix);
            int dot = member.indexOf('.');
            return dot > 0 ? member.substring(0, dot) : member;
        }

        // ------------------------------------------------------------ common

        private String mandatory(String name) throws StopRun {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                response.issue(AssistantResponse.Msg.MISSING_PARAMETER, name);
                throw new StopRun();
            }
            return value;
        }

        private int number(String name, int fallback) throws StopRun {
            String value = params.get(name);
            if (value == null) {
                return fallback;
            }
            try {
                int n = Integer.parseInt(value.trim());
                if (n > 0) {
                    return n;
                }
            } catch (NumberFormatException e) {
                // reported below
            }
            response.issue(AssistantResponse.Msg.INVALID_PARAMETER, name, value);
            throw new StopRun();
        }

        /** Checks LANG; returns true for PL-I. */
        private boolean checkLanguage() throws StopRun {
            String lang = mandatory("LANG").toUpperCase(Locale.ROOT);
            if (lang.equals("COBOL")) {
                return false;
            }
            if (lang.equals("PLI-ENTERPRISE") || lang.equals("PLI-OTHER")) {
                return true;
            }
            // In this stub any LANG other than COBOL, PLI-ENTERPRISE or PLI-OTHER ends the run, so
            // C and CPP are refused, whereas the CICS JSON assistant also accepts C and CPP.
            response.issue(AssistantResponse.Msg.LANGUAGE, params.get("LANG"), program);
            throw new StopRun();
        }

        private void checkProgramName() throws StopRun {
            String pgm = mandatory("PGMNAME");
            if (!pgm.matches("[A-Za-z0-9@#$]{1,8}")) {
                response.issue(AssistantResponse.Msg.INVALID_PGMNAME, pgm);
                throw new StopRun();
            }
        }

        private Charset codePage(String name, String value) throws StopRun {
            if (value == null) {
                return Charset.defaultCharset();
            }
            String cp = value.trim();
            try {
                if (cp.matches("\\d+")) {
                    cp = String.format("IBM%03d", Integer.parseInt(cp));
                }
                return Charset.forName(cp);
            } catch (RuntimeException e) {
                response.issue(AssistantResponse.Msg.CODE_PAGE, value, name);
                throw new StopRun();
            }
        }

        private static boolean isDataSet(String pdslib) {
            return pdslib.startsWith("//") || !new File(pdslib).isDirectory() && pdslib.matches("'?[A-Za-z@#$][\\w@#$.]*'?");
        }

        private static String memberName(String pdslib, String member) {
            if (isDataSet(pdslib)) {
                String lib = pdslib.replaceFirst("^//", "").replace("'", "");
                return "//'" + lib + "(" + member + ")'";
            }
            return new File(pdslib, member).getPath();
        }

        private byte[] readMember(String pdslib, String member, String source) throws StopRun {
            try {
                if (isDataSet(pdslib)) {
                    ZFile file = new ZFile(source, "rb");
                    try (InputStream in = file.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        in.transferTo(bytes);
                        return bytes.toByteArray();
                    }
                }
                return Files.readAllBytes(new File(source).toPath());
            } catch (IOException e) {
                response.issue(AssistantResponse.Msg.READ_FAILED, source, String.valueOf(e.getMessage()));
                throw new StopRun();
            }
        }

        private void writeMember(String pdslib, String member, String text, Charset codePage) throws StopRun {
            String target = memberName(pdslib, member);
            try {
                if (isDataSet(pdslib)) {
                    ZFile file = new ZFile(target, "wb");
                    try (OutputStream out = file.getOutputStream()) {
                        out.write(text.getBytes(codePage));
                    }
                } else {
                    Files.write(new File(target).toPath(), text.getBytes(codePage));
                }
                response.issue(AssistantResponse.Msg.GENERATED, target);
            } catch (IOException e) {
                response.issue(AssistantResponse.Msg.WRITE_FAILED, target, String.valueOf(e.getMessage()));
                throw new StopRun();
            }
        }

        private void write(String path, String text, Charset codePage) throws StopRun {
            try {
                File file = new File(path);
                if (file.getAbsoluteFile().getParentFile() != null) {
                    file.getAbsoluteFile().getParentFile().mkdirs();
                }
                Files.write(file.toPath(), text.getBytes(codePage));
                response.issue(AssistantResponse.Msg.GENERATED, path);
            } catch (IOException e) {
                response.issue(AssistantResponse.Msg.WRITE_FAILED, path, String.valueOf(e.getMessage()));
                throw new StopRun();
            }
        }

        private static String toJson(JsonNode node) {
            try {
                return JSON.writeValueAsString(node);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String jsonName(StructureField field) {
            return field.jsonName != null ? field.jsonName : field.name;
        }

        /** Records the mapping of one structure: every item with its JSON path and layout. */
        private ObjectNode record(StructureField root, String rootPath) {
            ObjectNode structure = JSON.createObjectNode();
            structure.put("structure", root.name);
            structure.put("length", root.length);
            ArrayNode fields = structure.putArray("fields");
            for (StructureField child : root.children) {
                record(child, rootPath, fields);
            }
            return structure;
        }

        private void record(StructureField field, String parentPath, ArrayNode fields) {
            ObjectNode f = fields.addObject();
            String path = field.jsonName == null ? null : parentPath + "/" + field.jsonName;
            f.put("name", field.isFiller() ? "FILLER" : field.name);
            f.put("level", field.level);
            f.put("jsonPath", path);
            f.put("kind", field.kind.name());
            f.put("offset", field.offset);
            f.put("length", field.length);
            if (field.kind != StructureField.Kind.GROUP) {
                boolean cobol = "COBOL".equalsIgnoreCase(params.get("LANG"));
                f.put("type", !cobol ? field.pliType() : field.picture != null
                        ? "PIC " + field.picture + (field.usage != null ? " " + field.usage : "") : field.cobolType());
            }
            if (field.isArray) {
                f.put("minOccurs", field.minOccurs);
                f.put("maxOccurs", field.maxOccurs);
                f.put("dependingOn", field.dependingOn != null ? field.dependingOn : field.countField);
            } else if (field.countField != null) {
                f.put("presenceField", field.countField);
            }
            if (field.redefines != null) {
                f.put("redefines", field.redefines);
            }
            if (field.kind == StructureField.Kind.GROUP) {
                for (StructureField child : field.children) {
                    record(child, path == null ? parentPath : path, fields);
                }
            }
        }

        /** Writes the bind file (when the run succeeded) and the log, and issues the ending. */
        void finish() {
            int rc = response.getReturnCode();
            if (rc < 8 && params.get("WSBIND") != null) {
                bind.put("bindFileVersion", 1);
                bind.put("generatedBy", program);
                ObjectNode options = bind.putObject("options");
                for (Map.Entry<String, String> p : params.all().entrySet()) {
                    options.put(p.getKey(), p.getValue());
                }
                try {
                    // The bind file this stub writes is an indented UTF-8 JSON document of the
                    // field mapping and options; the CICS assistant writes a binary bind file that
                    // CICS reads at install time.
                    write(params.get("WSBIND"), toJson(bind), Charset.forName("UTF-8"));
                } catch (StopRun stop) {
                    rc = response.getReturnCode();
                }
            }
            if (rc == 0) {
                response.issue(AssistantResponse.Msg.COMPLETED, program);
            } else if (rc == 4) {
                response.issue(AssistantResponse.Msg.COMPLETED_WARNINGS, program);
            } else {
                response.issue(AssistantResponse.Msg.FAILED, program, String.valueOf(rc));
            }
            String log = params.get("LOGFILE");
            if (log != null) {
                try {
                    File file = new File(log);
                    if (file.getAbsoluteFile().getParentFile() != null) {
                        file.getAbsoluteFile().getParentFile().mkdirs();
                    }
                    Files.write(file.toPath(), (String.join(System.lineSeparator(), response.getAllMessages())
                            + System.lineSeparator()).getBytes(Charset.forName("UTF-8")));
                } catch (IOException e) {
                    // the messages are still returned to the caller
                }
            }
        }
    }
}
