package com.ibm.zosconnect.ui.j2c.util.walkers.util;

import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.etools.typedescriptor.LanguageType;
import com.ibm.zosconnect.ui.j2c.util.walkers.cobol.COBOLModelSerializer;
import com.ibm.zosconnect.ui.j2c.util.walkers.cobol.COBOLModelWalker;
import com.ibm.zosconnect.ui.j2c.util.walkers.cobol.COBOLModelWalkerException;
import com.ibm.zosconnect.ui.j2c.util.walkers.cobol.ICOBOLModelConstants;
import com.ibm.zosconnect.ui.j2c.util.walkers.pli.PLIModelSerializer;
import com.ibm.zosconnect.ui.j2c.util.walkers.pli.PLIModelWalker;
import com.ibm.zosconnect.ui.j2c.util.walkers.pli.PLIModelWalkerException;

/**
 * A container which will be used to store
 * transformed output from COBOL or PL/I 
 * data structures.
 */
public class DataStructureContainer
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

    private String        name        = null;  // The name to use as the top level record name
    private String        source      = null;  // The textual version of the generated source
    private TDLangElement model       = null;  // The model from which the source code was generated
    private LanguageType  language    = null;  // The language (CBL, PL/I) to which the source code belongs
    private boolean       isTopLevel  = false; // Whether this container is top level
    private String        fileName    = null;  // The name of the file from which this model was pulled 
    
    /**
     * Default constructor
     */
    public DataStructureContainer()
    { 
        
    }
    
    /**
     * Constructor
     * @param 
     *   name the data structure name to which the source belongs
     * @param 
     *   src the textual version of the generated source
     * @param 
     *   newModel the model from which the source code was generated
     * @param 
     *   lang the language to which this container belongs
     * @param 
     *   fileName the name of the file corresponding to this container
     */
    public DataStructureContainer(String        name, 
                                  String        src, 
                                  TDLangElement newModel,
                                  LanguageType  lang,
                                  String        fileName)
    {       
        this.name     = name;
        this.source   = src;
        this.model    = newModel;
        this.language = lang;
        setFileName(fileName);
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source)
    {
        this.source = source;
    }

    /**
     * @return the model
     */
    public TDLangElement getModel()
    {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(TDLangElement model)
    {
        this.model = model;
    }
    
    /**
     * @return the lang
     */
    public LanguageType getLanguage()
    {
        return language;
    }

    /**
     * @param lang the lang to set
     */
    public void setLanguage(LanguageType lang)
    {
        this.language = lang;
    }

    /**
     * @return whether this container represents
     * top level data
     */
    public boolean isTopLevel()
    {
        return isTopLevel;
    }
    
    /**
     * Declares whether this container represents 
     * top level data
     * @param isTopLevel true if top level data
     */
    public void setTopLevel(boolean isTopLevel)
    {
        this.isTopLevel = isTopLevel;
    }
    
    /**
     * @return the fileName
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    
    /**
     * Alters the existing source code so that it becomes top 
     * level data.
     */
    public void makeTopLevel()
    {
        // The wrapping runs at most once; for languages other than COBOL and PL/I the source stays
        // unchanged and the flag stays false.
        if ( !isTopLevel )
        {                    
            if ( language == LanguageType.COBOL_LITERAL )
            {
                // COBOL source is put under a level-01 record named after this container, so a
                // null name yields the text "null".
                this.source = "       01 " + this.name + "." + ICOBOLModelConstants.EOL +
                              this.source;
                this.isTopLevel = true;
            }
            else if ( language == LanguageType.PLI_LITERAL )
            {
                // The PL/I fields are wrapped in a dummy procedure with a level-1 declare named
                // after the container, and the declare is closed with a semicolon.
                this.source = " dummy: proc;\n DCL 1 " + this.name + "," +
                              this.source + ";\n end;\n";
                this.isTopLevel = true;
            }
        }
    }
    
    /**
     * Serializes the supplied COBOL or PL/I data structure and
     * returns the first resulting container.
     * @param langElement the data structure
     * @param makeTopLevel whether the result should be made top level data
     * @return the container holding the generated source
     */
    public static DataStructureContainer generate(TDLangElement langElement, boolean makeTopLevel)
            throws COBOLModelWalkerException, PLIModelWalkerException
    {
        // If the element is neither COBOL nor PL/I, this stays null and the makeTopLevel branch
        // below throws a NullPointerException.
        DataStructureContainer dsContainer = null;
        
        if ( langElement instanceof COBOLElement )
        {
            COBOLElement cobolElement = (COBOLElement) langElement;
            COBOLModelSerializer visitor = new COBOLModelSerializer();
            COBOLModelWalker walker = new COBOLModelWalker();
            walker.accept(visitor, cobolElement);
            // Only the first serialized structure is returned, and get(0) throws if the serializer
            // produced none.
            dsContainer = visitor.getAllStructs().get(0); 
        }
        else if ( langElement instanceof PLIElement )
        {
            PLIElement pliElement = (PLIElement) langElement;
            PLIModelSerializer visitor = new PLIModelSerializer();
            PLIModelWalker walker = new PLIModelWalker();
            walker.accept(visitor, pliElement);
            dsContainer = visitor.getAllStructs().get(0);
        }
        
        if ( makeTopLevel && !dsContainer.isTopLevel() )
        {
            dsContainer.makeTopLevel();
            // The flag is set again here because makeTopLevel leaves it false for languages it
            // does not wrap.
            dsContainer.setTopLevel(true);
        }
        
        return dsContainer;
    }
    
    /**
     * Helper which returns whether the supplied
     * data structure corresponds to top level 
     * data.
     * @param langElement the data structure
     * @return true if the data structure represents 
     * top level data
     */
    public static boolean isTopLevel(TDLangElement langElement)
    {
        boolean retVal = false;
        
        if ( langElement instanceof COBOLElement )
        {
            COBOLElement cobolElement = (COBOLElement) langElement;
            // Level 1 marks top-level data in both languages; any other element type gives false.
            retVal = Integer.valueOf(cobolElement.getLevel()) == 1;
        }
        else if ( langElement instanceof PLIElement )
        {
            PLIElement pliElement = (PLIElement) langElement;
            retVal = Integer.valueOf(pliElement.getLevel()) == 1;
        }
        
        return retVal;
    }
}
