/*
 * Represents a database array field as a byte buffer of fixed-size element slots, plus an
 * ArrayConverter that turns slots into objects and back. One constructor wraps a caller's buffer
 * at a given offset, one allocates a buffer sized for the converter's maximum occurrences and
 * fills it from supplied values, and one allocates the same buffer empty. The read methods decode
 * slots through the converter, and getElements exposes the same buffer as an element set. free()
 * clears the open flag, after which getArray, getBaseTypeName, getElements and setElements throw
 * DLIException, while getIOArea, getConverter and getStartingOffset still return their values.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DBArrayImpl object that provides DB Array in Typed Access Interface
 */

public class DBArrayImpl implements DBArray {

	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Supplies the element length, the maximum occurrences and the element decoding used by the
	 * constructors and read methods.
	 */
	private ArrayConverter arrayConverter;
	/**
	 * Set only by the first constructor and returned by getStartingOffset; the other constructors
	 * leave it 0.
	 */
	private int start;

	/**
	 * In the allocating constructors this holds maxOccurs slots of getElementLength() bytes each,
	 * with element i starting at i times that length.
	 */
	private byte[] ioArea;

	private int numOfElements;

	private String baseTypeName;

	/**
	 * Cleared by free(); each method that checks it throws ARRAY_HAS_BEEN_FREED afterwards.
	 */
	private boolean isOpen = true;

	/**
	 * The set most recently returned by getElements, kept so that free() can close it.
	 */
	DBArrayElementSetImpl arrayElementSet;

	  /** 
  	 *	<PRE>
  	 *  Method for constructor DBArrayImpl    
  	*	 
  	*	@param ac
	*	@param baseTypeName 
	*	@param iOArea 
	*	@param start 
	*	@param numOfElements
  	 *	</PRE>
  	 */

