/*
 * Supplies the Romanian texts of the build toolkit's console and error messages as a
 * ListResourceBundle, keyed by the same constant names the toolkit uses to look them up. Java's
 * ResourceBundle lookup finds this class by its "_ro" suffix. It then asks getContents for the
 * key/value table and answers each getString call from it. Most texts begin with a BAQB code
 * ending in I, E or W, and some carry numbered placeholders such as {0} and {1} that the caller
 * fills in.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * The "_ro" suffix on the base bundle name is what lets ResourceBundle.getBundle choose this class
 * for a Romanian locale. A key missing here is looked up in the parent bundle for the base name
 * instead, so an entry left out falls back rather than failing at once.
 */
public class ZosConnectBuildToolkit_ro extends ListResourceBundle {
    private static final Object[][] resources = {
            {"BLD_TOOLKIT_VERSION","BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Versiunea 1.1."},
            {"BLD_TOOLKIT_SAR","BAQB0001I: Este creat\u0103 arhiva de serviciu din fi\u015fierul de configura\u0163ie {0}."},
            {"BLD_TOOLKIT_SAR_SUCCESS","BAQB0002I: A fost creat cu succes fi\u015fierul arhiv\u0103 de serviciu {0}."},
            {"BLD_TOOLKIT_INVALID_PARAMETER","BAQB0003E: Valoarea parametrului {0} este invalid\u0103."},
            {"BLD_TOOLKIT_MISSING_PARAMETER","BAQB0004E: Parametrul necesar {0} nu a fost specificat."},
            {"BLD_TOOLKIT_LOAD_FAIL","BAQB0005E: A e\u015fuat \u00eenc\u0103rcarea fi\u015fierului de propriet\u0103\u0163i specificat. Motivul {0}"},
            {"BLD_TOOLKIT_SAVE_FAIL","BAQB0006E: A e\u015fuat salvarea fi\u015fierului arhiv\u0103 de servicii {0}. Motivul: {1}"},
            {"BLD_TOOLKIT_INVALID_PROPERTY","BAQB0007E: Eroare la proprietatea {0}. Motivul: {1}"},
            {"BLD_TOOLKIT_ARA","BAQB0008I: Este creat\u0103 arhiva de solicitant de API din fi\u015fierul de configura\u0163ie {0}."},
            {"BLD_TOOLKIT_ARA_SUCCESS","BAQB0009I: A fost creat cu succes fi\u015fierul arhiv\u0103 de solicitant de API {0}."},
            {"BLD_TOOLKIT_ARA_FAIL","BAQB0010E: Nu a putut fi salvat fi\u015fierul arhiv\u0103 de solicitant de API {0}. Motivul: {1}"},
			{"BLD_TOOLKIT_INVALID_SWAGGER","BAQB0011E: Fi\u015fier Swagger de intrare invalid. Motivul: {0}"},
			{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER","BAQB0012E: Nu s-a putut procesa opera\u0163ia Swagger (ID opera\u0163ie: {0}, Cale relativ\u0103: {1}, Metod\u0103: {2}). Motivul: {3}"},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR","BAQB0013E: A ap\u0103rut o eroare nea\u015fteptat\u0103: {0}"},
			{"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR","BAQB0014E: Nume de fi\u015fier arhiv\u0103 invalid: {0}, extensiile de fi\u015fier sunt: {1}."},
			{"BLD_TOOLKIT_OPERATION_START","BAQB0015I: Pornire procesare opera\u0163ie (ID opera\u0163ie: {0}, Cale relativ\u0103: {1}, Metod\u0103: {2})."},
			{"BLD_TOOLKIT_OPERATION_SUCCESS","BAQB0016I: Opera\u0163ia a fost procesat\u0103 cu succes (ID opera\u0163ie: {0}, Cale relativ\u0103: {1}, Metod\u0103: {2})."},
			{"BLD_TOOLKIT_OPERATION_FAIL","BAQB0017E: A e\u015fuat procesarea opera\u0163iei (ID opera\u0163ie: {0}, Cale relativ\u0103: {1}, Metod\u0103: {2}). Motivul: {3}"},
			{"BLD_TOOLKIT_FILE_NOT_EXISTS","BAQB0018E: Calea specificat\u0103 cu parametrul -f sau --file pentru stocarea arhivei de solicitant de API generate nu exist\u0103."},
			{"BLD_TOOLKIT_PDS_MEM_REPLACED","BAQB0019W: Membrul PDS {0} a fost \u00eenlocuit."},
			{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED","BAQB0020W: Parametrul {0} din cale este necesar \u015fi a fost \u00eenlocuit."},
			{"BLD_TOOLKIT_PARAM_IGNORED","BAQB0021W: Cuv\u00e2ntul cheie {0} al schemei JSON nu a fost recunoscut \u015fi este ignorat."},
			{"BLD_TOOLKIT_DUPLICATE_PARAMETER","BAQB0022W: Parametrul {0} a fost deja specificat. Valoarea sa a fost actualizat\u0103."},
			{"BLD_TOOLKIT_UNKNOWN_PARAMETER","BAQB0023W: Parametrul {0} este necunoscut \u015fi este ignorat."},
			{"BLD_TOOLKIT_APIKEY_OVERRIDDEN","BAQB0024W: Defini\u0163ia de cheie API din fi\u015fierul Swagger {0} este \u00eenlocuit\u0103 de cea specificat\u0103 \u00een proprietatea Build Toolkit {1}."},
			{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS","BAQB0025W: Codul de stare HTTP {0} definit \u00een r\u0103spunsul opera\u0163iei (ID opera\u0163ie: {1}, cale relativ\u0103: {2}, metod\u0103: {3}) a fost ignorat de Build Toolkit."},
			{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER","BAQB0026E: Trebuie s\u0103 fie specificat -p sau -pd."},
			{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER","BAQB0027E: Trebuie s\u0103 fie specificat -f sau -od."},
			{"BLD_TOOLKIT_PROVIDER_ERROR","Furnizorul de propriet\u0103\u0163i necesar nu este definit"},
		    {"BLD_TOOLKIT_AAR","BAQB0028I: Este creat fi\u015fierul arhiv\u0103 de API din directorul de proiect de API {0}."},
		    {"BLD_TOOLKIT_AAR_SUCCESS","BAQB0029I: A fost creat cu succes fi\u015fierul arhiv\u0103 de API {0}."},
		    {"BLD_TOOLKIT_SAVE_AAR_FAIL","BAQB0030E: Nu a putut fi salvat fi\u015fierul arhiv\u0103 de API {0}. Motivul: {1}"},
			{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS","BAQB0031E: Directorul specificat cu parametrul -pd sau --projectDirectory nu exist\u0103."},
			{"BLD_TOOLKIT_INVALID_PROJDIR","BAQB0033E: Proiect invalid, -pd sau --projectDirectory trebuie s\u0103 indice un proiect de serviciu valid cu un fi\u015fier service.properties sau un proiect de API cu un fi\u015fier package.xml."},
			{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS","BAQB0032E: Directorul specificat cu parametrul -od sau --outputDirectory pentru stocarea arhivei generate nu exist\u0103."},
			{"AAR_GENERATOR_NOPATHS_WITH_SERVICES","Una sau mai multe metode sau c\u0103i nu au servicii asociate cu ele.  Aceste metode \u015fi c\u0103i au fost omise din pachetul API.  Un pachet API nu a putut fi creat deoarece API-ul nu con\u0163ine nicio cale."},
			{"AAR_GENERATOR_PROJ_DOESNT_EXIST","Proiectul de API nu exist\u0103."},
			{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST","Nu exist\u0103 package.xml pentru proiectul de API."},
			{"AAR_GENERATOR_INVALIDOUPUT","Fi\u015fierul de ie\u015fire specificat nu se termin\u0103 cu .aar."},
			{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED","BAQB0039I: Una sau mai multe metode sau c\u0103i nu au servicii asociate cu ele.  Aceste metode \u015fi c\u0103i au fost omise din pachetul API."},
			{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM","BAQB0037E: Parametrii -p \u015fi -f pot fi utiliza\u0163i doar \u00eempreun\u0103 pentru construc\u0163ii sar \u015fi ara care nu sunt bazate pe proiect."},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR","BAQB0038E: A ap\u0103rut o eroare nea\u015fteptat\u0103 \u00een timpul construirii .aar: {0}"},
			{"BLD_TOOLKIT_INVALID_SARNAME","BAQB0034E: Numele de fi\u015fier -f este un nume de fi\u015fier arhiv\u0103 invalid pentru un proiect de serviciu, extensia de fi\u015fier trebuie s\u0103 fie .sar."},
			{"BLD_TOOLKIT_INVALID_AARNAME","BAQB0035E: Numele de fi\u015fier -f este un nume de fi\u015fier arhiv\u0103 invalid pentru un proiect de API, extensia de fi\u015fier trebuie s\u0103 fie .aar."},
			{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH","BAQB0036E: Parametrul -od poate fi utilizat doar pentru construc\u0163ii sar \u015fi aar bazate pe proiect, iar -p nu poate fi utilizat cu -od.  Utiliza\u0163i -pd cu -od \u00een loc."},
			{"BLD_TOOLKIT_AAR_GEN_APINAME_FINAL","BAQB0040I: Solicitantul de API generat este numit automat {0}, bazat pe titlul {1} \u015fi versiunea {2} API-ului de apelat."},
            {"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING","{0} con\u0163ine un atribut de loca\u0163ie null pentru un model de mapare cerere sau r\u0103spuns. Utiliza\u0163i uneltele z/OS Connect EE suportate pentru a genera un pachet API cu modele de mapare suportate."},
			{"MISMATCH_PROJNAME_SERVICENAME","Numele directorului de proiect ({0}) nu se potrive\u015fte cu numele de serviciu ({1}).  Modifica\u0163i numele de director de proiect pentru numele de serviciu, pentru a construi fi\u015fierul .sar."}
    };

    /**
     * ListResourceBundle calls this lazily, on the first lookup, and caches the resulting map.
     * Edits to the array after that first load are not seen by the bundle.
     */
    @Override
    public Object[][] getContents() {
        // Hands back the shared static array itself, not a copy, so every caller of getContents
        // sees the same rows.
        return resources;
    }

}
