package com.ibm.ims.dli.logging;

import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A logging handler that writes the driver's log records to a PrintWriter, such as the log writer
 * set on a data source or connection factory.
 */
public class PrintWriterHandler extends Handler {

    private final PrintWriter writer;

    /**
     * Creates the handler.
     *
     * @param writer the writer the records go to
     * @param formatter the formatter of the records
     */
    public PrintWriterHandler(PrintWriter writer, Formatter formatter) {
        this.writer = writer;
        // Handler.setFormatter throws NullPointerException for a null formatter.
        setFormatter(formatter);
    }

    /**
     * Writes one record if it is loggable.
     *
     * @param record the record
     */
    public void publish(LogRecord record) {
        if (isLoggable(record)) {
            writer.print(getFormatter().format(record));
            // Flushed after each record, so the output appears even if the handler is never
            // flushed or closed.
            writer.flush();
        }
    }

    /**
     * Flushes the writer.
     */
    public void flush() {
        writer.flush();
    }

    /**
     * Flushes the writer; the writer belongs to the caller and stays open.
     */
    public void close() {
        // The writer belongs to the caller, so it is flushed but not closed and stays usable.
        writer.flush();
    }
}