	public DBArrayImpl(ArrayConverter ac, String baseTypeName, byte[] iOArea,
			int start, int numOfElements) {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0] = "baseTypeName: " + baseTypeName;
			parms[1] = "start: " + start;
			parms[2] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String, byte[], int)", parms);
		}
		// Stores the caller's buffer itself rather than a copy, so writes through this object and
		// through the caller's array see each other; no bounds are checked here.
		this.arrayConverter = ac;
		this.baseTypeName = baseTypeName;
		this.ioArea = iOArea;
		this.start = start;
		this.numOfElements = numOfElements;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String, Vector, int, int, byte[], int)");
		}
	}

	  /** 
  	 *	<PRE>
  	 *  Method for constructor DBArrayImpl    
  	*	 
  	*	@param ac 
	*	@param baseTypeName 
	*	@param arrayElements 
	*	@param elements
  	 *	</PRE>
  	 */
	public DBArrayImpl(ArrayConverter ac, String baseTypeName,
			Vector<DatabaseField> arrayElements, Object[] elements) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0] = "baseTypeName: " + baseTypeName;
			parms[1] = "elements: " + elements;
		    parms[2] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String, Object[])", parms);
		}

		this.arrayConverter = ac;
		this.baseTypeName = baseTypeName;
		// The count comes from the converter's maximum, not from elements.length, so the buffer
		// always has room for every occurrence and slots past the supplied values stay zero.
		this.numOfElements = ac.getMaxOccurs();

		// For example, maxOccurs 10 and an element length of 4 give a 40-byte buffer with element
		// 3 at offset 12.
		int elemSize = ac.getElementLength();

		// create ioArea
		this.ioArea = new byte[numOfElements * elemSize];

		// Arrays of multiple fields take already-built structures whose buffers are copied slot by
		// slot, while single-field arrays convert each value into its slot.
		if (ac.isArrayOfMultipleFields()) {
			for (int i = 0; i < (elements.length); i++) {
				// Each element must be a DBStructImpl, and elements.length must not exceed
				// maxOccurs, or arraycopy throws for the slot past the end of the buffer.
				DBStructImpl struct = (DBStructImpl) elements[i];
				System.arraycopy(struct.getIOArea(), 0, this.ioArea, elemSize
						* i, elemSize);
			}
		} else {
			try {
				for (int i = 0; i < (elements.length); i++) {
					// the first field of the vector supplies the element converter
					TypeConverter converter = arrayElements.get(0).getTypeConverter();
					// Writes value i into the bytes from elemSize*i up to elemSize*(i+1).
					converter.writeObject(this.ioArea, elemSize * i, elemSize,
							elements[i], null);
				}
			} catch (NullPointerException nulpe) {
				// Only happens if there is a null element in the elements array.
				boolean found = false;
				int i;
				// i ends one past the null element, i.e. at its 1-based position
				for (i = 0; i < elements.length && !found; i++) {
					if (elements[i] == null) {
						found = true;
					}
				}

				// Puts the one-based position of the null value and the type name into the
				// message.
				Object[] inserts = { i, baseTypeName };
				throw new DLIException(DLIErrorMessages.getIMSBundle()
						.getString("DBARRAY_NULL_ELEM_ON_CREATE", inserts));
			} catch (Exception e) {
				// Any other conversion failure is wrapped, so callers only see DLIException.
				throw new DLIException(e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String, Vector, Object[])");
		}

	}

	  /** 
  	 *	<PRE>
  	 *  Method for constructor DBArrayImpl    
  	*	 
  	*	@param ac 
	*	@param baseTypeName 
	*	@param arrayElements
  	 *	</PRE>
	 * @throws DLIException 
  	 */

	public DBArrayImpl(ArrayConverter ac, String baseTypeName,
			Vector<DatabaseField> arrayElements) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0] = "baseTypeName: " + baseTypeName;
			parms[1] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String)", parms);
		}

		this.arrayConverter = ac;
		this.baseTypeName = baseTypeName;
		// Sized the same way as in the value-filling constructor, but the buffer starts all zero.
		this.numOfElements = ac.getMaxOccurs();

		int elemSize = ac.getElementLength();

		// create ioArea
		this.ioArea = new byte[numOfElements * elemSize];

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"DBArrayImpl(ArrayConverter, String, Vector)");
		}

	}

	 /** 
  	 *	<PRE>
  	 *  Method to get Array    
  	*	 
	 *	@throws DLIException
  	 *	</PRE>
	 *  @return Object
  	 */
	@Override
	public Object getArray() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[1];
		    parms[0] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getArray()", parms);
		}

		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"ARRAY_HAS_BEEN_FREED"));
		} else {

			Object[] elements;
			try {
				// Decodes every slot, starting at the beginning of the buffer.
				elements = arrayConverter.readElements(ioArea, 0L, numOfElements);
			} catch (Exception e) {
				// Wraps the converter's failure, keeping its text as the message and the original
				// as the cause.
				DLIException dmfe = new DLIException(e.toString());
				dmfe.initCause(e);
				throw dmfe;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getArray()", elements);
			}

			return elements;
		}
	}

	 /** 
  	 *	<PRE>
  	 *  Method to get Array    
  	*	 
	 *	@param startIndex 
	 *	@param numberToRetrieve
	 *	@throws DLIException
  	 *	</PRE>
	 *  @return Object
  	 */
	@Override
	public Object getArray(long startIndex, int numberToRetrieve) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0] = "index: " + startIndex;
			parms[1] = "count: " + numberToRetrieve;
		    parms[2] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"getArray(long, int)", parms);
		}

		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"ARRAY_HAS_BEEN_FREED"));
		} else {
			Object[] elements;

			// startIndex is one-based, and a request that runs past the end is cut to the slots
			// left: with 5 elements, startIndex 4 and count 5, 4+5-1=8 exceeds 5, so the count
			// becomes 5-3=2.
			if (startIndex + numberToRetrieve - 1L > numOfElements) {
				numberToRetrieve = (int) (numOfElements - (startIndex - 1L));
			}

			// Passes startIndex-1, so startIndex 1 reads from the same place getArray() does.
			try {
				elements = arrayConverter.readElements(ioArea,
						(startIndex - 1L), numberToRetrieve);
			} catch (Exception e) {
				DLIException dmfe = new DLIException(e.toString());
				dmfe.initCause(e);
				throw dmfe;
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getArray(long, int)", elements);
			}

			return elements;
		}
	}

	/**
	 * getBaseTypeName
	 * 
	 * @return base type name
	 * @throws DLIException 
	 */
	@Override
	public String getBaseTypeName() throws DLIException {
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"ARRAY_HAS_BEEN_FREED"));
		} else {
			return this.baseTypeName;
		}
	}

	/**
	 * @return iOArea object
	 */
	public byte[] getIOArea() {
		// Returns the live buffer, not a copy, and still works after free().
		return this.ioArea;
	}

	/**
	 * @return arrayConverter object
	 */
	public ArrayConverter getConverter() {
		return this.arrayConverter;
	}

	/**
	 * @return start object
	 */
	public int getStartingOffset() {
		return this.start;
	}

	@Override
	public DBArrayElementSet getElements() throws DLIException {
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"ARRAY_HAS_BEEN_FREED"));
		}
		// Each call builds a new set over the same buffer and replaces the stored one, so only the
		// latest set is closed by free().
		arrayElementSet = new DBArrayElementSetImpl(
				arrayConverter.getArrayFieldsIndexedByFieldName(),
				arrayConverter.getElementLength(), ioArea, this.numOfElements);
		return arrayElementSet;
	}

	public void setElements(DBArrayElementSet elements) throws DLIException {
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"ARRAY_HAS_BEEN_FREED"));
		}

	}

	
	 /** 
  	 *	<PRE>
  	 *  Method to free data     
  	*	 
	 *	@throws DLIException
  	 *	</PRE>
	 *  @return None
  	 */
	@Override
	public void free() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[1];
		    parms[0] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "free()", parms);
		}

		// The flag is cleared before the set is closed, so the array counts as freed even if
		// close() throws.
		isOpen = false;
		// free up any set...only one active at a time
		if (arrayElementSet != null) {
			arrayElementSet.close();
			arrayElementSet = null;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "free()");
		}

	}
}
