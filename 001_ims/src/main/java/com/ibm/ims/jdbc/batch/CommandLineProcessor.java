package com.ibm.ims.jdbc.batch;

import com.ibm.ims.jdbc.SQLForDLIParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * @ExcludeFromJavaDoc
 * 
 */
public class CommandLineProcessor {

    /**
     * Reads statements either from standard input or from a file, depending on the constructor
     * used.
     */
    private Scanner input;

    private StringBuilder outputStream;

    /**
     * These flags are static, so every instance and every command sees the same connection and
     * commit state.
     */
    public static boolean            connected;

    public static boolean            commited;

    public static boolean            commitDDLNeeded;

    /**
     * Option slots: 1 is the input file, 2 is show, 3 is echo, 4 is verbose and 5 is the output
     * file. Each constructor replaces the whole shared array.
     */
    public static boolean            optionCommands[];

    private boolean                  clpRunning;

    private boolean                  fileUsed;

    private String                   outputFile;

    public static boolean            inBatch = false;

    /**
     * Interactive mode reads standard input with only show (slot 2) on. Slot 5 stays false and
     * outputStream stays null, so nothing is written to a file.
     */
    public CommandLineProcessor() {

        this.input = new Scanner(System.in);
        this.optionCommands = new boolean[6];
        this.optionCommands[2] = true;
        this.fileUsed = false;
    }

    /**
     * Expects at least six entries. Slots 0, 2, 3 and 4 hold "ON" or "OFF", slot 1 holds a File
     * and slot 5 holds the output file name. A null entry takes the default, and any other string
     * leaves the slot false.
     */
    public CommandLineProcessor(Object[] optionCommands) {

        boolean[] optionCommandsValues = new boolean[6];

        if (optionCommands[0] != null) {

            switch ((String) optionCommands[0]) {
            case "ON":
                optionCommandsValues[0] = true;
                break;

            case "OFF":
                optionCommandsValues[0] = false;
                break;
            }

        } else {

            // default
            optionCommandsValues[0] = true;
        }

        if (optionCommands[1] != null) {

            File file = (File) optionCommands[1];

            // If the file is missing, input is left empty and fileUsed stays false, so
            // startProcessor reads nothing.
            try {
                this.input = new Scanner(file);
                this.fileUsed = true;

                // file option used
                optionCommandsValues[1] = true;

            } catch (FileNotFoundException e) {

                System.out.println("File was not found.");
                this.input = new Scanner("");
            }

        } else {

            this.input = new Scanner(System.in);
            this.fileUsed = false;

            // file option not used
            optionCommandsValues[1] = false;
        }

        if (optionCommands[2] != null) {

            switch ((String) optionCommands[2]) {
            case "ON":
                optionCommandsValues[2] = true;
                break;
            case "OFF":
                optionCommandsValues[2] = false;
            }

        } else {

            // default
            optionCommandsValues[2] = true;
        }

        if (optionCommands[3] != null) {

            switch ((String) optionCommands[3]) {
            case "ON":
                optionCommandsValues[3] = true;
                break;
            case "OFF":
                optionCommandsValues[3] = false;
                break;
            }

        } else {

            // default
            optionCommandsValues[3] = false;
        }

        if (optionCommands[4] != null) {

            switch ((String) optionCommands[4]) {
            case "ON":
                optionCommandsValues[4] = true;
                break;
            case "OFF":
                optionCommandsValues[4] = false;
                break;
            }

        } else {

            // default
            optionCommandsValues[4] = false;
        }

        if (optionCommands[5] != null) {

            // output option used
            optionCommandsValues[5] = true;

            // buffer for the output file
            this.outputStream = new StringBuilder("");
            // Output is gathered in memory and written to this file when a command returns a null
            // result, at the latest by closeProcessor.
            this.outputFile = (String) optionCommands[5];

        } else {

            // output option not used
            optionCommandsValues[5] = false;
        }

        // Assigned only after every slot is decided, so a failed file lookup still leaves a
        // complete array.
        CommandLineProcessor.optionCommands = optionCommandsValues;

    }

    /**
     * Batch mode used from a stream: sets the shared inBatch flag and turns show, echo and verbose
     * on.
     */
    public CommandLineProcessor(InputStream inputFile) {

        inBatch = true;
        this.input = new Scanner(inputFile);
        this.fileUsed = true;
        this.optionCommands = new boolean[6];

        // turn show on
        this.optionCommands[2] = true;

        // turn echo on
        this.optionCommands[3] = true;

        // turn verbose on
        this.optionCommands[4] = true;

    }

