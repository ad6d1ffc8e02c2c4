package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.zosconnect.wv.gateway.bundle.Bundles;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanResponse;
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

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class ByteArrayToJSONVisitor extends JSONConversionVisitor {

	static final String copyright_notice = "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2010, 2020 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String TAG = ByteArrayToJSONVisitor.class.getName();
	private static final TransactionToolsLogger logger = new TransactionToolsLogger(TAG);

	private static final int MAX_VALUE_TRACE_LEN = 100;
	
	/* Flag to indicate which segment types are in use */
	private boolean isIMS_MESSAGE;
	private boolean isIMS_LDS;

	private ByteArrayToJSONOptions options = new ByteArrayToJSONOptions();

	private final int byteBufferStartOffset;

	private JsonObjectRef rootJsonObject;
	private final Stack<JsonObjectRef> jsonObjectStack;

	private MessageType message;
	private SegmentType segment;
	private final Stack<FieldType> prevFieldStack;
	private final Stack<Integer> redefinesGroupFieldMaxSizeStack;
	private final HashMap<String, FieldType> fieldPathToArrayLengthCounterField;
	private HashMap<String, FieldType> variablyLocatedODOObjectFields = null;
	private final Stack<Integer> compositeArrayStartOffsetStack;
	private final Stack<CountedArrayState> countedArrayStateStack;
	private final HashMap<String, Integer> counterFieldStartPos;

	private String serviceName;
	private String apiName;
	private String apiOperation;

	private byte[] byteBuffer;
	private int byteOffset;
	private int segmentStartOffset;
	private int segmentEndOffset;
	private int segmentCount;
	private boolean segmentExhausted;
	private int segmentLengthPrefixVal = -1;
	private int firstSegmentMaxBytes;

	private InterfaceFieldType currParentInterfaceField;
	private final Stack<InterfaceFieldType> parentInterfaceFieldStack;
	private final Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
	private final MessageInterfaceType msgInterface;
	private ServiceInterfaceSegmentType currInterfaceSegment;
	private int segmentIx = -1;

	private boolean preserveJSONObjectOrder = false;
	
	/* BIDI conversion options */
	private WVBidiOptions bidiOptions;

	public ByteArrayToJSONVisitor(byte[] byteBuffer, String bindingName, MessageInterfaceType msgInterface) {
		this(byteBuffer, 0, bindingName, msgInterface);
		preserveJSONObjectOrder = false;
	}

	public ByteArrayToJSONVisitor(byte[] byteBuffer, int byteBufferStartOffset, String bindingName,
			MessageInterfaceType msgInterface) {
		super(bindingName);

		this.byteBuffer = byteBuffer;
		this.byteBufferStartOffset = byteBufferStartOffset;
		jsonObjectStack = new Stack<JsonObjectRef>();
		redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
		prevFieldStack = new Stack<FieldType>();
		this.msgInterface = msgInterface;
		fieldPathToArrayLengthCounterField = new HashMap<String, FieldType>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		compositeArrayStartOffsetStack = new Stack<Integer>();
		countedArrayStateStack = new Stack<CountedArrayState>();
		counterFieldStartPos = new HashMap<String, Integer>();
	}

	@Override
	public boolean isExpandArrays() {
		return true;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object param) {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "startOfMessageType");
		}
		this.message = message;
		jsonObjectStack.clear();
		if (preserveJSONObjectOrder) {
			rootJsonObject = new JsonObjectRef(new OrderedJSONObject());
		} else {
			rootJsonObject = new JsonObjectRef();
		}
		jsonObjectStack.push(rootJsonObject);

		// An out-of-range start offset falls back to 0 rather than failing.
		if (byteBufferStartOffset >= 0 && byteBufferStartOffset < byteBuffer.length) {
			byteOffset = byteBufferStartOffset;
		} else {
			byteOffset = 0;
		}
		if (logger.logger.isLoggable(Level.FINER)) {
			int startByteOffset = byteOffset + 1;
			logger.finer("Starting to walk the message {0} with the Visitor byteOffset {1}.", message.getName(),
					startByteOffset);
		}

		interfaceFieldIxStack.clear();
		segmentIx = -1;

		segmentCount = message.getSegment().size();

		firstSegmentMaxBytes = getFirstSegmentMaxBytes(message);
		isIMS_MESSAGE = MessageVisitorRuntimeType.IMS_MESSAGE.equals(options.getMessageVisitorType());
		isIMS_LDS = MessageVisitorRuntimeType.IMS_LDS.equals(options.getMessageVisitorType());
		
		// Allow the use of IMS LDS if the total number bytes of the single segment of
		// the message is too big for a regular segment.
		if (!isIMS_LDS && isIMS_MESSAGE && segmentCount == 1) {
			// Maximum number of data bytes in a single segment
			int maxSegmentLengthLimit = 32755;
			if (firstSegmentMaxBytes > maxSegmentLengthLimit) {
				isIMS_MESSAGE = false;
				isIMS_LDS = true;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer(TAG + ": Enabled IMS Large Data Structure support because the message consists of a single segment whose maximum size of {0} bytes exceeds the maximum of {1} bytes of data for a segment.",
							firstSegmentMaxBytes, maxSegmentLengthLimit);
				}
			}
		}
		
		// In LDS mode the LL/ZZ prefixes are removed first, so that the walk sees one contiguous
		// data area. This must happen before any segment is visited.
		if (isIMS_LDS) {
			byteBuffer = convertImsMessageToByteBuffer();
			byteOffset = 0;
			
		}
		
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
		return param;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "startOfSegmentType");
		}
		this.segment = segment;
		segmentStartOffset = byteOffset;
		segmentEndOffset = byteOffset;
		segmentExhausted = false;

		segmentCount++;
		redefinesGroupFieldMaxSizeStack.push(0);
		prevFieldStack.push(null);

		segmentIx++;
		// Interface segments are matched to metadata segments by their order in the message.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);

		interfaceFieldIxStack.push(-1); /* Placeholder */

		// The LL value is read at the segment start. Every field read in the segment is then
		// limited by it.
		if (isIMS_MESSAGE) {
			segmentLengthPrefixVal = getCurrImsSegmentLLVal();
		}

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "startOfSegmentType");
		}
		return param;
	}

	/**
	 * Returns true when any counted array on the stack, not just the innermost, has moved past its
	 * counter value. Fields nested inside an occurrence beyond the count are therefore suppressed
	 * at every depth.
	 */
	private boolean outOfCountedArrayBounds() {
		boolean outOfBounds = false;
		int currentIndex = 0;
		while(currentIndex < countedArrayStateStack.size()) {
			CountedArrayState state = countedArrayStateStack.get(currentIndex);
			if (state.currentIndex > state.arrayLengthCount -1) {
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("According to the array state for field " + state.countedArray.getName() + " we are out of bounds, " +
							"so no field values will be converted until this field is popped off the stack.");
				}
				outOfBounds = true;
				break;
			}
			currentIndex++;
		}
		return outOfBounds;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> currParentFieldStack,
			boolean bool, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "leafField");
		}

		/* Increase field count for the Interface Field at this level */
		Integer currInterfaceFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, currInterfaceFieldIx);
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(currInterfaceFieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(currInterfaceFieldIx);
		}

		// Depended-on and counter fields are kept by path so that later arrays can find their
		// occurrence count, even when the field itself is excluded from the interface.
		if (isTrue(field.isDependedOn()) || isTrue(field.isCounter())) {
			fieldPathToArrayLengthCounterField.put(fieldPath.getValue(), field);
		}

		if (bool) {
			int currFieldSize = field.getBytes();
			int currRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			// A maximum of 0 means this is the first redefiner in the group. The base size then
			// comes from the field being redefined, which is the previous field at this level.
			if (currRedefinedGroupMaxSize == 0) {
				FieldType prevField = prevFieldStack.peek();
				currRedefinedGroupMaxSize = prevField.getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						currRedefinedGroupMaxSize);
			}
			// Redefines handling: step back to the start of the group, read this field there, then
			// step forward at the end by the group's largest size so far. For example, after a
			// 4-byte field ending at offset 14, a 6-byte redefiner moves the offset back to 10,
			// raises the group maximum to 6 and ends at 16.
			byteOffset -= currRedefinedGroupMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At leaf field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.",
						field.getName(), currRedefinedGroupMaxSize, byteOffsetToLog);
			}
			// segmentEndOffset follows byteOffset so that the bytes-read count checked against the
			// LL value matches the real position.
			segmentEndOffset -= currRedefinedGroupMaxSize;
			if (currFieldSize > currRedefinedGroupMaxSize) {
				currRedefinedGroupMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						currRedefinedGroupMaxSize);
			}
			try {
				// Depended-on and counter fields are only recorded for array sizing and are never
				// written to the JSON.
				if (currInterfaceField.getIncluded() == YesnoType.Y
						&& !isTrue(field.isDependedOn())
						&& !isTrue(field.isCounter())) {
					TypeConverterWrapper ttt = getTypeConverter(field);
					BaseTypeConverter converter = ttt.getTypeConverter();

					if (!compositeArrayStartOffsetStack.isEmpty()) {
						int topOfStack = compositeArrayStartOffsetStack.size() - 1;
						if (compositeArrayStartOffsetStack.get(topOfStack) == 0) {
							compositeArrayStartOffsetStack.set(topOfStack, byteOffset - segmentStartOffset);
						}
					}

					Object jsonObject = null;
					boolean fieldSkipped = false;
					int omitOutputFieldsByValueByte = options.getOmitOutputFieldsByValueByte();

					int bufferLen = byteBuffer.length;
					// A field is treated as exhausted if it runs past the end of the buffer or,
					// for IMS messages, past the segment's LL value. In that case only the bytes
					// that remain are converted. For example, with a 100-byte buffer, offset 95
					// and a 10-byte field, 5 bytes are read.
					boolean currentRedefinedFieldExhausted = byteOffset + currFieldSize > bufferLen;
					int actualSegmentSize = segmentEndOffset - segmentStartOffset;
					/* Threshold already reached based on length prefix value in segment? */
					if (!currentRedefinedFieldExhausted && isIMS_MESSAGE) {
						currentRedefinedFieldExhausted = actualSegmentSize + currFieldSize > segmentLengthPrefixVal;
					}

					if (!currentRedefinedFieldExhausted) {
						if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, currFieldSize, omitOutputFieldsByValueByte)) {
							// Omit fields when value in all bytes of field are equal
							fieldSkipped = true;
						} else if ((!countedArrayStateStack.isEmpty()) && outOfCountedArrayBounds()) {
							// Skip if out of bounds of the active array state
							fieldSkipped = true;
						} else {
							jsonObject = convertBytes(field, currFieldSize, converter, ttt);
						}
					} else {
						/* Calculate and use the avail length left instead */
						int availSegmentLength = bufferLen - byteOffset;
						/* Threshold already reached based on length prefix value in segment? */
						if (isIMS_MESSAGE) {
							availSegmentLength = Math.min(segmentLengthPrefixVal - actualSegmentSize, availSegmentLength);
						}
						if (!segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							logger.finer(
									"At redefining leaf field {0}, segment {1} is exhausted: byteOffset is {2}, bufferLen is {3}, currFieldSize is {4}, segmentLengthPrefixVal is {5}, segmentBytesRead is {6}, and availSegmentLength is {7}.",
									field.getPath(), segmentIx, byteOffset, bufferLen, currFieldSize,
									segmentLengthPrefixVal,
									actualSegmentSize, availSegmentLength);
						}
						if (availSegmentLength > 0) {
							if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
									&& allBytesEqual(byteBuffer, byteOffset, availSegmentLength,
											omitOutputFieldsByValueByte)) {
								// Omit fields when value in all bytes of field are equal
								fieldSkipped = true;
							} else if ((!countedArrayStateStack.isEmpty()) && outOfCountedArrayBounds()) {
								// Skip if out of bounds of the active array state
								fieldSkipped = true;
							} else {
								jsonObject = convertBytes(field, availSegmentLength, converter, ttt);
							}
						} else {
							fieldSkipped = true;
						}

						if (!segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							// Build the messages for logging.
							String short_detail = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E, fieldPath.getValue(),
									message.getName(), serviceName);
							String detail_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E_API, fieldPath.getValue(),
									message.getName(), serviceName, apiName, apiOperation);
							String message = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, fieldPath.getValue(),
									this.message.getName(), serviceName, short_detail);
							String message_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E_API,
									fieldPath.getValue(), this.message.getName(), serviceName, apiName, apiOperation,
									detail_api);

							if (apiName != null && !apiName.isEmpty()) {
								logger.finer(message_api);
							} else {
								logger.finer(message);
							}

						}
					}
					// The segmentExhausted field only stops the exhaustion message from being
					// logged again for later fields. It does not stop conversion.
					segmentExhausted = currentRedefinedFieldExhausted;

					if (!fieldSkipped) {
						if (jsonObject instanceof String) {
							if (!options.isEscapeOutputControlCharacters()) {
								jsonObject = stripMachineControlChars(jsonObject);
							}
							if (options.isTrimOutputLeadingWhitespace()) {
								jsonObject = trimLeadingWhitespaceChars(jsonObject);
							}
							if (options.isTrimOutputTrailingWhitespace()) {
								jsonObject = trimTrailingWhitespaceChars(jsonObject);
							}
						} else {
							// As long as value is not greater/less than what JSON allows write as an
							// unquoted number, else write as a string using JSON4J's treatment of such.
							jsonObject = JSONConversionUtil.subWithStringIfNotInRangeOfLong(jsonObject);
						}

						if (options.isOmitOutputEmptyTags()) {
							if ((jsonObject == null)||((jsonObject instanceof String)&&((String)jsonObject).isEmpty())){
								   // Omit fields when value of the field is empty
										fieldSkipped = true;
										}
						}					
						}
					
					// refCnt counts the entries placed in the current object, so that an empty
					// composite can be removed when it ends.
					if (!fieldSkipped) {
							JsonObjectRef currentJsonObjectRef = jsonObjectStack.peek();
							currentJsonObjectRef.ref.put(field.getName(), jsonObject);
							currentJsonObjectRef.refCnt++;
					}
					
				   }
			} catch (Exception e) {
			if (logger.logger.isLoggable(Level.WARNING)) {
				if (apiName != null && !apiName.isEmpty()) {
				MessageWalkerException converted = MessageWalkerException.builder()
						.cause(e).messageCode(Bundles.GMOMW.GMOMW0005E_API)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
						.setHttpStatus(400)
						.args(fieldPath.getValue(), message.getName(), serviceName, apiName, apiOperation, e.getMessage()).build();
				logger.warn(converted.getMessage(), converted);
			} else {
				MessageWalkerException converted = MessageWalkerException.builder()
						.cause(e).messageCode(Bundles.GMOMW.GMOMW0005E)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
						.setHttpStatus(400)
						.args(fieldPath.getValue(), message.getName(), serviceName, e.getMessage()).build();
				logger.warn(converted.getMessage(), converted);
			   }
			
		    } 
		 }
			// Advances by the group maximum, which may be larger than this field. The next field
			// then starts after the largest member of the group.
			byteOffset += currRedefinedGroupMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At leafField {0} bumping byteOffset forward by {1} to {2}" +
								"because this field is part of a redefines group and the next field will start after the biggest field of this group.",
						field.getName(), currRedefinedGroupMaxSize, byteOffsetToLog);
			}
			segmentEndOffset += currRedefinedGroupMaxSize;
		} else {
			// A field that does not redefine anything ends any open redefines group. Resetting the
			// maximum lets the next group start from its own base field.
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

			Integer currFieldSize = field.getBytes();
			try {
				// Alignment slack is measured from the start of the segment, not from the start of
				// the buffer.
				int slackByteCount = getSlackByteCount(field, byteOffset - segmentStartOffset);
				byteOffset += slackByteCount;
				if (slackByteCount > 0 && logger.logger.isLoggable(Level.FINER)) {
					int byteOffsetToLog = byteOffset + 1;
					logger.finer(
							"For field {0} byteOffset is being bumped forward by slackBytes {1} to {2} because the field is numeric and aligned.",
							field.getName(), slackByteCount, byteOffsetToLog);
				}
				segmentEndOffset += slackByteCount;

				// Records where the first field of the current composite-array occurrence starts,
				// relative to the segment. A value of 0 on the stack means nothing has been
				// recorded yet. endOfCompositeArrayField uses this value for slack.
				if (!compositeArrayStartOffsetStack.isEmpty()) {
					int topOfStack = compositeArrayStartOffsetStack.size() - 1;
					if (compositeArrayStartOffsetStack.get(topOfStack) == 0) {
						compositeArrayStartOffsetStack.set(topOfStack, byteOffset - segmentStartOffset);
					}
				}

				if (isTrue(field.isCounter())) {
					// Store the position where the array length counter field starts
					counterFieldStartPos.put(field.getPath(), byteOffset);
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Setting the startPos for array counter " + field.getName() + " to " + byteOffset);
					}
				}

				if (isTrue(field.isDependedOn())) {
					Integer objectArrayStartPos = field.getStartPos();
					// Metadata startPos is 1-based, so a match means relative offset startPos-1.
					// When an earlier variable-length array has shifted this object, its real
					// 1-based offset is kept by path for getVariableArrayOccurrenceCount. For
					// example, startPos 11 expects relative offset 10.
					if (objectArrayStartPos != null && byteOffset - segmentStartOffset != objectArrayStartPos - 1) {
						int ODOFieldOffset = byteOffset + 1 - segmentStartOffset;
						if (variablyLocatedODOObjectFields == null) {
							variablyLocatedODOObjectFields = new HashMap<String, FieldType>();
						}
						FieldType tt = new FieldType();
						tt.setStartPos(Integer.valueOf(ODOFieldOffset));
						variablyLocatedODOObjectFields.put(fieldPath.getValue(), tt);
						if (logger.logger.isLoggable(Level.FINER)) {
							logger.finer(
									"Visitor:Metadata offset mismatch for ODO object field {0}. Visitor byteOffset {1}, Metadata startPos {2}. Storing actual offset for later use while walking the ODO array.",
									field.getName(), ODOFieldOffset,
									field.getStartPos());
						}
					}
				} else if (currInterfaceField.getIncluded() == YesnoType.Y) {
					TypeConverterWrapper ttt = getTypeConverter(field);
					BaseTypeConverter converter = ttt.getTypeConverter();
					boolean fieldSkipped = false;
					Object jsonObject = null;
					int omitOutputFieldsByValueByte = options.getOmitOutputFieldsByValueByte();

					int bufferLen = byteBuffer.length;
					boolean segmentExhausted = byteOffset + currFieldSize > bufferLen;
					int actualSegmentSize = segmentEndOffset - segmentStartOffset;
					if (!segmentExhausted && isIMS_MESSAGE) {
						/* Threshold already reached based on length prefix value in segment? */
						segmentExhausted = actualSegmentSize + currFieldSize > segmentLengthPrefixVal;
					}

					if (!segmentExhausted) {
						if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, currFieldSize, omitOutputFieldsByValueByte)) {
							// Omit fields when value in all bytes of field are equal
							fieldSkipped = true;
						} else if ((!countedArrayStateStack.isEmpty()) && outOfCountedArrayBounds()) {
							// Skip if out of bounds of the active array state
							fieldSkipped = true;
						} else {
							jsonObject = convertBytes(field, currFieldSize, converter, ttt);
						}
					} else {
						/* Calculate and use the avail length left instead */
						int availSegmentLength = bufferLen - byteOffset;
						/* Threshold already reached based on length prefix value in segment? */
						if (isIMS_MESSAGE) {
							availSegmentLength = Math.min(segmentLengthPrefixVal - actualSegmentSize, availSegmentLength);
						}
						if (!this.segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							logger.finer(
									"At leaf field {0}, segment {1} is exhausted: byteOffset is {2}, bufferLen is {3}, fieldBytes is {4}, segmentLengthPrefixVal is {5}, segmentBytesRead is {6}, and availSegmentLength is {7}.",
									field.getPath(), segmentIx, byteOffset, bufferLen, currFieldSize,
									segmentLengthPrefixVal,
									actualSegmentSize, availSegmentLength);
						}
						if (availSegmentLength > 0) {
							if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
									&& allBytesEqual(byteBuffer, byteOffset, availSegmentLength,
											omitOutputFieldsByValueByte)) {
								// Omit fields when value in all bytes of field are equal
								fieldSkipped = true;
							} else if ((!countedArrayStateStack.isEmpty()) && outOfCountedArrayBounds()) {
								// Skip if out of bounds of the active array state
								fieldSkipped = true;
							} else {
								jsonObject = convertBytes(field, availSegmentLength, converter, ttt);
							}
						} else {
							fieldSkipped = true;
						}
						if (!this.segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							// Build the messages for logging.
							String short_detail = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E, fieldPath.getValue(),
									message.getName(), serviceName);
							String detail_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E_API, fieldPath.getValue(),
									message.getName(), serviceName, apiName, apiOperation);
							String message = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, fieldPath.getValue(),
									this.message.getName(), serviceName, short_detail);
							String message_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E_API,
									fieldPath.getValue(), this.message.getName(), serviceName, apiName, apiOperation,
									detail_api);

							if (apiName != null && !apiName.isEmpty()) {
								logger.finer(message_api);
							} else {
								logger.finer(message);
							}

						}
					}
					this.segmentExhausted = segmentExhausted;

					if (!fieldSkipped) {
						if (jsonObject instanceof String) {
							if (!options.isEscapeOutputControlCharacters()) {
								jsonObject = stripMachineControlChars(jsonObject);
							}
							if (options.isTrimOutputLeadingWhitespace()) {
								jsonObject = trimLeadingWhitespaceChars(jsonObject);
							}
							if (options.isTrimOutputTrailingWhitespace()) {
								jsonObject = trimTrailingWhitespaceChars(jsonObject);
							}
						} else {
							// As long as value is not greater/less than what JSON allows write as an unquoted number,
							// else write as a string using JSON4J's treatment of such.
							jsonObject = JSONConversionUtil.subWithStringIfNotInRangeOfLong(jsonObject);
						}
						
						if (options.isOmitOutputEmptyTags()) {
							if ((jsonObject == null)||((jsonObject instanceof String)&&((String)jsonObject).isEmpty())){
								   // Omit fields when value of the field is empty
										fieldSkipped = true;
										}
						}					
						}
					
					if (!fieldSkipped) {
							JsonObjectRef currentJsonObjectRef = jsonObjectStack.peek();
							currentJsonObjectRef.ref.put(field.getName(), jsonObject);
							currentJsonObjectRef.refCnt++;
					}

				}
				
			} catch (Exception e) {

				// A conversion failure is only logged. The field is left out of the JSON and the
				// walk continues at the next offset.
				if (logger.logger.isLoggable(Level.WARNING)) {

					if (apiName != null && !apiName.isEmpty()) {
						MessageWalkerException converted = MessageWalkerException.builder().cause(e)
								.messageCode(Bundles.GMOMW.GMOMW0005E_API)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
								.setHttpStatus(400).args(fieldPath.getValue(),
										message.getName(), serviceName, apiName, apiOperation, e.getMessage())
								.build();
						logger.warn(converted.getMessage());
					} else {
						MessageWalkerException converted = MessageWalkerException.builder().cause(e)
								.messageCode(Bundles.GMOMW.GMOMW0005E)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
								.setHttpStatus(400)
								.args(fieldPath.getValue(), message.getName(), serviceName, e.getMessage()).build();
						logger.warn(converted.getMessage());
					}
				}
			}

			// The offset always advances by the declared size, even when the field was skipped,
			// excluded or failed to convert, so later fields stay aligned.
			byteOffset += currFieldSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At leafField {0} bumping byteOffset forward by {1} to {2}" +
								" to account for the size of this field.",
						field.getName(), currFieldSize, byteOffsetToLog);
			}
			segmentEndOffset += currFieldSize;
		}

		prevFieldStack.set(prevFieldStack.size() - 1, field);
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "leafField");
		}
		return param;
	}
	
	private Object convertBytes(FieldType field, int length, BaseTypeConverter converter, TypeConverterWrapper ttt) throws Exception {
		Integer referencePos = field.getStartPos();

		// startPos is 1-based. A mismatch is only logged, and the read still happens at the
		// walker's offset.
		if (referencePos != null && byteOffset - segmentStartOffset != referencePos - 1) {
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer("Visitor:Metadata offset mismatch for field {0}. Visitor byteOffset {1}, Metadata startPos {2}.",
						field.getName(), byteOffsetToLog, field.getStartPos());
			}
		} else {
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer("Reading field {0} at offset {1}.", field.getName(), byteOffsetToLog);
			}
		}

		Class<?> dataClass = ttt.getDataClass();
		Object result = null;
		
		DatatypeOverride override = field.getDatatypeOverride();
		// Bidi conversion applies only to string converters, and a datatype override turns it off
		// for that field.
		boolean doBidi = (bidiOptions != null && converter instanceof WVStringConverter);
		if (doBidi) {
			if (override != null) {
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("CHAR field {0} has override datatype {1} so bidi conversion will not be performed.", field.getName(), override.getClass().getSimpleName());	
				}
			}
		}
		if (doBidi && override == null) {
			result = ((WVStringConverter)converter).readObject(byteBuffer, byteOffset, length, dataClass, null, bidiOptions);
		} else {
			result = converter.readObject(byteBuffer, byteOffset, length, dataClass, null);
		
			/* Normalize zero values that are represented in exponent notation */
			if ((result instanceof BigDecimal)) {
				 BigDecimal scrubbedValue = scrubDecimalZeros(((BigDecimal) result));
			     /* Use the scrubbed value when one was returned. */
	             if(scrubbedValue != null) {
	                result = scrubbedValue;
	             }
			}
		}
		if (logger.logger.isLoggable(Level.FINER)) {
			String valAsString = result.toString();
			if (valAsString.length() > MAX_VALUE_TRACE_LEN) {
				valAsString = valAsString.substring(0, MAX_VALUE_TRACE_LEN) + "*** Remainder Truncated ***";
			}
			logger.finer("Value of field {0} is \"{1}\".", field.getName(), valAsString);
		}
		
		// Perform any override as needed.
		if (override != null) {
			// A date override whose date is not a pattern yields null, and null is what gets
			// written.
			result = convertDatatypeOverride(override, result, field);
		}

		return result;
	}

	/**
	 * Converts a field's value based on its datatype override in the API's host data structure metadata
	 * and the API requester's specification.
	 * 
	 * @param override  the datatype override element from the API's host data structure metadata
	 * @param value     the actual field value
	 * @param field     the field element from the API's host data structure metadata
	 *  
	 * @return the value of the field converted according to the override or null
	 * @throws Exception 
	 */
	private Object convertDatatypeOverride(DatatypeOverride override, Object value, FieldType field) throws Exception {

		// Only boolean and pattern-date overrides are handled. Any other override type gives null.
		Object result = null;
		if (override instanceof BooleanOverrideType) {
			BooleanOverrideType boolOvrd = (BooleanOverrideType)override;
			BooleanResponse boolResponse = boolOvrd.getBooleanResponse();
			if (boolResponse == null) {
				/* Guards against metadata without a boolean response specification. */
				if (apiName != null && !apiName.isEmpty()) {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0021E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
							.setHttpStatus(400).args(field.getPath(), "responseDirection", serviceName, apiName, apiOperation)
							.build();
					logger.error(msgWalkEx.getMessage());
					throw msgWalkEx;
				} else {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0021E)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
							.setHttpStatus(400).args(field.getPath(), "responseDirection", serviceName)
							.build();
					logger.error(msgWalkEx.getMessage());
					throw msgWalkEx;
				}
			}
			result = convertBooleanOverride(boolResponse, value, field);
		} else if (override instanceof DateOverrideType) {
			DateOverrideType dateOverride = (DateOverrideType)override;
			if (dateOverride.getDate() instanceof PatternDateType) {
				result = convertPatternDateType(dateOverride, (PatternDateType)dateOverride.getDate(), field, value);
			}
		}
		return result;
	}
	
	/**
	 * Converts a field's value based on its PatternDateType override in the API's host data structure metadata
	 * and the API requester's specification. Tries to use the host date pattern to parse the backend value.
	 * If is it parseable, formats the date using the ISO8601 standard "yyyy-MM-dd" and returns a string with
	 * the formatted date.
	 * 
	 * @param dateOverride     the date override element from the API's host data structure metadata
	 * @param patternDateType  the date pattern override element from the API's host data structure metadata
	 * @param field            the field element from the API's host data structure metadata
	 * @param value            the actual field value
	 * 
	 * @return the value of the field converted according to the override as an ISO8601 formatted date string	
	 * @throws MessageWalkerException 
	 */
	private String convertPatternDateType(DateOverrideType dateOverride, PatternDateType patternDateType, FieldType field, Object value) throws MessageWalkerException {
		
		String centuryValue = null;
		String yearOfCenturyValue = null;
		
		boolean valueIsNumeric = false;
		
		/*
		 * Convert the value to a string if it is not already. We need a string for some post processing
		 * and to write to the JSON object. Keep track if value is numeric based on the value extracted
		 * from byteBuffer. We will format numeric values to have leading 0s if necessary to match the 
		 * total length of the date components in the backend. For non-numeric values, leave them as is
		 * which may cause a problem later with the formatting of the date.
		 */
		String dateValue = null;
		boolean dateIsBad = false;
		// Numbers come back without leading zeros, so they are padded again below. A negative
		// number cannot be padded into a date and is rejected.
		if (value instanceof Number) { /* Examine length and formatting to determine if we should do something */
			String numStr = JSONConversionUtil.getAsString((Number)value);
			valueIsNumeric = true; /* For now it is numeric */
			if (numStr.startsWith("-")) {
				/* A negative value cannot be a date */
				dateIsBad = true;
				dateValue = numStr;
			} else {
				dateValue = numStr;
			}
		} else {
			dateValue = value.toString();
		}
		
		/* If the backend date value is bad then issue an error. */
		if (dateIsBad) {
			if (apiName != null && !apiName.isEmpty()) {
				MessageWalkerException msgWalkEx = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0027E_API)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0027E_D)
						.setHttpStatus(400).args(dateValue, field.getPath(), patternDateType.getPattern(), serviceName, apiName, apiOperation)
						.build();
				logger.error(msgWalkEx.getMessage());
				throw msgWalkEx;
			} else {
				MessageWalkerException msgWalkEx = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0027E)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0027E_D)
						.setHttpStatus(400).args(dateValue, field.getPath(), patternDateType.getPattern(), serviceName)
						.build();
				logger.error(msgWalkEx.getMessage());
				throw msgWalkEx;
			}			}
		/* Format numeric date values with leading 0s if necessary */
		if (valueIsNumeric) {
			/* Determine how many leading 0s might be missing */
			int expectedLen = 0;
			for (DateComponentType component : patternDateType.getDateComponent()) {
				expectedLen = expectedLen + component.getNumChars();
			}
			// The expected length is the sum of all component lengths, literals included. For
			// example, components 4+2+2 with the value 102030 (6 digits) give "00102030".
			int numOfLeadingZerosLost = expectedLen - dateValue.length();
			if (numOfLeadingZerosLost > 0) {
				dateValue = prefixStrWith(dateValue, "0", numOfLeadingZerosLost);
			}
		}
		
		 if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("Field \"{0}\" overridden as date pattern type. Converting field value \"{1}\" using host date pattern \"{2}\".",
					field.getName(), dateValue, patternDateType.getPattern());
		}
		
		/* Parse the backend date value using the pattern. Extract each date component and append it, together with
		 * the matching JODA pattern letters, without separators.
		 */
		StringBuilder dateFormat = new StringBuilder(); /* JODA date pattern */
		StringBuilder dateFormatVal = new StringBuilder(); /* JODA date value */
		int charPos = 0;
		for (DateComponentType component : patternDateType.getDateComponent()) {
			/* Extract the current date part from the date string based on our pattern */
			String datePart = null;
			if (component.getType() == DateComponentTypeType.Year) {
				int numChars = component.getNumChars();
				// A value shorter than the pattern throws from substring. Only
				// IllegalArgumentException is caught below, so this propagates to the caller,
				// which logs it and leaves the field out.
				datePart = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed year \"{0}\" from value of field \"{1}\".", getStrForTrace(datePart), field.getName());
				}
				charPos = charPos + numChars;
				dateFormat.append("yyyy"); /* The JODA parser is finicky with single y's */
				dateFormatVal.append(datePart);
			} else if (component.getType() == DateComponentTypeType.MonthOfYear) {
				int numChars = component.getNumChars();
				datePart = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed monthOfYear \"{0}\" from value of field \"{1}\".", getStrForTrace(datePart), field.getName());
				}
				charPos = charPos + numChars;
				dateFormat.append("MM");
				dateFormatVal.append(datePart);
			} else if (component.getType() == DateComponentTypeType.DayOfMonth) {
				int numChars = component.getNumChars();
				datePart = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed dayOfMonth \"{0}\" from value of field \"{1}\".", getStrForTrace(datePart), field.getName());
				}
				charPos = charPos + numChars;
				dateFormat.append("dd");
				dateFormatVal.append(datePart);
			} else if (component.getType() == DateComponentTypeType.DayOfYear) {
				int numChars = component.getNumChars();
				datePart = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed dayOfYear \"{0}\" from value of field \"{1}\".", getStrForTrace(datePart), field.getName());
				}
				charPos = charPos + numChars;
				dateFormat.append("DDD");
				dateFormatVal.append(datePart);
			} else if (component.getType() == DateComponentTypeType.Century) {
				int numChars = component.getNumChars();
				centuryValue = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed century \"{0}\" from value of field \"{1}\".", getStrForTrace(centuryValue), field.getName());
				}
				charPos = charPos + numChars;
				// Century and year-of-century may come in either order. The full four-digit year
				// is appended when the second of the pair is parsed.
				if (yearOfCenturyValue != null) {
					/* Add the full year value here */
					dateFormat.append("yyyy"); /* The JODA parser is finicky with single y's */
					dateFormatVal.append(centuryValue + yearOfCenturyValue);
				}
			} else if (component.getType() == DateComponentTypeType.YearOfCentury) {
				int numChars = component.getNumChars();
				yearOfCenturyValue = dateValue.substring(charPos, charPos+numChars);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Parsed yearOfCentury \"{0}\" from value of field \"{1}\".", getStrForTrace(yearOfCenturyValue), field.getName());
				}
				charPos = charPos + numChars;
				if (centuryValue != null) {
					/* Add the full year value here */
					dateFormat.append("yyyy"); /* The JODA parser is finicky with single y's */
					dateFormatVal.append(centuryValue + yearOfCenturyValue);
				}
			} else if (component.getType() == DateComponentTypeType.Literal) {
				int numChars = component.getNumChars();
				// Literal characters are skipped by position only and are not checked against the
				// value.
				charPos = charPos + numChars;
				/* Do not append literals. They can wreak havoc with JODA */
			} else if (component.getType() == DateComponentTypeType.HexLiteral) {
				int numChars = component.getNumChars();
				charPos = charPos + numChars;
				/* Do not append hex literals. They can wreak havoc with JODA */
			}
		}
		String dateFmtStr = dateFormat.toString();
		String dateFmtValStr = dateFormatVal.toString();
		
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("Host date format and value for field \"{0}\" normalized to \"{1}\" and \"{2}\" respectively.", field.getName(), dateFmtStr, dateFmtValStr);
		}
		
		/* Convert the normalized date to JODA then format to and return ISO8601 compliant "yyyy-MM-dd" */
		DateTimeFormatter formatter = getDateTimeFormatter(dateFmtStr);
		DateTime dateTime = null;
		try {
			// Only the concatenated component values are parsed, so the result depends on the
			// components alone and not on any separators.
			dateTime = formatter.parseDateTime(dateFmtValStr);
		} catch (IllegalArgumentException e) {
			/* Throw a more helpful API specific exception */
			if (apiName != null && !apiName.isEmpty()) {
				MessageWalkerException msgWalkEx = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0026E_API)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0026E_D)
						.setHttpStatus(400).args(dateValue, field.getPath(), patternDateType.getPattern(), e.getMessage(), serviceName, apiName, apiOperation)
						.build();
				logger.error(msgWalkEx.getMessage());
				throw msgWalkEx;
			} else {
				MessageWalkerException msgWalkEx = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0026E)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0026E_D)
						.setHttpStatus(400).args(dateValue, field.getPath(), patternDateType.getPattern(), e.getMessage(), serviceName)
						.build();
				logger.error(msgWalkEx.getMessage());
				throw msgWalkEx;
			}
		}
		
		/* Put the date components back into their original string form and format to JSON date ISO8601 */
		/* Use a format specifier on the year, month, and day components to ensure they are the correct length */
		String year = String.format("%04d", dateTime.getYear());
		String monthOfYear = String.format("%02d", dateTime.getMonthOfYear());
		String dayOfMonth = String.format("%02d", dateTime.getDayOfMonth());
		
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("Normalized date component values from field \"{0}\": year \"{1}\", monthOfYear \"{2}\", dayOfMonth \"{3}\".", field.getName(), year, monthOfYear, dayOfMonth);
		}
		
		return year + "-" + monthOfYear + "-" + dayOfMonth;
	}

	/**
	 * Convert and then compare bytes from the byte buffer to specified values. The value can be either hex or normal. 
	 * 
	 * @param booleanResponse the boolean response override  from the API's host data structure metadata
	 * @param value     the actual field value
	 * @param field     the field element from the API's host data structure metadata
	 * 
	 * @return the value of the field converted according to the override or null
	 * @throws Exception 
	 */
	private Boolean convertBooleanOverride(BooleanResponse booleanResponse, Object value, FieldType field) throws Exception {

		/* Return result. Default response is null */
		Boolean result = null;		
		/* Only spec is used for comparison. See the logic in the if/else block below that sets this. */
		boolean trueSpecGiven = false;
		boolean falseSpecGiven = false; 
		/* Flag if trueSpec evaluated to true */
		boolean doesTrueSpecMatch = false;
		/* Flag if falseSpec evaluated to true */
		boolean doesFalseSpecMatch = false;
		
		/* Used to convert the hex value into its physical, converted format */
		TypeConverterWrapper ttt = null;
		BaseTypeConverter converter = null;
		// The converter is only needed to turn hex spec values into field values, so it is only
		// fetched when one side is hex.
		if (booleanResponse.getTrueValueIsHex() || booleanResponse.getFalseValueIsHex()) {
			ttt = getTypeConverter(field);
			converter = ttt.getTypeConverter();
		}

		/* 
		 * Evaluate the trueSpec, which is a set of one or more values, or a range. If we do not find a match, then try the falseSpec.
		 */
		OverrideValueType trueValueType = booleanResponse.getTrueValueType();
		if (trueValueType != null && (trueValueType.equals(OverrideValueType.SINGLE_VALUE) || trueValueType.equals(OverrideValueType.MULT_VALUES))) {
			List<String> trueValues = booleanResponse.getTrueValue();
			if (trueValues != null && !trueValues.isEmpty()) {
				trueSpecGiven = true;
				doesTrueSpecMatch = evaluateBooleanValuesSpec(field, trueValues, booleanResponse.getTrueValueIsHex(), value, ttt, converter);
			}
		} else if (trueValueType != null && trueValueType.equals(OverrideValueType.RANGE)){ 
			String trueValueRangeLow = booleanResponse.getTrueValueRangeLow();
			String trueValueRangeHigh = booleanResponse.getTrueValueRangeHigh();
			if (trueValueRangeLow != null && !trueValueRangeLow.isEmpty() && trueValueRangeHigh != null && !trueValueRangeHigh.isEmpty()) {
				trueSpecGiven = true;
				doesTrueSpecMatch = evaluateBooleanRangeSpec(field, trueValueRangeLow, trueValueRangeHigh, booleanResponse.getTrueValueIsHex(), value, ttt, converter);
			}
		} else if (trueValueType != null && trueValueType.equals(OverrideValueType.HIGH_VALUES)) {
			trueSpecGiven = true;
			final String hexVal = "FF";				
			int val = Integer.parseInt(hexVal, 16);
			int currFieldSize = field.getBytes();
			// HIGH_VALUES and LOW_VALUES compare the raw bytes at byteOffset. This works because
			// the override runs before leafField advances past the field.
			doesTrueSpecMatch = allBytesEqual(byteBuffer, byteOffset, currFieldSize, val);
		} else if (trueValueType != null && trueValueType.equals(OverrideValueType.LOW_VALUES)) {
			trueSpecGiven = true;
			final String hexVal = "00";				
			int val = Integer.parseInt(hexVal, 16);
			int currFieldSize = field.getBytes();
			doesTrueSpecMatch = allBytesEqual(byteBuffer, byteOffset, currFieldSize, val);
		} 
		

		/* falseSpec evaluation is only tried if the trueSpec does not match */
		if (!doesTrueSpecMatch) {
			OverrideValueType falseValueType = booleanResponse.getFalseValueType();
			if (falseValueType != null && (falseValueType.equals(OverrideValueType.SINGLE_VALUE) || falseValueType.equals(OverrideValueType.MULT_VALUES))) { 
				List<String> falseValues = booleanResponse.getFalseValue();
				if (falseValues != null && !falseValues.isEmpty()) {
					falseSpecGiven = true;
					doesFalseSpecMatch = evaluateBooleanValuesSpec(field, falseValues, booleanResponse.getFalseValueIsHex(), value, ttt, converter);
				}
			} else if (falseValueType != null && falseValueType.equals(OverrideValueType.RANGE)){ 
				String falseValueRangeLow = booleanResponse.getFalseValueRangeLow();
				String falseValueRangeHigh = booleanResponse.getFalseValueRangeHigh();
				if (falseValueRangeLow != null && !falseValueRangeLow.isEmpty() && falseValueRangeHigh != null && !falseValueRangeHigh.isEmpty()) {
					falseSpecGiven = true;
					doesFalseSpecMatch = evaluateBooleanRangeSpec(field, falseValueRangeLow, falseValueRangeHigh, booleanResponse.getFalseValueIsHex(), value, ttt, converter);
				}
			} else if (falseValueType != null && falseValueType.equals(OverrideValueType.HIGH_VALUES)) {
				falseSpecGiven = true;
				final String hexVal = "FF";				
				int val = Integer.parseInt(hexVal, 16);
				int currFieldSize = field.getBytes();
				doesFalseSpecMatch = allBytesEqual(byteBuffer, byteOffset, currFieldSize, val);
			} else if (falseValueType != null && falseValueType.equals(OverrideValueType.LOW_VALUES)) {
				falseSpecGiven = true;
				final String hexVal = "00";				
				int val = Integer.parseInt(hexVal, 16);
				int currFieldSize = field.getBytes();
				doesFalseSpecMatch = allBytesEqual(byteBuffer, byteOffset, currFieldSize, val);
			} 
		}

		/* Based on the trueSpec and falseSpec, return the appropriate result */
		if (trueSpecGiven && falseSpecGiven) {
			if (doesTrueSpecMatch) {
				result = true;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning true for boolean field \"{0}\", because true spec evaluated true.", field.getName());
				}
			} else if (doesFalseSpecMatch) {
				result = false;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning false for boolean field \"{0}\", because false spec evaluated true.", field.getName());
				}
			} else {
				result = null;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning null for boolean field \"{0}\", because neither the true nor false spec evaluated true.", field.getName());
				}
			}
		} else if (trueSpecGiven) {
			if (doesTrueSpecMatch) {
				result = true;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning true for boolean field \"{0}\", because true spec evaluated true.", field.getName());
				}
			} else {
				result = false;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning false for boolean field \"{0}\", because false spec evaluated true.", field.getName());
				}
			}
		} else if (falseSpecGiven) {
			if (doesFalseSpecMatch) {
				result = false;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning false for boolean field \"{0}\", because false spec evaluated true.", field.getName());
				}
			} else {
				result = true;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Returning true for boolean field \"{0}\", because true spec evaluated true.", field.getName());
				}
			}
		} 

		return result;
	}
	
	/**
	 * Compare values of a spec. trueSpec or falseSpec against a backend value.
	 * 
	 * @param field   Used to get field size, and for logging.
	 * @param specValues    The list of values of the specification that we are comparing the backend value against. 
	 * @param isHex  If true then the values are in hex and need to be converted. 
	 * @param backendValue      The backend value read from the response byte buffer and present in {@link #byteBuffer}. 
	 * @param ttt        the type converter wrapper used to convert hex spec values
	 * @param converter  the type converter used to convert hex spec values
	 * @return true if the backend value equals one of the spec values, otherwise false
	 * @throws Exception
	 */
	private Boolean evaluateBooleanValuesSpec(FieldType field, List<String> specValues, boolean isHex, Object backendValue, TypeConverterWrapper ttt, BaseTypeConverter converter) throws Exception {

		Boolean result = Boolean.FALSE;
		for (int i=0; i < specValues.size(); i++) {
			String specValue = specValues.get(i);
			/* The first section of code runs if the physical host hex value in the record should be matched against a hex value in the specification. */
			/* If the spec value is not hex then it is a string and can be compared to backend value without further processing. */
			if (backendValue instanceof String) {
				String specPhysicalValue = null; /* The converted value to compare. Used for logging. */
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen, specValue);
					specPhysicalValue = (String)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					specPhysicalValue = specValue;
				}
				/* Replace full width spaces with regular size spaces, and trim so we can make a proper comparison*/
				String backendValueStr = ((String)backendValue).replace("\u3000", " ");
				String specPhysicalValueStr = specPhysicalValue.replace("\u3000", " ");
				backendValue = backendValueStr.trim();
				specPhysicalValue = specPhysicalValueStr.trim();
				if (((String)backendValue).equals(specPhysicalValue)) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, specPhysicalValue);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, specPhysicalValue);
					}
				}
			} else if (backendValue instanceof Long) {
				Long physicalVal = null;
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen, specValue);
					physicalVal = (Long)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					/* Parse the string value of the spec to a long value and get the datatype so we can compare it
					 * to the backend value.
					 */
					try {
						// throwBadBooleanNumberException always throws, so physicalVal is set
						// whenever the comparison below is reached.
						physicalVal = Long.parseLong(specValue);
					} catch (NumberFormatException ne) {
						/* Throw exception */
						throwBadBooleanNumberException(field, specValue);
					}
				}
				if (((Long)backendValue).compareTo(physicalVal)==0) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, physicalVal);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, physicalVal);
					}
				}	
			} else if (backendValue instanceof Integer) {
				Integer physicalVal = null;
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen, specValue);
					physicalVal = (Integer)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					/* Parse the string value of the spec to an integer value and get the datatype so we can compare it
					 * to the backend value.
					 */
					try {
						physicalVal = Integer.parseInt(specValue);
					} catch (NumberFormatException ne) {
						/* Throw exception */
						throwBadBooleanNumberException(field, specValue);
					}					
				}
				if (((Integer)backendValue).compareTo(physicalVal)==0) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, physicalVal);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, physicalVal);
					}
				}	
			} else if (backendValue instanceof Short) {
				Short physicalVal = null;
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen,specValue);
					physicalVal = (Short)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					/* Parse the string value of the spec to a short value and get the datatype so we can compare it
					 * to the backend value.
					 */
					try {
						physicalVal = Short.parseShort(specValue);					
					} catch (NumberFormatException ne) {
						/* Throw exception */
						throwBadBooleanNumberException(field, specValue);
					}					
				}
				if (((Short)backendValue).compareTo(physicalVal)==0) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, physicalVal);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, physicalVal);
					}
				}	
			} else if (backendValue instanceof BigDecimal) {
				BigDecimal physicalVal = null;
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen, specValue);
					physicalVal = (BigDecimal)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					/* Parse the string value of the spec to a BigDecimal value and get the datatype so we can compare it
					 * to the backend value.
					 */
					try {
						physicalVal = new BigDecimal(specValue);
					} catch (NumberFormatException ne) {
						/* Throw exception */
						throwBadBooleanNumberException(field, specValue);
					}					
				}
				if (((BigDecimal)backendValue).compareTo(physicalVal)==0) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, physicalVal);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, physicalVal);
					}
				}	
			} else if (backendValue instanceof BigInteger) {
				BigInteger physicalVal = null;
				if (isHex) {
					final int fieldLen = field.getBytes();
					byte[] specBytes = new byte[fieldLen];
					/* Convert the hex spec value into a byte array */
					HexToBinary.writeObject(specBytes, 0, fieldLen, specValue);
					physicalVal = (BigInteger)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
				} else {
					/* Parse the string value of the spec to a BigInteger value and get the datatype so we can compare it
					 * to the backend value.
					 */
					try {
						physicalVal = new BigInteger(specValue);
					} catch (NumberFormatException ne) {
						/* Throw exception */
						throwBadBooleanNumberException(field, specValue);
					}										
				}
				if (((BigInteger)backendValue).compareTo(physicalVal)==0) {
					/* The value from the byte buffer matches the spec value, so return true */
					result = Boolean.TRUE;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. EQUAL.", field.getName(), backendValue, physicalVal);
					}
					break;
				} else {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer("Field \"{0}\" overridden as boolean data type. Compared value from backend {1} with value from spec {2}. NOT equal.", field.getName(), backendValue, physicalVal);
					}
				}	
			}
		}
		
		return result;
	}
	
	/**
	 * Compare a range of values to a backend value. The range is from low to high and inclusive. The low and high values
	 * of the range can be either hex or normal.
	 * 
	 * @param field   Used to get the field size, and for logging.
	 * @param low   The low value of the range.
	 * @param high  The high value of the range.
	 * @param isHex  True if the low and high values should be converted from hex.
	 * @param backendValue      The backend value read from the response byte buffer and present in {@link #byteBuffer}. 
	 * @param ttt        the type converter wrapper used to convert hex range values
	 * @param converter  the type converter used to convert hex range values
	 * @return whether the backend value is within the range, or null if its type is not supported
	 * @throws Exception 
	 */
	private Boolean evaluateBooleanRangeSpec(FieldType field, String low, String high, boolean isHex, Object backendValue, TypeConverterWrapper ttt, BaseTypeConverter converter) throws Exception {

		// A backend value type that none of the branches handle leaves the result null.
		Boolean result = null;
		/* The first section of code runs if the backend record value should be matched against a string value in the specification. */
		if (backendValue instanceof String) {
			String physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (String)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				physicalLow = low;
			}
			String physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (String)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				physicalHigh = high;
			}
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.stringIsInRange(physicalLow, physicalHigh, (String) backendValue);			
		} else if (backendValue instanceof BigDecimal) {
			BigDecimal physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (BigDecimal)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a BigDecimal value and get the datatype so we can compare it
				 * to the backend value.
				 */
				try {
					physicalLow = new BigDecimal(low);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, low);
				}					
			}
			BigDecimal physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (BigDecimal)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a BigDecimal value and get the datatype so we can compare it
				 * to the backend value.
				 */
				try {
					physicalHigh = new BigDecimal(high);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, high);
				}					
			}	
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.bigDecimalIsInRange(physicalLow, physicalHigh, (BigDecimal) backendValue);
		
		} else if (backendValue instanceof Integer) {
			Integer physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (Integer)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to an Integer value */
				try {
					physicalLow = Integer.parseInt(low);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, low);
				}					
			}
			Integer physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (Integer)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a Integer value */
				try {
					physicalHigh = Integer.parseInt(high);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, high);
				}					
			}			
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.intIsInRange(physicalLow, physicalHigh, (Integer) backendValue);		
			
		} else if (backendValue instanceof Short) {
			Short physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (Short)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a Short value */
				try {
					physicalLow = Short.parseShort(low);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, low);
				}					
			}
			Short physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (Short)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a Short value */
				try {
					physicalHigh = Short.parseShort(high);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, high);
				}					
			}			
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.shortIsInRange(physicalLow, physicalHigh, (Short) backendValue);
		} else if (backendValue instanceof Long) {
			Long physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (Long)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a Long value */
				try {
					physicalLow = Long.parseLong(low);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, low);
				}					
			}
			Long physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (Long)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a Long value */
				try {
					physicalHigh = Long.parseLong(high);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, high);
				}					
			}			
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.longIsInRange(physicalLow, physicalHigh, (Long) backendValue);			
		} else if (backendValue instanceof BigInteger) {
			BigInteger physicalLow = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, low);
				physicalLow = (BigInteger)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a BigInteger value and get the datatype so we can compare it
				 * to the backend value.
				 */
				try {
					physicalLow = new BigInteger(low);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, low);
				}					
			}
			BigInteger physicalHigh = null;
			if (isHex) {
				final int fieldLen = field.getBytes();
				byte[] specBytes = new byte[fieldLen];
				/* Convert the hex spec value into a byte array */
				HexToBinary.writeObject(specBytes, 0, fieldLen, high);
				physicalHigh = (BigInteger)converter.readObject(specBytes, 0, fieldLen, ttt.getDataClass(), null);
			} else {
				/* Parse the string value of the spec to a BigInteger value and get the datatype so we can compare it
				 * to the backend value.
				 */
				try {
					physicalHigh = new BigInteger(high);
				} catch (NumberFormatException ne) {
					/* Throw exception */
					throwBadBooleanNumberException(field, high);
				}					
			}	
			/* Evaluate to true if the back end field value is within the range. Else, it is false. */
			result = BoolUtils.bigIntIsInRange(physicalLow, physicalHigh, (BigInteger) backendValue);
		}
		
		return result;
	}

	/**
	 * Always throws. The API-specific message is used when an API name is set.
	 */
	private void throwBadBooleanNumberException(FieldType field, String specValue) throws MessageWalkerException {
		if (apiName != null && !apiName.isEmpty()) {
			throw MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0022E_API)
					.messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
					.setHttpStatus(400).args(field.getPath(), specValue, serviceName, apiName, apiOperation)
					.build();
		} else {
			throw MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0022E)
					.messageDetailsCode(Bundles.GMOMW.GMOMW0021E_D)
					.setHttpStatus(400).args(field.getPath(), specValue, serviceName)
					.build();
		}
	}

	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> currParentFieldStack,
			boolean bool, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "leafArrayField");
		}

		/* Increase field count for the Interface Field at this level */
		Integer currInterfaceFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, currInterfaceFieldIx);
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(currInterfaceFieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(currInterfaceFieldIx);
		}

		JSONArray jsonArray = new JSONArray();

		int occurSize = -1;

		// The array definition is the parent on the field stack. The leaf field gives the size of
		// each cell.
		FieldType arrayField = currParentFieldStack.peek();

		int counterOccurSize = -1;
		boolean fieldSkipped = false;

		int minOccurs = arrayField.getMinOccurs();
		// An array with a depending-on field uses the count read from the message, capped at
		// maxOccurs. Any other array uses maxOccurs.
		if (MessageWalker.isVariableLengthArray(arrayField)) {
			occurSize = getVariableArrayOccurrenceCount(arrayField);
			// For depending-on arrays, a count below minOccurs is only traced at FINEST level.
			// Counted arrays below throw a 400 instead.
			if (logger.logger.isLoggable(Level.FINEST) && options.isEnforceMinArrayOccurrenceResponse() && occurSize < minOccurs) {
				if (apiName != null && !apiName.isEmpty()) {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0017E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
							.args(minOccurs, fieldPath.getValue(), message.getName(), occurSize, serviceName, apiName, apiOperation)
							.build();
					logger.logger.finest(msgWalkEx.getMessage());
				} else {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0017E)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
							.args(minOccurs, fieldPath.getValue(), message.getName(), occurSize, serviceName)
							.build();
					logger.logger.finest(msgWalkEx.getMessage());
				}
			}
		} else {
			occurSize = arrayField.getMaxOccurs();
		}

		String counterPath = arrayField.getCounter();
		if (counterPath != null && !counterPath.isEmpty()) {
			counterOccurSize = getCountedArrayOccurrenceCount(arrayField);
		
			// Skip this array if it is out of bounds
		    boolean outOfBounds = false;
			if (!countedArrayStateStack.isEmpty()) {
				outOfBounds = outOfCountedArrayBounds();
			}

			// The check is skipped inside an enclosing occurrence that is already past its count,
			// since such content is not output.
			if (options.isEnforceMinArrayOccurrenceResponse() && counterOccurSize < minOccurs && currInterfaceField.getIncluded() == YesnoType.Y
					&&!outOfBounds) {
				if (apiName != null && !apiName.isEmpty()) {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0017E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
							.setHttpStatus(400).args(minOccurs, fieldPath.getValue(), this.message.getName(), counterOccurSize, serviceName, apiName, apiOperation)
							.build();
					logger.error(msgWalkEx.getMessage());
					throw msgWalkEx;
				} else {
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.messageCode(Bundles.GMOMW.GMOMW0017E)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
							.setHttpStatus(400)
							.args(minOccurs, fieldPath.getValue(), this.message.getName(), counterOccurSize, serviceName)
							.build();
					logger.error(msgWalkEx.getMessage());
					throw msgWalkEx;
				}
			}
				
		}
		
		Integer currFieldSize = field.getBytes();
		// The whole array is reserved at maxOccurs cells for counted arrays. Cells beyond the
		// counter are skipped, but their bytes are still consumed.
		int currFieldArraySize = currFieldSize * occurSize;
		int currRedefinedGroupMaxSize = 0;
		int slackByteCount = 0;

		if (bool) {
			currRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			if (currRedefinedGroupMaxSize == 0) {
				FieldType prevField = prevFieldStack.peek();
				currRedefinedGroupMaxSize = prevField.getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						currRedefinedGroupMaxSize);
			}
			byteOffset -= currRedefinedGroupMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At leafArrayField for field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.",
						field.getName(), currRedefinedGroupMaxSize, byteOffsetToLog);
			}
			segmentEndOffset -= currRedefinedGroupMaxSize;
			if (currFieldArraySize > currRedefinedGroupMaxSize) {
				currRedefinedGroupMaxSize = currFieldArraySize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						currRedefinedGroupMaxSize);
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
			// From here on currRedefinedGroupMaxSize holds the bytes not yet consumed. Each cell
			// subtracts its size and the remainder is added after the loop. For example, with a
			// group maximum of 20 and an array of 3x4=12, 8 bytes are added at the end.
			currRedefinedGroupMaxSize = currFieldArraySize;

			slackByteCount = getSlackByteCount(field, byteOffset - segmentStartOffset);
			byteOffset += slackByteCount;
			if (slackByteCount > 0 && logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"For field {0} byteOffset is being bumped forward by slackBytes {1} to {2} because the field is numeric and aligned.",
						field.getName(), slackByteCount, byteOffsetToLog);
			}
			segmentEndOffset += slackByteCount;
		}

		if (!compositeArrayStartOffsetStack.isEmpty()) {
			int topOfStack = compositeArrayStartOffsetStack.size() - 1;
			if (compositeArrayStartOffsetStack.get(topOfStack) == 0) {
				compositeArrayStartOffsetStack.set(topOfStack, byteOffset - segmentStartOffset);
			}
		}

		TypeConverterWrapper ttt = getTypeConverter(field);
		Class<?> dataClass = ttt.getDataClass();
		BaseTypeConverter converter = ttt.getTypeConverter();
		boolean doBidi = (bidiOptions != null && converter instanceof WVStringConverter);
		
		Object ele = null;

		int omitOutputFieldsByValueByte = options.getOmitOutputFieldsByValueByte();
		int countOfFieldsSkipped = 0;
		for (int i = 0; i < occurSize; ++i) {
			fieldSkipped = false;
			try {
				ele = null;
				if (currInterfaceField.getIncluded() == YesnoType.Y) {

					int bufferLen = byteBuffer.length;
					boolean segmentExhausted = byteOffset + currFieldSize > bufferLen;
					int actualSegmentSize = segmentEndOffset - segmentStartOffset;
					/* Threshold already reached based on length prefix value in segment? */
					if (!segmentExhausted && isIMS_MESSAGE) {
						segmentExhausted = actualSegmentSize + currFieldSize > segmentLengthPrefixVal;
					}

					if (!segmentExhausted) {
						if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, currFieldSize, omitOutputFieldsByValueByte)) {
							/* Omitting fields when value in all bytes of field are equal */
							fieldSkipped = true;
						} else if ((counterOccurSize != -1 && i >= counterOccurSize) || (!countedArrayStateStack.isEmpty()) && outOfCountedArrayBounds()) {
							// Skip if this field is being counted and the count is exceeded
							// OR if out of bounds of the active array state
							fieldSkipped = true;
						} else {

							if (logger.logger.isLoggable(Level.FINER)) {
								int byteOffsetToLog = byteOffset + 1;
								logger.finer("Reading leafArrayfield {0} at offset {1}.", field.getName(),
										byteOffsetToLog);
							}
							if (doBidi) {
								ele = ((WVStringConverter)converter).readObject(byteBuffer, byteOffset, currFieldSize, dataClass, null, bidiOptions); 
							} else {
								ele = converter.readObject(byteBuffer, byteOffset, currFieldSize, dataClass, null);
								if ((ele instanceof BigDecimal)) {
									 BigDecimal scrubbedValue = scrubDecimalZeros(((BigDecimal) ele));
								     /* Use the scrubbed value when one was returned. */
								     if(scrubbedValue != null) {
						                 ele = scrubbedValue;
								     }
								}	
							}
							if (logger.logger.isLoggable(Level.FINER)) {
								String valAsString = ele.toString();
								if (valAsString.length() > MAX_VALUE_TRACE_LEN) {
									valAsString = valAsString.substring(0, MAX_VALUE_TRACE_LEN)
											+ "*** Remainder Truncated ***";
								}
								logger.finer("Value of field {0} is \"{1}\".", field.getName(), valAsString);
							}
						}
					} else {
						/* Calculate and use the avail length left instead */
						int availSegmentLength = bufferLen - byteOffset;
						/* Threshold already reached based on length prefix value in segment? */
						if (isIMS_MESSAGE) {
							availSegmentLength = Math.min(segmentLengthPrefixVal - actualSegmentSize,
									availSegmentLength);
						}
						if (!this.segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							logger.finer(
									"At leaf array field {0}[{1}], segment {2} is exhausted: byteOffset is {3}, bufferLen is {4}, currFieldCellSize is {5}, segmentLengthPrefixVal is {6}, segmentBytesRead is {7}, and availSegmentLength is {8}.",
									field.getPath(), i, segmentIx, byteOffset, bufferLen, currFieldSize,
									segmentLengthPrefixVal, actualSegmentSize, availSegmentLength);
						}
						if (availSegmentLength > 0) {
							if (options.isOmitOutputFieldsByValue() && ttt.isStringType()
									&& allBytesEqual(byteBuffer, byteOffset, availSegmentLength,
											omitOutputFieldsByValueByte)) {
								/* Omitting fields when value in all bytes of field are equal */
								fieldSkipped = true;
							} else {
								if (logger.logger.isLoggable(Level.FINER)) {
									int byteOffsetToLog = byteOffset + 1;
									logger.finer("Reading leafArrayfield {0} at offset {1}.", field.getName(),
											byteOffsetToLog);
								}

								if (doBidi) {
									ele = ((WVStringConverter)converter).readObject(byteBuffer, byteOffset,
											availSegmentLength, dataClass, null, bidiOptions);
								} else {
									ele = converter.readObject(byteBuffer, byteOffset, availSegmentLength, dataClass, null);
									if ((ele instanceof BigDecimal)) {
										 BigDecimal scrubbedValue = scrubDecimalZeros(((BigDecimal) ele));
									     /* Use the scrubbed value when one was returned. */
									     if(scrubbedValue != null) {
			                                 ele = scrubbedValue;
									     }
									}	
								}
								if (logger.logger.isLoggable(Level.FINER)) {
									String valAsString = ele.toString();
									if (valAsString.length() > MAX_VALUE_TRACE_LEN) {
										valAsString = valAsString.substring(0, MAX_VALUE_TRACE_LEN)
												+ "*** Remainder Truncated ***";
									}
									logger.finer("Value of field {0} is \"{1}\".", field.getName(), valAsString);
								}
							}
						} else {
							fieldSkipped = true;
						}
						if (!this.segmentExhausted && logger.logger.isLoggable(Level.FINER)) {
							// Build the messages for logging.
							String short_detail = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E, fieldPath.getValue(),
									message.getName(), serviceName);
							String detail_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E_API, fieldPath.getValue(),
									message.getName(), serviceName, apiName, apiOperation);
							String message = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, fieldPath.getValue(),
									this.message.getName(), serviceName, short_detail);
							String message_api = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E_API,
									fieldPath.getValue(), this.message.getName(), serviceName, apiName, apiOperation,
									detail_api);

							if (apiName != null && !apiName.isEmpty()) {
								logger.finer(message_api);
							} else {
								logger.finer(message);
							}

						}
					}
					this.segmentExhausted = segmentExhausted;
					if (!fieldSkipped) {
						if (ele instanceof String) {
							if (!options.isEscapeOutputControlCharacters()) {
								ele = stripMachineControlChars(ele);
							}
							if (options.isTrimOutputLeadingWhitespace()) {
								ele = trimLeadingWhitespaceChars(ele);
							}
							if (options.isTrimOutputTrailingWhitespace()) {
								ele = trimTrailingWhitespaceChars(ele);
							}
						} else {
							// As long as value is not greater/less than what JSON allows write as an unquoted number,
							// else write as a string using JSON4J's treatment of such.
							ele = JSONConversionUtil.subWithStringIfNotInRangeOfLong(ele);
						}
						if (options.isOmitOutputEmptyTags()) {
							   if ((ele == null)||((ele instanceof String)&&((String)ele).isEmpty())){
								   // Omit fields when value of the field is empty
										fieldSkipped = true;
										}
						}					
						}
					
					if (!fieldSkipped) {
                        jsonArray.add(ele);						
					} else {
						countOfFieldsSkipped++;
					}

				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					if (apiName != null && !apiName.isEmpty()) {
					MessageWalkerException converted = MessageWalkerException.builder().cause(e)
							.messageCode(Bundles.GMOMW.GMOMW0005E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
							.setHttpStatus(400)
							.args(fieldPath.getValue(), message.getName(), serviceName, apiName, apiOperation, e.getMessage()).build();
					logger.warn(converted.getMessage());
				} else {
					MessageWalkerException converted = MessageWalkerException.builder().cause(e)
							.messageCode(Bundles.GMOMW.GMOMW0005E).messageDetailsCode(Bundles.GMOMW.GMOMW0005E_D)
							.setHttpStatus(400)
							.args(fieldPath.getValue(), message.getName(), serviceName, e.getMessage()).build();
					logger.warn(converted.getMessage());
				   }
				
			    } 
			  }
			
			byteOffset += currFieldSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At leafArrayfield for field {0} bumping offset forward by {1} to {2} to move forward for the next array cell.",
						field.getName(), currFieldSize, byteOffsetToLog);
			}
			currRedefinedGroupMaxSize -= currFieldSize;
		}
		
		if (currInterfaceField.getIncluded() == YesnoType.Y) {
			// The array key is written only if at least one cell was kept. A zero-length array is
			// never written.
			if (countOfFieldsSkipped < occurSize) {
				JsonObjectRef currentJsonObjectRef = jsonObjectStack.peek();
				final String currName = fieldPath.peek();
				currentJsonObjectRef.ref.put(currName, jsonArray);
				currentJsonObjectRef.refCnt++;
			}
		}

		byteOffset += currRedefinedGroupMaxSize;
		if (currRedefinedGroupMaxSize > 0 && logger.logger.isLoggable(Level.FINER)) {
			int byteOffsetToLog = byteOffset + 1;
			logger.finer(
					"At leafArrayfield for field {0} bumping offset forward by {1} to {2} because last cell processed and some room remained for this array.",
					field.getName(), currRedefinedGroupMaxSize, byteOffsetToLog);
		}
		segmentEndOffset += currRedefinedGroupMaxSize;


		currRedefinedGroupMaxSize = 0;
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "leafArrayField");
		}
		return param;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> currParentFieldStack,
			boolean bool, Object param) throws MessageWalkerException {

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "startOfCompositeField");
		}

		/* Increase field count for the Interface Field at this level */
		Integer currInterfaceFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, currInterfaceFieldIx);
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(currInterfaceFieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(currInterfaceFieldIx);
		}

		/* Push Interface field ix for current level, and reset counter */
		parentInterfaceFieldStack.push(currInterfaceField);
		currParentInterfaceField = currInterfaceField;
		interfaceFieldIxStack.push(-1); /* Placeholder */

		JSONObject jsonObject = null;
		if (preserveJSONObjectOrder) {
			jsonObject = new OrderedJSONObject();
		} else {
			jsonObject = new JSONObject();
		}
		JsonObjectRef currentJsonObjectRef = jsonObjectStack.peek();
		// The child object is added to its parent before its fields are known. endOfCompositeField
		// removes it again if nothing was put into it.
		currentJsonObjectRef.ref.put(field.getName(), jsonObject);
		currentJsonObjectRef.refCnt++;
		jsonObjectStack.push(new JsonObjectRef(jsonObject));

		// The parent level's index is captured before the push, because redefines applies to the
		// parent level that this composite belongs to.
		int parentRedefinesGroupFieldMaxSizeIndex = redefinesGroupFieldMaxSizeStack.size() - 1;
		int parentRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(parentRedefinesGroupFieldMaxSizeIndex);

		redefinesGroupFieldMaxSizeStack.push(0);
		prevFieldStack.push(null);

		if (bool) {
			int currFieldSize = field.getBytes();

			if (parentRedefinedGroupMaxSize == 0) {
				FieldType prevField = prevFieldStack.elementAt(parentRedefinesGroupFieldMaxSizeIndex);
				parentRedefinedGroupMaxSize = prevField.getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex, parentRedefinedGroupMaxSize);
			}
			byteOffset -= parentRedefinedGroupMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At startOfCompositeField for field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.",
						field.getName(), parentRedefinedGroupMaxSize, byteOffsetToLog);
			}
			segmentEndOffset -= parentRedefinedGroupMaxSize;

			if (currFieldSize > parentRedefinedGroupMaxSize) {
				redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex, currFieldSize);
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex, 0);
		}

		// Marks this composite as the previous field at the parent level, so that a redefiner
		// which follows uses its size as the group base.
		prevFieldStack.set(parentRedefinesGroupFieldMaxSizeIndex, field);

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "startOfCompositeField");
		}
		return param;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType countedArrayField, FieldPath fieldPath, int index, int maxIndex,
			Stack<FieldType> currParentFieldStack, boolean bool, Object param) throws MessageWalkerException {

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "startOfCompositeArrayField for field: " + countedArrayField.getName());
		}

		/* If the array has no elements then we don't need to do anything */
		if (maxIndex == 0) {
			/* Just increase field count for the Interface Field at this level */
			Integer currInterfaceFieldIx = interfaceFieldIxStack.peek() + 1;
			interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, currInterfaceFieldIx);
			return param;
		}
		
		int minOccurs = countedArrayField.getMinOccurs();
		
		if (logger.logger.isLoggable(Level.FINEST)) {
			if (MessageWalker.isVariableLengthArray(countedArrayField)) {
				int occurSize = getVariableArrayOccurrenceCount(countedArrayField);
				if (options.isEnforceMinArrayOccurrenceResponse() && occurSize < minOccurs) {
					if (apiName != null && !apiName.isEmpty()) {
						MessageWalkerException msgWalkEx = MessageWalkerException.builder()
								.messageCode(Bundles.GMOMW.GMOMW0017E_API)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
								.args(minOccurs, fieldPath.getValue(), this.message.getName(), occurSize, serviceName, apiName, apiOperation)
								.build();
						logger.logger.finest(msgWalkEx.getMessage());
					} else {
						MessageWalkerException msgWalkEx = MessageWalkerException.builder()
								.messageCode(Bundles.GMOMW.GMOMW0017E)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0017E_D)
								.args(minOccurs, fieldPath.getValue(), this.message.getName(), occurSize, serviceName)
								.build();
						logger.logger.finest(msgWalkEx.getMessage());
					}
				}
			}
		}
		
		// Manage the stack that controls the bounds of the counted arrays
		String counterPath = countedArrayField.getCounter();
		if (counterPath != null && !counterPath.isEmpty()) { // this array has a counter
			// State is pushed on the first occurrence and popped by endOfCompositeArrayField after
			// the occurrence at maxIndex-1. Occurrences in between only update currentIndex.
			if (index == 0) {
				// Get the expected array occurrence count based on the metadata
				int occurSize = getCountedArrayOccurrenceCount(countedArrayField);

				CountedArrayState state = new CountedArrayState();

				state.countedArray = countedArrayField;
				state.arrayLengthCount = occurSize;
				state.currentIndex = index;
				countedArrayStateStack.push(state);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Pushed new array state with arrayLengthCount " + occurSize + " onto the stack for counted array: " + countedArrayField.getName());
				}

				/* Increase field count for the Interface Field at this level */
				/* This section increases the interface field index by one to check the next field as in a normal non-array field
				   but it purposely does not increase the interface field index because we are still traversing the array,
				   this keeps us from running off the ends of the array if the counter field is higher than what is actually present in the array 
				   but the bounds are checked differently to see if this array should be returned or not. */
				Integer currInterfaceFieldIx = interfaceFieldIxStack.peek();
				Integer tempInterfaceFieldIx = currInterfaceFieldIx;
				currInterfaceFieldIx = currInterfaceFieldIx + 1;
				boolean isOutOfBounds = false;
				InterfaceFieldType currInterfaceField = null;
				if (parentInterfaceFieldStack.size() == 0) {
					currInterfaceField = currInterfaceSegment.getInterfaceField().get(currInterfaceFieldIx);
				} else {
					currInterfaceField = currParentInterfaceField.getField().get(currInterfaceFieldIx);
				}
				
				// Skip this array if it is out of bounds
				if (!countedArrayStateStack.isEmpty()) {
					isOutOfBounds = outOfCountedArrayBounds();
				}

				if (currInterfaceField.getIncluded() == YesnoType.Y && options.isEnforceMinArrayOccurrenceResponse() && occurSize < minOccurs && !isOutOfBounds) {
					if (apiName != null && !apiName.isEmpty()) {
						MessageWalkerException msgWalkEx = MessageWalkerException.builder()
								.messageCode(Bundles.GMOMW.GMOMW0016E_API)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
								.setHttpStatus(400).args(minOccurs, fieldPath.getValue(), this.message.getName(), occurSize, serviceName, apiName, apiOperation)
								.build();
						logger.error(msgWalkEx.getMessage());
						throw msgWalkEx;
					} else {
						MessageWalkerException msgWalkEx = MessageWalkerException.builder()
								.messageCode(Bundles.GMOMW.GMOMW0016E)
								.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
								.setHttpStatus(400).args(minOccurs, fieldPath.getValue(), this.message.getName(), occurSize, serviceName)
								.build();
						logger.error(msgWalkEx.getMessage());
						throw msgWalkEx;
					}
				}

			} else { // this is not the first element in the array
				
				// The active state is on the top of the stack
				CountedArrayState state = countedArrayStateStack.peek();
				// Nested counted arrays must open and close in strict stack order.
				if (state.countedArray != countedArrayField) {
					// this should never happen, but if it does then throw an exception because something has gone wrong.
					String errorMsg = "The counted array state stack had the wrong array on top. Expected: " + countedArrayField.getName() + " Actual: " + state.countedArray.getName();
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.message(errorMsg)
							.build();
					logger.finer("ERROR: " + errorMsg);
					throw msgWalkEx;
				}

				// Update the current index of the active state
				state.currentIndex = index;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Updated array state currentIndex to " + index + " for counted array field: " + countedArrayField.getName());
				}
			}
		}
		
		JSONArray compositeArray = null;
		JsonObjectRef currentJsonObjectRef = jsonObjectStack.peek();
		compositeArray = (JSONArray) currentJsonObjectRef.ref.get(countedArrayField.getName());
		if (compositeArray == null) {
			compositeArray = new JSONArray();
			currentJsonObjectRef.ref.put(countedArrayField.getName(), compositeArray);
			currentJsonObjectRef.refCnt++;
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("startOfCompositeArrayField: field=" + countedArrayField.getName()
						+ " compositeArray is NULL. index: " + index);
			}
		} else {
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest(
						"startOfCompositeArrayField: field=" + countedArrayField.getName()
								+ " compositeArray is not NULL. index: " + index);
			}
		}

		// Earlier occurrences may have been removed as empty, so the insertion index is capped at
		// the current size. For example, at index 3 with only 2 kept elements, the new element
		// goes in at 2.
		final int currIndex = Math.min(compositeArray.size(), index);

		JSONObject jsonObject = null;
		if (preserveJSONObjectOrder) {
			jsonObject = new OrderedJSONObject();
		} else {
			jsonObject = new JSONObject();
		}
		compositeArray.add(currIndex, jsonObject);
		jsonObjectStack.push(new JsonObjectRef((JSONObject) compositeArray.get(currIndex)));

		FieldType prevField = null;
		int parentRedefinesGroupFieldMaxSizeIndex = redefinesGroupFieldMaxSizeStack.size() - 1;
		prevField = prevFieldStack.elementAt(parentRedefinesGroupFieldMaxSizeIndex);

		/* Increase field count for the Interface Field at this level when at a different Composite Field than previous operation */
		Integer currInterfaceFieldIx = interfaceFieldIxStack.peek();
		// Every occurrence of the same array shares one interface field. The index advances only
		// when the previous field at this level is a different field. Line 2164 sets the previous
		// field to this array for later occurrences.
		if (prevField != countedArrayField) {
		    currInterfaceFieldIx = currInterfaceFieldIx + 1;
		    interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, currInterfaceFieldIx);
		}
		
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(currInterfaceFieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(currInterfaceFieldIx);
		}

		/* Push down current level */
		parentInterfaceFieldStack.push(currInterfaceField);
		currParentInterfaceField = currInterfaceField;
		interfaceFieldIxStack.push(-1); /* Placeholder */

		int parentRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(parentRedefinesGroupFieldMaxSizeIndex);

		redefinesGroupFieldMaxSizeStack.push(0);
		prevFieldStack.push(null);

		if (bool) {

			// The rewind to the group start happens only for the first occurrence. Later
			// occurrences continue from where the previous one ended.
			if (index == 0) {
				int currFieldSize = countedArrayField.getBytes();

				if (parentRedefinedGroupMaxSize == 0) {
					parentRedefinedGroupMaxSize = prevField.getBytes().intValue();
					redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex,
							parentRedefinedGroupMaxSize);
				}
				byteOffset -= parentRedefinedGroupMaxSize;
				if (logger.logger.isLoggable(Level.FINER)) {
					int byteOffsetToLog = byteOffset + 1;
					logger.finer(
							"At startOfCompositeArrayField for field {0} byteOffset is set back by {1} to {2} because it's in a redefines group, and we need to reposition to the offset of the group.",
							countedArrayField.getName(), parentRedefinedGroupMaxSize, byteOffsetToLog);
				}
				segmentEndOffset -= parentRedefinedGroupMaxSize;

				if (currFieldSize > parentRedefinedGroupMaxSize) {
					redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex, currFieldSize);
				}
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(parentRedefinesGroupFieldMaxSizeIndex, 0);
		}
		prevFieldStack.set(parentRedefinesGroupFieldMaxSizeIndex, countedArrayField);

		/* Have to do it for each occurrence since byteOffset moves on each time */
		compositeArrayStartOffsetStack.push(0);

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "startOfCompositeArrayField");
		}

		return param;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> currParentFieldStack,
			boolean bool, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "endOfCompositeField");
		}

		/* Pop down current level */
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop(); /* Placeholder */

		JsonObjectRef jsonObjectRef = jsonObjectStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		if (bool) {
			int currFieldSize = field.getBytes();
			int parentRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.peek();

			int newofst = 0;
			// Pads out to the largest member of the redefines group when this composite is
			// smaller. For example, with a group maximum of 20 and a 12-byte composite, 8 bytes
			// are added.
			if (currFieldSize < parentRedefinedGroupMaxSize) {
				newofst = parentRedefinedGroupMaxSize - currFieldSize;
			}
			byteOffset += newofst;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"At endOfCompositeField for field {0} byteOffset is being bumped forward by {1} to {2} because it's in a redefines group.",
						field.getName(), newofst, byteOffsetToLog);
			}
			segmentEndOffset += newofst;
		}

		// Remove the whole field if no subfields were present in the child composite.
		if (jsonObjectRef.refCnt == 0) {
			JsonObjectRef parentJsonObjectRef = jsonObjectStack.peek();
			parentJsonObjectRef.ref.remove(field.getName());
			parentJsonObjectRef.refCnt--;
		}

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "endOfCompositeField");
		}
		return param;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int maxIndex,
			Stack<FieldType> currParentFieldStack, boolean bool, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "endOfCompositeArrayField for field: " + field.getName());
		}

		/* Pop down current level */
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop(); /* Placeholder */

		JsonObjectRef jsonObjectRef = jsonObjectStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		
		// Manage the stack that controls the bounds of the counted arrays
		String counterPath = field.getCounter();
		if (counterPath != null && !counterPath.isEmpty()) { // this array has a counter
			// Pairs with the push made at index 0 in startOfCompositeArrayField.
			if (index == maxIndex -1) {
				// remove the active state from the top of the stack, which will be the current array state
				CountedArrayState state = countedArrayStateStack.pop();
				if (state.countedArray != field) {
					// this should never happen, but if it does then throw an exception because something has gone wrong.
					String errorMsg = "The counted array state stack had the wrong array on top. Expected: " + field.getName() + " Actual: " + state.countedArray.getName();
					MessageWalkerException msgWalkEx = MessageWalkerException.builder()
							.message(errorMsg)
							.build();
					logger.finer("ERROR: " + errorMsg);
					throw msgWalkEx;
				}

				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Popped array state off the stack for counted array: " + field.getName());
				}
			}
		}

		if (bool) {
			int currFieldSize = field.getBytes();
			int currRedefinedGroupMaxSize = redefinesGroupFieldMaxSizeStack.peek();

			int newofst = 0;
			if (currFieldSize < currRedefinedGroupMaxSize) {
				newofst = currRedefinedGroupMaxSize - currFieldSize;
			}

			// Handle the metadata for redefined fields by padding the position of the offset.
			byteOffset += newofst;
			if (logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.info(
						"At endOfCompositeArrayField for field {0} byteOffset is being bumped forward by {1} to {2} because it's in a redefines group.",
						field.getName(), newofst, byteOffsetToLog);
			}
			segmentEndOffset += newofst;

		} else {
			Integer compositeArrayStartOffset = compositeArrayStartOffsetStack.peek();
			// Slack for an array occurrence is measured from where the occurrence started, not
			// from the start of the segment.
			int slackByteCount = getSlackByteCount(field, byteOffset - segmentStartOffset - compositeArrayStartOffset);
			byteOffset += slackByteCount;
			if (slackByteCount > 0 && logger.logger.isLoggable(Level.FINER)) {
				int byteOffsetToLog = byteOffset + 1;
				logger.finer(
						"For field {0} byteOffset is being bumped forward by slackBytes {1} to {2} because the field is numeric and aligned.",
						field.getName(), slackByteCount, byteOffsetToLog);
			}
			segmentEndOffset += slackByteCount;
		}
		compositeArrayStartOffsetStack.pop();

		// Remove the whole field if no subfields were present in the child composite.
		if (jsonObjectRef.refCnt == 0) {
			JsonObjectRef parentJsonObjectRef = jsonObjectStack.peek();
			JSONArray compositeArray = null;
			compositeArray = (JSONArray) parentJsonObjectRef.ref.get(field.getName());
			// Removes only the element this occurrence added. The array key itself is dropped only
			// after the last occurrence has left it empty.
			compositeArray.remove(compositeArray.size() - 1);
			if (maxIndex == (index + 1) && compositeArray.size() == 0) {
				parentJsonObjectRef.ref.remove(field.getName());
				parentJsonObjectRef.refCnt--;
			}
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest(
						"endOfCompositeArrayField: array field=" + field.getName() + " : index=" + index
								+ " : No subfields were placed in child composite, so removing list of composites from parent composite.");
			}
		} else {
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger
						.finest("endOfCompositeArrayField: array field=" + field.getName() + " : index=" + index
								+ " : has " + jsonObjectRef.refCnt + " subfields present in child composite");
			}
		}

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "endOfCompositeArrayField");
		}
		return param;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "endOfSegmentType");
		}

		interfaceFieldIxStack.pop(); /* Placeholder */

		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		if (isIMS_MESSAGE) {
			int actualSegmentSize = segmentEndOffset - segmentStartOffset;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer(
						"At endOfSegmentType for IMS segment {0}: segmentLengthPrefixVal is {1} segmentStartOffset is {2}, segmentEndOffset is {3}.",
						segmentIx, segmentLengthPrefixVal, segmentStartOffset, segmentEndOffset);
			}
			// The offset is realigned to the LL value, so that the next segment starts where the
			// message says it does, even when the model read more or fewer bytes. A missing LL
			// (-1) skips this step.
			if (segmentLengthPrefixVal > 0 && actualSegmentSize > 0) {
				/* Now align with the next segment based on the length prefix value of the current segment */
				if (segmentLengthPrefixVal < actualSegmentSize) {
					int diff = actualSegmentSize - segmentLengthPrefixVal;
					int newVal = byteOffset - diff;
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer(
								"At endOfSegmentType for IMS segment {0}: byteOffset {1} is being set back by {2} to {3} to align with the next segment.",
								segmentIx, byteOffset, diff, newVal);
					}
					byteOffset = newVal;
				} else if (actualSegmentSize < segmentLengthPrefixVal) {
					int diff = segmentLengthPrefixVal - actualSegmentSize;
					// A forward move is capped at the last index of the buffer.
					int newVal = Math.min(byteBuffer.length - 1, byteOffset + diff);
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer(
								"At endOfSegmentType for IMS segment {0}: byteOffset {1} is being advanced to {2} to align with the next segment.",
								segmentIx, byteOffset, newVal);
					}
					byteOffset = newVal;
				}
			} else {
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer(
							"At endOfSegmentType for IMS segment {0}: skipped adjusting byteOffset {1} because segmentLengthPrefixVal {2} and/or segmentModelLength {3} are less than 0.",
							segmentIx, byteOffset, segmentLengthPrefixVal, actualSegmentSize);
				}
			}
		}

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "endOfSegmentType");
		}
		return param;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object param) throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "endOfMessageType");
		}
		currParentInterfaceField = null;
		byteOffset = 0;
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("At endOfMessageType for message {0} byteOffset is being set back to 0.", message.getName());
		}

		// This pops the root, but rootJsonObject still holds it for getRootNode.
		jsonObjectStack.pop();

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "endOfMessageType");
		}
		return param;
	}

	/**
	 * Returns the root object built by the last walk. It is only valid after startOfMessageType
	 * has run.
	 */
	public HashMap<String, Object> getRootNode() {
		return rootJsonObject.ref;
	}

	/**
	 * Each segment's LL counts its own 4 prefix bytes (LL and ZZ), so 4 bytes are subtracted
	 * before the data is copied. For example, LL 104 copies 100 bytes. When the option asks for
	 * it, the first segment keeps its prefix in the output.
	 */
	private byte[] convertImsMessageToByteBuffer() {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "convertImsMessageToByteBuffer");
		}
		boolean isLLZZInLDS = options.isLdsStartsWithLLZZ();
		TypeConverterWrapper ttt = getDefaultShortConverter();
		BaseTypeConverter converter = ttt.getTypeConverter();
		ArrayList<String> opts = new ArrayList<String>();
		byte[] srcBuf = byteBuffer;
		int srcPos = byteBufferStartOffset;
		int srcRemainingLen = srcBuf.length - byteBufferStartOffset;
		byte[] trgBuf = new byte[byteBuffer.length];
		int trgPos = 0;
		int segNum = -1;
		while (srcRemainingLen > 0) {
			segNum++;
			try {
				int segmentLen = ((Short) converter.readObject(srcBuf, srcPos, 2, ttt.getDataClass(),
						opts)).intValue();
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("The value of LL for segment {0} at buffer offset {1} is: {2}.", segNum,
							trgPos, segmentLen);
				}

				if (segNum == 0 && isLLZZInLDS) {
					if (logger.logger.isLoggable(Level.FINER)) {
						logger.finer(
								"We are on segment {0}. The boolean isLLZZInLDS is: {1}. So, we are not skipping the LL and ZZ bytes when doing the array copy to trgBuf.",
								segNum, isLLZZInLDS);
					}
				} else {
					srcPos += 2;
					srcRemainingLen -= 2;
					srcPos += 2;
					srcRemainingLen -= 2;
					segmentLen -= 4;
					if (logger.logger.isLoggable(Level.FINER)) {
						if (segNum != 0) {
							logger.finer(
									"We are not on the first segment, so we are skipping the LL and ZZ bytes when doing the array copy to trgBuf.",
									segNum,
									isLLZZInLDS);
						} else {
							logger.finer(
									"We are on segment {0}. The boolean isLLZZInLDS is: {1}. So, we are skipping the LL and ZZ bytes when doing the array copy to trgBuf.",
									segNum,
									isLLZZInLDS);
						}

					}
				}

				System.arraycopy(srcBuf, srcPos, trgBuf, trgPos, segmentLen);
				srcRemainingLen -= segmentLen;

				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer(
							"Copied {0} bytes from segment {1} in srcBuf at offset {2} to trgBuf at offset {3}. {4} bytes left to traverse in srcBuf.",
							segmentLen, segNum, srcPos, trgPos, srcRemainingLen);
				}

				srcPos += segmentLen;
				trgPos += segmentLen;
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.SEVERE)) {
					logger.logger.severe(e.getMessage());
				}
				/* The remaining bytes cannot be traversed as segments, so stop here */
				break;
			}
		}

		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "convertImsMessageToByteBuffer");
		}
		// The target buffer was sized to the source, so the unused tail is removed here.
		return Arrays.copyOf(trgBuf, trgPos);
	}
	
	@Override
	public int getVariableArrayOccurrenceCount(FieldType field)
			throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "getVariableArrayOccurrenceCount field: " + field.getName());
		}
		// No depending-on path, or a counter that has not been seen yet, gives a count of 0.
		String DEPENDING_PATH = field.getDependsOnPath();
		if (DEPENDING_PATH == null || DEPENDING_PATH.isEmpty()) {
			return 0;
		}
		FieldType arrayLengthField = fieldPathToArrayLengthCounterField.get(DEPENDING_PATH);
		if (arrayLengthField == null) {
			return 0;
		}
		int depObjStartPos = -1;
		if (variablyLocatedODOObjectFields != null) {
			FieldType tt = variablyLocatedODOObjectFields.get(DEPENDING_PATH);
			if (tt != null) {
				// Stored startPos values are 1-based and relative to the segment, so 1 is
				// subtracted here and the segment start is added later.
				depObjStartPos = tt.getStartPos().intValue() - 1;
			}
		}
		if (depObjStartPos == -1) {
			depObjStartPos = arrayLengthField.getStartPos().intValue() - 1;
		}
		Integer occurCnt = Integer.valueOf(0);
		BaseTypeConverter converter = getTypeConverter(arrayLengthField).getTypeConverter();
		try {
			int depObjPos = depObjStartPos + segmentStartOffset;
			// If the counter does not lie fully inside the buffer, the count stays 0.
			if (depObjPos + arrayLengthField.getBytes().intValue() < byteBuffer.length) {
				occurCnt = (Integer) converter.readObject(byteBuffer, depObjPos,
						arrayLengthField.getBytes(), Integer.class, null);
			}
			// The count is capped at maxOccurs when that is positive. For example, a counter of 50
			// with maxOccurs 10 gives 10.
			if (field.getMaxOccurs().intValue() > 0) {
				occurCnt = Integer.valueOf(
						Math.min(occurCnt.intValue(), field.getMaxOccurs().intValue()));
			}
		} catch (Exception e) {
			if (apiName != null && !apiName.isEmpty()) {
				MessageWalkerException converted = MessageWalkerException.builder().cause(e)
						.messageCode(Bundles.GMOMW.GMOMW0014E_API).messageDetailsCode(Bundles.GMOMW.GMOMW0014E_D)
						.setHttpStatus(400)
						.args(arrayLengthField.getName(), field.getName(), message.getName()
								, serviceName, apiName, apiOperation, e.getMessage()).build();
				logger.error(converted.getMessage());
				throw converted;
			} else {
			MessageWalkerException converted = MessageWalkerException.builder().cause(e)
					.messageCode(Bundles.GMOMW.GMOMW0014E).messageDetailsCode(Bundles.GMOMW.GMOMW0014E_D)
					.setHttpStatus(400)
					.args(arrayLengthField.getName(), field.getName(), message.getName()
							, serviceName, e.getMessage()).build();
			logger.error(converted.getMessage());
			throw converted;
			}
		}
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "getVariableArrayOccurrenceCount occurrenceCount: " + occurCnt.toString());
		}
		return occurCnt.intValue();
	}
	
	@Override
	public int getCountedArrayOccurrenceCount(FieldType field)
			throws MessageWalkerException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "getCountedArrayOccurrenceCount field: " + field.getName());
		}
		
		// Returns -1 when there is no counter. Callers treat -1 as meaning the array is not
		// counted.
		String counterPath = field.getCounterPath();
		if (counterPath == null || counterPath.isEmpty()) {
			return -1;
		}
		FieldType arrayCounterField = fieldPathToArrayLengthCounterField.get(counterPath);
		if (arrayCounterField == null) {
			return - 1;
		}

		int depObjStartPos = counterFieldStartPos.get(arrayCounterField.getPath());

		Integer occurCnt = Integer.valueOf(0);
		BaseTypeConverter converter = getTypeConverter(arrayCounterField).getTypeConverter();
		try {
			int depObjPos = depObjStartPos;
			if (depObjPos + arrayCounterField.getBytes().intValue() < byteBuffer.length) {
				occurCnt = (Integer) converter.readObject(byteBuffer, depObjPos,
				arrayCounterField.getBytes(), Integer.class, null);
			}
			if (field.getMaxOccurs().intValue() > 0) {
				occurCnt = Integer.valueOf(
				Math.min(occurCnt.intValue(), field.getMaxOccurs().intValue()));
			}
		} catch (Exception e) {
			if (apiName != null && !apiName.isEmpty()) {
				MessageWalkerException converted = MessageWalkerException.builder().cause(e)
						.messageCode(Bundles.GMOMW.GMOMW0014E_API).messageDetailsCode(Bundles.GMOMW.GMOMW0014E_D)
						.setHttpStatus(400)
						.args(arrayCounterField.getName(), field.getName(), message.getName(),
								serviceName, apiName, apiOperation, e.getMessage())
						.build();
				logger.error(converted.getMessage());
				throw converted;
			} else {	
			MessageWalkerException converted = MessageWalkerException.builder().cause(e)
					.messageCode(Bundles.GMOMW.GMOMW0014E).messageDetailsCode(Bundles.GMOMW.GMOMW0014E_D)
					.setHttpStatus(400)
					.args(arrayCounterField.getName(), field.getName(), message.getName(),
							serviceName, e.getMessage()).build();
				logger.error(converted.getMessage());
				throw converted;
			}
		}
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "getCountedArrayOccurrenceCount occurrenceCount: " + occurCnt.toString());
		}
		return occurCnt.intValue();
	}

	/**
	 * Pairs a JSON object with the number of entries added to it. A count of 0 marks the object as
	 * empty, and it is pruned.
	 */
	private static class JsonObjectRef {
		private final JSONObject ref;
		private int refCnt;

		public JsonObjectRef() {
			ref = new JSONObject();
			refCnt = 0;
		}

		public JsonObjectRef(JSONObject newRef) {
			ref = newRef;
			refCnt = 0;
		}
	}
	
	/**
	 * Tracks one open counted array: its counter value and the occurrence currently being walked.
	 */
	private static class CountedArrayState {
		public FieldType countedArray;
		public int arrayLengthCount;
		public int currentIndex;
	}

	public ByteArrayToJSONOptions getOptions() {
		return options;
	}

	public void setOptions(ByteArrayToJSONOptions options) {
		this.options = options;
	}

	public void setPreserveJSONObjectOrder(boolean preserveJSONObjectOrder) {
		this.preserveJSONObjectOrder = preserveJSONObjectOrder;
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

	 /**
	  * Package-level and static, so it can be used without a visitor instance.
	  */
	 static BigDecimal scrubDecimalZeros(BigDecimal value) {
	        BigDecimal result = null;
			/*
			 * A zero value whose string form uses exponent notation is replaced by a plain zero;
			 * otherwise null is returned.
			 */
	        if (value.compareTo(BigDecimal.ZERO) == 0) {
	            String valString = value.toString();
	            if (valString != null && valString.indexOf("E") != -1) {
	                result = BigDecimal.ZERO;
	                } 
	        }
	        return result;
	    }
	 
	 @Override
		public void validateFieldCanHaveZeroElements(FieldType field, FieldPath fieldPath)
				throws MessageWalkerException {
			/*
			 * So extract the min occurs per the array definition field and
			 * compare it. if the temp occurs is less then throw exception
			 */

			int tempOccurs = 0; /* The array has zero elements. */
			if (getOptions().isEnforceMinArrayOccurrenceResponse()
					&& tempOccurs < field.getMinOccurs().intValue()) {
				// Falls back to the field name when this is called before any message has been
				// started.
				String messageName = "";
				if (message == null) {
					messageName = field.getName();
				} else {
					messageName = message.getName();
				}
				if (apiName != null && !apiName.isEmpty()) {
					throw MessageWalkerException.builder().messageCode(Bundles.GMOMW.GMOMW0016E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
							.setHttpStatus(400)
							.args(field.getMinOccurs(), fieldPath.getValue(), messageName, tempOccurs, serviceName, apiName, apiOperation)
							.build();
				}
				throw MessageWalkerException.builder().messageCode(Bundles.GMOMW.GMOMW0016E)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0016E_D)
						.setHttpStatus(400)
						.args(field.getMinOccurs(), fieldPath.getValue(), messageName, tempOccurs, serviceName)
						.build();
			}
		}
		
	private int getCurrImsSegmentLLVal() throws MessageWalkerException {
		/*
		 * Reads the 2-byte LL length prefix at the start of the current IMS segment.
		 * Returns -1 when the buffer is exhausted.
		 */
		short lenval = -1;
		TypeConverterWrapper ttt = getDefaultShortConverter();
		BaseTypeConverter converter = ttt.getTypeConverter();
		ArrayList<String> opts = new ArrayList<String>();

		// Both LL bytes must lie inside the buffer. Otherwise the value stays -1 and realignment
		// at the end of the segment is skipped.
		if (segmentStartOffset + 2 < byteBuffer.length) {
			try {
				lenval = (Short) converter.readObject(byteBuffer, segmentStartOffset, 2,
						ttt.getDataClass(), opts);
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("Length prefix (LL) of segment \"{0}\" at segmentStartOffset offset {1} is {2}.",
							segment.getName(), segmentStartOffset, (int) lenval);
				}
			} catch (Exception e) {
				if (apiName != null && !apiName.isEmpty()) {
					MessageWalkerException converted = MessageWalkerException.builder().cause(e)
							.messageCode(Bundles.GMOMW.GMOMW0029E_API)
							.messageDetailsCode(Bundles.GMOMW.GMOMW0029E_D)
							.setHttpStatus(400)
							.args(segment.getName(), serviceName, apiName, apiOperation, e.getMessage())
							.build();
					logger.error(converted.getMessage());
					throw converted;
				}
				MessageWalkerException converted = MessageWalkerException.builder().cause(e)
						.messageCode(Bundles.GMOMW.GMOMW0029E)
						.messageDetailsCode(Bundles.GMOMW.GMOMW0029E_D)
						.setHttpStatus(400)
						.args(segment.getName(), serviceName, e.getMessage())
						.build();
					logger.error(converted.getMessage());
			      throw converted;
			}
		} else {
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("byteBuffer exhausted when reading LL of segment {0} at segmentStartOffset offset {1}.",
						segmentIx, segmentStartOffset, (int) lenval);
			}
		}

		return lenval;
	}
	
}
