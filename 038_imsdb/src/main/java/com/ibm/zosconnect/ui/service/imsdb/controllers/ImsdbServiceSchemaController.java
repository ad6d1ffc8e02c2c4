/*
 * Builds the request and response interface messages for a database service from one SQL
 * statement. Request fields come from the statement's parameter metadata. Response fields come
 * from the result-set metadata of the same statement run with its WHERE clause cut off.
 * convertTypes gives each field its datatype, byte length and marshaller, and repeated names get
 * numeric suffixes that are recorded in newNames. The new messages are then checked against the
 * project's existing request and response files with a visitor walked by the shared MessageWalker.
 * If data would be lost, the user must confirm in a UI-thread dialog before a workspace job writes
 * both messages.
 */
package com.ibm.zosconnect.ui.service.imsdb.controllers;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jdbc.ParameterMetaDataImpl;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.imsdb.ImsDbXlat;
import com.ibm.zosconnect.wv.metadata.transaction.AlignmentType;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.PhysicalDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.math.BigInteger;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps one MessageWalker that every loadSchema call reuses, and a name list that grows with each
 * call, so getNewNames has content only after loadSchema has run.
 */
public class ImsdbServiceSchemaController {

    public static final String COPYRIGHT =
            "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The fully qualified class name, used as the name of the workspace job that writes the
     * messages.
     */
    private static String TAG = ImsdbServiceSchemaController.class.getName();

    /**
     * Walks an old message tree so that a visitor sees each of its fields; it is built once in the
     * constructor and used for both the request check and the response check.
     */
    private MessageWalker walker;

    /**
     * Each loadSchema call appends two comma-separated strings: first the renamed parameter names,
     * then the renamed column names. Either string may be empty, and this list is never cleared.
     */
    private List<String> newNames = new ArrayList<String>();

    public ImsdbServiceSchemaController() {
        this.walker = new MessageWalker();
    }