    /**
     * Starts the processor with the options that LIST COMMAND OPTIONS names, each followed by its
     * value: -c, -o, -v and -x take ON or OFF, -f the input file (standard input without it) and
     * -z the output file. For example: {@code -f commands.txt -c OFF}.
     *
     * @param args the options and their values
     */
    public static void main(String[] args) {
        Object[] options = new Object[6];
        for (int i = 0; i + 1 < args.length; i += 2) {
            int slot = "cfovxz".indexOf(args[i].charAt(1));
            options[slot] = slot == 1 ? new File(args[i + 1]) : args[i + 1];
        }
        CommandLineProcessor processor = new CommandLineProcessor(options);
        processor.startProcessor();
        processor.closeProcessor();
    }

    /**
     * Resets the shared state before reading, because another instance may have left it changed.
     * This call blocks until input ends or a command stops the processor.
     */
    public void startProcessor() {

        connected = false;
        commited = true;
        commitDDLNeeded = false;
        clpRunning = true;

        // open the communication interface
        openCommunication();

    }

    /**
     * Disconnects only if a prior CONNECT left connected set, and terminates when input ended
     * without TERMINATE while output goes to a file, so calling this more than once does nothing
     * extra.
     */
    public void closeProcessor() {

        // close the connection before terminating
        if (connected) {

            executeCommand("DISCONNECT");
        }

        // terminating writes the buffered output to the output file
        if (this.clpRunning && this.outputStream != null) {

            executeCommand("TERMINATE");
        }

    }

    /**
     * Statements may span lines and are joined without separators. A statement runs only when a
     * line or a segment starts with a known command word, or when input ends.
     */
    private void openCommunication() {

        String leftOverCommand = "";
        boolean prevCharIsSemiColon = false;

        while (this.input.hasNextLine() == true) {

            String currentLine = this.input.nextLine();

            // Lines of two characters or fewer are appended as they are, without any splitting on
            // semicolons.
            if (currentLine.length() > 2) {

                // Lines starting with two backslashes are comment lines and are skipped.
                if (!currentLine.substring(0, 2).equals("\\\\")) {

                    // check if it contains a command
                    if (containsCommand(currentLine)) {

                        // if we have already stored a statement
                        if (!leftOverCommand.isEmpty()) {

                            // execute the statement, before executing the new
                            // command
                            executeCommand(leftOverCommand);
                            leftOverCommand = "";
                        }

                        prevCharIsSemiColon = false;
                    }

                    // parse the current line
                    int semiColonIdx = currentLine.indexOf(';');

                    // A doubled semicolon stands for a literal one. For example, "X;;Y" builds
                    // "X;Y", while the single semicolon in "A;B" builds "AB" and marks
                    // prevCharIsSemiColon.
                    while (semiColonIdx >= 0) {

                        // store the current substring delimited with the ;
                        String subString = currentLine.substring(0, semiColonIdx);

                        // check if new command exists in the substring
                        if (containsCommand(subString)) {

                            // if we have already stored a statement
                            if (!leftOverCommand.isEmpty()) {

                                // execute the statement, before executing the
                                // new command
                                executeCommand(leftOverCommand);
                                leftOverCommand = "";
                            }

                        }

                        // A pending semicolon from the previous segment is kept in the text,
                        // unless the new segment begins a new command.
                        if (prevCharIsSemiColon) {

                            if (!containsCommand(subString)) {

                                leftOverCommand = leftOverCommand.concat(";");
                            }
                            
                            prevCharIsSemiColon = false;
                        }
                        
                        leftOverCommand = leftOverCommand.concat(subString);

                        // update the current line to the final portion
                        currentLine = currentLine.substring(semiColonIdx);

                        // find the next semi-colon
                        semiColonIdx = currentLine.indexOf(';');

                        if (semiColonIdx == 0) {

                            // store that a semi-colon was seen
                            prevCharIsSemiColon = true;

                            // remove it from the substring
                            currentLine = currentLine.substring(1);

                            // check if another a semi-colon follows
                            semiColonIdx = currentLine.indexOf(';');

                            if (semiColonIdx == 0) {
                                
                                leftOverCommand = leftOverCommand.concat(";");
                                prevCharIsSemiColon = false;
                               
                                currentLine = currentLine.substring(1);
                            }
                        }
                        
                        currentLine = currentLine.trim();
                    }

                    if (!currentLine.isEmpty()) {

                        // text after the last semicolon may begin a new command too
                        if (prevCharIsSemiColon && containsCommand(currentLine)) {
                            executeCommand(leftOverCommand);
                            leftOverCommand = "";
                        }
                        leftOverCommand = leftOverCommand.concat(currentLine);
                    }
                }

            } else {

                leftOverCommand = leftOverCommand.concat(currentLine);
            }

            // stop user input
            if (!this.clpRunning) {
                break;
            }

        }

        // Text of four characters or fewer left at the end of input is dropped without running.
        if (this.clpRunning && leftOverCommand.length() > 4) {

            executeCommand(leftOverCommand);
        }
    }

