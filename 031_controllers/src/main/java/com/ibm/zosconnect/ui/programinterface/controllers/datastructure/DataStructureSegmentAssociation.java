package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import java.math.BigInteger;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

/**
 * A data structure of an imported file that the user placed under a segment of a message, with what
 * the import found about the names it would bring.
 */
public class DataStructureSegmentAssociation {

	/** The ID of the message. */
	public BigInteger messageId;

	/** The ID of the segment, or {@code null} for a message without segments. */
	public BigInteger segmentId;

	/** The data structure to import. */
	public FieldType dataStructure;

	/** The file the data structure comes from. */
	public String importFile;

	/** The name of the message. */
	public String messageName;

	/** The name of the segment. */
	public String segmentName;

	/** Whether a field of the message already has the data structure's name. */
	public boolean nameCollision;

	/** Whether a field of the same segment already has the data structure's name. */
	public boolean sameSegmentCollision;

	/** Whether the original name may be kept as the rename of the imported structure. */
	public boolean canUseOrigNameAsRename;

	/** Whether the field information of the structure it replaces was kept for it. */
	public boolean preserveFieldInfo;

	/**
	 * @param messageId     the ID of the message
	 * @param segmentId     the ID of the segment
	 * @param dataStructure the data structure to import
	 * @param importFile    the file the data structure comes from
	 */
	public DataStructureSegmentAssociation(BigInteger messageId, BigInteger segmentId, FieldType dataStructure,
			String importFile) {
		// The names and the collision and preserve flags are left null and false here.
		this.messageId = messageId;
		this.segmentId = segmentId;
		this.dataStructure = dataStructure;
		this.importFile = importFile;
	}
}
