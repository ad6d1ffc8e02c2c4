/*
 * Turns one line of command-line processor input into a command object and runs it against one
 * shared JDBC connection to IMS. findCommand splits the trimmed line into words and tries
 * three-word keys first, then two-word keys, then the first word alone. It builds one of the
 * nested Command subclasses, giving SQL statements and ECHO the whole line and the other commands
 * the word array. Each runCommand fills the inherited result or error and returns whether it
 * succeeded; in batch mode many failures end the JVM through System.exit with one of the exit
 * codes below, some after disconnecting. The commands share the static connection and catalog set
 * by CONNECT, the two display limits, and the connected, committed and DDL-pending flags and
 * option switches kept in CommandLineProcessor, so CONNECT must succeed before any database
 * command can run.
 */
package com.ibm.ims.jdbc.batch;

import com.ibm.ims.jdbc.ConnectionImpl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class contains supported CLP commands and relevant data.
 */
public class Commands {

    /**
     * Process exit statuses passed to System.exit when a command fails in batch mode: 10 when the
     * IMS driver class cannot be loaded, 11 for a malformed or failed CONNECT, 12 for a failed SQL
     * statement (including COMMIT DDL and ROLLBACK DDL), 13 for a failed commit, 14 for a failed
     * rollback and 15 for a failed disconnect that had to roll back.
     */
    private static int NO_JDBC_DRIVER = 10;
    private static int CONNECTION_ERROR = 11;
    private static int STATEMENT_ERROR = 12;
    private static int COMMIT_ERROR = 13;
    private static int ROLLBACK_ERROR = 14;
    private static int DISCONNECT_ERROR = 15;


    /**
     * The one connection every database command uses; CONNECT opens it and DISCONNECT closes it.
     * The field is never reset after a close, so CommandLineProcessor.connected, not this field,
     * tells whether it is usable.
     */
    private static Connection conn;
    /**
     * The IMS name of the connected PSB, stored by CONNECT; DESCRIBE TABLE and LIST TABLES pass it
     * as the catalog unless DESCRIBE TABLE is given a three-part catalog.schema.table name.
     */
    private static String globalCatalog;
    /**
     * The widest column and the most rows a SELECT prints; the CHANGE commands only accept values
     * above 0.
     */
    private static int maxColumnWidth = 80;
    private static int maxLines = 80;
    /**
     * Leading keywords of the commands findCommand knows. findCommand matches with its own switch
     * statements rather than with this list, so a new command is recognized only once it is added
     * to those switches.
     */
    protected static List<String> commandList = Arrays.asList("CONNECT", "COMMIT", "ROLLBACK", "ALTER", "COMMENT",
            "CREATE","DELETE", "DROP", "INSERT", "SELECT", "UPDATE", "ECHO", "DISCONNECT", "TERMINATE",
            "LIST", "DESCRIBE", "DISPLAY", "CHANGE");

    /**
     * Parses command line input and returns corresponding Command object assuming it is a known valid CLP command.
     * If CommandLineProcessor is in batch mode, the program will terminate immediately after a command fails.
     * @param commandLine raw string from command line
     * @return instance of corresponding Command object
     */
    public static Object findCommand (String commandLine) {
        // Trimming matters to getIndividualWords, which always appends the line's last character
        // to the current word, so a trailing space would otherwise end up inside the last word.
        commandLine = commandLine.trim();
        String[] commands = getIndividualWords(commandLine);
        Object clpCommand = null;
        String command;
        // Builds the three-word key first; with fewer words the index throws and the key falls
        // back to two words, then one. For example "UPDATE COMMAND OPTIONS USING c ON" gives
        // "UPDATE COMMAND OPTIONS", while "UPDATE T SET X = 1" gives "UPDATE T SET", which matches
        // nothing here and falls through the next two switches to the one-word case "UPDATE".
        try {
            command = (commands[0] + " " + commands[1] + " " + commands[2]).toUpperCase();
        }catch (IndexOutOfBoundsException e1){
            try {
                command = (commands[0] + " " + commands[1]).toUpperCase();
            }catch (IndexOutOfBoundsException e2) {
                command = commands[0].toUpperCase();
            }
        }
        // Only these three phrases need three words; any other key falls to the default branch,
        // which derives a two-word key again from the same word array.
        switch (command) {
            case "LIST COMMAND OPTIONS":
                clpCommand = new ListCommandOptions();
                break;
            case "UPDATE COMMAND OPTIONS":
                clpCommand = new UpdateCommandOptions(commands);
                break;
            case "DISPLAY RESULT SETTINGS":
                clpCommand = new DisplayResultSettings();
                break;
            default:
                // Two-word phrases come next; DESCRIBE TABLE, LIST TABLES and the two CHANGE
                // commands read their arguments from fixed positions of the word array, starting
                // at index 2.
                try {
                    command = (commands[0] + " " + commands[1]).toUpperCase();
                } catch (ArrayIndexOutOfBoundsException e1){
                    command = commands[0].toUpperCase();
                }
                switch (command){
                    case "DESCRIBE TABLE":
                        clpCommand = new DescribeTable(commands);
                        break;
                    case "LIST TABLES":
                        clpCommand = new ListTables(commands);
                        break;
                    case "CHANGE MAXCOLUMNWIDTH":
                        clpCommand = new ChangeMaxColumnWidth(commands);
                        break;
                    case "CHANGE MAXLINESFROMSELECT":
                        clpCommand = new ChangeMaxLinesFromSelect(commands);
                        break;
                    default:
                        // Last, the first word alone decides. The SQL verbs and ECHO receive the
                        // whole trimmed line, so the statement keeps its inner spacing and case,
                        // while CONNECT receives the word array; a first word matching no case
                        // leaves clpCommand null, and null is returned.
                        command = commands[0].toUpperCase();
                        switch (command) {
                            case "CONNECT":
                                clpCommand = new Connect(commands);
                                break;
                            case "COMMIT":
                                // Only a second word of DDL, in any case, selects the DDL variant;
                                // COMMIT or ROLLBACK followed by any other word runs the plain
                                // JDBC commit or rollback.
                                if (commands.length > 1 && commands[1].toUpperCase().equals("DDL")){
                                    clpCommand = new CommitDDL();
                                }else {
                                    clpCommand = new Commit();
                                }
                                break;
                            case "ROLLBACK":
                                if (commands.length > 1 && commands[1].toUpperCase().equals("DDL")){
                                    clpCommand = new RollbackDDL();
                                }else {
                                    clpCommand = new RollBack();
                                }
                                break;
                            case "ALTER":
                                clpCommand = new Alter(commandLine);
                                break;
                            case "COMMENT":
                                clpCommand = new Comment(commandLine);
                                break;
                            case "CREATE":
                                clpCommand = new Create(commandLine);
                                break;
                            case "DELETE":
                                clpCommand = new Delete(commandLine);
                                break;
                            case "DROP":
                                clpCommand = new Drop(commandLine);
                                break;
                            case "INSERT":
                                clpCommand = new Insert(commandLine);
                                break;
                            case "SELECT":
                                clpCommand = new Select(commandLine);
                                break;
                            case "UPDATE":
                                clpCommand = new Update(commandLine);
                                break;
                            case "ECHO":
                                clpCommand = new Echo(commandLine);
                                break;
                            case "DISCONNECT":
                                clpCommand = new Disconnect();
                                break;
                            case "TERMINATE":
                                clpCommand = new Terminate();
                                break;
                        }
                        break;
                }
                break;
        }
        return clpCommand;
    }


