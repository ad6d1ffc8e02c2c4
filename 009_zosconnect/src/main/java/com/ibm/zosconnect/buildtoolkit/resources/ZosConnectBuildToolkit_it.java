/*
 * Supplies the Italian text for the build toolkit's messages, and ResourceBundle.getBundle selects
 * it through the _it suffix for Italian locales. It follows the Hungarian bundle row for row: the
 * same 48 keys in the same order, the same BAQB codes and the same numbered placeholders, with
 * only the wording translated. getContents exposes one static table. ListResourceBundle reads that
 * table on the first key lookup and serves later lookups from its own cached map.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Like the Hungarian class, this one adds no lookup logic and only supplies data. Key resolution,
 * caching and fallback to a parent bundle all come from ListResourceBundle and ResourceBundle.
 */
public class ZosConnectBuildToolkit_it extends ListResourceBundle {

	/**
	 * Called once by ListResourceBundle when the first key is requested, not on every getString. A
	 * change to the array contents after that first call would not be seen by this bundle
	 * instance.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the static field itself, so all instances of this bundle share the same rows.
		return resources;
	}

	/**
	 * Several templates write an apostrophe as a doubled quote, as in l''operazione. Under
	 * java.text.MessageFormat two single quotes print as one, so the formatted output reads
	 * l'operazione. getString returns the raw template, so the doubled quote collapses only when
	 * the text goes through that formatter. Positional slots work as in the Hungarian table. For
	 * example, BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS puts the HTTP status in {0}, then the
	 * operation id, relative path and method in {1} to {3}, which is a different order from the
	 * OPERATION_* rows. Three rows share a source line with their neighbour, but each is still its
	 * own two-element array.
	 */
	private static final Object[][] resources = { 
		{ "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Versione 1.1." },
		{ "BLD_TOOLKIT_SAR", "BAQB0001I: Creazione di un SAR (service Archive) dal file di configurazione {0}." },
		{ "BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Creato correttamente il file di archivio del servizio  {0}." },
		{ "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Il valore del parametro {0} non è valido." },
		{ "BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Il parametro richiesto {0} non è stato specificato." },
		{ "BLD_TOOLKIT_LOAD_FAIL",
				"BAQB0005E: Impossibile caricare il file delle proprietà specificato. Motivo {0}" },
		{ "BLD_TOOLKIT_SAVE_FAIL",
				"BAQB0006E: Impossibile salvare il file di archivio del servizio {0}. Motivo: {1}" },
		{ "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Errore relativo alla proprietà {0}. Motivo: {1}" },
		{ "BLD_TOOLKIT_ARA", "BAQB0008I: Creazione di un archivio API requester dal file di configurazione {0}." },
		{ "BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Creato correttamente il file .ara {0}." }, { "BLD_TOOLKIT_ARA_FAIL",
				"BAQB0010E: Impossibile salvare il file di archivio API requester {0}. Motivo: {1}" },
		{ "BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Il file swagger di input non è valido. Motivo: {0}" },
		{ "BLD_TOOLKIT_UNSUPPORTED_SWAGGER",
				"BAQB0012E: Impossibile elaborare l''operazione Swagger (operationId: {0}, relativePath: {1}, metodo: {2}). Motivo: {3}" },
		{ "BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Si è verificato un errore imprevisto: {0}" },
		{ "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR",
				"BAQB0014E: Nome file di archivio non valido: {0}, le estensioni file supportate sono: {1}." },
		{ "BLD_TOOLKIT_OPERATION_START",
				"BAQB0015I: Avviare l''elaborazione dell''operazione (operationId: {0}, relativePath: {1}, metodo: {2})." },
		{ "BLD_TOOLKIT_OPERATION_SUCCESS",
				"BAQB0016I: Operazione elaborata correttamente (operationId: {0}, relativePath: {1}, metodo: {2})." },
		{ "BLD_TOOLKIT_OPERATION_FAIL",
				"BAQB0017E: Impossibile elaborare l''operazione  (operationId: {0}, relativePath: {1}, metodo: {2}). Motivo: {3}" },
		{ "BLD_TOOLKIT_FILE_NOT_EXISTS",
				"BAQB0018E: Il percorso specificato con il parametro -f o --file per archiviare l'archivio generato non esiste." },
		{ "BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Il membro PDS {0} è stato sostituito." },
		{ "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED",
				"BAQB0020W: Il parametro {0} nel percorso è richiesto ed è stato sostituito." },
		{ "BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: Il parametro {0} è già stato specificato. Il relativo valore è stato aggiornato." },
		{ "BLD_TOOLKIT_PARAM_IGNORED",
				"BAQB0021W: La parola chiave dello schema JSON {0} non è stata riconosciuta ed è stata ignorata." },
		{ "BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: Il parametro {0} è sconosciuto ed è stato ignorato." },
		{ "BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: La definizione della chiave API nel file Swagger {0} è sostituita da quella specificata con la proprietà del toolkit di build {1}." },
		{ "BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: Il codice di stato HTTP {0} definito nella risposta dell''operazione (operationId: {1}, relativePath: {2}, metodo: {3}) è stato ignorato del toolkit di build." }, 
		{ "BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: È necessario specificare  -p o -pd." },
		{ "BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: È necessario specificare -f o -od." },
		{ "BLD_TOOLKIT_AAR", "BAQB0028I: Creazione di un file di archivio API da una directory di progetto API {0}." },
		{ "BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Creato correttamente il file di archivio API {0}." },
		{ "BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Impossibile salvare il file di archivio API. {0}. Motivo: {1}" },
		{ "BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: La directory specificata con il parametro -pd o --projectDirectory non esiste." },
		{ "BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: La directory specificata con il parametro -od o --outputDirectory per archiviare l'archivio generato non esiste." },
		{ "BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Progetto non valido, -pd o --projectDirectory deve puntare ad un progetto servizio valido con un file service.properties o un progetto API con un file package.xml." },
		{ "BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Il nome file -f è un nome file di archivio non valido per un progetto servizio, l'estensione file deve terminare con .sar." },
		{ "BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Il nome file -f è un nome file di archivio non valido per un progetto API, l'estensione file deve terminare con .aar." },
		{ "BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Il parametro -od può essere utilizzato solo per le build  sar e aar basate su progetto e -p non può essere utilizzato con -od.  Invece,utilizzare -pd con -od." },
		{ "BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: I parametri -p e -f possono essere utilizzati insieme solo per le build sar e ara non basate su progetto." },
		{ "BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Si è verificato un errore imprevisto durante la build aar: {0}"},
		{ "BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Uno o più metodi o percorsi non disponevano di servizi ad essi associati.  Questi metodi e percorsi devono essere omessi dal package API."},
		{ "BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: API requester generato viene automaticamente denominato {0} in base al titolo {1} e versione {2} dell''API da chiamare."},
		{ "BLD_TOOLKIT_PROVIDER_ERROR", "Il provider di proprietà richiesto non è definito." }, { "MISMATCH_PROJNAME_SERVICENAME", "Il nome directory di progetto ({0}) non corrisponde al nome servizio  ({1}).  Modificare il nome directory di progetto nel nome servizio per creare il file .sar." },
		{ "AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} contiene un attributo di ubicazione null per un modello di associazione della risposta o della richiesta. Utilizzare uno strumento z/OS Connect EE supportato per generare un package API con i modelli di associazione supportati." },
		{ "AAR_GENERATOR_NOPATHS_WITH_SERVICES", "Uno o più metodi o percorsi non disponevano di servizi ad essi associati.  Questi metodi e percorsi devono essere omessi dal package API.  Impossibile creare un package API perché l'API non contiene percorsi." },
		{ "AAR_GENERATOR_PROJ_DOESNT_EXIST", "Il progetto API non esiste." },
		{ "AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "Il file package.xml del progetto API non esiste." },
		{ "AAR_GENERATOR_INVALIDOUPUT", "Il file di output specificato non termina con .aar." }
};

}
