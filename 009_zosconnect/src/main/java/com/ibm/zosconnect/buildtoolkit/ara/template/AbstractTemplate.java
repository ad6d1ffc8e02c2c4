package com.ibm.zosconnect.buildtoolkit.ara.template;

import com.ibm.zosconnect.buildtoolkit.ara.lang.MakeLang;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Abstract class for CobolTemplate and PLITemplate.
 *
 */
public abstract class AbstractTemplate {

    static final String copyright_notice = "Licensed Materials - Property of IBM " + //$NON-NLS-1$
            "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /* 
     * the lines will be broken down with line separator "\n"(Unix) or "\r\n"(Windows),
     * and the text will be broken down with line separator "\r\n". 
     */
    private List<String> lines = null;
    private StringBuilder text = new StringBuilder();

    // line separator for PrintWriter
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // line separator for text and file    
    private static final String FILE_LINE_SEPARATOR = "\r\n";

    /**
     * Constructor.
     * 
     * @param templateName
     *            Template file name
     * @throws IOException
     */
    protected AbstractTemplate(String templateName) throws IOException {
        // Each line is kept twice: as an entry in lines, and in text followed by "\r\n" whatever
        // the platform separator is, so text always ends with "\r\n" unless the resource is empty.
        lines = new ArrayList<String>();
        // A missing resource yields a null stream, which makes the InputStreamReader constructor
        // throw a NullPointerException rather than an IOException.
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(templateName);
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String line;
        try {
            // The template is always decoded as UTF-8, independent of the platform default
            // charset.
            isr = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isr);
            while ((line = reader.readLine()) != null) {
                text.append(line).append(FILE_LINE_SEPARATOR);
                lines.add(line);
            }
        } finally {
            // Reader, then stream reader, then raw stream are closed in that order; closing an
            // already closed wrapper has no further effect.
            if (reader != null) {
                reader.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Returns the lines. 
     *
     * @return the lines
     */
    public List<String> getLines() {
        return lines;
    }

    /**
     * Returns the text. 
     *
     * @return the text
     */
    public String getText() {
        return text.toString();
    }

    /**
     * Writes the text to the file. The lines longer than the maximum line length of the language will be broken down when writing. 
     * 
     * @param dir
     *            Directory of the file
     * @param fileName
     *            File name
     * @param text
     *            Text to be written
     * @param lang
     *            MakeLang instance
     * @param usedEncFormat
     *            String used to specify product encoding           
     * @throws IOException
     *             Thrown when writing to file is failed
     */
    protected void writeToFile(String dir, String fileName, String text, MakeLang lang, String usedEncFormat) throws IOException {
        PrintWriter writer = null;
        Charset newCharset;
        // Falls back to the platform default charset when no encoding is given.
        if(null != usedEncFormat && !usedEncFormat.equals("")){
            // An unknown encoding name makes Charset.forName throw an unchecked exception before
            // any file is opened.
            newCharset = Charset.forName(usedEncFormat);
        }else {
            newCharset = Charset.defaultCharset();
        }
        // Splitting on "\r\n" drops trailing empty strings, so blank lines at the end of the text
        // are not written.
        List<String> codeLines = Arrays.asList(text.split(FILE_LINE_SEPARATOR));
        // Lines longer than the language's maximum length are split here before writing; the
        // arguments MakeLang.CODE and 0 are passed through unchanged.
        codeLines = lang.splitLongLines(codeLines,
                MakeLang.CODE,
                0,
                lang.getMaxLineLength());
        final String filePath = dir + File.separator + fileName;
        // This creates the file or truncates an existing one, and it is encoded with the chosen
        // charset.
        writer = new PrintWriter(filePath, newCharset.name());
        for (String line : codeLines) {
            // Output lines use the platform separator, not the "\r\n" used inside text.
            writer.write(line + LINE_SEPARATOR);
        }
        // The writer is not closed if a write fails part way.
        writer.close();
    }
}