    /**
     * Compares only the first space-delimited word, ignoring case and any trailing ";". For
     * example, "connect;" matches CONNECT.
     */
    private boolean containsCommand(String currentLine) {

        boolean containsCommand = false;

        if (currentLine != null) {

            String command = currentLine.split(" ", 2)[0];

            // Uses > 0 so a word made only of ";" is kept as it is.
            if (command.lastIndexOf(';') > 0) {

                command = command.substring(0, command.lastIndexOf(';'));
            }

            if (Commands.commandList.contains(command.toUpperCase())) {
                containsCommand = true;
            }
        }

        return containsCommand;
    }

    @SuppressWarnings("unused")
    private String parseUserInput(String userInput) {

        // does not handle inline comments
        // looks like does not accept multi-line commands
        userInput = userInput.trim();

        String leftOverCommand = "";

        if (userInput.length() > 2) {

            // check it isn't a comment line
            if (!userInput.substring(0, 2).equals("\\")) {

                // split the input arguments with delimiter ;
                int fromIdx = 0;
                int semiColonIdx = userInput.indexOf(';');

                // loop through all the arguments
                while (semiColonIdx > 0) {

                    // store the substring
                    String subString = userInput.substring(fromIdx, semiColonIdx);

                    // check if the substring is a command
                    if (containsCommand(subString)) {

                        // if we have already stored a statement
                        if (!leftOverCommand.isEmpty()) {

                            // execute the statement, before executing the new
                            // command
                            executeCommand(leftOverCommand);
                        }

                        leftOverCommand.concat(subString);
                    } else {

                        leftOverCommand.concat(subString);
                    }

                    // store the previous semi-colon index and update the
                    // current index
                    fromIdx = semiColonIdx;
                    userInput = userInput.substring(semiColonIdx);

                    semiColonIdx = userInput.indexOf(';');
                }

                // append the last portion of the input
                if (!userInput.isEmpty()) {

                    // if no statement is stored yet
                    if (leftOverCommand.isEmpty()) {

                        leftOverCommand = userInput;
                    } else {

                        leftOverCommand.concat(userInput);
                    }
                }

            }
        } else {

            leftOverCommand = userInput.trim();
        }

        return leftOverCommand;
    }

    /**
     * An unknown command ends the JVM with exit code 16. A null result ends the read loop and
     * writes any buffered output.
     */
    private void executeCommand(String command) {

        if (optionCommands[3]) {

            formatStatementEcho(SQLForDLIParser.trimWhiteSpacesFromStatement(command.trim()), 80);
        }

        // The command text is passed whole. Commands.findCommand is expected to parse it and to
        // return null when nothing matches.
        Command executable = (Command) Commands.findCommand(command);
        String result = null;

        if (executable != null) {

            if (executable.runCommand()) {
                result = executable.getResult();
            } else {
                result = executable.getError();
            }

        } else {

            if (this.outputStream != null) {
                this.outputStream.append("Error, command not valid");
            }

            if (this.optionCommands[2]) {
                System.out.println("Error, command not valid");
            }

            // Buffered output has not been written to the file at this point, so it is lost on
            // exit.
            System.exit(16);
        }

        if (result == null) {

            // The read loop checks this flag after each line, so the rest of the current line is
            // still parsed.
            this.clpRunning = false;

            if (this.outputStream != null) {

                try {

                    // FileWriter without the append flag replaces any existing content of the
                    // file.
                    FileWriter fileWriter = new FileWriter(this.outputFile);
                    fileWriter.append(this.outputStream);

                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                    bufferedWriter.flush();
                    bufferedWriter.close();

                } catch (IOException io) {
                    System.out.println("Unable to write to file, check file path or user permissions");
                }

            }
        } else {

            if (this.outputStream != null) {
                this.outputStream.append(result);
            }

            if (this.optionCommands[2]) {
                System.out.println(result);
            }
        }
    }

    /**
     * Wraps at 80 characters, breaking after the last space that falls within them. For example,
     * with 100 characters and the last space at index 70, 71 characters are printed and 29 remain.
     */
    private void formatStatementEcho(String sql, int displayWidth) {

        while (sql.length() > 80) {
            String printStr = sql.substring(0, 80);
            int lastSpaceIndex = printStr.lastIndexOf(' ');
            if (lastSpaceIndex > 0) {
                printStr = printStr.substring(0, lastSpaceIndex + 1);
                System.out.println(printStr);

                sql = sql.substring(lastSpaceIndex + 1);
            } else {
                System.out.println(printStr);

                sql = sql.substring(80);
            }
        }

        if (sql.length() > 0) {
            System.out.println(sql);
        }

        // println of the separator prints a blank line after the statement, giving two line breaks
        // in all.
        System.out.println(System.getProperty("line.separator"));
    }
}
