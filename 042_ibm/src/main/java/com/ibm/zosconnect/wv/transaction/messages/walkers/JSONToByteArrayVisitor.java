package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.zosconnect.wv.gateway.bundle.Bundles;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanRequest;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentTypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.OverrideValueType;
import com.ibm.zosconnect.wv.metadata.transaction.PatternDateType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class JSONToByteArrayVisitor extends JSONConversionVisitor {
    static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5655-CE3 (c) Copyright Sample Vendor 2010, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private static final String TAG = JSONToByteArrayVisitor.class.getName();
    private static final TransactionToolsLogger logger = new TransactionToolsLogger(JSONToByteArrayVisitor.class.getName());

    private static final BigInteger MaxByteArrayLength = BigInteger.valueOf(Integer.MAX_VALUE);
    private static final BigInteger ByteArrayGrowthFactor = BigInteger.valueOf(2);
    private static final long MaxCharByteLength = 4;

    private JSONToByteArrayOptions options = new JSONToByteArrayOptions();

    private int redefinesDepth;

    private final HashMap<String, Object> rootCompositeNode;
    private HashMap<String, Object> currCompositeNode;
    private List<HashMap<String, Object>> currCompositeNodeList;
    private final Stack<HashMap<String, Object>> compositeNodeStack;
    private MessageType message;

    private final Stack<FieldType> prevFieldStack;
    private final Stack<Integer> redefinesGroupFieldMaxSizeStack;
    private final Stack<Integer> compositeArrayStartOffsetStack;

    private final HashMap<String, FieldType> fieldPathToArrayLengthCounterField;
    private final HashMap<Object, List<?>> nodeToNodeList;

    private final HashMap<String, Boolean> fieldPathsFoundInJSON;
    private final HashMap<String, HashMap<String, Boolean>> fieldPathToRedefinesGroupFieldPathsFoundInJSON;

    private final HashMap<String, Integer> counterFieldStartPos;
    private HashMap<String, FieldType> variablyLocatedODOObjectFields = null;

    private String serviceName;
    private String apiName;
    private String apiOperation;

    private byte[] byteBuffer;
    private int byteOffset;
    private int segmentStartOffset;
    private int segmentEndOffset;
    private int segmentCount;
    private FieldType segmentFirstLeafField;
    private FieldType segmentLastField;
    private int firstSegmentMaxBytes;
    private boolean isIMS_MESSAGE;
    private boolean isIMS_LDS;

    // This tracks the interface field for the current composite or array field,
    // while the parentInterfaceFieldStack tracks the interface fields of all
    // enclosing levels as we drill down through the hierarchy.
    private InterfaceFieldType currParentInterfaceField;
    private final Stack<InterfaceFieldType> parentInterfaceFieldStack;

    // At any depth of a composite field hierarchy this stack contains the
    // integer index into the list of interface fields for each level starting
    // at the segment level and ending at the end of the hierarchy.
    // The overall hierarchy of programmer fields and interface fields will
    // be identical, so the value at the head of the stack is the index
    // into the interface fields at the current level, so we increment it
    // whenever we move to the next field at that level as the number of
    // programmer fields and interface fields will be the same.
    private final Stack<Integer> interfaceFieldIxStack;

    private final MessageInterfaceType msgInterface;
    private ServiceInterfaceSegmentType currInterfaceSegment;
    private int segmentIx;

    private static class CountedArrayState {
        public FieldType countedArray;
        public int arrayLengthCount;
        public int currentIndex;
    }

    private final Stack<CountedArrayState> countedArrayStateStack;
    
    private final DateTimeFormatter oasDateFormatter;
    
    private WVBidiOptions bidiOptions;

    public JSONToByteArrayVisitor(HashMap<String, Object> rootCompositeNode, String logPrefix, MessageInterfaceType msgInterface) throws MessageWalkerException {
        super(logPrefix);

        segmentIx = -1;
        interfaceFieldIxStack = new Stack<Integer>();

        this.rootCompositeNode = rootCompositeNode;
        this.compositeNodeStack = new Stack<HashMap<String, Object>>();

        this.redefinesGroupFieldMaxSizeStack = new Stack<Integer>();

        this.prevFieldStack = new Stack<FieldType>();

        this.msgInterface = msgInterface;

        this.fieldPathToArrayLengthCounterField = new HashMap<String, FieldType>();
        this.nodeToNodeList = new HashMap<Object, List<?>>();

        this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();

        this.compositeArrayStartOffsetStack = new Stack<Integer>();

        this.fieldPathsFoundInJSON = new HashMap<String, Boolean>();
        this.fieldPathToRedefinesGroupFieldPathsFoundInJSON = new HashMap<String, HashMap<String, Boolean>>();
        this.countedArrayStateStack = new Stack<CountedArrayState>();

        this.counterFieldStartPos = new HashMap<String, Integer>();
        this.oasDateFormatter = getDateTimeFormatter("yyyy-MM-dd");
    }

    @Override
    public boolean isExpandArrays() {
        return true;
    }
    
    private boolean inRedefinesScope() {
		return redefinesDepth > 0;
	}

    @Override
    public Object startOfMessageType(MessageType messageType, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "startOfMessageType");
        }

        message = messageType;

        // Note - rootCompositeNode is a HashMap<String, Object>, where the
        // objects are either strings, HashMap<String, Object> (nested composite
        // object) or a List<HashMap<String, Object>> (array of composite objects)
        currCompositeNode = rootCompositeNode;

        /*
         * Get the segment count from the message type, and set the initial size of the byte buffer:
         * 32767 bytes for each segment, or firstSegmentMaxBytes if that is bigger, capped by the
         * configured maximum initial size.
         */
        segmentCount = messageType.getSegment().size();
        int maxMessageBufferInitialSize = options.getMaxInitialByteArraySize();
        firstSegmentMaxBytes = getFirstSegmentMaxBytes(messageType);
        // The initial buffer holds 32767 bytes per segment, or firstSegmentMaxBytes if that is
        // larger, and is capped by the configured maximum initial size. For example, 3 segments
        // give 98301 bytes, and 1 segment with a 40000-byte maximum gives 40000 bytes. If the cap
        // is lower, manageByteBuffer grows the buffer on demand later, so the cap limits only the
        // first allocation.
        byteBuffer = new byte[Math.min(maxMessageBufferInitialSize, Math.max(segmentCount * 32767, firstSegmentMaxBytes))];
        byteOffset = 0;

        // Segment and index state is reset here because the same visitor instance may walk a
        // message again. startOfSegmentType pre-increments segmentIx, so it has to start at -1 for
        // the first segment to use interface segment 0.
        interfaceFieldIxStack.clear();
        segmentIx = -1;

        // Check if this is IMS message use case.
        isIMS_MESSAGE = MessageVisitorRuntimeType.IMS_MESSAGE.equals(options.getMessageVisitorType());
        isIMS_LDS = MessageVisitorRuntimeType.IMS_LDS.equals(options.getMessageVisitorType());

        // If IsLDS is not true, and the message has a single segment whose maximum size is bigger than what
        // can fit in the payload of a segment itself, then turn on LDS support in code.
        if (!isIMS_LDS && isIMS_MESSAGE && segmentCount == 1) {
            int maxSegmentBytes = 32755;
            // Only a first segment larger than the per-segment data limit forces LDS. getBytes
            // then re-splits the flat buffer into IMS segments through
            // convertByteBufferToImsMessage.
            if (firstSegmentMaxBytes > maxSegmentBytes) {
                isIMS_LDS = true;
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer(TAG + ": Enabled IMS Large Data Structure support because the message consists of a single segment whose maximum size of {0} bytes exceeds the maximum of {1} bytes of data for a segment.", firstSegmentMaxBytes, maxSegmentBytes);
                }
            }
        }
        
        // Get BIDI conversion options.
        bidiOptions = options.getBidiConversionOptions();
        if (logger.logger.isLoggable(Level.FINER)) {
        	if (bidiOptions != null) {
        		logger.finer("BIDI options are set: {0}.", bidiOptions);
        	} else {
        		logger.finer("BIDI options are not set.");
        	}
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "startOfMessageType");
        }
        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType segmentType, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "startOfSegmentType");
        }

        // Both offsets start at the current buffer position. segmentEndOffset then tracks the
        // logical end of written data, which can differ from byteOffset while a redefines group is
        // repositioned.
        segmentStartOffset = byteOffset;
        segmentEndOffset = byteOffset;
        // This pushes the segment-level entries of the redefines max-size stack and the
        // previous-field stack. Every composite start pushes one more level, and the matching end
        // method pops it, so both stacks stay as deep as the field nesting.
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        // These maps are keyed by field path, and paths repeat across segments. Clearing them
        // keeps a counter field or redefines group from one segment from being matched in the
        // next.
        fieldPathToArrayLengthCounterField.clear();
        fieldPathsFoundInJSON.clear();
        fieldPathToRedefinesGroupFieldPathsFoundInJSON.clear();
        nodeToNodeList.clear();
        segmentFirstLeafField = null;

        redefinesDepth = 0;
        segmentIx++;
        // The segment index into the message interface must match the order in which the walker
        // visits segments. A message with more segments than interface segments fails here with an
        // index exception.
        currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
        
        // The segment is the first level of a composite field hierarchy, and
        // the interfaceFieldIxStack maintains a stack of indexes into all sets
        // of interface fields at each level of the hierarchy so this
        // keeps track of the current interface field
        interfaceFieldIxStack.push(-1);

        // Preprocess to find the last field. We do this to support truncation before the walk.
        if (options.getTruncateInputLastCharField()) {
        	// The last field is computed before the walk because leafField must know, when it
        	// reaches a field, whether it is the final one. Only that field may be written short.
        	segmentLastField = MessageWalker.getLastField(segmentType);
        	if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("The last field of segment {0} is {1}.", segmentIx, segmentLastField.getPath());
        	}
        } else {
            segmentLastField = null;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "startOfSegmentType");
        }
        return state;
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldStack, boolean beginRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "leafField");
        }

        String path = fieldPath.getValue();

        if (beginRedefines) {
            redefinesDepth++;
        }

        if (segmentFirstLeafField == null) {
            segmentFirstLeafField = field;
        }
        
        // Check if the field is the last field in the segment. If so, we need to determine if it is eligible
        // for truncation. Truncation means we truncate the final spaces of the data if it makes sense to do so.
        // We only do this for non-array, non-redefining character fields without a datatype override, and only
        // when no parent is an array.
        boolean shouldBeTruncated = false;
        // The comparison is by reference, so only the exact FieldType instance returned by
        // getLastField qualifies for truncation.
        if (options.getTruncateInputLastCharField() && field == segmentLastField) {
        	if (isLeafFieldEligibleForTruncation(fieldStack, field)) {
            	shouldBeTruncated = true;
            	if (logger.logger.isLoggable(Level.FINER)) {
            		logger.finer("At leaf field \"{0}\" truncation is enabled and field is eligible.", fieldPath.getValue());
            	}
            } else {
            	if (logger.logger.isLoggable(Level.FINER)) {
            		logger.finer("At leaf field \"{0}\" truncation is enabled but field is not eligible.", fieldPath.getValue());
            	}
            }
        }

        // Read value based on Field type
        Object jsonValue = null;

        // The segment is the first level of a composite field hierarchy, and
        // the interfaceFieldIxStack maintains a stack of indexes into all sets
        // of interface fields at each level of the hierarchy so this
        // keeps track of the current interface field, while the currParentInterfaceField
        // tracks the interface field for the current composite or array field.
        Integer currFieldIx = interfaceFieldIxStack.peek();
        // The index at the top of the stack advances once per field at this level. Programmer
        // fields and interface fields are parallel lists, so the same index selects the matching
        // interface field.
        Integer nextFieldIx = currFieldIx + 1;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, nextFieldIx);

        InterfaceFieldType interfaceField = null;
        // An empty parent stack means the field sits directly under the segment. Otherwise it is a
        // child of the innermost composite's interface field.
        if (parentInterfaceFieldStack.size() == 0) {
            interfaceField = currInterfaceSegment.getInterfaceField().get(nextFieldIx);
        } else {
            interfaceField = currParentInterfaceField.getField().get(nextFieldIx);
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            if (interfaceField.getIncluded() != YesnoType.Y) {
                logger.finer("In leafField() did not attempt to retrieve value for field \"{0}\", " +
                        "because it is not included in the interface.", field.getName());
            } else {
                Iterator<String> it = currCompositeNode.keySet().iterator();
                StringBuffer keys = new StringBuffer();
                int count = 0;
                while (it.hasNext()) {
                    count++;
                    if (count > 5) {
                        keys.append("...");
                        break;
                    }

                    String key = it.next();
                    if (count == 1) {
                        keys.append(key);
                    } else {
                        keys.append(", ").append(key);
                    }
                }

                logger.finer("In leafField() looking for field \"{0}\" in JSONObject with keys: {1}", field.getName(), keys.toString());
            }
        }

        // Presence is recorded even when the interface excludes the field. That way the check that
        // a redefines group uses only one alternative still sees every alternative the caller
        // sent.
        if ((currCompositeNode).get(field.getName()) != null) {
            fieldPathsFoundInJSON.put(path, Boolean.TRUE);

            if (beginRedefines) {
                addToRedefinesFoundInInputJSON(field, fieldPath);
            }
        }

        // Only read the JSON value when the field is included in the interface.
        if (interfaceField.getIncluded() == YesnoType.Y) {
            jsonValue = (currCompositeNode).get(field.getName());
        }
        // Counter and depended-on fields are registered by path so that later arrays can find the
        // field that stores their occurrence count.
        if (isTrue(field.isDependedOn()) || isTrue(field.isCounter())) {
        	fieldPathToArrayLengthCounterField.put(fieldPath.getValue(), field);

            // Override any JSON value found for the counter here, this occurs when
            // a user intentionally or unintentionally provides a value for this field
            // in the JSON payload which is in conflict with the actual size of the
            // array.
            jsonValue = null;
        }

        // A leaf field accepts only scalar JSON values. An object or array here means the payload
        // shape does not match the message layout, so the request is rejected with HTTP 400.
        if (jsonValue != null && (jsonValue instanceof HashMap || jsonValue instanceof List)) {
            
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0009E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0009E_D)
                        .args(fieldPath.getValue(),
                              message.getName(),
                              serviceName,
                              apiName,
                              apiOperation)
                        .setHttpStatus(400).build();
                logger.error(error.getMessage());
                throw error;
            }
            
            MessageWalkerException error = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0009E)
                    .messageDetailsCode(Bundles.GMOMW.GMOMW0009E_D)
                    .args(fieldPath.getValue(),
                          message.getName(),
                          serviceName)
                    .setHttpStatus(400).build();
            logger.error(error.getMessage());
            throw error;

        } else if (beginRedefines) {
            // For all fields in a redefines group, position to the beginning of the largest field in the group.
            // Reposition the byteOffset before the message field is converted. Each field in the group has a
            // logical use case in one of our internal message interchange formats so repositioning that group
            // is necessary to treat the fields in the group as fields at the same level in their respective
            // developer defined structures.

            int byteLength = field.getBytes();
            // The top of the redefines stack holds the size of the largest member of the current
            // redefines group seen so far. A value of 0 means no member has been sized yet.
            int redefBytesMax = redefinesGroupFieldMaxSizeStack.peek();

            // set the size of this redefines field to the previous field (bigger) sibling
            if (redefBytesMax == 0) {
                redefBytesMax = prevFieldStack.peek().getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefBytesMax);
            }

            // This rewinds to the start of the group. For example, if the redefined field is 10
            // bytes and byteOffset is 50, writing resumes at 40.
            byteOffset = byteOffset - redefBytesMax;

            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At leaf field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.", field.getName(), redefBytesMax, byteOffset + 1);
            }

            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset - redefBytesMax;

            // If this alternative is longer than any earlier one, the group grows. For example, a
            // 14-byte field after a 10-byte one gives a 4-byte gap that needs buffer space, and
            // the group size becomes 14.
            int gap = 0;
            if (byteLength > redefBytesMax) {
                gap = byteLength - redefBytesMax;
                redefBytesMax = byteLength;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefBytesMax);
            }

            if (gap > 0) {
                // make sure there is sufficient space in the bytebuffer for the next field
                manageByteBuffer(gap, fieldPath);
            }

            try {
                TypeConverterWrapper tcWrapper = getTypeConverter(field);
                BaseTypeConverter typeConverter = tcWrapper.getTypeConverter();
                List<String> unconvertedBytes = new ArrayList<String>();

                // A 0 entry means the current composite array element has not recorded its first
                // data offset yet. The first field written inside the element fills it in relative
                // to the segment start.
                if (!compositeArrayStartOffsetStack.isEmpty()) {
                    int ix = compositeArrayStartOffsetStack.size() - 1;
                    if (compositeArrayStartOffsetStack.get(ix) == 0) {
                        compositeArrayStartOffsetStack.set(ix, byteOffset - segmentStartOffset);
                    }
                }

                if (jsonValue != null) {
                    convertJsonFieldValue(field, byteLength, jsonValue, typeConverter, false, unconvertedBytes);
                } else {
                    convertMissingJsonFieldValue(field, interfaceField, byteLength, typeConverter, tcWrapper, false, unconvertedBytes);
                }

                // bump the byte offset by the bytes taken by this field so the next field can have a correct beginning offset
                byteOffset = byteOffset + redefBytesMax;

                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("At leafField {0} bumping byteOffset forward by {1} to {2} because this field is part of a redefines group and the next field will start after the biggest field of this group.", field.getName(), redefBytesMax, byteOffset + 1);
                }

                // Update the segmentEndOffset which indicates the end of the current message data in the buffer
                segmentEndOffset = segmentEndOffset + redefBytesMax;

            } catch (Exception error) {
            	if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException MWError = MessageWalkerException.builder()
                            .cause(error)
                            .messageCode(Bundles.GMOMW.GMOMW0005E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                            .args(fieldPath.getValue(),
                                    message.getName(),
                                    serviceName,
                                    apiName,
                                    apiOperation,
                                    error.getMessage())
                            .setHttpStatus(400).build();
                    logger.error(MWError.getMessage());
                    throw MWError;
                }
                
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                        .args(fieldPath.getValue(),
                              message.getName(),
                              serviceName,
                              error.getMessage())
                        .setHttpStatus(400).build();
                logger.error(MWError.getMessage());
                throw MWError;
            }

        } else {
            // we will track back to this size after converting the field.
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

            try {
                TypeConverterWrapper tcWrapper = getTypeConverter(field);
                BaseTypeConverter typeConverter = tcWrapper.getTypeConverter();
                List<String> unconvertedBytes = new ArrayList<String>();

                // For numeric fields, check if we need to add slack bytes before writing the value
                int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);

                // bump the byte offset by the slack bytes so this field starts at its aligned offset
                byteOffset = byteOffset + slackBytes;
                if (slackBytes > 0) {
                    if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("For field {0} byteOffset is being bumped forward by slackBytes {1} to {2} because the field is numeric and aligned.", field.getName(), slackBytes, byteOffset + 1);
                    }
                }
                // Update the segmentEndOffset which indicates the end of the current message data in the buffer
                segmentEndOffset = segmentEndOffset + slackBytes;

                if (!compositeArrayStartOffsetStack.isEmpty()) {
                    int ix = compositeArrayStartOffsetStack.size() - 1;
                    if (compositeArrayStartOffsetStack.get(ix) == 0) {
                        compositeArrayStartOffsetStack.set(ix, byteOffset - segmentStartOffset);
                    }
                }

                Integer fieldBytes = field.getBytes();
                if (shouldBeTruncated) {
                	String defValue = interfaceField.getDefaultValue();
                	if (jsonValue != null && jsonValue instanceof String) {
                		// For the truncated last field, the buffer reservation is limited to 4
                		// bytes per input character, the worst case this code allows for. For
                		// example, a 5-character value reserves at most 20 bytes even if the field
                		// is 100 bytes long.
                		long maxMsgFieldSizeInBytes = MaxCharByteLength * ((String)jsonValue).length();
                		if (fieldBytes > maxMsgFieldSizeInBytes) {
                			if (logger.logger.isLoggable(Level.FINER)) {
                				logger.finer("At truncated leaf field {0}, fieldBytes reduced from {1} to {2} to optimize internal storage based on worst case expansion of {3} bytes per character in the JSON value.", fieldPath.getValue(), fieldBytes, maxMsgFieldSizeInBytes, MaxCharByteLength);

                			}
                			fieldBytes = (int) maxMsgFieldSizeInBytes;
                		}
                	} else if (jsonValue == null && defValue != null) {
                		long maxMsgFieldSizeInBytes = MaxCharByteLength * defValue.length();
                		if (fieldBytes > maxMsgFieldSizeInBytes) {
                			if (logger.logger.isLoggable(Level.FINER)) {
                				logger.finer("At truncated leaf field {0}, fieldBytes reduced from {1} to {2} to optimize internal storage based on worst case expansion of {3} bytes per character in the default value.", fieldPath.getValue(), fieldBytes, maxMsgFieldSizeInBytes, MaxCharByteLength);

                			}
                			fieldBytes = (int) maxMsgFieldSizeInBytes;
                		}
                	}
                }
                
                // make sure there is sufficient space in the bytebuffer for the next field
                manageByteBuffer(fieldBytes + slackBytes, fieldPath);

                // This will be used to write values for the "Counter" field later
                if (isTrue(field.isCounter())) {
                    // The absolute buffer offset of each counter field is remembered.
                    // getCountedArrayOccurrenceCount writes the array count back to this position
                    // once the array is reached.
                    counterFieldStartPos.put(field.getPath(), byteOffset);
                    if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Setting the startPos for array counter "+field.getName()+" to " + byteOffset);
                    }
                }

                // A field was found in the input JSON metadata object specifying a startPos
                // for the given field that does not match the visitor byteOffset. This
                // can occur when handling ODO object fields. The processing of this
                // field will continue based on the byteOffset which will be correct, but
                // information related to this case is stored here which will be used later
                // for the actual ODO array.
                if (isTrue(field.isDependedOn())) {
                    Integer fieldStartPos = field.getStartPos();
                    if (fieldStartPos != null) {

                        // calcStartPos is 1-based and relative to the segment, matching the
                        // metadata startPos convention. For example, byteOffset 112 with
                        // segmentStartOffset 100 gives 13.
                        int calcStartPos = (byteOffset + 1) - segmentStartOffset;
                        // A mismatch happens when earlier variable-length data has shifted this
                        // field. The actual position is stored so that
                        // getVariableArrayOccurrenceCount reads the count from where it was really
                        // written.
                        if ((byteOffset - segmentStartOffset) != (fieldStartPos - 1)) {
                            if (variablyLocatedODOObjectFields == null) {
                                variablyLocatedODOObjectFields = new HashMap<String, FieldType>();
                            }
                            FieldType f = new FieldType();
                            f.setStartPos(calcStartPos);
                            variablyLocatedODOObjectFields.put(fieldPath.getValue(), f);
                            if (logger.logger.isLoggable(Level.FINER)) {
                                logger.finer("Visitor:Metadata offset mismatch for ODO object field {0}. Visitor byteOffset {1}, Metadata startPos {2}. Storing actual offset for later use while walking the ODO array.", field.getName(), calcStartPos, field.getStartPos());
                            }
                        }
                    }
                }
                int actualByteLength = 0;
                if (jsonValue != null) {
                    actualByteLength = convertJsonFieldValue(field, fieldBytes, jsonValue, typeConverter, shouldBeTruncated, unconvertedBytes);
                } else {
                    actualByteLength = convertMissingJsonFieldValue(field, interfaceField, fieldBytes, typeConverter, tcWrapper, shouldBeTruncated, unconvertedBytes);
                }

                // A truncated field advances only by the bytes the converter actually wrote. This
                // makes the message shorter. A full field always advances by its declared size so
                // that later offsets match the layout.
                if (!shouldBeTruncated) {
                	// bump the byte offset by the bytes taken by this field so the next field can have a correct beginning offset
                	byteOffset = byteOffset + fieldBytes.intValue();
                	if (logger.logger.isLoggable(Level.FINER)) {
                		logger.finer("At leaf field {0} bumping byteOffset forward by {1} to {2} to account for the size of this field.", fieldPath.getValue(), fieldBytes, byteOffset + 1);
                	}
                } else {
                	byteOffset = byteOffset + actualByteLength;
                	if (logger.logger.isLoggable(Level.FINER)) {
                		logger.finer("At leaf field {0} bumping byteOffset forward by {1}, instead of {2}, to {3} to account for the truncated size of this field.", fieldPath.getValue(), actualByteLength, fieldBytes, byteOffset + 1);
                	}
                }

                // Update the segmentEndOffset which indicates the end of the current message data in the buffer
                if (!shouldBeTruncated) {
                	segmentEndOffset = segmentEndOffset + fieldBytes.intValue();
                } else {
                	segmentEndOffset = segmentEndOffset + actualByteLength;
                }

            } catch (Exception error) {
            	if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException MWError = MessageWalkerException.builder()
                            .cause(error)
                            .messageCode(Bundles.GMOMW.GMOMW0005E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                            .args(fieldPath.getValue(),
                                  message.getName(),
                                  serviceName,
                                  apiName,
                                  apiOperation,
                                  error.getMessage())
                            .setHttpStatus(400).build();
                    logger.error(MWError.getMessage());
                    throw MWError;
                }
                
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                        .args(fieldPath.getValue(),
                              message.getName(),
                              serviceName,
                              error.getMessage())
                        .setHttpStatus(400).build();
                logger.error(MWError.getMessage());
                throw MWError;
            }
        }

        // Set this field as the previous field for reference if we encounter redefines fields
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        if (beginRedefines) {
            redefinesDepth--;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "leafField");
        }
        return state;
    }

    /* Method to convert a JSON field value to the zos target byte[]
     * The jsonPayloadValue JSON field will not be null if this is
     * invoked.
     * 
     * @return - The byte length actually written. This may be less
     * than expected if truncation is enabled.
     */
    private int convertJsonFieldValue(FieldType field, int expectedByteLength, Object jsonPayloadValue, BaseTypeConverter typeConverter, boolean shouldBeTruncated, Collection<String> unconvertedBytes) throws Exception {
    	// The declared length is the default return value. Only the string converter path can
    	// report a shorter, truncated length.
    	int actualByteLength = expectedByteLength;
    	
    	Integer fieldStartPos = field.getStartPos();
        // Metadata startPos is 1-based, so a field at byteOffset 0 matches startPos 1. A mismatch
        // is only traced and never stops the write.
        if (fieldStartPos != null && (byteOffset != (fieldStartPos - 1))) {
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("Visitor:Metadata offset mismatch for field {0}. Visitor byteOffset {1}, Metadata startPos {2}.", field.getName(), byteOffset + 1, field.getStartPos());
            }
        } else {
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("Writing field {0} at offset {1}.", field.getName(), byteOffset + 1);
            }
        }
        
        DatatypeOverride datatypeOverrideType = field.getDatatypeOverride();
                
        // BIDI conversion will only occur on a String field, and if the 
        // conversion is not overriden.
        boolean isBidiConvert = bidiOptions != null && typeConverter instanceof WVStringConverter; 
        if (datatypeOverrideType != null) {
        	if (isBidiConvert && logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("CHAR field {0} has override datatype {1} so bidi conversion will not be performed.", 
        					field.getName(), datatypeOverrideType.getClass().getSimpleName());
        	}
            convertDatatypeOverride(field, datatypeOverrideType, expectedByteLength, jsonPayloadValue, typeConverter, unconvertedBytes);
        } else {
        	if (logger.logger.isLoggable(Level.FINER)) {
        		// Pick up to twenty characters of the payload value for trace.
        		String strPayloadValue = String.valueOf(jsonPayloadValue);
        		if (strPayloadValue.length() > 20) {
        			strPayloadValue = strPayloadValue.substring(0, 19) + "...";
        		}
        		logger.finer("Converting payload value \"{0}\" for field \"{1}\".", strPayloadValue, field.getName());
        	}
        	if (typeConverter instanceof WVStringConverter) {
        	    // write with WVStringConverter method which allows conversion based on
        		// bidi conversion setting, and truncation.
        		actualByteLength = ((WVStringConverter)typeConverter).writeObject(
        				byteBuffer, byteOffset, expectedByteLength, 
                        String.valueOf(jsonPayloadValue), unconvertedBytes,
                        bidiOptions, shouldBeTruncated);
        	} else {
        	    // write without BIDI flags
        		typeConverter.writeObject(byteBuffer, byteOffset, expectedByteLength, 
        				String.valueOf(jsonPayloadValue), unconvertedBytes);
        	}
        }
        return actualByteLength;
    }
    
    /* Method to convert a field having a datatype override value to the zos target byte[]
     * The jsonPayloadValue JSON field will not be null if this is
     * invoked.
     */
    private void convertDatatypeOverride(FieldType field, DatatypeOverride datatypeOverrideType, int expectedByteLength, Object jsonPayloadValue, BaseTypeConverter typeConverter, Collection<String> unconvertedBytes) throws Exception {
        
    	// Determine which datatype override to process, and process accordingly.
        if (datatypeOverrideType instanceof BooleanOverrideType) {
            // A boolean override carries encodings for request data. Without a booleanRequest
            // block there is nothing to write, so the request is rejected.
            BooleanRequest booleanRequest = ((BooleanOverrideType) datatypeOverrideType).getBooleanRequest();
            if (booleanRequest == null) {
            	
                // Boolean override type supported with request processing only so booleanRequest is expected.
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0021E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
                            .setHttpStatus(400)
                            .args(field.getPath(),
                                    "requestDirection",
                                    serviceName,
                                    apiName,
                                    apiOperation)
                            .build();
                    logger.error(error.getMessage());
                    throw error;
                }

                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0021E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
                        .setHttpStatus(400)
                        .args(field.getPath(),
                                "requestDirection",
                                serviceName)
                        .build();
                logger.error(error.getMessage());
                throw error;
            		
            }
            
            // We expect to have a string of "true" or "false".  Anything else is an error.
            String payloadBoolAsString = String.valueOf(jsonPayloadValue);
            // Only the exact lowercase strings "true" and "false" count as valid boolean payloads.
            // JSON booleans also match, because String.valueOf renders them the same way.
            if (!payloadBoolAsString.equals("true") && ! payloadBoolAsString.equals("false")) {
                if (apiName == null || apiName.isEmpty()) {
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0020E)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0020E_D)
                            .setHttpStatus(400)
                            .args(field.getPath(),
                            		"BOOLEAN",
                            		payloadBoolAsString,
                            		serviceName)
                            .build();
                    logger.error(error.getMessage());
                    throw error;
                } else {
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0020E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0020E_D)
                            .setHttpStatus(400)
                            .args(field.getPath(),
                            		"BOOLEAN",
                            		payloadBoolAsString,
                            		serviceName,
                            		apiName,
                            		apiOperation)
                            .build();
                    logger.error(error.getMessage());
                    throw error;
                }
            }

            // We have an override boolean value to process. Expected value is true or false. The properties
            // specified determine how to encode the corresponding value.
            if (Boolean.valueOf(payloadBoolAsString)) {

            	OverrideValueType boolOverrideValTypeTrue = booleanRequest.getTrueValueType();
            	if (boolOverrideValTypeTrue == OverrideValueType.SINGLE_VALUE) {
            		            	
            		String stringValue = booleanRequest.getTrueValue();
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"true\" the specified value {1}.", field.getName(), stringValue);
                    }
            		
            		// A hex true value is copied as raw bytes. Otherwise the value passes through
            		// the field's type converter and its code page.
            		if (booleanRequest.getTrueValueIsHex()) {
            			
            			// Convert the string hex representation to a byte buffer.
            			copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
            			
            		} else {
            			
            			if (logger.logger.isLoggable(Level.FINER)) {
            				// Trace only the beginning part of the value, in case it is large.
            				String strValue = null;
            				if (stringValue.length() > 20) {
            					strValue = stringValue.substring(0, 19) + "...";
            				} else {
            					strValue = stringValue;
            				}
                    		logger.finer("Converting payload value \"{0}\" for field \"{1}\".", strValue, field.getName());
                    	}
                    	
                    	typeConverter.writeObject(byteBuffer, byteOffset, 
                                expectedByteLength, stringValue,
                                unconvertedBytes);
                    	
            		}
            		
            	} else if (boolOverrideValTypeTrue == OverrideValueType.HIGH_VALUES) {
            		
            		// HIGH_VALUES fills every byte of the field with 0xFF, and LOW_VALUES fills
            		// every byte with 0x00.
            		String stringValue = createHexStrForHighLowVals(expectedByteLength, true);
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"true\" the specified value {1}.", field.getName(), stringValue);
                    }

        			// Convert the string hex representation to a byte buffer.
                	copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
                	
            	} else if (boolOverrideValTypeTrue == OverrideValueType.LOW_VALUES) {
            		
            		String stringValue = createHexStrForHighLowVals(expectedByteLength, false);
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"true\" the specified value {1}.", field.getName(), stringValue);
                    }
            		
        			// Convert the string hex representation to a byte buffer.
                	copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
            	
            	} else {
            		
            		if (apiName != null && !apiName.isEmpty()) {
	                    MessageWalkerException error = MessageWalkerException.builder()
	                            .messageCode(Bundles.GMOMW.GMOMW0023E_API)
	                            .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
	                            .setHttpStatus(400)
	                            .args("true",
	                            	  field.getPath(),
	                            	  boolOverrideValTypeTrue,
	                                  serviceName,
	                                  apiName,
	                                  apiOperation)
	                            .build();
	                    logger.error(error.getMessage());
	                    throw error;
            		}
	
	                MessageWalkerException error = MessageWalkerException.builder()
	                        .messageCode(Bundles.GMOMW.GMOMW0023E)
	                        .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
	                        .setHttpStatus(400)
	                        .args("true",
                       		  field.getPath(),
                       		  boolOverrideValTypeTrue,
		                      serviceName)
	                    .build();
	                logger.error(error.getMessage());
	                throw error;
            	}
            	
            } else {
            	
            	OverrideValueType boolOverrideValTypeFalse = booleanRequest.getFalseValueType();
            	if (boolOverrideValTypeFalse == OverrideValueType.SINGLE_VALUE) {
            		
            		String stringValue = booleanRequest.getFalseValue();
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"false\" the specified value {1}.", field.getName(), stringValue);
                    }
            		
            		if (booleanRequest.getFalseValueIsHex()) {
            			
            			// Convert the string hex representation to a byte buffer.
            			copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
            			
            		} else {
            			
            			if (logger.logger.isLoggable(Level.FINER)) {
            				// Trace only the beginning part of the value, in case it is large.
            				String strValue = null;
            				if (stringValue.length() > 20) {
            					strValue = stringValue.substring(0, 19) + "...";
            				} else {
            					strValue = stringValue;
            				}
                    		logger.finer("Converting payload value \"{0}\" for field \"{1}\".", strValue, field.getName());
                    	}
            			
                    	typeConverter.writeObject(byteBuffer, byteOffset, 
                                expectedByteLength, stringValue,
                                unconvertedBytes);
                    	
            		}
            		
            	} else if (boolOverrideValTypeFalse == OverrideValueType.HIGH_VALUES) {
            		
            		String stringValue = createHexStrForHighLowVals(expectedByteLength, true);
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"false\" the specified value {1}.", field.getName(), stringValue);
                    }

        			// Convert the string hex representation to a byte buffer.
                	copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
                	
            	} else if (boolOverrideValTypeFalse == OverrideValueType.LOW_VALUES) {
            		
            		String stringValue = createHexStrForHighLowVals(expectedByteLength, false);
                	
            		// Write the field value using the lds true/false value
            		if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Field \"{0}\" overridden as boolean data type. Substituting for \"false\" the specified value {1}.", field.getName(), stringValue);
                    }
            		
        			// Convert the string hex representation to a byte buffer.
                	copyHexValueIntoMsgBuffer(field.getName(), expectedByteLength, stringValue);
            	
            	} else {
            		
            		if (apiName != null && !apiName.isEmpty()) {
	                    MessageWalkerException error = MessageWalkerException.builder()
	                            .messageCode(Bundles.GMOMW.GMOMW0023E_API)
	                            .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
	                            .setHttpStatus(400)
	                            .args("false",
	                            	  field.getPath(),
	                            	  boolOverrideValTypeFalse,
	                                  serviceName,
	                                  apiName,
	                                  apiOperation)
	                            .build();
	                    logger.error(error.getMessage());
	                    throw error;
            		}
	
	                MessageWalkerException error = MessageWalkerException.builder()
	                        .messageCode(Bundles.GMOMW.GMOMW0023E)
	                        .messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
	                        .setHttpStatus(400)
	                        .args("false",
                       		  field.getPath(),
                       		  boolOverrideValTypeFalse,
		                      serviceName)
	                    .build();
	                logger.error(error.getMessage());
	                throw error;
            	}            	
            }
            
        } else if (datatypeOverrideType instanceof DateOverrideType) {
            DateOverrideType dateOverrideType = (DateOverrideType) datatypeOverrideType;
            // Only pattern-based date overrides are converted. Any other date override type writes
            // nothing for the field here.
            if (dateOverrideType.getDate() instanceof PatternDateType) {
            	convertPatternDateType(dateOverrideType, (PatternDateType) dateOverrideType.getDate(), 
            			field, expectedByteLength, jsonPayloadValue, typeConverter, unconvertedBytes);
            }
        }
        
    }

    private void convertPatternDateType(DateOverrideType dateOverrideType, PatternDateType datePatternType, 
    		FieldType field, int expectedByteLength, Object jsonPayloadValue, 
            BaseTypeConverter typeConverter, Collection<String> unconvertedBytes) throws Exception {

    	// Determine if the input matches the expected pattern at a broad level YYYY-MM-DD.
    	// We know the input pattern, so we can decode that much first, and leave the
    	// more detailed pattern analysis to the functions below.
    	String payloadString = String.valueOf(jsonPayloadValue);
    	if (logger.logger.isLoggable(Level.FINER)) {
    		logger.finer("Field \"{0}\" overridden as date pattern type. Converting payload value \"{1}\" to host date pattern \"{2}\".", field.getName(), getStrForTrace(payloadString), datePatternType.getPattern());
    	}

    	String[] payloadTokens = null;
    	payloadTokens = payloadString.split("-");
    	// The payload has to have the shape yyyy-MM-dd before parsing. For example, "2021-1-5"
    	// fails because the month and day need two digits each.
    	if (payloadTokens.length != 3 || payloadTokens[0].length() != 4 || payloadTokens[1].length() != 2 || payloadTokens[2].length() != 2) {
    		if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0024E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0024E_D)
                        .setHttpStatus(400)
                        .args(payloadString,
                       		  field.getPath(),
                       		  serviceName,
                              apiName,
                              apiOperation)
	            .build();
                logger.error(error.getMessage());
	            throw error;
            }

            MessageWalkerException error = MessageWalkerException.builder()
                   .messageCode(Bundles.GMOMW.GMOMW0024E)
                   .messageDetailsCode(Bundles.GMOMW.GMOMW0024E_D)
                   .setHttpStatus(400)
                   .args(payloadString,
                		 field.getPath(),
                		 serviceName)
                   .build();
            logger.error(error.getMessage());
            throw error;
    	}

    	// Parse the string value and create a DateTime instance so we have
    	// normalized values of all date components for use during date
    	// component substitution below.
        DateTime payloadDateTime = null;
        try {
        	// The format check above accepts any digits. The parser additionally rejects values
        	// that are not real dates, such as month 13 or day 32, and those are reported
        	// separately.
        	payloadDateTime = this.oasDateFormatter.parseDateTime(payloadString);
        } catch (IllegalArgumentException ex) {
        	if (apiName != null && !apiName.isEmpty()) {
	            MessageWalkerException error = MessageWalkerException.builder()
	            	.messageCode(Bundles.GMOMW.GMOMW0025E_API)
	            	.messageDetailsCode(Bundles.GMOMW.GMOMW0025E_D)
	                .setHttpStatus(400)
	                .args(payloadString,
	                	  field.getPath(),
	                	  datePatternType.getPattern(),
	                	  ex.getMessage(),
	                      serviceName,
	                      apiName,
	                      apiOperation)
	                .build();
	            logger.error(error.getMessage());
	            throw error;
        	}

        	MessageWalkerException error = MessageWalkerException.builder()
            	.messageCode(Bundles.GMOMW.GMOMW0025E)
            	.messageDetailsCode(Bundles.GMOMW.GMOMW0025E_D)
            	.setHttpStatus(400)
            	.args(payloadString,
            		  field.getPath(),
            		  datePatternType.getPattern(),
            		  ex.getMessage(),
            		  serviceName)
            	.build();
        	logger.error(error.getMessage());
        	throw error;
        }
        
        // Create normalized values for year, month, day to facilitate repeated use below.
        String year = String.format("%04d",  payloadDateTime.getYear());
        String monthOfYear = String.format("%02d",  payloadDateTime.getMonthOfYear());
        String dayOfMonth = String.format("%02d",  payloadDateTime.getDayOfMonth());
        // Day of year is padded to 3 digits. For example, February 1 becomes "032".
        String dayOfYear = String.format("%03d",  payloadDateTime.getDayOfYear());
        if (logger.logger.isLoggable(Level.FINER)) {
        	logger.finer("Normalized date component values for field \"{0}\": year \"{1}\", monthOfYear \"{2}\", dayOfMonth \"{3}\", dayOfYear \"{4}\".", field.getName(), year, monthOfYear, dayOfMonth, dayOfYear);
        }
        
        // The offsets have been adjusted to account for redefines so here the
        // byteOffset can be used directly to determine where to place the value.
        if (!isTrue(datePatternType.hasHexLiteral())) {

        	// The host pattern has no hex literals.
        	StringBuilder dateStringBuilder = new StringBuilder();

        	// Process each component of the host datatype pattern. A component is either 
        	// a date component consisting of 4-digit CCYY, 2-digit month or day value,
        	// or 3-digit day of year value or a literal, in which case the value is a
        	// string property.
        	for (DateComponentType component : datePatternType.getDateComponent()) {

        		DateComponentTypeType compType = component.getType();
        		if (compType == DateComponentTypeType.Year) {
        			dateStringBuilder.append(year);
        		} else if (compType == DateComponentTypeType.MonthOfYear) {
        			dateStringBuilder.append(monthOfYear);
        		} else if (compType == DateComponentTypeType.DayOfMonth) {
        			dateStringBuilder.append(dayOfMonth);
        		} else if (compType == DateComponentTypeType.DayOfYear) {
        			dateStringBuilder.append(dayOfYear);
        		} else if (compType == DateComponentTypeType.Century) {
        			// 1234 -> 12 (12345 -> 12)
        			dateStringBuilder.append(year.substring(0,2));
        		} else if (compType == DateComponentTypeType.YearOfCentury) {
        			// 1234 -> 34 (12345 -> 34)
        			dateStringBuilder.append(year.substring(2,4));
        		} else if (compType == DateComponentTypeType.Literal) {
        			// A literal is appended as text and converted with the date components, so it
        			// takes the field's code page.
        			dateStringBuilder.append(component.getValue());
        		}

        	}
        	
        	// Convert the date string into the field using the field's converter, since the
        	// date pattern has no hex literals.
        	String dateString = dateStringBuilder.toString();
        	if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("Converting value \"{0}\" into date field \"{1}\": offset={2}, length={3}.", getStrForTrace(dateString), field.getName(), byteOffset, expectedByteLength);
        	}
        	typeConverter.writeObject(byteBuffer, byteOffset, expectedByteLength, dateString, unconvertedBytes);

        } else {

        	// The host data type pattern has hex literals. So here we know we have to preserve any
        	// hex literals in the segment of the input message corresponding to this datatype
        	// override field. So we are going to expand the input value into a byte array based on
        	// the pattern because we need to set the value of the CCYYMMDD components of the date
        	// pattern while leaving the other values in place.

        	// This is the encoding.
        	TypeConverterWrapper tcWrapper = getTypeConverter(field);
        	String encoding = tcWrapper.getEncoding();
        	
        	// Initialize the field within its region in the message buffer to the
        	// default value associated with the type.
        	Object defaultValue = tcWrapper.getInitialValue();
        	if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("Initializing date field \"{0}\" to \"{1}\" due to presence of hex literals: offset={2}, length={3}.", field.getName(), defaultValue, byteOffset, expectedByteLength);
        	}
        	typeConverter.writeObject(byteBuffer, byteOffset, expectedByteLength, defaultValue, unconvertedBytes);
        	
        	// Track where we are writing with the following offset as we encode components in succession.
        	int encodedOffset = byteOffset;
        	
        	// Decode the property value into the byte buffer according to the host data type pattern.
        	int remLength = expectedByteLength;
        	for (DateComponentType component : datePatternType.getDateComponent()) {

        		DateComponentTypeType compType = component.getType();
        		
        		if (compType == DateComponentTypeType.Year) {
        			// Each component is encoded with the field's own code page. Its byte length
        			// can therefore differ from its character count.
        			byte[] yearBytes = year.getBytes(encoding);
        			int yearLength = yearBytes.length;
        			// A component that does not fit in the remaining length is skipped, not cut
        			// short. Later, shorter components may still fit and are written at the same
        			// offset.
        			if (yearLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting year \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(year), field.getName(), encodedOffset, yearLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, yearLength, yearBytes);
        				encodedOffset += yearLength;
        				remLength -= yearLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting year \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, yearLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.MonthOfYear) {
        			byte[] monthBytes = monthOfYear.getBytes(encoding);
        			int monthLength = monthBytes.length;
        			if (monthLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting monthOfYear value \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(monthOfYear), field.getName(), encodedOffset, monthLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, monthLength, monthBytes);
        				encodedOffset += monthLength;
        				remLength -= monthLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting monthOfYear \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, monthLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.DayOfMonth) {
        			byte[] dayBytes = dayOfMonth.getBytes(encoding);
        			int dayLength = dayBytes.length;
        			if (dayLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting dayOfMonth \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(dayOfMonth), field.getName(), encodedOffset, dayLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, dayLength, dayBytes);
        				encodedOffset += dayLength;
        				remLength -= dayLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting dayOfMonth \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, dayLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.DayOfYear) {
        			byte[] dayOfYearBytes = dayOfYear.getBytes(encoding);
        			int dayOfYearLength = dayOfYearBytes.length;
        			if (dayOfYearLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting dayOfYear \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(dayOfYear), field.getName(), encodedOffset, dayOfYearLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, dayOfYearLength, dayOfYearBytes);
        				encodedOffset += dayOfYearLength;
        				remLength -= dayOfYearLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting dayOfYear \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, dayOfYearLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.Century) {
        			// 1234 -> 12 (12345 -> 12)
        			String century = year.substring(0,2);
        			byte[] centuryBytes = century.getBytes(encoding);
        			int centuryLength = centuryBytes.length;
        			if (centuryLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting century \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(century), field.getName(), encodedOffset, centuryLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, centuryLength, centuryBytes);
        				encodedOffset += centuryLength;
        				remLength -= centuryLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting century \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, centuryLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.YearOfCentury) {
        			// 1234 -> 34 (12345 -> 34)
        			String yearOfCentury = year.substring(2,4);
        			byte[] yearOfCenturyBytes = yearOfCentury.getBytes(encoding);
        			int yearOfCenturyLength = yearOfCenturyBytes.length;
        			if (yearOfCenturyLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting yearOfCentury \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(yearOfCentury), field.getName(), encodedOffset, yearOfCenturyLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, yearOfCenturyLength, yearOfCenturyBytes);
        				encodedOffset += yearOfCenturyLength;
        				remLength -= yearOfCenturyLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting yearOfCentury \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, yearOfCenturyLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.Literal) {
        			String literal = component.getValue();
        			byte[] literalBytes = literal.getBytes(encoding);
        			int literalLength = literalBytes.length;
        			if (literalLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting literal \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(literal), field.getName(), encodedOffset, literalLength);
                    	}
        				typeConverter.setUnconvertedBytes(byteBuffer, encodedOffset, literalLength, literalBytes);
        				encodedOffset += literalLength;
        				remLength -= literalLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting literal \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, literalLength);
                    	}
        			}
        		} else if (compType == DateComponentTypeType.HexLiteral) {
        			String hexLiteral = component.getValue();
        			// Two hex characters make one byte. For example, "C1C2" is 2 bytes. An odd
        			// trailing character is not counted.
        			int hexLiteralLength = hexLiteral.length() / 2;
        			if (hexLiteralLength <= remLength) {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Converting hex literal \"{0}\" into field \"{1}\": offset={2}, length={3}.", getStrForTrace(hexLiteral), field.getName(), encodedOffset, hexLiteralLength);
                    	}
        				HexToBinary.writeObject(byteBuffer, encodedOffset, hexLiteralLength, hexLiteral);
        				encodedOffset += hexLiteralLength;
        				remLength -= hexLiteralLength;
        			} else {
        				if (logger.logger.isLoggable(Level.FINER)) {
                    		logger.finer("Field \"{0}\" exhausted converting hex literal \"{1}\": offset={2}, length={3}.", field.getName(), getStrForTrace(year), encodedOffset, hexLiteralLength);
                    	}
        			}        			
        		}
        	}
        }

    	return;
    	
    }

    /**
     * This builds one two-character hex pair per byte. For example, length 3 with isHigh gives
     * "FFFFFF". A length of 0 or 1 still gives a single pair, because the first pair is added
     * before the loop.
     */
    private String createHexStrForHighLowVals(int expectedByteLength, boolean isHigh) {
    	
    	StringBuffer hexString = null;
    	
    	if (isHigh) {
    		hexString = new StringBuffer("FF");
    	} else {
    		hexString = new StringBuffer("00");
    	}

    	// One two-character hex value per byte of the field.
    	for (int ix=1; ix < expectedByteLength; ix++) {
    		hexString = hexString.append(isHigh ? "FF" : "00");
    	}

    	return hexString.toString();
    }

	private void copyHexValueIntoMsgBuffer(String fieldName, int expectedByteLength, String stringValue) throws Exception {
		
		if (logger.logger.isLoggable(Level.FINER)) {
			String strValue = null;
			// Trace only the beginning part of the value, in case it is large.
			if (stringValue.length() > 20) {
				strValue = stringValue.substring(0, 19) + "...";
			} else {
				strValue = stringValue;
			}
    		logger.finer("Converting hex string value \"{0}\" for field \"{1}\".", strValue, fieldName);
    	}
		
		// The hex value is always written at the current byteOffset with the field's full declared
		// length.
		HexToBinary.writeObject(byteBuffer, byteOffset, expectedByteLength, stringValue);
		
	}

    /* Method to convert a field for which a JSON value is missing to the zos target byte[]
     * The jsonPayloadValue JSON field will be null when this is
     * invoked.
     * 
     * @return - The byte length actually written. This may be less
     * than expected if truncation is enabled.
     */
    private int convertMissingJsonFieldValue(FieldType field, InterfaceFieldType interfaceField,
            int expectedByteLength, BaseTypeConverter typeConverter,
            TypeConverterWrapper tcWrapper, boolean shouldBeTruncated, Collection<String> unconvertedBytes) throws Exception {
    	
    	int actualByteLength = expectedByteLength;
    	
        // If a field does not exist in the JSON payload provided in the
        // request, the field will be checked to see if an override value
        // has been provided in the message interface, if so the overridden
        // will be set in place rather than the "initial default" value for
        // the type.
    	
        String defaultValue = interfaceField.getDefaultValue();
        // A null or empty interface default counts as no default. The field then falls through to
        // the type initialization rules below.
        if (defaultValue != null && !defaultValue.isEmpty()) {
        	
        	Integer fieldStartPos = field.getStartPos();
        	if (fieldStartPos != null && (byteOffset != (fieldStartPos - 1))) {
        		if (logger.logger.isLoggable(Level.FINER)) {
        			logger.finer("Visitor:Metadata offset mismatch for field {0}. Visitor byteOffset {1}, Metadata startPos {2}.", field.getName(), byteOffset + 1, field.getStartPos());
        		}
        	} else {
        		if (logger.logger.isLoggable(Level.FINER)) {
        			logger.finer("Writing field {0} at offset {1}.", field.getName(), byteOffset + 1);
        		}
        	}

        	if (logger.logger.isLoggable(Level.FINER)) {
        		// Pick up to twenty characters of the default value for trace.
        		String strDefValue = defaultValue;
        		if (strDefValue.length() > 20) {
        			strDefValue = strDefValue.substring(0, 19) + "...";
        		}
        		logger.finer("Converting default value \"{0}\" for field \"{1}\".", strDefValue, field.getName());
        	}
        	
        	// A hex default is copied as raw bytes and skips the converter, so BIDI conversion and
        	// truncation do not apply to it.
        	if (interfaceField.getIsHex()) {
        		HexToBinary.writeObject(byteBuffer, byteOffset, expectedByteLength, defaultValue);
        	} else {
            	if (typeConverter instanceof WVStringConverter) {
            		// Converter is a String converter. Write with BIDI flags and truncation support.
            		actualByteLength = ((WVStringConverter)typeConverter).writeObject(
            				byteBuffer, byteOffset, expectedByteLength, 
                            String.valueOf(defaultValue), unconvertedBytes,
                            bidiOptions, shouldBeTruncated); 
            	} else {
            		// Write without BIDI flags.
            		typeConverter.writeObject(byteBuffer, byteOffset, expectedByteLength, defaultValue, unconvertedBytes);
            	}
            }
        } else {
        	// Initialize the field only when we are not within a redefines group, and either
        	// initializeInputFields is set or the field is an ODO object, whose value is used to
        	// compute the number of ODO occurrences and so must always hold a safe value.
        	if (!inRedefinesScope() && (options.isInitializeInputFields() || 
            	(field.isDependedOn() != null && field.isDependedOn().booleanValue()))) {

        		// We want to set the initial value of the wrapper
                Object defaultTypeValue = tcWrapper.getInitialValue();

                if (logger.logger.isLoggable(Level.FINER)) {

                	Integer fieldStartPos = field.getStartPos();
                	if (fieldStartPos != null && (byteOffset != (fieldStartPos - 1))) {
                		if (logger.logger.isLoggable(Level.FINER)) {
                			logger.finer("Visitor:Metadata offset mismatch for field {0}. Visitor byteOffset {1}, Metadata startPos {2}.", field.getName(), byteOffset + 1, field.getStartPos());
                			// This trace reads isDependedOn as a Boolean, so it is reached only
                			// when initializeInputFields is false and the field is depended on. In
                			// that case the value is non-null.
                			logger.finer("No payload or default value provided" +
                					((options.isInitializeInputFields()) ? ", and initializeInputFields=true" : ((field.isDependedOn()) ? ", and field is an ODO object" : "")) +
                					", so initializing field.");
                		}
                	} else {
                		if (logger.logger.isLoggable(Level.FINER)) {
                			logger.finer("No payload or default value provided" + 
                					((options.isInitializeInputFields()) ? ", and initializeInputFields=true" : ((field.isDependedOn()) ? ", and field is an ODO object" : "")) +
                					", so initializing field.");
                			logger.finer("Writing field {0} at offset {1}.", field.getName(), byteOffset + 1);
                		}
                    }
                }

            	if (typeConverter instanceof WVStringConverter) {
            		// Converter is a String converter. Write with BIDI flags and truncation support.
            		actualByteLength = ((WVStringConverter)typeConverter).writeObject(
            				byteBuffer, byteOffset, expectedByteLength, 
                            String.valueOf(defaultTypeValue), unconvertedBytes,
                            bidiOptions, shouldBeTruncated); 
            	} else {
            		// Write without BIDI flags.
            		typeConverter.writeObject(byteBuffer, byteOffset, expectedByteLength, 
                        String.valueOf(defaultTypeValue), unconvertedBytes);
            	}
            	
            } else {

            	if (logger.logger.isLoggable(Level.FINER)) {
                	logger.finer("No payload or default value provide. Initialization option is off, so skipping the conversion for field \"{0}\".", field.getName());
                }

            }
        }
        // A field left unwritten still reports its full declared length. When not truncated, the
        // caller advances byteOffset by the declared size anyway, and the buffer bytes are kept as
        // they are.
        return actualByteLength;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldStack, boolean beginRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "leafArrayField");
        }

        String path = fieldPath.getValue();
        // Check for redefines
        if (beginRedefines) {
            redefinesDepth++;
        }

        // The segment is the first level of a composite field hierarchy, and
        // the interfaceFieldIxStack maintains a stack of indexes into all sets
        // of interface fields at each level of the hierarchy so this
        // keeps track of the current interface field, while the currParentInterfaceField
        // tracks the interface field for the current composite or array field.
        Integer currFieldIx = interfaceFieldIxStack.peek();
        Integer nextFieldIx = currFieldIx + 1;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, nextFieldIx);

        InterfaceFieldType interfaceField = null;
        if (parentInterfaceFieldStack.size() == 0) {
            interfaceField = currInterfaceSegment.getInterfaceField().get(nextFieldIx);
        } else {
            interfaceField = currParentInterfaceField.getField().get(nextFieldIx);
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            Iterator<String> it = currCompositeNode.keySet().iterator();
            StringBuffer keys = new StringBuffer();
            int count = 0;
            while (it.hasNext()) {
                count++;
                if (count > 5) {
                    keys.append("...");
                    break;
                }

                String key = it.next();
                if (count == 1) {
                    keys.append(key);
                } else {
                    keys.append(", ").append(key);
                }
            }

            logger.finer("In leafArrayField() looking for field \"{0}\" in JSONObject with keys: {1}", fieldPath.peek(), keys.toString());
        }

        // Leaf arrays are looked up by the last path element, not by field.getName(). The owning
        // FieldType is the top of fieldStack, which is why the array limits come from parent
        // below.
        if ((currCompositeNode).get(fieldPath.peek()) != null) {
            fieldPathsFoundInJSON.put(path, Boolean.TRUE);

            if (beginRedefines) {
                addToRedefinesFoundInInputJSON(fieldStack.peek(), fieldPath);
            }
        }

        Object jsonValue = null;
        if (interfaceField.getIncluded() == YesnoType.Y) {
            jsonValue = (currCompositeNode).get(fieldPath.peek());
        }

        FieldType parent = fieldStack.peek();
        int arrayLength = 0;

        // For an ODO array use the calculated occurrence count, otherwise the
        // maximum number of occurrences from the metadata.
        if (MessageWalker.isVariableLengthArray(parent)) {
            // ODO Array of data
            arrayLength = getVariableArrayOccurrenceCount(parent);
        } else {
            // Fixed Length Array
            arrayLength = parent.getMaxOccurs();
        }
        
        // For a counted array, write the occurrence count into its counter field.
        String counter = parent.getCounter();
        // For a counted array, the call is made for its side effect of writing the JSON array size
        // into the counter field. The occurrence count used below still comes from maxOccurs or
        // the ODO count.
        if (counter != null && !counter.isEmpty()) {
            getCountedArrayOccurrenceCount(parent);
        }

        List<?> jsonArray = Collections.emptyList();

        // An array value should be defined in the JSON as an array of
        // primitive values by default.
        if (jsonValue != null) {
            if (jsonValue instanceof List<?>) {
                jsonArray = (List<?>)jsonValue;
                // Only the first element is checked for being a scalar. Later elements are
                // converted through String.valueOf whatever their type.
                if (!jsonArray.isEmpty() && !(jsonArray.get(0) instanceof String || jsonArray.get(0) instanceof Number)) {
                    if (apiName != null && !apiName.isEmpty()) {
                        MessageWalkerException error = MessageWalkerException.builder()
                                .messageCode(Bundles.GMOMW.GMOMW0010E_API)
                                .messageDetailsCode(Bundles.GMOMW.GMOMW0010E_D)
                                .args(fieldPath.getValue(),
                                      message.getName(),
                                      serviceName,
                                      apiName,
                                      apiOperation)
                                .setHttpStatus(400).build();
                        logger.error(error.getMessage());
                        throw error;
                    }
                    
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0010E)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0010E_D)
                            .args(fieldPath.getValue(),
                                  message.getName(),
                                  serviceName)
                            .setHttpStatus(400).build();
                    logger.error(error.getMessage());
                    throw error;
                }
            } else {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0010E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0010E_D)
                            .args(fieldPath.getValue(),
                                  message.getName(),
                                  serviceName,
                                  apiName,
                                  apiOperation)
                            .setHttpStatus(400).build();
                    logger.error(error.getMessage(), error);
                    throw error;
                }
    
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0010E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0010E_D)
                        .args(fieldPath.getValue(),
                              message.getName(),
                              serviceName)
                        .setHttpStatus(400).build();
                logger.error(error.getMessage(), error);
                throw error;
            }
        }

        int jsonArrayLength = jsonArray.size();
        // The JSON array must not have more elements than the occurrences being written. Excess
        // elements would have no place in the buffer, so the request is rejected.
        if (interfaceField.getIncluded() == YesnoType.Y && jsonArrayLength > arrayLength) {
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0011E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0011E_D)
                        .args(arrayLength,
                        		fieldPath.getValue(),
                              message.getName(),
                              jsonArrayLength,
                              serviceName,
                              apiName,
                              apiOperation)
                        .setHttpStatus(400).build();
                logger.error(error.getMessage());
                throw error;
            }

            MessageWalkerException error = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0011E)
                    .messageDetailsCode(Bundles.GMOMW.GMOMW0011E_D)
                    .args(arrayLength,
                    		fieldPath.getValue(),
                          message.getName(),
                          jsonArrayLength,
                          serviceName)
                    .setHttpStatus(400)
                    .build();
            logger.error(error.getMessage());
            throw error;

        }

        int fieldSizeInBytes = field.getBytes();
        // The array takes element size times occurrences. For example, 4 occurrences of a 10-byte
        // element take 40 bytes.
        int totalByteLength = fieldSizeInBytes * arrayLength;
        int bytesToSkip = 0; // there will never be any bytes to skip for a character/numeric array

        if (beginRedefines) {
            int redefBytesMax = redefinesGroupFieldMaxSizeStack.peek();

            // set the size of this redefines field to the previous field (bigger) sibling
            if (redefBytesMax == 0) {
                redefBytesMax = prevFieldStack.peek().getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefBytesMax);
            }

            byteOffset = byteOffset - redefBytesMax;

            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At leafArrayField for field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.", field.getName(), redefBytesMax, byteOffset + 1);
            }

            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset - redefBytesMax;

            int gap = 0;
            if (totalByteLength > redefBytesMax) {
                gap = totalByteLength - redefBytesMax;
                redefBytesMax = totalByteLength;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefBytesMax);
            }

            if (gap > 0) {
                manageByteBuffer(gap, fieldPath);
            }

            // In a redefines group, totalByteLength becomes the group size. The per-element loop
            // below subtracts each element, and the remainder pads the array out to the end of the
            // group.
            totalByteLength = redefBytesMax;

        } else {
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
        }

        if (!compositeArrayStartOffsetStack.isEmpty()) {
            int ix = compositeArrayStartOffsetStack.size() - 1;
            if (compositeArrayStartOffsetStack.get(ix) == 0) {
                compositeArrayStartOffsetStack.set(ix, byteOffset - segmentStartOffset);
            }
        }

        manageByteBuffer(totalByteLength + bytesToSkip, fieldPath);

        TypeConverterWrapper tcWrapper = getTypeConverter(field);
        BaseTypeConverter typeConverter = tcWrapper.getTypeConverter();
        Object defaultTypeValue = tcWrapper.getInitialValue();

        // count the values written so minOccurs can be validated below
        int countOfDataValues = 0;
        for (int i = 0; i < arrayLength; i++) {

            try {
                Object jsonPayloadValue = null;
                // Positions past the end of the JSON array get no payload value. They are
                // initialized only when the options allow it.
                if (i < jsonArray.size()) {
                    jsonPayloadValue = jsonArray.get(i);
                }

                if (jsonPayloadValue != null) {

                    if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("Writing leafArrayfield {0} at offset {1}.", field.getName(), byteOffset + 1);
                        // Pick up to twenty characters of the payload value for trace.
                        String strPayloadValue = String.valueOf(jsonPayloadValue);
                        if (strPayloadValue.length() > 20) {
                            strPayloadValue = strPayloadValue.substring(0, 19) + "...";
                        }
                        logger.finer("Converting payload value \"{0}\" for field \"{1}\".", strPayloadValue, field.getName());
                    }

                    if (typeConverter instanceof WVStringConverter) {
                        // write with bidiOptions, truncation disabled.
                        ((WVStringConverter)typeConverter).writeObject(byteBuffer, byteOffset, 
                                fieldSizeInBytes, String.valueOf(jsonPayloadValue),
                                null, bidiOptions, false);
                    } else {
                        // does not support bidi conversion
                        typeConverter.writeObject(byteBuffer, byteOffset, 
                                fieldSizeInBytes, String.valueOf(jsonPayloadValue),
                                null);
                    }

                    // Only elements that have a JSON value count toward the minOccurs check.
                    // Initialized defaults do not count.
                    countOfDataValues++;

                } else {

                    // No value in the payload for this cell; initialize it based on its type
                    // when initialization is enabled and we are not within a redefines group.
                    if (!inRedefinesScope() && options.isInitializeInputFields()) {

                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Payload did not contain a value, initialize the field based on its type for leafArrayfield {0} at offset {1}.", field.getName(), byteOffset + 1);
                        }

                        if (typeConverter instanceof WVStringConverter) {
		            		// Converter is a String converter. Write with BIDI flags, truncation disabled.
	                        ((WVStringConverter)typeConverter).writeObject(byteBuffer, byteOffset, fieldSizeInBytes,
	                        		String.valueOf(defaultTypeValue), null, bidiOptions, false);
	                        
		            	} else {
		            		// Write without BIDI flags.
		            		typeConverter.writeObject(byteBuffer, byteOffset, fieldSizeInBytes,
	                        		String.valueOf(defaultTypeValue), null);
		            	}
                        
                    }

                }

            } catch (Exception error) {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException MWError = MessageWalkerException.builder()
                            .cause(error)
                            .messageCode(Bundles.GMOMW.GMOMW0005E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                            .args(fieldPath.getValue(),
                                    message.getName(),
                                    serviceName,
                                    apiName,
                                    apiOperation,
                                    error.getMessage())
                            .setHttpStatus(400).build();
                    logger.error(MWError.getMessage());
                    throw MWError;
                }
                
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                        .args(fieldPath.getValue(),
                              message.getName(),
                              serviceName,
                              error.getMessage())
                        .setHttpStatus(400).build();
                logger.error(MWError.getMessage());
                throw MWError;
            }

            // bump the byte offset by the bytes taken by this field so the next field can have a correct beginning offset
            byteOffset = byteOffset + fieldSizeInBytes;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At leafArrayfield for field {0} bumping offset forward by {1} to {2} to move forward for the next array cell.", field.getName(), fieldSizeInBytes, byteOffset + 1);
            }
            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset + fieldSizeInBytes;

            // What remains after the loop is the extra redefines space beyond the array itself.
            // For example, a 40-byte group holding a 30-byte array leaves 10. Without redefines it
            // is 0.
            totalByteLength = totalByteLength - fieldSizeInBytes;
        }

        // bump the byte offset by the bytes taken by this field so the next field can have a correct beginning offset
        byteOffset = byteOffset + totalByteLength + bytesToSkip;
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.finer("At leafArrayfield for field {0} bumping offset forward by {1} to {2} to move forward for the next array cell.", field.getName(), totalByteLength, byteOffset + 1);
        }

        // Update the segmentEndOffset which indicates the end of the current message data in the buffer
        segmentEndOffset = segmentEndOffset + totalByteLength;

        Integer minOccurs = parent.getMinOccurs();

        // Set the previous field to this field so we can track redefines fields
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        if (beginRedefines) {
            redefinesDepth--;
        }

        // Inside a counted composite array, occurrences past the count the caller sent are
        // padding. minOccurs is not enforced for child arrays there.
        boolean outOfBounds = false;

        if (!countedArrayStateStack.isEmpty()) {
            outOfBounds = outOfCountedArrayBounds();
        }

        if (interfaceField.getIncluded() == YesnoType.Y && !outOfBounds && options.isEnforceMinArrayOccurrence() && countOfDataValues < minOccurs) {
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0017E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
                        .setHttpStatus(400)
                        .args(minOccurs,
                       		  fieldPath.getValue(),
                       		  message.getName(),
                       		  countOfDataValues,
                       		  serviceName,
                              apiName,
                              apiOperation)
	            .build();
	            logger.error(error.getMessage());
	            throw error;
            }

            MessageWalkerException error = MessageWalkerException.builder()
            		   .messageCode(Bundles.GMOMW.GMOMW0017E)
            		   .messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
                       .setHttpStatus(400)
                       .args(minOccurs,
                    		 fieldPath.getValue(),
                    		 message.getName(),
                    		 countOfDataValues,
                     		 serviceName)
                       .build();
            logger.error(error.getMessage());
            throw error;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "leafArrayField");
        }
        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldStack, boolean beginRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "startOfCompositeField");
        }

        String path = fieldPath.getValue();

        // Check for redefines
        if (beginRedefines) {
            redefinesDepth++;
        }

        // The segment is the first level of a composite field hierarchy, and
        // the interfaceFieldIxStack maintains a stack of indexes into all sets
        // of interface fields at each level of the hierarchy so this
        // keeps track of the current interface field, while the currParentInterfaceField
        // tracks the interface field for the current composite or array field.
        Integer currFieldIx = interfaceFieldIxStack.peek();
        Integer nextFieldIx = currFieldIx + 1;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, nextFieldIx);

        InterfaceFieldType interfaceField = null;
        if (parentInterfaceFieldStack.size() == 0) {
            interfaceField = currInterfaceSegment.getInterfaceField().get(nextFieldIx);
        } else {
            interfaceField = currParentInterfaceField.getField().get(nextFieldIx);
        }
        // The composite becomes the parent for its children's interface lookups, and a fresh index
        // level starts at -1 for its first child.
        parentInterfaceFieldStack.push(interfaceField);
        currParentInterfaceField = interfaceField;

        interfaceFieldIxStack.push(-1);

        if (logger.logger.isLoggable(Level.FINER)) {
            Iterator<String> it = currCompositeNode.keySet().iterator();
            StringBuffer keys = new StringBuffer();
            int count = 0;
            while (it.hasNext()) {
                count++;
                if (count > 5) {
                    keys.append("...");
                    break;
                }

                String key = it.next();
                if (count == 1) {
                    keys.append(key);
                } else {
                    keys.append(", ").append(key);
                }
            }

            logger.finer("In startOfCompositeField() looking for field \"{0}\" in JSONObject with keys: {1}", field.getName(), keys.toString());
        }

        Object jsonValue = (currCompositeNode).get(field.getName());

        // A composite field must map to a JSON object. An array or scalar here is rejected with
        // HTTP 400.
        if (jsonValue != null && !(jsonValue instanceof HashMap)) {
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0007E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0007E_D)
                        .setHttpStatus(400)
                        .args(fieldPath.getValue(),
                       		  message.getName(),
                       		  serviceName,
                       		  apiName,
                       		  apiOperation)
                        .build();
                throw error;
            }
            MessageWalkerException error = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0007E)
                    .messageDetailsCode(Bundles.GMOMW.GMOMW0007E_D)
                    .setHttpStatus(400)
                    .args(fieldPath.getValue(),
                   		  message.getName(),
                   		  serviceName)
                    .build();
            throw error;
        }

        if (jsonValue != null) {
            fieldPathsFoundInJSON.put(path, Boolean.TRUE);

            if (beginRedefines) {
                addToRedefinesFoundInInputJSON(field, fieldPath);
            }

            currCompositeNode = (HashMap<String, Object>)jsonValue;
        } else {
            // A missing composite is walked with an empty node. Its children are then still
            // written from defaults or initial values, and the byte layout stays complete.
            currCompositeNode = new HashMap<String, Object>();
        }

        // Regardless of whether or not this composite field exists
        // in the JSON payload or not, traverse the hierarchy.
        compositeNodeStack.push(currCompositeNode);

        // The index is taken before the push, so it points at the enclosing level. That level is
        // the one whose redefines group and previous field this composite takes part in.
        int prevFieldStackIx = redefinesGroupFieldMaxSizeStack.size() - 1;
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        if (beginRedefines) {
            int byteLength = field.getBytes();
            int redefBytesMax = redefinesGroupFieldMaxSizeStack.elementAt(prevFieldStackIx);

            // set the size of this redefines field to the previous field (bigger) sibling
            if (redefBytesMax == 0) {
                redefBytesMax = prevFieldStack.elementAt(prevFieldStackIx).getBytes();
                redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, redefBytesMax);
            }

            // Unlike leaf fields, a redefining composite does not move forward past the group
            // here. Its children advance byteOffset, and endOfCompositeField adds any remaining
            // gap.
            byteOffset = byteOffset - redefBytesMax;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At startOfCompositeField for field {0} byteOffset is set back by {1} to {2}because it's in a redefines group, and we need to reposition to the offset of the group.", field.getName(), redefBytesMax, byteOffset + 1);
            }

            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset - redefBytesMax;

            int gap = 0;
            if (byteLength > redefBytesMax) {
                gap = byteLength - redefBytesMax;
                redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, byteLength);
            }

            if (gap > 0) {
                manageByteBuffer(gap, fieldPath);
            }

        } else {
            redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, 0);
        }

        // Set the previous field to this field so we can track redefines fields
        prevFieldStack.set(prevFieldStackIx, field);

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "startOfCompositeField");
        }
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType compositeField, FieldPath path, int index, int arrayLength, Stack<FieldType> fieldStack, boolean beginRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "startOfCompositeArrayField");
        }
        // A composite array with zero occurrences writes nothing and pushes no stacks. It still
        // has to consume its interface field so that later siblings stay aligned with their
        // interface entries.
        if (arrayLength == 0) {

            // The segment is the first level of a composite field hierarchy, and
            // the interfaceFieldIxStack maintains a stack of indexes into all sets
            // of interface fields at each level of the hierarchy so this
            // keeps track of the current interface field
            Integer currFieldIx = interfaceFieldIxStack.peek();
            Integer nextFieldIx = currFieldIx + 1;
            interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, nextFieldIx);

            return state;
        }

        String path3 = path.getValue();

        // Check for redefines
        if (beginRedefines) {
            redefinesDepth++;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            Iterator<String> it = currCompositeNode.keySet().iterator();
            StringBuffer keys = new StringBuffer();
            int count = 0;
            while (it.hasNext()) {
                count++;
                if (count > 5) {
                    keys.append("...");
                    break;
                }

                String key = it.next();
                if (count == 1) {
                    keys.append(key);
                } else {
                    keys.append(", ").append(key);
                }
            }

            logger.finer("In startOfCompositeArrayField() looking for field \"{0}\" in JSONObject with keys: {1}", compositeField.getName(), keys.toString());
        }

        Object jsonValue = (currCompositeNode).get(compositeField.getName());

        if (jsonValue != null) {
            fieldPathsFoundInJSON.put(path3, Boolean.TRUE);

            if (beginRedefines) {
                addToRedefinesFoundInInputJSON(compositeField, path);
            }
        }

        // Track the state of counted arrays so minOccurs is not enforced out of bounds
        String counter = compositeField.getCounter();
        if (counter != null && !counter.isEmpty()) {

            // The counted-array state is pushed once, on the first occurrence. The state records
            // how many elements the caller actually sent. endOfCompositeArrayField pops it after
            // the last occurrence.
            if (index == 0) {

                int arrLength = 0;
                if (jsonValue != null) {
                    // This cast assumes the JSON value for a counted array is a list. Any other
                    // non-null type throws here.
                    arrLength = ((List<?>)jsonValue).size();
                }
                CountedArrayState state2 = new CountedArrayState();
                state2.countedArray = compositeField;
                state2.arrayLengthCount = arrLength;
                state2.currentIndex = 0;
                countedArrayStateStack.push(state2);

                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("Pushed new array state with arrayLengthCount " + arrLength + " onto the stack for counted array: " + compositeField.getName());
                }
            } else {
                // Find the top value and update the current index
                CountedArrayState state2 = countedArrayStateStack.peek();
                // Nesting requires the counted array at the top of the stack to be this array. A
                // different one means the start and end calls have become unbalanced.
                if (state2.countedArray != compositeField) {
                    String message = "The counted array state stack had the wrong array on top. Expected: " + compositeField.getName() + " Actual: " + state2.countedArray.getName();
                    MessageWalkerException e = MessageWalkerException.builder().message(message).build();
                    logger.finer("ERROR: " + message);
                    throw e;
                }
                state2.currentIndex = index;
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("Updated array state currentIndex to " + index + " for counted array field: " + compositeField.getName());
                }
            }
        }

        // Occurrence bounds are checked once, on the first element, against the length of the
        // whole JSON array.
        if (index == 0 && jsonValue instanceof List<?>) {

            Integer maxOccurs = compositeField.getMaxOccurs();
            Integer minOccurs = compositeField.getMinOccurs();
            int arrayLengthCount = ((List<?>)jsonValue).size();
            // At index 0, the index for this array has not been advanced yet, so its interface
            // field is at the next index. This is a peek only, and the index is advanced further
            // below.
            Integer parentFieldIx = interfaceFieldIxStack.peek();
            Integer nextFieldIx = parentFieldIx + 1;
            InterfaceFieldType childInterfaceField = null;
            if (parentInterfaceFieldStack.size() == 0) {
                childInterfaceField = currInterfaceSegment.getInterfaceField().get(nextFieldIx);
            } else {
                childInterfaceField = currParentInterfaceField.getField().get(nextFieldIx);
            }

	        // A maxOccurs of 0 or less is treated as unbounded for this check.
	        if (childInterfaceField.getIncluded() == YesnoType.Y && maxOccurs > 0 && arrayLengthCount > maxOccurs) {
        
	            if (apiName != null && !apiName.isEmpty()) {
	                MessageWalkerException error = MessageWalkerException.builder()
	                		.messageCode(Bundles.GMOMW.GMOMW0012E_API)
	                		.messageDetailsCode(Bundles.GMOMW.GMOMW0012E_D)
	                        .setHttpStatus(400)
	                        .args(maxOccurs,
	                       		  path.getValue(),
	                       		  message.getName(),
	                       		  arrayLengthCount,
	                       		  serviceName,
	                              apiName,
	                              apiOperation)
	                        .build();
	                logger.error(error.getMessage());
	                throw error;
	            }
	
	            MessageWalkerException error = MessageWalkerException.builder()
	            		.messageCode(Bundles.GMOMW.GMOMW0012E)
	            		.messageDetailsCode(Bundles.GMOMW.GMOMW0012E_D)
                       .setHttpStatus(400)
                       .args(maxOccurs,
                       		 path.getValue(),
                       		 message.getName(),
                       		 arrayLengthCount,
                       		 serviceName)
                       .build();
	            logger.error(error.getMessage());
	            throw error;
	        }

	        boolean outOfBounds = false;

	        if (!countedArrayStateStack.isEmpty()) {
	            outOfBounds = outOfCountedArrayBounds();
	        }

        	// for the first index (index 0) we will validate the min occurs
	        if (childInterfaceField.getIncluded() == YesnoType.Y && !outOfBounds && options.isEnforceMinArrayOccurrence() && arrayLengthCount < minOccurs) {
	            if (apiName != null && !apiName.isEmpty()) {
	                MessageWalkerException error = MessageWalkerException.builder()
	                        .messageCode(Bundles.GMOMW.GMOMW0016E_API)
	                        .messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
	                        .setHttpStatus(400)
	                        .args(minOccurs,
                           		  path.getValue(),
                           		  message.getName(),
                           		  arrayLengthCount,
	                       		  serviceName,
	                              apiName,
	                              apiOperation)
	                        .build();
	                logger.error(error.getMessage());
	                throw error;
	            }
	
	            MessageWalkerException error = MessageWalkerException.builder()
	            		.messageCode(Bundles.GMOMW.GMOMW0016E)
	            		.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
	                    .setHttpStatus(400)
	                    .args(minOccurs,
                       		  path.getValue(),
                       		  message.getName(),
                       		  arrayLengthCount,
	                   		  serviceName)
	                    .build();
	            logger.error(error.getMessage());
	            throw error;
	        }
        }

        // The element at this index must be a JSON object. A scalar inside an array of composites
        // is rejected.
        if (jsonValue instanceof List<?> && ((List<?>)jsonValue).size() > index && !(((List<?>)jsonValue).get(index) instanceof HashMap)) {
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                		.messageCode(Bundles.GMOMW.GMOMW0008E_API)
                		.messageDetailsCode(Bundles.GMOMW.GMOMW0008E_D)
                        .setHttpStatus(400)
                        .args(path.getValue(),
                       		  message.getName(),
                       		  serviceName,
	                       	  apiName,
	                       	  apiOperation)
                        .build();
                logger.error(error.getMessage());
                throw error;
            }
            MessageWalkerException error = MessageWalkerException.builder()
            		.messageCode(Bundles.GMOMW.GMOMW0008E)
            		.messageDetailsCode(Bundles.GMOMW.GMOMW0008E_D)
                    .setHttpStatus(400)
                    .args(path.getValue(),
                   		  message.getName(),
                   		  serviceName)
                    .build();
            logger.error(error.getMessage());
            throw error;
        }

        if (jsonValue instanceof List<?>) {

            // Occurrences beyond the JSON array's length get no JSON object. The empty node
            // created below makes their children take default values.
            if (((jsonValue != null && ((List<?>)jsonValue).size() - 1 < index))) {
                jsonValue = null;
            } else {

                // initialize the current list reference if it hasn't been already
                if (((List<?>)jsonValue).get(index) instanceof HashMap<?, ?>) {
                    currCompositeNodeList = (List<HashMap<String, Object>>)jsonValue;
                    jsonValue = currCompositeNodeList.get(index);
                }
            }
        }

        if (jsonValue != null) {
            currCompositeNode = (HashMap<String, Object>)jsonValue;

        } else {
            currCompositeNode = new HashMap<String, Object>();
            currCompositeNodeList = null;
        }

        // Regardless of whether or not this composite field exists
        // in the JSON payload or not, traverse the hierarchy.
        compositeNodeStack.push(currCompositeNode);

        // The segment is the first level of a composite field hierarchy, and
        // the interfaceFieldIxStack maintains a stack of indexes into all sets
        // of interface fields at each level of the hierarchy so this
        // keeps track of the current interface field, while the currParentInterfaceField
        // tracks the interface field for the current composite or array field.
        int prevFieldStackIx = redefinesGroupFieldMaxSizeStack.size() - 1;

        // We use a previous field pointer to test if we need to increment or not..
        FieldType prevField = prevFieldStack.elementAt(prevFieldStackIx);

        Integer currFieldIx = interfaceFieldIxStack.peek();
        Integer nextFieldIx = currFieldIx;
        // The interface index advances only for the first occurrence. Later occurrences find this
        // same array as the previous field and reuse its interface field, because all occurrences
        // share one interface definition.
        if (prevField != compositeField) {
            nextFieldIx = currFieldIx + 1;
            interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, nextFieldIx);
        }

        InterfaceFieldType interfaceField = null;
        if (parentInterfaceFieldStack.size() == 0) {
            interfaceField = currInterfaceSegment.getInterfaceField().get(nextFieldIx);
        } else {
            interfaceField = currParentInterfaceField.getField().get(nextFieldIx);
        }

        // Replace the current parent interface field level with the new interface field
        parentInterfaceFieldStack.push(interfaceField);
        currParentInterfaceField = interfaceField;

        interfaceFieldIxStack.push(-1);

        // using prevFieldStackIx, we continue
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        // calculate bytes for this array field
        if (beginRedefines) {
        	// only the first index repositions within the redefines group
            if (index == 0) {

                int byteLength = compositeField.getBytes();
                int redefBytesMax = redefinesGroupFieldMaxSizeStack.elementAt(prevFieldStackIx);
    
                // set the size of this redefines field to the previous field (bigger) sibling
                if (redefBytesMax == 0) {
                    redefBytesMax = prevFieldStack.elementAt(prevFieldStackIx).getBytes();
                    redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, redefBytesMax);
                }
    
                byteOffset = byteOffset - redefBytesMax;
    
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("At startOfCompositeArrayField for field {0} byteOffset is set back by {1} to {2}because it's in a redefines group, and we need to reposition to the offset of the group.", compositeField.getName(), redefBytesMax, byteOffset + 1);
                }
    
                // Update the segmentEndOffset which indicates the end of the current message data in the buffer
                segmentEndOffset = segmentEndOffset - redefBytesMax;
    
                int gap = 0;
                if (byteLength > redefBytesMax) {
                    gap = byteLength - redefBytesMax;
                    redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, byteLength);
                }
    
                if (gap > 0) {
                    manageByteBuffer(gap, path);
                }
            }
        } else {
        	// if we are NOT redefines, then just set it zero
            redefinesGroupFieldMaxSizeStack.set(prevFieldStackIx, 0);
        }

        // Set the previous field to this field so we can track redefines fields
        prevFieldStack.set(prevFieldStackIx, compositeField);

        // Track the start offset of this composite array element so slack bytes can be
        // computed when the element ends.
        compositeArrayStartOffsetStack.push(0);

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "startOfCompositeArrayField");
        }
        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType compositeField, FieldPath path, Stack<FieldType> fieldStack, boolean endRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "endOfCompositeField");
        }

        // The pops here mirror the pushes in startOfCompositeField. The order does not matter, but
        // each stack must lose exactly one level, or later lookups read the wrong level.
        parentInterfaceFieldStack.pop();
        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        compositeNodeStack.pop();

        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        // reset the byte offset if we are inside a redefines field...
        if (endRedefines) {

            int byteLength = compositeField.getBytes();
            int redefBytesMax = redefinesGroupFieldMaxSizeStack.peek();

            int gap = 0;

            if (byteLength < redefBytesMax) {
                gap = redefBytesMax - byteLength;
            }

            // Here we move any remaining bytes by treating the redefinesGroupFieldMaxSizeStack
            // as the gap to bump forward
            byteOffset = byteOffset + gap;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At endOfCompositeField for field {0} byteOffset is being bumped forward by {1} to {2} because it's in a redefines group.", compositeField.getName(), gap, byteOffset + 1);
            }

            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset + gap;
        }

        // Always reset the currCompositeNode to be used back to the value coming from the caller
        if (!compositeNodeStack.isEmpty()) {
            // The parent's JSON node becomes current again, so later siblings are looked up in the
            // right object.
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        if (endRedefines) {
            redefinesDepth--;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "endOfCompositeField");
        }
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType compositeField, FieldPath path, int index, int arrayLength2, Stack<FieldType> fieldStack, boolean endRedefines, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "endOfCompositeArrayField");
        }

        parentInterfaceFieldStack.pop();
        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        compositeNodeStack.pop();
        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        currCompositeNodeList = null;

        // Pop the state off the stack if there is any for a counted array
        String counter = compositeField.getCounter();
        if (counter != null && !counter.isEmpty()) {

            // The counted state is popped only after the last occurrence, because all occurrences
            // share one state entry.
            if (index == arrayLength2 - 1) {
                // pop the value for this field off
                CountedArrayState state2 = countedArrayStateStack.pop();

                if (state2.countedArray != compositeField) {
                    String message = "The counted array state stack had the wrong array on top. Expected: " + compositeField.getName() + " Actual: " + state2.countedArray.getName();
                    MessageWalkerException e = MessageWalkerException.builder().message(message).build();
                    logger.finer("ERROR: " + message);
                    throw e;
                }

                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("Popped array state off the stack for counted array: " + compositeField.getName());
                }
            }
        }

        // reset the byte offset if we are inside a redefines field...
        if (endRedefines) {
            int byteLength = compositeField.getBytes();
            int redefBytesMax = redefinesGroupFieldMaxSizeStack.peek();

            int gap = 0;

            if (byteLength < redefBytesMax) {
                gap = redefBytesMax - byteLength;
            }

            // Here we move any remaining bytes by treating the redefinesGroupFieldMaxSizeStack
            // as the gap to bump forward
            byteOffset = byteOffset + gap;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("At endOfCompositeArrayField for field {0} byteOffset is being bumped forward by {1} to {2} because it's in a redefines group.", compositeField.getName(), gap, byteOffset + 1);
            }

            // Update the segmentEndOffset which indicates the end of the current message data in the buffer
            segmentEndOffset = segmentEndOffset + gap;

        } else {
        	// bump the composite array with slack bytes
        	Integer compositeArrayStartOffset = compositeArrayStartOffsetStack.peek();
        	// Each element is padded so that its length from its first data byte is aligned. The
        	// next occurrence then starts on the required boundary.
        	int slackBytes = getSlackByteCount(compositeField, (byteOffset - segmentStartOffset - compositeArrayStartOffset));
        	byteOffset = byteOffset + slackBytes;
        	if (slackBytes > 0) {
        		if (logger.logger.isLoggable(Level.FINER)) {
        			logger.finer("For field {0} byteOffset is being bumped forward by slackBytes {1} to {2} because the field is numeric and aligned.", compositeField.getName(), slackBytes, byteOffset + 1);
        		}
        	}
        	// Update the segmentEndOffset which indicates the end of the current message data in the buffer
        	segmentEndOffset = segmentEndOffset + slackBytes;
        }

        // Always reset the currCompositeNode to be used back to the value coming from the caller
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        // This pops the start offset pushed for this element, which keeps the stack balanced with
        // startOfCompositeArrayField.
        compositeArrayStartOffsetStack.pop();

        if (endRedefines) {
            redefinesDepth--;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "endOfCompositeArrayField");
        }
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType segmentType, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "endOfSegmentType");
        }
        String fieldName = "TRANCODE";

        interfaceFieldIxStack.pop();

        try {
            // In non-LDS IMS mode every segment starts with a 2-byte LL and 2-byte ZZ. The first
            // segment is followed by the trancode at offset +4. In LDS mode these headers are
            // added in convertByteBufferToImsMessage instead.
            if (options.getMessageVisitorType() == MessageVisitorRuntimeType.IMS_MESSAGE && !isIMS_LDS) {
                // - write the segment length to the start of the segment.
                // - write the segment trancode to the start of the segment.
                BaseTypeConverter shortConverter = getDefaultShortConverter().getTypeConverter();
                List<String> unconvertedBytes = new ArrayList<String>();
                if (segmentIx == 0) {
                    int tranCodeLength = options.getImsTrancodeLength();
                    String trancodePolicyOverride = options.getIMSTrancodePolicyOverride();
                    // A policy trancode always overwrites the trancode area, whatever the payload
                    // put there.
                    if (trancodePolicyOverride != null && !trancodePolicyOverride.isEmpty()) {
                        BaseTypeConverter stringConverter = getDefaultStringConverter().getTypeConverter();
                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Writing trancode to buffer and padding out to " + tranCodeLength + " chars.");
                            logger.finer("set TRANCODE of segment {0} at buffer offset {1} to {2} using Policy.", segmentIx, segmentStartOffset + 4, trancodePolicyOverride);
                        }
                        stringConverter.writeObject(byteBuffer, segmentStartOffset + 4, tranCodeLength, trancodePolicyOverride, unconvertedBytes);
                    } else if (allBytesEqual(byteBuffer, segmentStartOffset + 4, tranCodeLength, 0x00) || allBytesEqual(byteBuffer, segmentStartOffset + 4, tranCodeLength, 0x40)) {
                        BaseTypeConverter stringConverter = getDefaultStringConverter().getTypeConverter();
                        String trancodeOverride = options.getIMSTrancodeOverride();
                        if (trancodeOverride != null && !trancodeOverride.isEmpty()) {
                            if (logger.logger.isLoggable(Level.FINER)) {
                                logger.finer("Writing trancode to buffer and padding out to " + tranCodeLength + " chars.");
                                logger.finer("set TRANCODE of segment {0} at buffer offset {1} to {2}.", segmentIx, segmentStartOffset + 4, trancodeOverride);
                            }
                            stringConverter.writeObject(byteBuffer, segmentStartOffset + 4, tranCodeLength, trancodeOverride, unconvertedBytes);
                        }
                    }
                }
                // LL counts the whole segment including its own 4-byte header, because the
                // segment's fields start at segmentStartOffset. For example, a segment from offset
                // 0 to 120 gets LL 120.
                Integer segmentLength = segmentEndOffset - segmentStartOffset;
                // The field name is set just before the LL write, so an error reports the
                // segment's first field instead of TRANCODE.
                fieldName = segmentFirstLeafField.getName();
                shortConverter.writeObject(byteBuffer, segmentStartOffset, 2, segmentLength, unconvertedBytes);
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("set LL of segment {0} at byteBuffer offset {1} to {2}.", segmentIx, segmentStartOffset, segmentLength);
                }
            }

        } catch (Exception error) {
            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0005E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                        .args(fieldName,
                                message.getName(),
                                serviceName,
                                apiName,
                                apiOperation,
                                error.getMessage())
                        .setHttpStatus(400).build();
                logger.error(MWError.getMessage());
                throw MWError;
            }
            
            MessageWalkerException MWError = MessageWalkerException.builder()
                    .cause(error)
                    .messageCode(Bundles.GMOMW.GMOMW0005E)
                    .messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
                    .args(fieldName,
                          message.getName(),
                          serviceName,
                          error.getMessage())
                    .setHttpStatus(400).build();
            logger.error(MWError.getMessage());
            throw MWError;
        }

        // Reset the segment start byte offset
        segmentStartOffset = byteOffset;
        segmentEndOffset = byteOffset;

        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "endOfSegmentType");
        }
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType messageType, Object state) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "endOfMessageType");
        }

        currParentInterfaceField = null;

        // Shrink the byte array to the length required
        if (byteBuffer.length > byteOffset) {
            byteBuffer = Arrays.copyOf(byteBuffer, byteOffset);
        }
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "endOfMessageType");
        }

        return state;
    }

    public byte[] getBytes() {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "getBytes");
        }

        byte[] bytes = null;

        // Outside LDS mode the buffer is already in its final form. In LDS mode it is re-split
        // into IMS segments on every call.
        if (!isIMS_LDS) {
            bytes = byteBuffer;
        } else {
            bytes = convertByteBufferToImsMessage();
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "getBytes");
        }
        return bytes;
    }

    private boolean outOfCountedArrayBounds() {
        boolean outOfBounds = false;

        int size = countedArrayStateStack.size();
        for (int i = 0; i < size; i++) {
            CountedArrayState state = countedArrayStateStack.get(i);

            // An index at or beyond the number of elements sent means the walk is in padding
            // occurrences. Any enclosing counted array in that state is enough.
            if (state.currentIndex > state.arrayLengthCount - 1) {
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("According to the array state for field " + state.countedArray.getName() + " we are out of bounds, so minOccurs will not be enforced for any child array fields.");
                }
                outOfBounds = true;
                break;
            }
        }

        return outOfBounds;
    }

    private byte[] convertByteBufferToImsMessage() {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "convertByteBufferToImsMessage");
        }

        byte[] trgBuf = null;

        boolean isLLZZTRCDInLDS = options.isLdsStartsWithLLZZTRANCODE();
        int tranCodeLength = options.getImsTrancodeLength();
        // Each segment carries up to 32755 bytes of data; every segment after the first adds a 4-byte LLZZ.
        int trgSegCount = byteOffset / 32755 + (byteOffset % 32755 > 0 ? 1 : 0);
        int segmentationOverhead = (trgSegCount - 1) * 4;

        if (!isLLZZTRCDInLDS) {
            // When the data does not start with its own LL, ZZ and trancode, room for them is
            // added in front. The first segment then has 4 + tranCodeLength extra bytes.
            segmentationOverhead = segmentationOverhead + 4 + tranCodeLength;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("Boolean isLLZZTRCDInLDS is {0}, so we are adding 4 + tranCodeLength bytes to the segmentation overhead size to provide space for the largest LLZZTRCD possible in trgBuf.", isLLZZTRCDInLDS);
            }
        }

        int trgBufLen = byteOffset + segmentationOverhead;

        // Create the IMS converter and trancode objects once
        BaseTypeConverter shortConverter = getDefaultShortConverter().getTypeConverter();
        BaseTypeConverter stringConverter = getDefaultStringConverter().getTypeConverter();
        List<String> unconvertedBytes = new ArrayList<String>();

        // create/get the target buffer we will transfer to
        trgBuf = new byte[trgBufLen];

        int srcBufOfs = 0;
        int srcBufRem = byteBuffer.length;
        int trgBufOfs = 0;

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.finer("Formatting {0} bytes from srcBuf as an IMS message with {1} segments into trgBuf with length {2}. The IMS message format adds {3} bytes of segmentation overhead.", srcBufRem, trgSegCount, trgBufLen, segmentationOverhead);
        }

        int trgSegIx = -1;
        while (srcBufRem > 0) {
            trgSegIx++;
            Integer LL = null;
            Integer amtToCopy = null;
            if (trgSegCount == 1) {
                amtToCopy = srcBufRem;
                // In the single-segment case with an embedded header, LL is the data length as it
                // is, and the embedded 4 + tranCodeLength header bytes are not copied again.
                if (isLLZZTRCDInLDS) {
                    LL = srcBufRem;
                    amtToCopy = amtToCopy - (4 + tranCodeLength);
                    if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("On trgSegIx {0} set LL to the value of srcBufRem = {1}, and reduced amtToCopy by (4 + tranCodeLength).", trgSegIx, srcBufRem);
                    }
                } else {
                    LL = srcBufRem + 4 + tranCodeLength;
                    if (logger.logger.isLoggable(Level.FINER)) {
                        logger.finer("On trgSegIx {0} adding (4 + tranCodeLength) to srcBufRem to set LL. srcBufRem = {1}.", trgSegIx, srcBufRem);
                    }
                }
            } else if (trgSegIx == 0) {
                // A multi-segment first segment always carries a full 32755 data bytes after its
                // LL, ZZ and trancode.
                amtToCopy = 32755;
                LL = amtToCopy + 4 + tranCodeLength;
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("On trgSegIx {0} adding 4 + tranCodeLength to amtToCopy to set LL. amtToCopy = {1}.", trgSegIx, amtToCopy);
                }
            } else if (srcBufRem < 32755) {
                amtToCopy = srcBufRem;
                LL = amtToCopy + 4;
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("On trgSegIx {0} adding 4 to amtToCopy to set LL. amtToCopy = {1}.", trgSegIx, amtToCopy);
                }
            } else {
                amtToCopy = 32755;
                LL = amtToCopy + 4;
                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("On trgSegIx {0} adding 4 to amtToCopy to set LL. amtToCopy = {1}.", trgSegIx, amtToCopy);
                }
            }

            // //// BEGIN WRITE LL
            try {
                // Set the LL of the segment
                shortConverter.writeObject(trgBuf, trgBufOfs, 2, LL, unconvertedBytes);

                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("Set LL of segment {0} into trgBuf at offset {1} to {2}.", trgSegIx, trgBufOfs, LL);
                }

                trgBufOfs = trgBufOfs + 2;

                // Skip the ZZ, which stays zero in the new buffer
                trgBufOfs = trgBufOfs + 2;

                // Only the first target segment carries a trancode. Later segments start their
                // data right after the 4-byte LL and ZZ.
                if (trgSegIx == 0) {

                    String trancodePolicyOverride = options.getIMSTrancodePolicyOverride();
                    String trancodeOverride = options.getIMSTrancodeOverride();

                    if (trancodePolicyOverride != null && !trancodePolicyOverride.isEmpty()) {
                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Writing trancode \"{0}\" into trgBuf at offset {1} padded out to {2} characters using Policy.", trancodePolicyOverride, trgBufOfs, tranCodeLength);
                        }
                        stringConverter.writeObject(trgBuf, trgBufOfs, tranCodeLength, trancodePolicyOverride, unconvertedBytes);
                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Wrote trancode \"{0}\" into trgBuf at offset {1} padded out to {2} characters using Policy.", trancodePolicyOverride, trgBufOfs, tranCodeLength);
                        }
                    } else if (trancodeOverride != null && !trancodeOverride.isEmpty()) {
                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Writing trancode \"{0}\" into trgBuf at offset {1} padded out to {2} characters.", trancodeOverride, trgBufOfs, tranCodeLength);
                        }
                        stringConverter.writeObject(trgBuf, trgBufOfs, tranCodeLength, trancodeOverride, unconvertedBytes);

                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("Wrote trancode \"{0}\" into trgBuf at offset {1} padded out to {2} characters.", trancodeOverride, trgBufOfs, tranCodeLength);
                        }

                    }

                    // Move past the trancode to the first data byte of the segment
                    trgBufOfs = trgBufOfs + tranCodeLength;
                    // If the source buffer already starts with LLZZTRCD, skip over it, since the
                    // LLZZTRCD has already been written to the target buffer.
                    if (isLLZZTRCDInLDS) {
                        // The source's own LL, ZZ and trancode bytes are skipped, because
                        // equivalent header bytes were just written to the target.
                        srcBufOfs = srcBufOfs + 2;
                        srcBufRem = srcBufRem - 2;
                        srcBufOfs = srcBufOfs + 2;
                        srcBufRem = srcBufRem - 2;
                        srcBufOfs = srcBufOfs + tranCodeLength;
                        srcBufRem = srcBufRem - tranCodeLength;
                        if (logger.logger.isLoggable(Level.FINER)) {
                            logger.finer("The .si file contains LLZZTRCD, so to skip the bytes that already represent that in the srcBuf we are bumping srcBufOfs forward by {0} bytes.", 4 + tranCodeLength);
                        }
                    }
                }

            } catch (Exception error) {
                if (logger.logger.isLoggable(Level.SEVERE)) {
                    logger.logger.severe(error.getMessage());
                }
            }
            // //// END WRITE LL
            System.arraycopy(byteBuffer, srcBufOfs, trgBuf, trgBufOfs, amtToCopy);
            srcBufRem = srcBufRem - amtToCopy;
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("Copied {0} bytes from srcBuf at offset {1} into trgBuf at offset {2}. Have {3} bytes left to copy from srcBuf.", amtToCopy, srcBufOfs, trgBufOfs, srcBufRem);
            }
            srcBufOfs = srcBufOfs + amtToCopy;
            trgBufOfs = trgBufOfs + amtToCopy;
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "convertByteBufferToImsMessage");
        }
        return trgBuf;
    }

    /**
     * Grow the byte array to support the requested number of
     * additional bytes.
     *
     * @param requiredBytes
     * @param fieldPath
     */
    private void manageByteBuffer(Integer requiredBytes, FieldPath fieldPath) throws MessageWalkerException {
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.entering(TAG, "manageByteBuffer");
        }

        // Check byteBuffer space - if Field Size > space remaining in byteBuffer - resize
        // Default increase of double size if required
        BigInteger byteOfs = BigInteger.valueOf(byteOffset);
        BigInteger reqBytes = BigInteger.valueOf(requiredBytes.intValue());
        BigInteger minByteBufferLen = byteOfs.add(reqBytes);
        BigInteger oldByteBufferLen = BigInteger.valueOf(byteBuffer.length);
        // compareTo returns 1 when the needed length is greater than the current length, so growth
        // happens only when the request does not fit.
        if (minByteBufferLen.compareTo(oldByteBufferLen) == 1) {
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("requiredBytes {0} unavailable as byteBuffer length is {1} and byteOffset is {2}.", requiredBytes, oldByteBufferLen, byteOfs);
            }
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("minByteBufferLen is {0} as byteOffset is {1} and requiredBytes is {2}.", minByteBufferLen, byteOfs, reqBytes);
            }
            // The buffer doubles, capped at Integer.MAX_VALUE, but is never smaller than what is
            // needed. For example, a length of 40000 at offset 39990 needing 100 bytes grows to
            // 80000, and needing 50000 bytes grows to 89990.
            BigInteger calcLen = oldByteBufferLen.multiply(ByteArrayGrowthFactor);
            BigInteger newByteBufferLen = calcLen.min(MaxByteArrayLength);
            newByteBufferLen = newByteBufferLen.max(minByteBufferLen);
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("newByteBufferLen is {0} as oldByteBufferLen is {1}, growth factor is {2} and minByteBufferLen is {3}.", newByteBufferLen, oldByteBufferLen, ByteArrayGrowthFactor, minByteBufferLen);
            }

            // This fires only when the needed length itself exceeds Integer.MAX_VALUE, since the
            // doubled length is already capped. BigInteger keeps the offset plus size from
            // overflowing an int before this check.
            if (newByteBufferLen.compareTo(MaxByteArrayLength) == 1) {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException error = MessageWalkerException.builder()
                    		.messageCode(Bundles.GMOMW.GMOMW0028E_API)
                    		.messageDetailsCode(Bundles.GMOMW.GMOMW0028E_D)
                            .setHttpStatus(400)
                            .args(MaxByteArrayLength,
                           		  fieldPath.getValue(),
                                  message.getName(),
                           		  serviceName,
                           		  apiName,
                           		  apiOperation)
                            .build();
                    logger.error(error.getMessage());
                    throw error;
                }

                MessageWalkerException error = MessageWalkerException.builder()
                		.messageCode(Bundles.GMOMW.GMOMW0028E)
                		.messageDetailsCode(Bundles.GMOMW.GMOMW0028E_D)
                        .setHttpStatus(400)
                        .args(MaxByteArrayLength,
                       		  fieldPath.getValue(),
                              message.getName(),
                       		  serviceName)
                        .build();
                logger.error(error.getMessage());
                throw error;
            }

            // Allocate a new array
            byte[] tmpByteBuffer = byteBuffer;
            byteBuffer = new byte[newByteBufferLen.intValue()];
            // Only the old length is copied. The new tail is zero-filled by Java array
            // initialization.
            System.arraycopy(tmpByteBuffer, 0, byteBuffer, 0, oldByteBufferLen.intValue());
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer("byteBuffer grew from {0} to {1} bytes.", oldByteBufferLen, byteBuffer.length);
            }
        }

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.exiting(TAG, "manageByteBuffer");
        }
    }

    /**
     * Dynamically calculate a size for the field based on the payload JSONObject
     *
     * @param field - the field we are trying to resolve the occurances for
     * @return - the larger of the counter value in the byte buffer and the
     *         sizes of the matching arrays in the payload, limited to the
     *         field's maximum occurrences; the result is written back to the
     *         "Depends" field
     */
    @Override
    public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
        String dependsOnPath = field.getDependsOnPath();

        if (dependsOnPath != null && !dependsOnPath.isEmpty()) {

            FieldType countingField = fieldPathToArrayLengthCounterField.get(dependsOnPath);

            // If the depends-on field has not been walked in this segment, the array gets 0
            // occurrences.
            if (countingField == null) {
                return 0;
            }

            // tracks the next index to write too in the byteBuffer
            int countingBytePosition = -1;

            // A field may have been specified to have a location somewhere
            // other than where the visitor had them present. If the visitor recorded
            // an actual offset for it, use that offset to position to it.
            if (variablyLocatedODOObjectFields != null) {
                FieldType f = variablyLocatedODOObjectFields.get(dependsOnPath);
                if (f != null) {
                    countingBytePosition = f.getStartPos() - 1;
                }
            }

            // When no relocated offset was recorded, the metadata startPos is used. It is 1-based
            // and relative to the segment start.
            if (countingBytePosition == -1) {
                countingBytePosition = countingField.getStartPos() - 1;
            }

            Integer len = 0;
            BaseTypeConverter tcConverter = getTypeConverter(countingField).getTypeConverter();

            try {
                // Reset the offset with the segment offset
                countingBytePosition = countingBytePosition + segmentStartOffset;

                // The count already in the buffer, such as a default or an initial value, is a
                // lower bound. The largest JSON array among sibling occurrences then raises it, so
                // every occurrence gets the same ODO size.
                len = (Integer)tcConverter.readObject(byteBuffer, countingBytePosition, countingField.getBytes(), Integer.class, null);

                if (currCompositeNodeList != null) {

                    Iterator<HashMap<String, Object>> itNodeList = currCompositeNodeList.iterator();
                    while (itNodeList.hasNext()) {
                        HashMap<String, Object> node = itNodeList.next();
                        Object arrayObj = node.get(field.getName());
                        if (arrayObj instanceof List<?>) {
                            len = Math.max(len, ((List<?>)arrayObj).size());
                        }
                    }

                } else {
                    Object arrayObj = (currCompositeNode).get(field.getName());
                    if (arrayObj instanceof List<?>) {
                        len = Math.max(len, ((List<?>)arrayObj).size());
                    }
                }

                // Account for any maximum occurances set on the field so
                // if the size is forced into a single array loop instance we do that
                if (field.getMaxOccurs() > 0) {
                    // A positive maxOccurs caps the count. For example, JSON arrays of up to 7
                    // elements with maxOccurs 5 give 5.
                    len = Math.min(len, field.getMaxOccurs());
                }
                // The final count is written back into the depends-on field, so the host program
                // sees the number of occurrences actually laid out.
                tcConverter.writeObject(byteBuffer, countingBytePosition, countingField.getBytes(), len, null);

            } catch (Exception error) {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException MWError = MessageWalkerException.builder()
                            .cause(error)
                            .messageCode(Bundles.GMOMW.GMOMW0013E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0013E_D)
                            .setHttpStatus(400)
                            .args(countingField.getName(),
                                  field.getName(),
                                  message.getName(),
                                  serviceName,
                                  apiName,
                                  apiOperation,
                                  error.getMessage())
                            .build();
                    logger.error(MWError.getMessage());
                    throw MWError;
                }
                
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0013E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0013E_D)
                        .setHttpStatus(400)
                        .args(countingField.getName(),
                              field.getName(),
                              message.getName(),
                              serviceName,
                              error.getMessage())
                        .build();
                logger.error(MWError.getMessage());
                throw MWError;
            }
            return len;
        } else {
        	return 0;
        }
    }

    @Override
    public int getCountedArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
        String counterPath = field.getCounterPath();

        if (counterPath != null && !counterPath.isEmpty()) {

            // arraySize will be what is actually passed in the payload JSONObject
            int arraySize = 0;
            FieldType countingField = fieldPathToArrayLengthCounterField.get(counterPath);

            if (countingField == null) {
                // Without a counter field walked earlier in this segment, nothing is written and 0
                // is returned.
                return 0;
            }

            // tracks the next index to write too in the byteBuffer
            int countingBytePosition = -1;

            BaseTypeConverter tcConverter = getTypeConverter(countingField).getTypeConverter();

            try {
                // The stored counter offset is already absolute within the buffer
                countingBytePosition = counterFieldStartPos.get(countingField.getPath());

                // If the array exists in the current JSON node, its size is the occurrence count.
                Object arrayObj = (currCompositeNode).get(field.getName());
                // A missing or non-list JSON value gives a count of 0.
                if (arrayObj instanceof List<?>) {
                    arraySize = ((List<?>)arrayObj).size();
                }

                // Account for any maximum occurances set on the field so
                // if the size is forced into a single array loop instance we do that
                if (field.getMaxOccurs() > 0) {
                    arraySize = Math.min(arraySize, field.getMaxOccurs());
                }

                if (logger.logger.isLoggable(Level.FINER)) {
                    logger.finer("Writing counted array occurrence count "+arraySize+" to the byte buffer for field "+field.getName()+".");
                }
                tcConverter.writeObject(byteBuffer, countingBytePosition, countingField.getBytes(), arraySize, null);

            } catch (Exception error) {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException MWError = MessageWalkerException.builder()
                            .cause(error)
                            .messageCode(Bundles.GMOMW.GMOMW0013E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0013E_D)
                            .setHttpStatus(400)
                            .args(countingField.getName(),
                                  field.getName(),
                                  message.getName(),
                                  serviceName,
                                  apiName,
                                  apiOperation,
                                  error.getMessage())
                            .build();
                    logger.error(MWError.getMessage());
                    throw MWError;
                }
                
                MessageWalkerException MWError = MessageWalkerException.builder()
                        .cause(error)
                        .messageCode(Bundles.GMOMW.GMOMW0013E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0013E_D)
                        .setHttpStatus(400)
                        .args(countingField.getName(),
                              field.getName(),
                              message.getName(),
                              serviceName,
                              error.getMessage())
                        .build();
                logger.error(MWError.getMessage());
                throw MWError;
            }
            return arraySize;
        } else {
        	return 0;
        }
    }
    
    public JSONToByteArrayOptions getOptions() {
        return options;
    }

    public void setOptions(JSONToByteArrayOptions options) {
        this.options = options;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    @Override
    public void validateFieldCanHaveZeroElements(FieldType field, FieldPath path) throws MessageWalkerException {
        // This hook is for an array that will have no elements, so the minOccurs check compares
        // against 0.
        int arrayLength = 0;
        if (getOptions().isEnforceMinArrayOccurrence() && arrayLength < field.getMinOccurs()) {
            String messageName;
            // message can be null if this is reached before startOfMessageType. The field name
            // then stands in for the message name in the error.
            if ((message == null)) {
                messageName = field.getName();
            } else {
                messageName = message.getName();
            }

            if (apiName != null && !apiName.isEmpty()) {
                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0016E_API)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
                        .setHttpStatus(400)
                        .args(field.getMinOccurs(),
                       		  path.getValue(),
                       		  messageName,
                       		  arrayLength,
                       		  serviceName,
                              apiName,
                              apiOperation)
                        .build();
                throw error;
            }

            MessageWalkerException error = MessageWalkerException.builder()
            		.messageCode(Bundles.GMOMW.GMOMW0016E)
            		.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
                    .setHttpStatus(400)
                    .args(field.getMinOccurs(),
                    	  path.getValue(),
                       	  messageName,
                       	  arrayLength,
                       	  serviceName)
                    .build();

            throw error;
        }
    }

    private void addToRedefinesFoundInInputJSON(FieldType startRedefinesField, FieldPath path) throws MessageWalkerException {
        // All alternatives of one group are keyed by the path of the field they redefine. The
        // first alternative that is present, or the redefined field itself if it was sent, becomes
        // the only accepted one.
        FieldPath redefinesPath = getRedefinedFieldPath(startRedefinesField, path);
        String redefinesPathValue = redefinesPath.getValue();
        HashMap<String, Boolean> redefinesPathsFoundInJSON = fieldPathToRedefinesGroupFieldPathsFoundInJSON.get(redefinesPathValue);
        String currPathValue = path.getValue();

        if (redefinesPathsFoundInJSON == null) {
            redefinesPathsFoundInJSON = new HashMap<String, Boolean>();

            if (fieldPathsFoundInJSON.get(redefinesPathValue) != null) {
                redefinesPathsFoundInJSON.put(redefinesPathValue, Boolean.TRUE);
            }

            fieldPathToRedefinesGroupFieldPathsFoundInJSON.put(redefinesPathValue, redefinesPathsFoundInJSON);
        }

        if (redefinesPathsFoundInJSON.size() > 0) {
            String officialFieldInRedefinesGroup = redefinesPathsFoundInJSON.keySet().iterator().next();

            // Only one field of a redefines group may be present in the input JSON
            if (!currPathValue.equals(officialFieldInRedefinesGroup)) {
                if (apiName != null && !apiName.isEmpty()) {
                    MessageWalkerException error = MessageWalkerException.builder()
                            .messageCode(Bundles.GMOMW.GMOMW0018E_API)
                            .messageDetailsCode(Bundles.GMOMW.GMOMW0018E_D)
                            .setHttpStatus(400)
                            .args(path.getValue(),
                                  redefinesPathValue,
                                  officialFieldInRedefinesGroup,
                                  serviceName,
                                  apiName,
                                  apiOperation)
                            .build();
                    logger.error(error.getMessage(), error);
                    throw error;
                }

                MessageWalkerException error = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0018E)
                        .messageDetailsCode(Bundles.GMOMW.GMOMW0018E_D)
                        .setHttpStatus(400)
                        .args(path.getValue(),
                       		  redefinesPathValue,
                       		  officialFieldInRedefinesGroup,
                       		  serviceName)
                        .build();
                logger.error(error.getMessage(), error);
                throw error;
            }
        } else {
            // first entry in the list...
            redefinesPathsFoundInJSON.put(currPathValue, Boolean.TRUE);
        }
    }
    
    /**
     * Only a plain, single-occurrence character field is eligible. Any other kind has a fixed size
     * that later data or repeated occurrences depend on.
     */
    private boolean isLeafFieldEligibleForTruncation(Stack<FieldType> fieldStack, FieldType field) {
    	
    	if (MessageWalker.isCompositeField(field)) {
    		// leaf field actually means non-composite field, like a PIC X(10)
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("Field {0} is not eligible for truncation because it is not a leaf field.", field.getPath());
        	}
    		return false;
    	}
    	
    	if (MessageWalker.isArray(field)) {
    		// this really is meaning an array of the leaf field type, like a X OCCURS 4 PIC X(10)
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("leaf field {0} is not eligible for truncation because it is an array.", field.getPath());
        	}
    		return false;
    	}
    	
    	if (MessageWalker.isRedefiningField(field)) {
    		// the redefiner will have components or members that do not get sent, like X REDEFINES Y as PIC 9(4),
    		// so this case really shouldn't ever occur.
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("leaf field {0} is not eligible for truncation because it is a redefining field.", field.getPath());
        	}
    		return false;
    	}
    	
    	TypeConverterWrapper converterWrapper = getTypeConverter(field);
    	if (!converterWrapper.isStringType()) {
    		// only truncate character fields!
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("leaf field {0} is not eligible for truncation because it is not a character field.", field.getPath());
        	}
    		return false;
    	}
    	
    	// Field could be a datatype override field that has a different representation than what 
    	// we calculated from
    	boolean hasDataTypeOverride = false;
    	DatatypeOverride override = field.getDatatypeOverride();
    	if (override != null) {
    		hasDataTypeOverride = true;
    	}
    	if (hasDataTypeOverride) {
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("leaf field {0} is not eligible for truncation because it is has an override type.", field.getPath());
        	}
    		return false;
    	}

    	// the stack parent does not contain itself as part of the stack. A field that is a leaf of an array,
    	// like PIC X(10) OCCURS 3 TIMES, is really 3 occurrences, so this type of field is not eligible for truncation.
    	boolean hasParentArray = false;
    	int size = fieldStack.size();
    	// Any array ancestor makes the field repeat, and shortening one occurrence would shift
    	// every occurrence after it.
    	for (int i = 0; i < size && !hasParentArray; i++) {
    		if (MessageWalker.isArray(fieldStack.get(i))) {
    			hasParentArray = true;
    		}
    	}
    	if (hasParentArray) {
    		if (logger.logger.isLoggable(Level.FINER)) {
        		logger.finer("Field {0} is not eligible for truncation because it is has a parent array.", field.getPath());
        	}
    		return false;
    	}
    	
    	// Ok, it all passed muster.
    	if (logger.logger.isLoggable(Level.FINER)) {
    		logger.finer("Field {0} is eligible for truncation.", field.getPath());
    	}
    	
    	return true;
    }

}
