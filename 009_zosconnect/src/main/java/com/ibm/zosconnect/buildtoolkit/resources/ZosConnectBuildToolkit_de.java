/*
 * Provides the German message texts for the build toolkit as a ListResourceBundle, which
 * ResourceBundle.getBundle chooses for German locales through the _de suffix of the class name.
 * The bundle mechanism calls getContents and turns the returned key/text rows into a lookup table
 * once. It then answers getString calls from that table, falling back to the parent bundle for any
 * key not listed here. Its only state is the static row array, created at class loading and shared
 * by all instances.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Keys here are matched by exact string against the keys the toolkit requests, so renaming one in
 * a single locale makes that locale fall back to the parent bundle's text for it. Placeholders are
 * numbered from {0} and filled by position. A translation may move a placeholder within the
 * sentence but must keep its index; BLD_TOOLKIT_ARA_GEN_APINAME_FINAL, for instance, uses {0} for
 * the generated name, {1} for the API title and {2} for its version.
 */
public class ZosConnectBuildToolkit_de extends ListResourceBundle {

	/**
	 * Called by the ListResourceBundle superclass the first time a key is requested from this
	 * bundle. The rows it returns are copied into a table held by the bundle, so later getString
	 * calls do not call this method again.
	 */
	@Override
	public Object[][] getContents() {
		// Hands back the static array itself, not a copy. Each row must be a two-element array
		// whose first element is a String key and whose second is non-null. Otherwise building the
		// lookup table throws: NullPointerException for a null, ClassCastException for a
		// non-String key.
		return resources;
	}

