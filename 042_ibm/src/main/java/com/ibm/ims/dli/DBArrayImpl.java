package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a database array in the DLI model.
 */
public class DBArrayImpl implements DBArray
{
  /**
   * Shared with DBMapImpl, so both classes' trace output goes to the same logger.
   */
  private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  // I/O area for this DBArray instance
  private byte[] ioArea;

  // Contains type information about the array being represented
  private ArrayConverter arrayConverter;

  // Starting offset where the data in this array starts
  private int start;

  // Indicates whether or not the DBArray is in use
  private boolean isOpen = true;

  // The name of the base type (i.e., the field/segment corresponding to each array element)
  private String baseTypeName;

  /**
   * Set to getMaxOccurs() by the first and third constructors and by the caller in the second. It
   * changes only through increment/decrementElementSize, and it bounds every read and the element
   * set.
   */
  private int numOfElements;

  // Indicates whether or not the DBArray is a dynamic array (ie., it is dependent on a LL field)
  private boolean dynamicArray = false;

  /**
   * Replaced on each getElements call. free() closes only the instance held here.
   */
  DBArrayElementSetImpl arrayElementSet;

  /**
   * Creates an array and populates it from an array of objects. This constructor only works when
   * all field types are scalar (i.e. basic types and user defined types of length 1).
   *
   * @param ac  structure containing type information, I/O area, and offset.
   * @param bn  name of the base type
   * @param af list of array elements
   * @param o array of objects representing the array element data
   * @exception DLIException thrown if an element is null or cannot be converted.
   * 
   */
  public DBArrayImpl(ArrayConverter ac,String bn, Vector<DatabaseField> af, Object[] o) throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"baseTypeName: " + bn, "elements: " + o, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"DBArrayImpl(ArrayConverter, String, Object[])",array_args);
    }
    arrayConverter = ac;
    baseTypeName = bn;
    numOfElements = ac.getMaxOccurs();
    int bl = ac.getElementLength();
    // One slot of the element length per possible occurrence. For example, maxOccurs 5 and element
    // length 4 give 20 bytes, with element i starting at i * 4. The start offset stays 0 for
    // arrays built here.
    ioArea = new byte[numOfElements * bl];

    // For multi-field elements, each DBStructImpl already holds a fully encoded element, so its
    // first bl bytes are copied as they are into slot i. o.length must not exceed maxOccurs, or
    // the copy runs past ioArea.
    if (ac.isArrayOfMultipleFields())
    {
      for (int i = 0; i < o.length; i++)
      {
        DBStructImpl ds = (DBStructImpl)o[i];
        System.arraycopy(ds.getIOArea(), 0, ioArea, i * bl, bl);
      }
    }
    else
    {
      try
      {
        for (int i = 0; i < o.length; i++)
        {
          // Every element is written with the first field's converter, which is why this
          // constructor is limited to scalar element types.
          TypeConverter tc = af.get(0).getTypeConverter();
          tc.writeObject(ioArea, i * bl, bl, o[i], null);
        }
      }
      catch(NullPointerException npe)
      {
        boolean elem_found = false;
        int i;
        // The loop increments i after the match, so i ends as the 1-based position of the first
        // null element. For example, a null at o[2] reports 3.
        for (i = 0; i < o.length && !elem_found; i++)
        {
          if(o[i] == null)
          {
            elem_found = true;
          }
        }
        Object[] args = new Object[] {i, baseTypeName};
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_NULL_ELEM_ON_CREATE", args));
      }
      catch(Exception e)
      {
        throw new DLIException(e);
      }
    }

    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"DBArrayImpl(ArrayConverter, String, Vector, Object[])");
    }
  }

  /**
   * Creates an array over an existing I/O area. This constructor is also used to create
   * multi dimensional static arrays of basic datatypes.
   * 
   *
   * @param ac A structure containing type information, I/O area, and offset.
   * @param bn The name of the base type.
   * @param ioArea The I/O area pulled back from IMS containing the data
   * @param ioAreaStart The start offset into the I/O area
   * @param numOfElements The number of elements in this array
   */
  public DBArrayImpl(
    ArrayConverter ac, String bn, byte[] ioArea, int ioAreaStart, int numOfElements)
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"baseTypeName: " + bn, "start: " + ioAreaStart, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"DBArrayImpl(ArrayConverter, String, byte[], int)", array_args);
    }
    arrayConverter = ac;
    baseTypeName = bn;
    this.ioArea = ioArea;
    start = ioAreaStart;
    this.numOfElements = numOfElements;
    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"DBArrayImpl(ArrayConverter, String, Vector, int, int, byte[], int)");
    }
  }


  /**
   * Creates an empty DBArray of the given type with the maximum number of elements given by the converter
   * @param ac A structure containing type information, I/O area, and offset.
   * @param bn The name of the base type.
   * @param af list of array elements
   * @exception DLIException Declared but not thrown by this constructor.
   */
  public DBArrayImpl(ArrayConverter ac, String bn, Vector<DatabaseField> af)  throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"baseTypeName: " + bn, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"DBArrayImpl(ArrayConverter, String)", array_args);
    }
    arrayConverter = ac;
    baseTypeName = bn;

    // Create the ioArea to hold the maximum number of elements
    this.numOfElements = ac.getMaxOccurs();
    int bl = ac.getElementLength();
    ioArea = new byte[numOfElements * bl];

    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"DBArrayImpl(ArrayConverter, String, Vector)");
    }
  }

  /**
   * This method returns the contents of this array as an array of objects. Each object in the
   * array is a tuple contained in the array.
   * 
   *
   * @return An array of objects representing the array element data
   * @exception DLIException If the array has been freed
   */
  public Object getArray() throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"getArray()", array_args);
    }
    Object[] elements = null;
    if (isOpen)
    {
      try
      {
        // Reads numOfElements elements, so an earlier increment or decrement of the count changes
        // how many are returned.
        elements = arrayConverter.readElements(ioArea, 0, numOfElements);
      }
      catch(Exception e)
      {
        // The message carries the original text and the cause is kept for the stack trace.
        DLIException dli_exc = new DLIException (e.toString());
        dli_exc.initCause(e);
        throw dli_exc;
      }
    }
    else
    {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
    }
    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"getArray()", elements);
    }
    return elements;
  }

  /**
   * This method returns elements of this array as an array of objects. Each object in the
   * array is a tuple contained in the array.
   * 
   *
   * @param index The starting index in the array
   * @param count The number of array objects to return
   * @return An array of Objects representing the array element data
   * @exception DLIException If the array has been freed
   */
  public Object getArray(long index, int count) throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"index: " + index, "count: " + count, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"getArray(long, int)", array_args);
    }

    Object[] elements = null;
    if (isOpen)
    {
      // index is 1-based. The count is clipped so the last element read is no later than
      // numOfElements. For example, with 10 elements, index 8 and count 5 give 8 + 5 - 1 = 12 >
      // 10, so count becomes 10 - 7 = 3 (elements 8 to 10).
      if (index + count -1 > numOfElements)
      {
        count = (int)(numOfElements - (index -1));
      }
      try
      {
        // Converts the 1-based index to the 0-based element position the converter expects.
        elements = arrayConverter.readElements(ioArea, index-1, count);
      }
      catch(Exception e)
      {
        DLIException dli_exc = new DLIException (e.toString());
        dli_exc.initCause(e);
        throw dli_exc;
      }
    }
    else
    {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
    }
    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"getArray(long, int)", elements);
    }
    return elements;
  }

  /**
   * Returns the base type name for this array.
   * 
   *
   * @return The base type name for this array
   * @exception DLIException If the array has been freed.
   */
  public String getBaseTypeName() throws DLIException
  {
    if (isOpen)
    {
      return baseTypeName;
    }
    else
    {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
    }
  }

  /**
   * Returns the I/O area containing the data
   * 
   *
   * @return The I/O area containing the data
   */
  public byte[] getIOArea()
  {
    return ioArea;
  }


  /**
   * Returns the converter object containing type information about this array.
   * 
   *
   * @return The converter object containing type information about this array
   */
  public ArrayConverter getConverter()
  {
    return arrayConverter;
  }

  /**
   * Returns the starting offset of this part of the array within the I/O area.
   * 
   *
   * @return The starting offset of this part of the array within the I/O area
   */
  public int getStartingOffset()
  {
    return start;
  }

  /**
   * Returns the DBArrayElementSet representing the elements contained in the
   * array.
   * 
   *
   * @return The DBArrayElementSet representing the elements contained in the
   * array
   * @exception DLIException If the array has been freed.
   */
  public DBArrayElementSet getElements() throws DLIException
  {
    if(isOpen)
    {
      // The element set is built over this object's ioArea and current element count, so later
      // count changes do not affect a set already handed out.
      arrayElementSet = new DBArrayElementSetImpl(arrayConverter.getArrayFieldsIndexedByFieldName(), arrayConverter.getElementLength(), ioArea, numOfElements);
    }
    else
    {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
    }
    return arrayElementSet;
  }

  /**
   * Accepts an array element set for this DBArray. The set is currently not stored.
   * 
   *
   * @param delSet The array element set for this DBArray
   * @exception DLIException If the array has been freed.
   */
  public void setElements(DBArrayElementSet delSet) throws DLIException
  {
    if(isOpen)
    {
    }
    else
    {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
    }
  }

  /**
   * @return The I/O area containing the data.
   */
  public byte[] getIoArea()
  {
    return ioArea;
  }

  /**
   * @param ioArea The I/O area containing the data.
   */
  public void setIoArea(byte[] ioArea)
  {
    // Only the buffer is replaced; numOfElements, start and the converter stay as they were.
    this.ioArea = ioArea;
  }

  /**
   * This method will free the array once it is no longer to be used.
   * 
   *
   * @exception DLIException This method never throws DLIExceptions.
   */
  public void free() throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"free()", array_args);
    }
    // Cleared first, so any later call to a guarded method throws ARRAY_HAS_BEEN_FREED. The
    // byte-level accessors still work after free, and calling free twice is harmless.
    isOpen = false;
    if(arrayElementSet != null)
    {
      arrayElementSet.close();
      arrayElementSet = null;
    }

    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"free()");
    }
  }


  /**
   * Decrease the number of elements in this array
   * This is accomplished by decrementing the element size that is used to determine
   * whether or not we are running past the end of the array.
   */
  public void decrementElementSize()
  {
    // Only the logical count changes. The I/O area keeps its size, so the count alone limits what
    // getArray and getElements read.
    numOfElements--;
  }


  /**
   * Increase the number of elements in this array
   * This is accomplished by incrementing the element size that is used to determine
   * whether or not we are running past the end of the array.
   */
  public void incrementElementSize()
  {
    numOfElements++;
  }


  /**
   * @return the number of elements in this array
   */
  public int getNumOfElements()
  {
    return numOfElements;
  }

  /**
   * @return boolean whether this DBArray is dynamic or not
   */
  public boolean isDynamicArray()
  {
    return dynamicArray;
  }

  /**
   * @param dynamicArray sets whether this array is dynamic or not
   */
  public void setDynamicArray(boolean dynamicArray)
  {
    this.dynamicArray = dynamicArray;
  }

}