    /**
     * Load the schema from the IMSDB back end, convert it and marshall the result to populate the
     * service interface messages of the project.
     * 
     * @param connection connection used to read the schema; committed and closed afterwards
     * @param sqlCommand the SQL statement describing the service
     * @param projectName the name of the project to update
     * @throws JAXBException if there is a problem reading the existing messages
     * @throws CoreException
     * @throws SQLException
     * @throws ClassNotFoundException
     * @throws MessageWalkerException
     * @throws DLIException
     */
    public IStatus loadSchema(Connection connection, String sqlCommand, String projectName)
            throws JAXBException, CoreException, SQLException, ClassNotFoundException,
            MessageWalkerException, DLIException {


        // These collect only the names that received a numeric suffix, so they stay empty when
        // nothing is renamed.
        String newProps = "";
        String newCols = "";

        // Both messages get the same shape: one segment holding a single struct field ("request"
        // or "response") whose children are the data fields. getFirstDataStructure later depends
        // on that first segment and first field.
        MessageType requestMsgType = new MessageType();
        SegmentType requestSegment = new SegmentType();
        FieldType requestField = new FieldType();
        FieldType responseField = new FieldType();
        MessageType responseMsgType = new MessageType();
        SegmentType responseSegment = new SegmentType();

        // The request, response and result fields share one struct datatype object and one array
        // datatype object instead of each getting its own.
        ApplicationDatatypeType structType = new ApplicationDatatypeType();
        structType.setDatatype(DatatypeType.STRUCT);
        ApplicationDatatypeType arrayType = new ApplicationDatatypeType();
        arrayType.setDatatype(DatatypeType.ARRAY);

        // Every message built here has exactly this one segment, with fixed id 1 and a fixed name.
        requestSegment.setId(BigInteger.valueOf(1L));
        requestSegment.setName("Segment 1");
        requestSegment.setOriginalName("Segment 1");
        responseSegment.setId(BigInteger.valueOf(1L));
        responseSegment.setName("Segment 1");
        responseSegment.setOriginalName("Segment 1");

        requestField.setName("request");
        requestField.setOriginalName("Input Parameters");
        requestField.setIncluded(YesnoType.Y);
        requestField.setPath("request");
        // Container fields keep start position and byte length zero; only leaf fields get real
        // sizes, and those come from convertTypes.
        requestField.setStartPos(0);
        requestField.setBytes(0);
        requestField.setApplicationDatatype(structType);

        responseField.setName("response");
        responseField.setOriginalName("Output Columns");
        responseField.setIncluded(YesnoType.Y);
        responseField.setPath("response");
        responseField.setStartPos(0);
        responseField.setBytes(0);
        responseField.setApplicationDatatype(structType);

        // The response struct wraps a single "result" array with min and max occurs of zero, so
        // the columns become members of that array rather than direct children of "response".
        FieldType resultField = new FieldType();
        resultField.setName("result");
        resultField.setOriginalName("Result");
        resultField.setIncluded(YesnoType.Y);
        resultField.setPath("result");
        resultField.setStartPos(0);
        resultField.setBytes(0);
        resultField.setMinOccurs(0);
        resultField.setMaxOccurs(0);
        resultField.setApplicationDatatype(arrayType);

        responseField.getField().add(resultField);

        // Preparing the statement with its parameter markers lets the driver describe each marker
        // without the query being run.
        PreparedStatement statement = connection.prepareStatement(sqlCommand);

        ParameterMetaData parameterMetaData = statement.getParameterMetaData();

        int paramCount = parameterMetaData.getParameterCount();

        // Records the state of each parameter name: 0 after the first sighting, 2 on the second,
        // then one more on each later repeat. So whenever a name repeats, the value equals its
        // number of occurrences.
        Map<String, Integer> paramAndCount = new HashMap<String, Integer>();

        // Set when a name has to be invented or a name repeats; the renaming pass below runs only
        // in that case.
        Boolean popup = false;

        // traverse parameters
        for (int param = 1; param <= paramCount; param++) {
            // get column type and build field by column if field is not struct or array
            String param_type = parameterMetaData.getParameterTypeName(param);
            // ARRAY and STRUCT parameters are skipped, so they add no request field and are left
            // out of name counting.
            if (param_type.equals("ARRAY") || param_type.equals("STRUCT"))
                continue;
            // The cast requires the driver's ParameterMetaDataImpl, which can report a parameter
            // name that the standard interface does not expose.
            String paramName = ((ParameterMetaDataImpl) parameterMetaData).getParameterName(param);

            // A parameter with no name is given "parameter" plus its 1-based position, so the
            // third marker becomes "parameter3". This alone sets popup even when no name repeats.
            if (paramName.isEmpty()) {
                paramName = "parameter" + String.valueOf(param);
                popup = true;
            }
            Integer count = paramAndCount.get(paramName);
            if (count == null) {
                paramAndCount.put(paramName, 0);
            } else {
                // For example, three parameters named KEY store 0, then 2, then 3 under KEY.
                paramAndCount.put(paramName, count == 0 ? 2 : ++count);
                popup = true;
            }

            FieldType field = new FieldType();
            field.setName(paramName);
            field.setOriginalName(paramName);
            field.setIncluded(YesnoType.Y);
            field.setPath("request" + "." + paramName);
            field.setStartPos(0);
            ApplicationDatatypeType datatype = new ApplicationDatatypeType();
            // For parameters, the size handed to convertTypes is the precision, which becomes the
            // byte length of sized types such as CHAR or DECIMAL.
            DatatypeType type = convertTypes(field, param_type, parameterMetaData.getPrecision(param),
                    parameterMetaData.isSigned(param));
            datatype.setPrecision(parameterMetaData.getPrecision(param));
            datatype.setScale(parameterMetaData.getScale(param));
            datatype.setDatatype(type);
            field.setApplicationDatatype(datatype);
            requestField.getField().add(field);
        }

        if (popup) {
            // Give duplicate names numeric suffixes and collect the generated names
            List<FieldType> fields = requestField.getField();
            // The pass walks backwards so each repeated name takes the current count as its
            // suffix, then lowers it; the last occurrence gets the highest number. With KEY, KEY,
            // KEY at count 3, the fields become KEY1, KEY2, KEY3, and prepending builds "KEY1,
            // KEY2, KEY3, ". Names seen once have count 0 and keep their name. Each lookup uses
            // the name before that field is renamed.
            for (int i = fields.size() - 1; i >= 0; i--) {
                Integer count = paramAndCount.get(fields.get(i).getName());
                if (count != null && count != 0) {
                    String name = fields.get(i).getName() + count;
                    paramAndCount.put(fields.get(i).getName(), --count);
                    fields.get(i).setName(name);
                    newProps = name + ", " + newProps;
                }
            }
            // Delete the comma and the space at the end of the string.
            if (!newProps.isEmpty())
                newProps = newProps.substring(0, newProps.length() - 2);
        }

        // The request message is complete at this point. Neither message is written until the
        // data-loss check and any confirmation have passed.
        requestSegment.getField().add(requestField);
        requestMsgType.getSegment().add(requestSegment);
        requestMsgType.setId(BigInteger.valueOf(1L));
        requestMsgType.setName(projectName + "_Request");
        Message requestMessage = new Message();
        requestMessage.setMessage(requestMsgType);
        requestMessage.setMessageName(projectName + "_Request");
        // Both messages are marked with direction 0 and the IMSDB service type.
        requestMessage.setDirection(BigInteger.valueOf(0));
        requestMessage.setServiceType(ServiceArchiveConstants.SP_Type.IMSDB.toString());

        // Run the query without its WHERE clause to read the result columns
        String noWhere = sqlCommand.replace("\n", "").replace("\r", "");
        // Line breaks are removed first, then the first case-sensitive "WHERE" is found.
        // Everything from the character before it onward is dropped, so the query can run with no
        // parameter values bound. For example, "SELECT * FROM T WHERE K=?" becomes "SELECT * FROM
        // T". A statement with no "WHERE", or one that starts with it, runs unchanged.
        int whereWhere = noWhere.indexOf("WHERE");
        if (whereWhere > 0)
            noWhere = noWhere.substring(0, whereWhere - 1);
        // Running this query gives a real result set. Its metadata describes the response columns,
        // and its first row is needed to look inside ARRAY columns.
        statement = connection.prepareStatement(noWhere);
        ResultSet resultSet = statement.executeQuery();
        // Get metadata from the query's result set
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        int numColumns = resultSetMetaData.getColumnCount();
        // popup is reset so that parameter renaming does not trigger the column pass; from here on
        // only a repeated column name sets it.
        popup = false;
        // Counts column names with the same scheme as parameters: 0 on first sight, 2 on the
        // second, then incremented.
        Map<String, Integer> columnAndCount = new HashMap<String, Integer>();
        // Makes sure the cursor moves only once, so every ARRAY column reads its array from the
        // same first row.
        boolean next = true;
        // traverse the columns
        for (int column = 1; column <= numColumns; column++) {
            // get column type and build field by column if field is not struct
            String column_type = resultSetMetaData.getColumnTypeName(column);
            // Only STRUCT columns are skipped here. An ARRAY column gets a field and then
            // subfields read from the array's own metadata.
            if (column_type.equals("STRUCT")) {
                continue;
            }
            // Column names are used exactly as reported; unlike parameters, an empty name gets no
            // fallback.
            String column_name = resultSetMetaData.getColumnName(column);
            Integer count = columnAndCount.get(column_name);
            if (count == null) {
                columnAndCount.put(column_name, 0);
            } else {
                columnAndCount.put(column_name, count == 0 ? 2 : ++count);
                popup = true;
            }
            FieldType field = new FieldType();
            field.setName(column_name);
            field.setOriginalName(column_name);
            field.setIncluded(YesnoType.Y);
            field.setPath("response" + "." + column_name);
            field.setStartPos(0);

            boolean sign;
            // If signedness cannot be read for a column, the failure is logged and the field is
            // treated as unsigned rather than ending the whole load.
            try {
                sign = resultSetMetaData.isSigned(column);
            } catch (SQLException e) {
                ZCeeUILogger.info("skipped isSign() due to segment error: {0}.", e);
                sign = false;
            }

            ApplicationDatatypeType datatype = new ApplicationDatatypeType();
            // For columns the size handed over is the display size, not the precision used for
            // parameters; precision and scale are still stored on the datatype as well.
            DatatypeType type =
                    convertTypes(field, column_type, resultSetMetaData.getColumnDisplaySize(column), sign);
            datatype.setDatatype(type);
            datatype.setPrecision(resultSetMetaData.getPrecision(column));
            datatype.setScale(resultSetMetaData.getScale(column));
            field.setApplicationDatatype(datatype);
            resultField.getField().add(field);
            // An ARRAY column becomes a field whose children describe the element columns, with
            // paths of the form "response.<array>.<element>", for example "response.ADDR.CITY".
            if (column_type.equals("ARRAY")) {
                String array_name = resultSetMetaData.getColumnName(column);
                // move to the first row only once
                if (next) {
                    // A new result set's cursor sits before the first row, so it must move once
                    // before getArray can read a value; the array's own result set then provides
                    // the element metadata.
                    resultSet.next();
                    next = false;
                }
                Array columnArray = resultSet.getArray(array_name);
                ResultSet arrayResultSet = columnArray.getResultSet();
                ResultSetMetaData arrayMetaData = arrayResultSet.getMetaData();
                // Element columns go through the same signedness fallback and convertTypes mapping
                // as top-level columns, but their names are not counted for duplicates.
                for (int acolumn = 1; acolumn <= arrayMetaData.getColumnCount(); acolumn++) {
                    String acolumn_type = arrayMetaData.getColumnTypeName(acolumn);
                    String acolumn_name = arrayMetaData.getColumnName(acolumn);
                    ZCeeUILogger.info("array column type: {0}, array column name {1}", acolumn_type, acolumn_name);
                    FieldType subfield = new FieldType();
                    subfield.setName(acolumn_name);
                    subfield.setOriginalName(acolumn_name);
                    subfield.setIncluded(YesnoType.Y);
                    subfield.setPath("response" + "." + array_name + "." + acolumn_name);
                    subfield.setStartPos(0);
                    try {
                        sign = arrayMetaData.isSigned(acolumn);
                    } catch (SQLException e) {
                        ZCeeUILogger.info("skipped isSign() due to segment error: {0}.", e);
                        sign = false;
                    }
                    ApplicationDatatypeType subdatatype = new ApplicationDatatypeType();
                    type = convertTypes(subfield, acolumn_type, arrayMetaData.getColumnDisplaySize(acolumn), sign);
                    subdatatype.setDatatype(type);
                    subdatatype.setPrecision(arrayMetaData.getPrecision(acolumn));
                    subdatatype.setScale(arrayMetaData.getScale(acolumn));
                    subfield.setApplicationDatatype(subdatatype);
                    field.getField().add(subfield);
                }

            }
        }

        // Applies the same backward renaming to the members of the result array. Here popup is set
        // only by a repeated name, so at least one field gets a suffix and newCols is non-empty
        // before its trailing separator is cut.
        if (popup) {
            // Give duplicate names numeric suffixes and collect the generated names
            List<FieldType> fields = resultField.getField();
            for (int i = fields.size() - 1; i >= 0; i--) {
                Integer count = columnAndCount.get(fields.get(i).getName());
                if (count != null && count != 0) {
                    String name = fields.get(i).getName() + count;
                    columnAndCount.put(fields.get(i).getName(), --count);
                    fields.get(i).setName(name);
                    newCols = name + ", " + newCols;
                }
            }
            // Delete the comma and the space at the end of the string.
            newCols = newCols.substring(0, newCols.length() - 2);
        }

        // The response is assembled like the request: struct into segment, segment into message,
        // with the message named after the project plus "_Response".
        responseSegment.getField().add(responseField);
        responseMsgType.getSegment().add(responseSegment);
        responseMsgType.setId(BigInteger.valueOf(1L));
        responseMsgType.setName(projectName + "_Response");
        Message responseMessage = new Message();
        responseMessage.setMessage(responseMsgType);
        responseMessage.setMessageName(projectName + "_Response");
        responseMessage.setDirection(BigInteger.valueOf(0));
        responseMessage.setServiceType(ServiceArchiveConstants.SP_Type.IMSDB.toString());

        // commit and close the connection
        connection.commit();
        connection.close();

        // Added in a fixed order, parameters then columns, so callers can read them by position
        // from getNewNames.
        newNames.add(newProps);
        newNames.add(newCols);

        
        // Gathers only the old files that were actually compared, so their editors can be closed
        // before new content is written.
        List<IFile> filesToClose = new ArrayList<IFile>();
        
        Boolean dataloss = false;
        
        // Check the request tree
        IFile oldRequestFile = ProjectTreeFileHelper.getzCEEProgramMsgFile(projectName, "request");
        Message oldRequestMessage = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(oldRequestFile);
        
        FieldType oldRequestDs = getFirstDataStructure(oldRequestMessage);
        FieldType newRequestDs = getFirstDataStructure(requestMessage);
        
        if ((oldRequestMessage != null) && (oldRequestDs != null) && (newRequestDs != null)) {           
            // The visitor receives both the old and the new struct and is walked over the old tree
            // before warnDataLoss is called, so anything it gathers during the walk is available
            // to that check.
            ImsdbFieldInfoPreservationVisitor visitor = new ImsdbFieldInfoPreservationVisitor(oldRequestDs, newRequestDs);
            
            walker.accept(visitor, oldRequestDs);
            
            // Check if there would be data loss if the new request
            // message replaced the old request message
            oldRequestDs.getField();
            // For the request, the old struct's direct fields are checked against the whole new
            // request struct.
            dataloss = visitor.warnDataLoss(oldRequestDs.getField(), newRequestDs);
            
            filesToClose.add(oldRequestFile);
        }

        
        // Check the response tree
        IFile oldResponseFile = ProjectTreeFileHelper.getzCEEProgramMsgFile(projectName, "response");
        Message oldResponseMessage = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(oldResponseFile);        
        FieldType oldResponseDs = getFirstDataStructure(oldResponseMessage);
        FieldType newResponseDs = getFirstDataStructure(responseMessage);
        
        if ((oldResponseMessage != null) && (oldResponseDs != null) && (newResponseDs != null)) {           
            ImsdbFieldInfoPreservationVisitor visitor = new ImsdbFieldInfoPreservationVisitor(oldResponseDs, newResponseDs);
            
            walker.accept(visitor, oldResponseDs);
            
            // Check if there would be data loss if the new response
            // message replaced the old response message
            dataloss |= visitor.warnDataLoss(oldResponseDs.getField().get(0).getField(), newResponseDs.getField().get(0));

            filesToClose.add(oldResponseFile);
        }
        
        // Open program-interface editors on the compared files are closed so they do not hold the
        // old content while the files are rewritten.
        WorkspaceUtil.closeEditorIfOpen(filesToClose, "com.ibm.zosconnect.editors.programinterface");
        
        // A one-element array lets the anonymous Runnable set the answer, because it can only
        // capture effectively final locals. It starts as true, so when no dialog is needed the
        // write goes ahead.
        final Boolean returnCode[] = new Boolean[1];
        returnCode[0] = Boolean.valueOf(true);
        
  
        if (dataloss) {
            // syncExec runs the dialog on the SWT UI thread and blocks this thread until it
            // finishes, so returnCode is settled before it is read below.
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    // The buttons are OK and Cancel, with Cancel (index 1) as the default. Only
                    // OK, index 0, lets the write go ahead; any other way of closing the dialog
                    // counts as cancelling.
                    MessageDialog dialog =
                            new MessageDialog(XSwt.getActiveShell(),
                                    ImsDbXlat.label("GENERATE_SERVICE_INTERFACE"), MessageDialog.getDefaultImage(),
                                    ImsDbXlat.label("DATA_LOSS_COMFIRMATION"), MessageDialog.WARNING, 1,
                                    new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL});
                    returnCode[0] = (dialog.open() == 0);
                }
            });
        }
        
        if (returnCode[0]){
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            IWorkspaceRoot workspaceRoot = workspace.getRoot();
            IProject project = workspaceRoot.getProject(projectName);
    
            IResourceRuleFactory ruleFactory = workspace.getRuleFactory();
            // Final copies that the anonymous job can capture.
            final Message finalRequestMessage = requestMessage;
            final Message finalResponseMessage = responseMessage;
     
           
            // The files are written later by this job. loadSchema returns OK as soon as the job is
            // scheduled, not when the write completes.
            WorkspaceJob job = new WorkspaceJob(TAG) {
                @Override
                public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                    try {
                        
                        // If the request write throws a JAXB exception, the response write is
                        // skipped. The failure is only logged, and the job still reports OK.
                        ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(projectName, finalRequestMessage, "request");
                        ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(projectName, finalResponseMessage, "response");
                        
                    } catch (JAXBException e) {
                        ZCeeUILogger.error(e);
                    }
                    return Status.OK_STATUS;
                }
            };
            
            // Running under the project's modify rule keeps other workspace changes to the project
            // from running at the same time as this job's two writes.
            job.setRule(ruleFactory.modifyRule(project));
            job.schedule();
            
            return Status.OK_STATUS;
        }
        else
            return Status.CANCEL_STATUS;
    }
    /**
     * Returns the first field of the first segment, which for these messages is the "request" or
     * "response" struct. It returns null when the message, its inner message, its segment list or
     * the first segment's field list is null or empty.
     */
    private static FieldType getFirstDataStructure(Message message) {
        FieldType dataStructure = null;
        if (message != null && message.getMessage() != null && message.getMessage().getSegment() != null
                && message.getMessage().getSegment().size() > 0) {

            SegmentType segment = message.getMessage().getSegment().get(0);
            if (segment.getField() != null && segment.getField().size() > 0) {
                dataStructure = segment.getField().get(0);
            }
        }

        return dataStructure;
    }

    /**
     * Fills in the field's marshaller and byte sizes and returns the logical datatype for a type
     * name. A first switch rewrites Java class names to SQL-style names, and a second picks the
     * datatype. For example, "java.lang.Short" becomes "SMALLINT", giving a 2-byte natively
     * aligned integer returned as SHORT. Unrecognised names fall through to OTHER with size bytes.
     */
    private DatatypeType convertTypes(FieldType field, String imsType, int size, boolean issigned) {
        MarshallerType marshaller = new MarshallerType();
        // Signedness is stored on the marshaller, but only branches that call setMarshaller attach
        // it. The character, date, time, array, BLOB, list, index and default branches leave the
        // field without a marshaller.
        YesnoType sign = issigned ? YesnoType.Y : YesnoType.N;
        marshaller.setIsSigned(sign);
        // map Java class names to their type names
        switch (imsType) {
            case "java.sql.Date":
                imsType = "DATE";
                break;
            case "java.sql.Time":
                imsType = "TIME";
                break;
            case "java.sql.Timestamp":
                imsType = "TIMESTAMP";
                break;
            case "java.lang.Byte":
                imsType = "TINYINT";
                break;
            case "java.lang.Boolean":
                imsType = "BOOLEAN";
                break;
            case "java.lang.Short":
                imsType = "SMALLINT";
                break;
            case "java.lang.Integer":
                imsType = "INTEGER";
                break;
            case "java.lang.Long":
                imsType = "BIGINT";
                break;
            case "java.lang.Double":
                imsType = "DOUBLE";
                break;
            case "java.lang.Float":
                imsType = "FLOAT";
                break;
            case "java.math.BigDecimal":
                imsType = "DECIMAL";
                break;
            case "java.lang.String":
                imsType = "CHAR";
                break;
            case "java.sql.Array":
                imsType = "ARRAY";
                break;
            case "java.sql.Struct":
                imsType = "STRUCT";
                break;
            case "java.sql.Clob":
                imsType = "CLOB";
                break;
            default:
                break;
        }
        // Fixed-width types ignore size: BOOLEAN, BYTE and TINYINT take 1 byte, SMALLINT 2,
        // INTEGER and FLOAT 4, BIGINT and DOUBLE 8. The other branches use size for both bytes and
        // maxBytes, except BLOB.
        switch (imsType) {

            case "BOOLEAN":
                marshaller.setTypeConverter(PhysicalDatatypeType.BIT);
                field.setMarshaller(marshaller);
                field.setBytes(1);
                field.setMaxBytes(1);
                return DatatypeType.BIT;
            // PACKEDDECIMAL and ZONEDDECIMAL both return DECIMAL and differ only in their
            // converter; plain DECIMAL below uses a binary converter with native-integer alignment
            // instead.
            case "PACKEDDECIMAL":
                marshaller.setTypeConverter(PhysicalDatatypeType.PACKEDDECIMAL);
                field.setMarshaller(marshaller);
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.DECIMAL;
            case "ZONEDDECIMAL":
                marshaller.setTypeConverter(PhysicalDatatypeType.ZONEDDECIMAL);
                field.setMarshaller(marshaller);
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.DECIMAL;
            case "BINARY":
                marshaller.setIsNativeInteger(YesnoType.N);
                marshaller.setAlignment(AlignmentType.NATURAL);
                marshaller.setTypeConverter(PhysicalDatatypeType.BINARY);
                field.setMarshaller(marshaller);
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.BINARY;
            case "BYTE":
                marshaller.setIsNativeInteger(YesnoType.Y);
                field.setMarshaller(marshaller);
                field.setBytes(1);
                field.setMaxBytes(1);
                return DatatypeType.BYTE;
            case "TINYINT":
                marshaller.setIsNativeInteger(YesnoType.Y);
                marshaller.setAlignment(AlignmentType.NATURAL);
                field.setMarshaller(marshaller);
                field.setBytes(1);
                field.setMaxBytes(1);
                return DatatypeType.BYTE;
            case "SMALLINT":
                marshaller.setIsNativeInteger(YesnoType.Y);
                marshaller.setAlignment(AlignmentType.NATURAL);
                field.setMarshaller(marshaller);
                field.setBytes(2);
                field.setMaxBytes(2);
                return DatatypeType.SHORT;
            case "INTEGER":
                marshaller.setIsNativeInteger(YesnoType.Y);
                marshaller.setAlignment(AlignmentType.NATURAL);
                field.setMarshaller(marshaller);
                field.setBytes(4);
                field.setMaxBytes(4);
                return DatatypeType.INT;
            case "BIGINT":
                marshaller.setIsNativeInteger(YesnoType.Y);
                field.setMarshaller(marshaller);
                field.setBytes(8);
                field.setMaxBytes(8);
                return DatatypeType.LONG;
            case "FLOAT":
                marshaller.setAlignment(AlignmentType.NATURAL);
                field.setMarshaller(marshaller);
                field.setBytes(4);
                field.setMaxBytes(4);
                return DatatypeType.FLOAT;
            case "DOUBLE":
                marshaller.setAlignment(AlignmentType.NATURAL);
                field.setMarshaller(marshaller);
                field.setBytes(8);
                field.setMaxBytes(8);
                return DatatypeType.DOUBLE;
            case "DECIMAL":
                marshaller.setIsNativeInteger(YesnoType.Y);
                marshaller.setAlignment(AlignmentType.NATURAL);
                marshaller.setTypeConverter(PhysicalDatatypeType.BINARY);
                field.setMarshaller(marshaller);
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.DECIMAL;
            case "XML":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.CHAR;
            case "CHAR":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.CHAR;
            case "DBCS":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.CHAR;
            case "VARCHAR":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.CHAR;
            case "CLOB":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.CHAR;
            // BLOB sets no byte sizes and no marshaller, so the field keeps whatever sizes it
            // already had.
            case "BLOB":
                return DatatypeType.BLOB;
            case "TYPELIST":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.OTHER;
            case "SECONDARY_INDEX":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.OTHER;
            case "DATE":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.DATE;
            case "TIME":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.TIME;
            // TIMESTAMP is reported as TIME; there is no separate timestamp datatype in this
            // mapping.
            case "TIMESTAMP":
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.TIME;
            // ARRAY fields get zero min and max occurs, the same settings loadSchema gives the
            // "result" array.
            case "ARRAY":
                field.setBytes(size);
                field.setMaxBytes(size);
                field.setMinOccurs(0);
                field.setMaxOccurs(0);
                return DatatypeType.ARRAY;
            default:
                field.setBytes(size);
                field.setMaxBytes(size);
                return DatatypeType.OTHER;
        }
    }

    /**
     * Getter to obtain the generated names
     * 
     * @return the generated parameter names and column names
     */
    public List<String> getNewNames() {
        // Returns this instance's own list, not a copy, so callers see the entries from every
        // earlier loadSchema call on this controller.
        return this.newNames;
    }

}