    /******************************** CLP COMMAND CLASSES ********************************/
    private static class Connect extends Command {

        /**
         * Opens the shared connection from the URL given as the second word, as in "CONNECT url";
         * any later words are ignored.
         */
        private String[] commands;

        public Connect(String[] commands){
            this.commands = commands;
            this.name = "CONNECT";
        }

        @Override
        public boolean runCommand() {
            // Only one connection is held at a time; a second CONNECT is refused and returns false
            // without exiting, even in batch mode.
            if (CommandLineProcessor.connected){
                error = "Current connection detected, disconnect to establish new connection.";
                return false;
            }
            String url = null;
            try {
                url = commands[1];
            }catch (ArrayIndexOutOfBoundsException e){
                error = "Missing parameter in CONNECT command\nFormat: CONNECT url";
                // A bare CONNECT ends a batch run with status 11; interactively the command only
                // fails with the format hint.
                if (CommandLineProcessor.inBatch){
                    System.exit(CONNECTION_ERROR);
                }
                return false;
            }
            try {
                // Loading the driver class by name makes it available to DriverManager; if it is
                // absent from the class path the command fails before any URL is tried.
                Class.forName("com.ibm.ims.jdbc.IMSDriver");
            } catch (ClassNotFoundException e) {
                error = "IMS JDBC Driver(imsudb.jar) is missing from java class path, contact system administrator for help.";
                if (CommandLineProcessor.inBatch){
                    System.exit(NO_JDBC_DRIVER);
                }
                return false;
            }
            try {
                // Counts the colons in the URL. A URL with more than three colons that does not end
                // in ';' gets one appended; for example "a:b:c:d:e" has 4 colons and becomes
                // "a:b:c:d:e;".
                int colonCount = url.length() - url.replace(":", "").length();
                if (colonCount > 3 && !url.endsWith(";")) {
                    url = url.concat(";");
                }
                conn = DriverManager.getConnection(url);
                // The commands commit by hand when -c is on, so the driver must not commit itself.
                conn.setAutoCommit(false);
                // The IMS name of this connection's PSB becomes the default catalog for the
                // metadata commands; the cast requires that DriverManager returned the IMS
                // driver's ConnectionImpl.
                globalCatalog = ((ConnectionImpl) conn).getPSB().getIMSName();
            } catch (SQLException e) {
                // The URL in the message is the one actually tried, including any ';' appended
                // above; in batch mode the stack trace is printed and the run exits with status
                // 11.
                error = "Could not establish connection with the following url: " + url + ". " + e.getMessage();
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    System.exit(CONNECTION_ERROR);
                }
                return false;
            }
            //connection established succesfully, update global indicator.
            CommandLineProcessor.connected = true;
            return true;
        }
    }

    /**
     * Runs an ALTER statement verbatim. CREATE, COMMENT and DROP below follow the same steps:
     * execute, commit at once when the -c option (optionCommands[0]) is on, and mark that a COMMIT
     * DDL is pending so that the next COMMIT or DISCONNECT deals with it.
     */
    private static class Alter extends Command{

        String command;

        public Alter(String command){
            this.name = "ALTER";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            // The flag, not conn, tells whether a connection is open, since conn keeps its last
            // value after it is closed.
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement alterStatement = conn.createStatement();
                // Two nested catches separate a failure of the statement itself, reported with the
                // driver's own message, from a failure of createStatement or commit, reported with
                // a fixed message by the outer catch.
                try {
                    alterStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    // In batch mode the run cannot go on: the stack trace is printed, the
                    // connection is closed through DISCONNECT, which rolls back when nothing was
                    // committed since the last change, and the JVM exits with status 12.
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                // With -c on the change is committed through conn.commit(), yet commitDDLNeeded is
                // still set to true below, so the next COMMIT also runs COMMIT DDL.
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            // Set only on success; a failed statement returns earlier and leaves the flag as it
            // was.
            CommandLineProcessor.commitDDLNeeded = true;
            return true;
        }
    }

    /**
     * Same flow as ALTER, for CREATE statements.
     */
    private static class Create extends Command{

        String command;

        public Create(String command){
            this.name = "CREATE";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement createStatement = conn.createStatement();
                try {
                    createStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            CommandLineProcessor.commitDDLNeeded = true;
            return true;
        }
    }

    /**
     * Same flow as ALTER, for COMMENT statements; the statement text is passed to execute
     * unchanged.
     */
    private static class Comment extends Command{

        String command;

        public Comment(String command){
            this.name = "COMMENT";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement createStatement = conn.createStatement();
                try {
                    createStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            CommandLineProcessor.commitDDLNeeded = true;
            return true;
        }
    }

    /**
     * Sends the literal text "COMMIT DDL" to the driver as an SQL statement; it runs directly for
     * COMMIT DDL and first, from COMMIT, whenever commitDDLNeeded is set.
     */
    private static class CommitDDL extends Command{

        String command;
        public CommitDDL(){
            this.name = "COMMIT DDL";
            this.command = this.name;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement createStatement = conn.createStatement();
                try {
                    createStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            // Unlike the DDL statements, success here clears commitDDLNeeded, so a following
            // COMMIT performs only conn.commit().
            CommandLineProcessor.commitDDLNeeded = false;
            return true;
        }
    }

    /**
     * Sends the literal text "ROLLBACK DDL" as a statement. This command leaves commitDDLNeeded
     * unchanged; DISCONNECT, which runs it when it finds uncommitted work with DDL pending, clears
     * the flag itself.
     */
    private static class RollbackDDL extends Command{

        String command;

        public RollbackDDL(){
            this.name = "ROLLBACK DDL";
            this.command = this.name;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement createStatement = conn.createStatement();
                try {
                    createStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        // The batch failure path rolls back and closes the connection directly;
                        // going through DISCONNECT here would run this command again when nothing
                        // is committed and commitDDLNeeded is still set.
                        conn.rollback();
                        conn.close();
                        CommandLineProcessor.connected = false;
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                // With -c on, the JDBC rollback follows the ROLLBACK DDL statement.
                if (CommandLineProcessor.optionCommands[0]){
                    conn.rollback();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
                return true;
            } catch (SQLException e) {
                // This outer catch also receives failures of the rollback and close in the inner
                // catch; unlike the other commands it exits in batch mode without disconnecting.
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
        }
    }

    /**
     * Runs a DELETE with executeUpdate and reports the driver's row count, e.g. "3 row(s)
     * affected."; unlike the DDL commands it does not set commitDDLNeeded.
     */
    private static class Delete extends Command{

        String command;

        public Delete(String command){
            this.name = "DELETE";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            result = new StringBuilder("");
            try {
                Statement deleteStatement = conn.createStatement();
                int rowsAffected = 0;
                try {
                    rowsAffected = deleteStatement.executeUpdate(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                result.append(rowsAffected + " row(s) affected.");
                // With -c on the change is committed right away; otherwise it stays open until
                // COMMIT, ROLLBACK, or a DISCONNECT, which rolls it back.
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
                return true;
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
        }
    }

    private static class Drop extends Command{

        String command;

        public Drop(String command){
            this.name = "DROP";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement dropStatement = conn.createStatement();
                try {
                    dropStatement.execute(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            CommandLineProcessor.commitDDLNeeded = true;
            return true;
        }
    }

    /**
     * Same flow as DELETE for INSERT statements; its message has no closing period, e.g. "1 row(s)
     * affected".
     */
    private static class Insert extends Command{

        String command;

        public Insert(String command){
            this.command = command;
            this.name = "INSERT";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            result = new StringBuilder("");
            try {
                Statement insertStatement = conn.createStatement();
                int rowsAffected = 0;
                try {
                    rowsAffected = insertStatement.executeUpdate(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                result.append(rowsAffected + " row(s) affected");
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Runs a query with executeQuery and renders at most maxLines rows as fixed-width text columns
     * in result.
     */
    private static class Select extends Command{

        String command;

        public Select(String command){
            this.command = command;
            this.name = "SELECT";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                Statement selectStatement = conn.createStatement();
                ResultSet rs;
                try {
                    rs = selectStatement.executeQuery(command);
                } catch (SQLException sql) {
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                // result is created only after the query ran, so a failed execute returns with
                // result untouched.
                result = new StringBuilder("");
                // A column is printed as wide as the larger of its name and its display size, but no
                // wider than maxColumnWidth. For example, name "ID" with display size 10 gives width
                // 10, followed by 8 + 2 spaces.
                ResultSetMetaData rsm = rs.getMetaData();
                int columnCount = rsm.getColumnCount();
                int[] columnMaxChars = new int[columnCount];
                // The header row is printed only when optionCommands[4] (the -x row in LIST
                // COMMAND OPTIONS) is true; the rows need the column widths either way.
                for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
                    String columnName = rsm.getColumnName(columnIndex);
                    columnMaxChars[columnIndex - 1] = Math.min(maxColumnWidth,
                            Math.max(columnName.length(), rsm.getColumnDisplaySize(columnIndex)));
                    // Column names longer than the width are cut, so getPadding always gets a
                    // string no longer than the width and adds at least two spaces. With
                    // maxColumnWidth 5, a name "DESCRIPTION" of display size 30 gets width 5 and
                    // prints as "DESCR" plus 2 spaces.
                    columnName = columnName.substring(0, Math.min(columnName.length(), columnMaxChars[columnIndex - 1]));
                    if (CommandLineProcessor.optionCommands[4]) {
                        result.append(columnName);
                        result.append(getPadding(columnMaxChars[columnIndex - 1], columnName));
                    }
                }
                // This newline ends the header line; it is appended even when no header is
                // printed, so the output then starts with an empty line.
                result.append("\n");
                // The row limit is checked before rs.next(), so once maxLines rows are printed no
                // further row is fetched. With maxLines 80 and 200 matching rows, 80 rows are
                // printed; an empty result gives only the header line.
                for (int line = 0; line < maxLines && rs.next(); line++) {
                    for (int j = 1; j <= columnCount; j++) {
                        // Each value is cut to its column's width and padded to it plus two
                        // separator spaces.
                        String value = String.valueOf(rs.getObject(j));
                        // rs.getObject returns null for SQL NULL, which String.valueOf above turns
                        // into the four letters null.
                        value = value.substring(0, Math.min(value.length(), columnMaxChars[j - 1]));
                        result.append(value);
                        result.append(getPadding(columnMaxChars[j - 1], value));
                    }
                    result.append("\n");
                }
                // rows beyond maxLines are left unread: close the query so that its PCB is free again
                rs.close();
                if (!result.equals("")){
                    return true;
                }else {
                    error = "Query not found";
                    return false;
                }
            } catch (SQLException e) {
                error = "Error executing statement. Check parameters.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
        }
    }

    /**
     * Same flow as DELETE for UPDATE statements, without the closing period in its message.
     */
    private static class Update extends Command{

        String command;
        public Update(String command){
            this.name = "UPDATE";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            result = new StringBuilder("");
            try{
                Statement updateStatement = conn.createStatement();
                int rowsAffected = 0;
                try{
                    rowsAffected = updateStatement.executeUpdate(command);
                }catch (SQLException sql){
                    error = sql.getMessage();
                    if (CommandLineProcessor.inBatch){
                        sql.printStackTrace();
                        Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                        disconnect.runCommand();
                        System.exit(STATEMENT_ERROR);
                    }
                    return false;
                }
                result.append(rowsAffected + " row(s) affected");
                if (CommandLineProcessor.optionCommands[0]){
                    conn.commit();
                    CommandLineProcessor.commited = false;
                }else {
                    CommandLineProcessor.commited = false;
                }
                return true;
            } catch (SQLException e) {
                error = "Statement could not be executed.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    Disconnect disconnect = new com.ibm.ims.jdbc.batch.Commands.Disconnect();
                    disconnect.runCommand();
                    System.exit(STATEMENT_ERROR);
                }
                return false;
            }
        }
    }

    /**
     * Ends the current unit of work. When DDL is pending, COMMIT DDL runs first and a failure
     * there stops before conn.commit() and passes its error on; in batch mode that failure has
     * already exited with status 12 inside CommitDDL.
     */
    private static class Commit extends Command{

        public Commit() {
            this.name = "COMMIT";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                if (CommandLineProcessor.commitDDLNeeded){
                    CommitDDL commitDDL = new CommitDDL();
                    if (!commitDDL.runCommand()){
                        error = commitDDL.error;
                        return false;
                    }
                    CommandLineProcessor.commitDDLNeeded = false;
                }
                conn.commit();
            } catch (SQLException e) {
                error = "An error occured while processing commit.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    System.exit(COMMIT_ERROR);
                }
                return false;
            }
            // Marks the work as committed so that a following DISCONNECT closes without rolling
            // back; each data and DDL statement clears this flag again.
            CommandLineProcessor.commited = true;
            return true;
        }
    }

    /**
     * Rolls back through conn.rollback() only: commitDDLNeeded is left as it is, and commited is
     * set so that a following DISCONNECT just closes the connection.
     */
    private static class RollBack extends Command{

        public RollBack() {
            this.name = "ROLLBACK";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                conn.rollback();
            } catch (SQLException e) {
                error = "An error occured while processing rollback.";
                if (CommandLineProcessor.inBatch){
                    e.printStackTrace();
                    System.exit(ROLLBACK_ERROR);
                }
                return false;
            }
            CommandLineProcessor.commited = true;
            return true;
        }
    }

    /**
     * Lists the columns of one table from DatabaseMetaData.getColumns as six aligned columns:
     * name, schema, type, size, decimal digits and nullability. The table is the third word, e.g.
     * "DESCRIBE TABLE S.T".
     */
    private static class DescribeTable extends Command{

        String[] commands;
        public DescribeTable(String[] commands){
            this.name ="DESCRIBE TABLE";
            this.commands = commands;
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            try {
                String catalog = globalCatalog;
                String schema = null;
                String tableName = null;
                // The name is split on dots: "T" gives table T, "S.T" gives schema S and table T,
                // and "C.S.T" also replaces the connection's catalog with C. A missing third word
                // throws ArrayIndexOutOfBoundsException, caught at the end as a missing table
                // name.
                if (commands[2].contains(".")) {
                    String[] tableParameters = commands[2].split("\\.");
                    switch (tableParameters.length) {
                        case 1:
                            tableName = tableParameters[0];
                            break;
                        case 2:
                            schema = tableParameters[0];
                            tableName = tableParameters[1];
                            break;
                        case 3:
                            catalog = tableParameters[0];
                            schema = tableParameters[1];
                            tableName = tableParameters[2];
                            break;
                    }
                } else {
                    tableName = commands[2];
                }
                try {
                    DatabaseMetaData databaseMetaData = conn.getMetaData();
                    // A null column pattern asks for every column of the matched table, and a null
                    // schema does not filter by schema, so the same table name in several schemas
                    // gives rows for each.
                    ResultSet rs = databaseMetaData.getColumns(catalog, schema, tableName, null);
                    ArrayList<String> col1Rows = new ArrayList<>();
                    ArrayList<String> col2Rows = new ArrayList<>();
                    ArrayList<String> col3Rows = new ArrayList<>();
                    ArrayList<String> col4Rows = new ArrayList<>();
                    ArrayList<String> col5Rows = new ArrayList<>();
                    ArrayList<String> col6Rows = new ArrayList<>();
                    // The header, when printed, is stored as the first entry of each list, so it
                    // counts toward the column widths like any value.
                    if (CommandLineProcessor.optionCommands[4]) {
                        col1Rows.add("COLUMN_-NAME");
                        col2Rows.add("TABLE_SCHEM");
                        col3Rows.add("TYPE_NAME");
                        col4Rows.add("COLUMN_-SIZE");
                        col5Rows.add("DECIMAL_-DIGITS");
                        col6Rows.add("IS_NULLABLE");
                    }
                    result = new StringBuilder("\n");
                    // Starts at the header rows added above (one or none), so it matches the list
                    // sizes.
                    int numberOfRows = col1Rows.size();
                    // Positions follow the getColumns result layout of the JDBC standard: 4
                    // COLUMN_NAME, 2 TABLE_SCHEM, 6 TYPE_NAME, 7 COLUMN_SIZE, 9 DECIMAL_DIGITS and
                    // 18 IS_NULLABLE. getInt gives 0 for SQL NULL, so a missing size or digit
                    // count prints as 0.
                    while (rs.next()) {
                        col1Rows.add(rs.getString(4));
                        col2Rows.add(rs.getString(2));
                        col3Rows.add(rs.getString(6));
                        col4Rows.add(String.valueOf(rs.getInt(7)));
                        col5Rows.add(String.valueOf(rs.getInt(9)));
                        col6Rows.add(rs.getString(18));
                        numberOfRows++;
                    }
                    // Each width is the longest entry of its list, header included, so getPadding
                    // never receives a longer string. Entries "ID" and "COLUMN_-NAME" (12
                    // characters) give width 12, and "ID" is followed by 12 spaces.
                    int col1MaxChars = getMaxCharsPerRow(col1Rows);
                    int col2MaxChars = getMaxCharsPerRow(col2Rows);
                    int col3MaxChars = getMaxCharsPerRow(col3Rows);
                    int col4MaxChars = getMaxCharsPerRow(col4Rows);
                    int col5MaxChars = getMaxCharsPerRow(col5Rows);
                    int col6MaxChars = getMaxCharsPerRow(col6Rows);
                    for (int row = 0; row < numberOfRows; row++) {
                        result.append(col1Rows.get(row));
                        result.append(getPadding(col1MaxChars, col1Rows.get(row)));
                        result.append(col2Rows.get(row));
                        result.append(getPadding(col2MaxChars, col2Rows.get(row)));
                        result.append(col3Rows.get(row));
                        result.append(getPadding(col3MaxChars, col3Rows.get(row)));
                        result.append(col4Rows.get(row));
                        result.append(getPadding(col4MaxChars, col4Rows.get(row)));
                        result.append(col5Rows.get(row));
                        result.append(getPadding(col5MaxChars, col5Rows.get(row)));
                        result.append(col6Rows.get(row));
                        result.append(getPadding(col6MaxChars, col6Rows.get(row)));
                        result.append("\n");
                    }
                } catch (SQLException e) {
                    error = "An error occurred while processing request, try including schema with table name to filter results." +
                            "(DESCRIBE TABLE schema.tableName)";
                    return false;
                }
            }catch(ArrayIndexOutOfBoundsException ae){
                error = "Missing table name in \"DESCRIBE TABLE\" command.";
                return false;
            }
            return true;
        }
    }

    /**
     * Lists the tables found by DatabaseMetaData.getTables as schema, name and type columns,
     * optionally limited by "LIST TABLES FOR SCHEMA s".
     */
    private static class ListTables extends Command{

        String[] commands;
        public ListTables(String[] commands){
            this.commands = commands;
            this.name = "LIST TABLES";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made to interact with database.";
                return false;
            }
            String catalog = globalCatalog;
            String schema = null;
            // Extra words count only when they read FOR SCHEMA; any other third word is ignored
            // and all schemas are listed. "LIST TABLES FOR" or "LIST TABLES FOR SCHEMA" lacks a
            // later word, throws, and gets the format hint.
            if (commands.length > 2){
                try {
                    if (commands[2].equalsIgnoreCase("FOR") && commands[3].equalsIgnoreCase("SCHEMA")) {
                        //someone entered a schema name
                        schema = commands[4];
                    }
                } catch(IndexOutOfBoundsException iob){
                    error = "To specify schema use format: LIST TABLES FOR SCHEMA schemaName;";
                    return false;
                }
            }
            try {
                DatabaseMetaData databaseMetaData = conn.getMetaData();
                // Null table name and type arguments ask for every table of every type in the
                // catalog; result positions 2, 3 and 4 are TABLE_SCHEM, TABLE_NAME and TABLE_TYPE
                // under the JDBC standard.
                ResultSet rs = databaseMetaData.getTables(catalog, schema, null, null);
                ArrayList<String> col1Rows = new ArrayList<>();
                ArrayList<String> col2Rows = new ArrayList<>();
                ArrayList<String> col3Rows = new ArrayList<>();
                if (CommandLineProcessor.optionCommands[4]){
                    col1Rows.add("TABLE_SCHEM");
                    col2Rows.add("TABLE_NAME");
                    col3Rows.add("TABLE_TYPE");
                }
                // Counting starts at the number of header entries, so numberOfRows always equals
                // the size of each list.
                int numberOfRows = col1Rows.size();
                while (rs.next()){
                    col1Rows.add(rs.getString(2));
                    col2Rows.add(rs.getString(3));
                    col3Rows.add(rs.getString(4));
                    numberOfRows++;
                }
                int col1MaxChars = getMaxCharsPerRow(col1Rows);
                int col2MaxChars = getMaxCharsPerRow(col2Rows);
                int col3MaxChars = getMaxCharsPerRow(col3Rows);
                // Unlike DESCRIBE TABLE, this output has no leading blank line.
                result = new StringBuilder("");
                for (int row = 0; row < numberOfRows; row++){
                    result.append(col1Rows.get(row));
                    result.append(getPadding(col1MaxChars,col1Rows.get(row)));
                    result.append(col2Rows.get(row));
                    result.append(getPadding(col2MaxChars,col2Rows.get(row)));
                    result.append(col3Rows.get(row));
                    result.append(getPadding(col3MaxChars,col3Rows.get(row)));
                    result.append("\n");
                }
            }catch (SQLException e){
                error = "An error occurred while processing request, try including schema to filter results. " +
                        "(LIST TABLES FOR SCHEMA schemaName)";
                return false;
            }
            return true;
        }
    }

    /**
     * Prints a three-column table of the option switches: letter, description and ON or OFF. Rows
     * 0 and 1 are the heading and a dashed rule, so entry i of CommandLineProcessor.optionCommands
     * fills row i + 2: index 0 is -c, 1 -f, 2 -o, 3 -v, 4 -x and 5 -z.
     */
    private static class ListCommandOptions extends Command{

        public ListCommandOptions(){
            this.name = "LIST COMMAND OPTIONS";
        }

        @Override
        public boolean runCommand() {
            String[] optionNameColumn = {"Option", "-------", "-c", "-f", "-o", "-v", "-x", "-z"};
            String[] optionDescriptionColumn = {"Description", "------------------------------------", "Auto-Commit", "Read from input file",
                    "Display output", "Echo current command", "Suppress printing of column headings",
                    "Save all output to output file"};
            String[] optionValueColumn = new String[optionNameColumn.length];
            optionValueColumn[0] = "Current Setting";
            optionValueColumn[1] = "---------------";
            // The eight-row arrays hold six option rows, so optionCommands may have at most six
            // entries. With fewer, the missing rows keep a null value, which StringBuilder.append
            // prints as null.
            for (int optionIndex = 0; optionIndex < CommandLineProcessor.optionCommands.length; optionIndex ++){
                if (CommandLineProcessor.optionCommands[optionIndex]){
                    optionValueColumn[optionIndex + 2] = "ON";
                }else{
                    optionValueColumn[optionIndex + 2] = "OFF";
                }
            }
            result = new StringBuilder("");
            for (int rowIndex = 0; rowIndex < optionNameColumn.length; rowIndex++){
                result.append(optionNameColumn[rowIndex]);
                // The first column is 7 wide, the length of its dashed rule, so "-c" gets 7 spaces
                // and "Option" 3. The description column is as wide as its own dashed rule, so a
                // description longer than that rule by more than two characters would make
                // getPadding throw.
                result.append(getPadding( 7, optionNameColumn[rowIndex]));
                result.append(optionDescriptionColumn[rowIndex]);
                result.append(getPadding( optionDescriptionColumn[1].length(),
                        optionDescriptionColumn[rowIndex]));
                result.append(optionValueColumn[rowIndex]);
                result.append("\n");
            }
            return true;
        }
    }

    /**
     * Sets one option switch from a line such as "UPDATE COMMAND OPTIONS USING x OFF": the fifth
     * word picks the option and the sixth gives its value. The fourth word is not checked, so any
     * word may take the place of USING.
     */
    private static class UpdateCommandOptions extends Command{
        String[] commands;

        public UpdateCommandOptions(String commands[]){
            this.name = "UPDATE COMMAND OPTIONS";
            this.commands = commands;
        }

        @Override
        public boolean runCommand() {
            try {
                String option = commands[4];
                boolean value;
                // ON and OFF match in any case, but the option letter below is compared exactly,
                // so "C" is rejected while "c" is accepted.
                if (commands[5].equalsIgnoreCase("ON")) {

                   value = true;
                } else if (commands[5].equalsIgnoreCase("OFF")) {
                    value = false;
                } else {
                    error = "Option value entered is not valid, 'ON' or 'OFF' expected.";
                    return false;
                }
                // Only c, o, v and x can be changed here, mapping to indices 0, 2, 3 and 4; f and
                // z fall through to the invalid-option error. "... USING x OFF" sets
                // optionCommands[4] to false.
                switch (option) {
                    case "c":
                        CommandLineProcessor.optionCommands[0] = value;
                        return true;
                    case "o":
                        CommandLineProcessor.optionCommands[2] = value;
                        return true;
                    case "v":
                        CommandLineProcessor.optionCommands[3] = value;
                        return true;
                    case "x":
                        CommandLineProcessor.optionCommands[4] = value;
                        return true;
                }
                error = "Option command entered is not valid.";
                return false;
            }catch (IndexOutOfBoundsException e){
                // Fewer than six words make commands[4] or commands[5] throw, which ends here with
                // the format hint.
                error = "Missing parameters for " + "\"" + this.name + "\" command\n" +
                        "Format: UPDATE COMMAND OPTIONS USING option value";
                return false;
            }
        }
    }

    /**
     * Prints the two result limits side by side as three rows: names, dashed rules and current
     * values.
     */
    private static class DisplayResultSettings extends Command{

        public DisplayResultSettings(){
            this.name = "DISPLAY RESULT SETTINGS";
        }

        @Override
        public boolean runCommand() {
            String[] maxWidth = {"MaxColumnWidth", "--------------", String.valueOf(maxColumnWidth)};
            String[] maxRows = {"MaxLinesFromSelect", "------------------", String.valueOf(maxLines)};
            result = new StringBuilder("");
            for (int rowIndex = 0; rowIndex < maxWidth.length; rowIndex++) {
                result.append(maxWidth[rowIndex]);
                // The first column is padded to its 14-character heading plus two spaces, so with
                // maxColumnWidth 80 the value row reads 80 followed by 14 spaces and then the line
                // limit.
                result.append(getPadding("--------------".length(),
                        maxWidth[rowIndex]));
                result.append(maxRows[rowIndex]);
                result.append("\n");
            }
            return true;
        }
    }

    /**
     * Sets maxColumnWidth from "CHANGE MAXCOLUMNWIDTH TO n"; the new width applies from the next
     * SELECT.
     */
    private static class ChangeMaxColumnWidth extends Command{
        String[] commands;

        public ChangeMaxColumnWidth(String[] commands){
            this.name = "CHANGE MAXCOLUMNWIDTH";
            this.commands = commands;
        }

        @Override
        public boolean runCommand() {
            int newWidth = 0;
            try {
                // If the third word is not TO, nothing is parsed and newWidth stays 0, so "CHANGE
                // MAXCOLUMNWIDTH 40" ends in the greater-than-0 error. A value outside the int
                // range makes parseInt throw NumberFormatException.
                if (this.commands[2].equalsIgnoreCase("TO")) {
                    newWidth = Integer.parseInt(commands[3]);
                }
            }catch (ArrayIndexOutOfBoundsException e){
                error = "\"" + this.name + "\"" + " command is missing parameters\n" +
                        "Format: CHANGE MAXCOLUMNWIDTH TO integer";
                return false;
            }catch (NumberFormatException e){
                error = "\"" + this.name + "\"" + " command expects an integer\n" +
                        "Format: CHANGE MAXCOLUMNWIDTH TO integer";
                return false;
            }
            // Zero and negative widths are refused and the old width stays.
            if (newWidth > 0){
                maxColumnWidth = newWidth;
                return true;
            }else {
                error = "New width must be greater than 0";
            }
            return false;
        }
    }

    /**
     * Sets maxLines the same way: the third word must be TO and the fourth a positive integer,
     * otherwise the limit is unchanged and the command returns false.
     */
    private static class ChangeMaxLinesFromSelect extends Command{

        String[] commands;
        public ChangeMaxLinesFromSelect(String[] commands){
            this.name = "CHANGE MAXLINESFROMSELECT";
            this.commands = commands;
        }

        @Override
        public boolean runCommand() {
            int newMaxLines = 0;
            try {
                if (commands[2].equalsIgnoreCase("TO")) {
                    newMaxLines = Integer.parseInt(commands[3]);
                }
            }catch (ArrayIndexOutOfBoundsException e) {
                error = "\"" + this.name + "\"" + " command is missing parameters\n" +
                        "Format: CHANGE MAXLINESFROMSELECT TO integer";
                return false;
            }catch (NumberFormatException e){
                error = "\"" + this.name + "\"" + " command expects an integer\n" +
                        "Format: CHANGE MAXLINESFROMSELECT TO integer";
                return false;
            }
            if (newMaxLines > 0){
                maxLines = newMaxLines;
                return true;
            }else{
                error = "New max for lines must be grater than 0";
            }
            return false;
        }
    }

    /**
     * Returns the line after the first "ECHO " as result. replaceFirst is case-sensitive, so "echo
     * hi", which findCommand routes here because it uppercases the key, comes back unchanged as
     * "echo hi", and a bare ECHO prints ECHO.
     */
    private static class Echo extends Command{

        String command;
        public Echo(String command){
            this.name = "ECHO";
            this.command = command;
        }

        @Override
        public boolean runCommand() {
            command = command.replaceFirst("ECHO ", "");
            result = new StringBuilder(command);
            return true;
        }
    }

    /**
     * Closes the shared connection. If work is left uncommitted it rolls back first, with ROLLBACK
     * DDL too when DDL is pending, closes, and still returns false with a notice in error, so the
     * rollback is reported although the connection is gone.
     */
    private static class Disconnect extends Command{

        public Disconnect(){
            this.name = "DISCONNECT";
        }

        @Override
        public boolean runCommand() {
            if (!CommandLineProcessor.connected){
                error = "Connection must be made before it can be Disconnected.";
                return false;
            }
            // commited is set by COMMIT and ROLLBACK and cleared by every data and DDL statement.
            if (!CommandLineProcessor.commited){
                error = "Disconnecting before commiting, rollback was issued.";
                try {
                    if(CommandLineProcessor.commitDDLNeeded){
                        RollbackDDL rollbackDDL = new RollbackDDL();
                        // The return value is ignored; outside batch mode a failed ROLLBACK DDL
                        // still lets the JDBC rollback and close go ahead.
                        rollbackDDL.runCommand();
                        CommandLineProcessor.commitDDLNeeded = false;
                    }
                    conn.rollback();
                    conn.close();
                    CommandLineProcessor.connected = false;
                }catch (Exception e) {
                    // The failure line is appended to the rollback notice already in error; any
                    // exception type ends up here.
                    error = error.concat("\nError occured during disconnection.");
                    if (CommandLineProcessor.inBatch){
                        e.printStackTrace();
                        System.exit(DISCONNECT_ERROR);
                    }
                    return false;
                }
                return false;
            }
            // Nothing is pending, so the connection is closed without a rollback; a close failure
            // here never exits, even in batch mode.
            try {
                conn.close();
                CommandLineProcessor.connected = false;
            } catch (SQLException e) {
                error = "An error occured during disconnection: " + e.getMessage();
                return false;
            }
            return true;
        }
    }

    /**
     * Has no effect of its own: runCommand returns false without touching the connection, error or
     * result.
     */
    private static class Terminate extends Command{
        public Terminate(){
            this.name = "Terminate";
        }

        @Override
        public boolean runCommand() {
            return false;
        }
    }

    /******************************** HELPER METHODS COMMAND CLASSES ********************************/
    private static String[] getIndividualWords(String line){
        // Splits the line into words on space characters, treating a run of spaces as one
        // separator; other whitespace such as tabs stays inside words. "LIST  TABLES" gives
        // {"LIST", "TABLES"}, and an empty line gives an empty array.
        ArrayList<String> words = new ArrayList<>();
        String word = "";
        for (int i = 0; i < line.length(); i++){
            char letter = line.charAt(i);
            // The last character always closes the final word, so "COMMIT" yields one word and a
            // one-letter line yields that letter; with trimmed input this character is never a
            // space.
            if (i == line.length() - 1){
                word = word + letter;
                words.add(word);
                word = "";
            }else if(letter == ' ' && !word.isEmpty()){
                words.add(word);
                word = "";
            }else if (letter != ' '){
                word = word + letter;
            }
        }
        String[] commandArray = new String[words.size()];
        for (int wordIndex = 0; wordIndex < words.size(); wordIndex++){
            commandArray[wordIndex] = words.get(wordIndex);
        }
        return commandArray;
    }

    /**
     * Returns the length of the longest string in the list, or 0 for an empty list; every entry
     * must be non-null.
     */
    private static int getMaxCharsPerRow(ArrayList<String> columnRows){
        int maxChars = 0;
        for (int row = 0; row < columnRows.size(); row++){
            String rowString = columnRows.get(row);
            if (rowString.length() > maxChars){
                maxChars = rowString.length();
            }
        }
        return maxChars;
    }

    /**
     * Returns the spaces that fill rowData out to maxCharsPerRow plus a two-space gap; width 10
     * and "ID" give 10 spaces. rowData may be at most two characters longer than the width, beyond
     * that the array size is negative and NegativeArraySizeException is thrown.
     */
    private static String getPadding(int maxCharsPerRow, String rowData){
        int spacesNeeded = maxCharsPerRow - rowData.length() + 2;
        char[] newSpaces = new char[spacesNeeded];
        for (int i = 0; i < spacesNeeded; i++){
            newSpaces[i] = ' ';
        }
        return String.valueOf(newSpaces);
    }
}