	/**
	 * Rows may be in any order since retrieval is by key, which is why codes like BAQB0004E come
	 * before BAQB0003E and BAQB0014E sits near the end. A key repeated in the array would keep
	 * only the value of its last row. Unlike the rest, texts under AAR_GENERATOR_ and
	 * MISMATCH_PROJNAME_SERVICENAME carry no BAQB code. The letter ending each code (I, W or E) is
	 * written into the text itself, not derived from the key. Being static, the array is
	 * initialised when the class loads, before any instance can call getContents, although it is
	 * declared below that method.
	 */
	private static final Object[][] resources = {
			{"BLD_TOOLKIT_PROVIDER_ERROR", "Der erforderliche Eigenschaftsprovider ist nicht definiert."},
			{"BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Version 1.1"},
			{"BLD_TOOLKIT_SAR", "BAQB0001I: Das Servicearchiv wird aus der Konfigurationsdatei {0} erstellt."},
			{"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Die Servicearchivdatei {0} wurde erfolgreich erstellt."},
			{"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Der erforderliche Parameter {0} wurde nicht angegeben."},
			{"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Der Wertparameter {0} ist ungültig."},
			{"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Das Laden der angegebenen Eigenschaftendatei ist fehlgeschlagen. Ursache: {0}"},
			{"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Das Speichern der Servicearchivdatei {0} ist fehlgeschlagen. Ursache: {1}"},
			{"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Fehler bei der Eigenschaft {0}. Ursache: {1}"},
			{"BLD_TOOLKIT_ARA", "BAQB0008I: Das API-Requester-Archiv wird aus der Konfigurationsdatei {0} erstellt."},
			{"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Die API-Requester-Archivdatei {0} wurde erfolgreich erstellt."},
			{"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Das Speichern der API-Requester-Archivdatei {0} ist fehlgeschlagen. Ursache: {1}"},
			{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Die Swagger-Eingabedatei ist ungültig. Ursache: {0}"},
			{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Verarbeitungsoperation gestartet (Operations-ID: {0}, relativer Pfad: {1}, Methode: {2})"},
			{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Operation erfolgreich verarbeitet (Operations-ID: {0}, relativer Pfad: {1}, Methode: {2})"},
			{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Verarbeitung der Operation fehlgeschlagen (Operations-ID: {0}, relativer Pfad: {1}, Methode: {2}). Ursache: {3}"},
			{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: Der mit dem Parameter -f oder --file angegebene Pfad zum Speichern des generierten Archivs ist nicht vorhanden."},
			{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: Der Parameter {0} wurde bereits angegeben. Der zugehörige Wert wurde aktualisiert."},
			{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: Das Schlüsselwort {0} des JSON-Schemas wurde nicht erkannt und wird ignoriert."},
			{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: Der Parameter {0} im Pfad ist erforderlich und wurde ersetzt."},
			{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Das Member der untergliederten Datei {0} wurde ersetzt."},
			{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: Die API-Schlüsseldefinition in der Swagger-Datei {0} wird über die Schlüsseldefinition überschrieben, die mit der Build-Toolkit-Eigenschaft {1} angegeben wurde."},
			{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: Der Parameter {0} ist unbekannt und wird ignoriert."},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Unerwarteter Fehler: {0}"},
			{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: Es muss entweder -p oder -pd angegeben werden."},
			{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Es muss entweder -f oder -od angegeben werden."},
			{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: Das mit dem Parameter -pd oder --projectDirectory angegebene Verzeichnis ist nicht vorhanden."},
			{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: Das mit dem Parameter -od oder --outputDirectory angegebene Verzeichnis zum Speichern des generierten Archivs ist nicht vorhanden."},
			{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Das Projekt ist ungültig. Der Parameter -pd oder --projectDirectory muss mit einer Datei service.properties oder mit einem API-Projekt mit einer Datei package.xml auf ein gültiges Serviceprojekt verweisen."},
			{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Der mit dem Parameter -f angegebene Dateiname ist ein ungültiger Archivdateiname für ein Serviceprojekt. Die Datei muss die Dateierweiterung .sar haben."},
			{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Der mit dem Parameter -f angegebene Dateiname ist ein ungültiger Archivdateiname für ein API-Projekt, Die Datei muss die Dateierweiterung .aar haben."},
			{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Der Parameter -od kann nur für projektbasierte sar- und aar-Builds verwendet werden und -p kann nicht zusammen mit -od verwendet werden. Verwenden Sie stattdessen -pd mit -od."},
			{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Die Parameter -p und -f können nur für nicht projektbasierte sar- und aar-Builds zusammen verwendet werden."},
			{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: Dem generierten API-Requester wird automatisch der {0} zugewiesen, der auf dem Titel {1} und der Version {2} der aufzurufenden API basiert."},
			{"AAR_GENERATOR_PROJ_DOESNT_EXIST", "Das API-Projekt ist nicht vorhanden."},
			{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "Die Datei package.xml des API-Projekts ist nicht vorhanden."},
			{"AAR_GENERATOR_INVALIDOUPUT", "Die angegebene Ausgabedatei endet nicht mit .aar."},
			{"BLD_TOOLKIT_AAR", "BAQB0028I: Die API-Archivdatei wird gerade aus dem API-Projektverzeichnis {0} erstellt."},
			{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Die API-Archivdatei {0} wurde erfolgreich erstellt."},
			{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Das Speichern der API-Archivdatei {0} ist fehlgeschlagen. Ursache: {1}"},
            {"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Ungültiger Archivdateiname: {0}. Unterstützte Dateierweiterungen: {1}."},
			{"AAR_GENERATOR_NOPATHS_WITH_SERVICES", "Mindestens eine Methode oder ein Pfad hat keine zugeordneten Services. Diese Methoden und Pfade wurden nicht in das API-Paket aufgenommen. Ein API-Paket konnte nicht erstellt werden, weil die API keine Pfade enthält."},
			{"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} enthält ein Null-Positionsattribut für ein Anforderungs- oder Antwortzuordnungsmodell. Verwenden Sie die unterstützten z/OS Connect EE-Tools, um ein API-Paket mit den unterstützten Zuordnungsmodellen zu generieren."},
			{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Mindestens eine Methode oder ein Pfad hat keine zugeordneten Services. Diese Methoden und Pfade wurden nicht in das API-Paket aufgenommen."},
			{"MISMATCH_PROJNAME_SERVICENAME", "Der Projektverzeichnisname ({0}) stimmt nicht mit dem Servicenamen ({1}) überein. Ändern Sie den Projektverzeichnisnamen in den Servicenamen, um die .sar-Datei zu erstellen."},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Während des .aar-Builds ist ein unerwarteter Fehler aufgetreten: {0}"},
			{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Die Swagger-Operation kann nicht verarbeitet werden (Operations-ID: {0}, relativer Pfad: {1}, Methode: {2}). Ursache: {3}"},
			{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: Der HTTP-Statuscode {0}, der in der Antwort der Operation definiert ist (Operations-ID: {1}, relativer Pfad: {2}, Methode: {3}) wurde vom Build-Toolkit ignoriert."}
	};
}
