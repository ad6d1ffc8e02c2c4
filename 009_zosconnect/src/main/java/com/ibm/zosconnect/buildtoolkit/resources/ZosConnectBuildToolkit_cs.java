/*
 * Supplies Czech text for the build toolkit's messages as a list resource bundle, keyed by the
 * same identifiers the toolkit uses to look messages up. ResourceBundle.getBundle selects this
 * class when the requested locale's language is Czech, because of the _cs suffix on the class
 * name. It then calls getContents once and builds a key-to-text table from the returned pairs. The
 * only state is the static pair array, which is filled when the class loads and shared by every
 * instance. Keys missing here are resolved through the parent bundle in the lookup chain.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Each key must match, character for character, the key the toolkit requests, and should also
 * appear in the other locale bundles with the same placeholder indices, because callers pass
 * message arguments by position. For example, BLD_TOOLKIT_OPERATION_FAIL takes four arguments: {0}
 * is the operation ID, {1} the relative path, {2} the method and {3} the cause.
 */
public class ZosConnectBuildToolkit_cs extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this when the bundle is first queried, not on each getString, and
	 * copies the pairs into its own lookup table. Changes made to the array after that first
	 * lookup are therefore not seen through this bundle.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself rather than a copy. Each row is a two-element
		// array of a String key and its text. A row with a null element or a non-String key makes
		// building the lookup table fail with an exception.
		return resources;
	}

	/**
	 * Row order carries no meaning because lookups go by key, which is why message numbers such as
	 * BAQB0004E and BAQB0003E appear out of sequence. If the same key were listed twice, the later
	 * row would replace the earlier one in the lookup table. Some texts, such as those under the
	 * AAR_GENERATOR_ keys and MISMATCH_PROJNAME_SERVICENAME, carry no BAQB number prefix, so
	 * callers get them without a message code. The array is a static field initialised at class
	 * load, so it is ready before getContents can be called even though it is declared after that
	 * method.
	 */
	private static final Object[][] resources = {
			{"BLD_TOOLKIT_PROVIDER_ERROR", "Vyžadovaný poskytovatel vlastností není definován"},
			{"BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit verze 1.1."},
			{"BLD_TOOLKIT_SAR", "BAQB0001I: Vytvoření archivu služeb z konfiguračního souboru {0}."},
			{"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Soubor archivu služeb {0} byl úspěšně vytvořen."},
			{"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Nebyl uveden povinný parametr {0}."},
			{"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Hodnota {0} parametru je neplatná."},
			{"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Nepodařilo se načíst uvedený soubor vlastností. Příčina: {0}"},
			{"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Nepodařilo se uložit soubor archivu služby {0}. Příčina: {1}"},
			{"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Chyba u vlastnosti {0}. Příčina: {1}"},
			{"BLD_TOOLKIT_ARA", "BAQB0008I: Vytvoření archivu žadatel rozhraní API z konfiguračního souboru {0}."},
			{"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Soubor archivního souboru žadatele rozhraní API {0} byl úspěšně vytvořen."},
			{"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Nepodařilo se uložit archivní soubor žadatele rozhraní API {0}. Příčina: {1}"},
			{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Neplatný vstupní soubor swagger. Příčina: {0}"},
			{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Operace zpracování spuštění (ID operace: {0}, relativní cesta: {1}, metoda: {2})."},
			{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Operace zpracována úspěšně (ID operace: {0}, relativní cesta: {1}, metoda: {2})."},
			{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Nepodařilo se zpracovat operaci (ID operace: {0}, relativní cesta: {1}, metoda: {2}). Příčina: {3}"},
			{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: Cesta uvedená s parametrem -f nebo --file k uložení generovaného archivu neexistuje."},
			{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: Parametr {0} byl již určen. Jeho hodnota byla aktualizována."},
			{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: Klíčové slovo schématu JSON {0} nebylo rozpoznáno, a je ignorováno."},
			{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: Parametr {0} v cestě je povinný a byl nahrazen."},
			{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Člen PDS {0} byl nahrazen."},
			{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: Definice klíče rozhraní API v souboru Swagger {0} je přepsána vlastností zadanou pomocí vlastnosti sady nástrojů sestavení {1}."},
			{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: Parametr {0} je neznámý, a je ignorován."},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Došlo k neočekávané chybě: {0}"},
			{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: Musí být zadáno -p nebo -pd."},
			{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Musí být zadáno -f nebo -od."},
			{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: Adresář uvedený spolu s -pd nebo --projectDirectory neexistuje."},
			{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: Adresář uvedený s parametrem -od nebo --outputDirectory k uložení generovaného archivu neexistuje."},
			{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Neplatný projekt, -pd nebo --projectDirectory musí odkazovat na platný projekt služby se souborem service.properties nebo projektem rozhraní API se souborem package.xml."},
			{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Název souboru -f je neplatný název archivního souboru pro projekt služby, přípona souboru musí končit na .sar."},
			{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Název souboru -f je neplatný název archivního souboru projektu rozhraní API, přípona souboru musí končit na .aar."},
			{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Parametr -od lze použít pouze pro projekt založený na sestaveních sar a aar, navíc parametr -p nemůže být společně s parametrem -od. Místo toho použijte -pd s -od."},
			{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Parametry -p a -f lze použít pouze společně pro sestavení sar a ara, která nejsou založena na projektu."},
			{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: Generovaný žadatel rozhraní API je automaticky pojmenován {0}, a to na základě názvu {1} a verze {2} rozhraní API, které se má volat."},
			{"AAR_GENERATOR_PROJ_DOESNT_EXIST", "Projekt rozhraní API neexistuje."},
			{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "Soubor package.xml projektu rozhraní API neexistuje."},
			{"AAR_GENERATOR_INVALIDOUPUT", "Určený výstupní soubor nekončí příponou .aar."},
			{"BLD_TOOLKIT_AAR", "BAQB0028I: Vytvoření archivního souboru rozhraní API z adresáře projektu API {0}."},
			{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Soubor archivního souboru rozhraní API {0} byl úspěšně vytvořen."},
			{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Nepodařilo se uložit archivní soubor rozhraní API {0}. Příčina: {1}"},
            {"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Neplatný název archivního souboru: {0}, podporované přípony souboru jsou: {1}."},
			{"AAR_GENERATOR_NOPATHS_WITH_SERVICES", "Minimálně k jedné metodě nebo cestě nebyly přidruženy služby. Tyto metody a cesty byly vynechány z balíku rozhraní API. Balík rozhraní API nelze vytvořit, protože rozhraní API neobsahuje žádné cesty."},
			{"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} obsahuje atribut umístění null pro model mapování požadavku nebo odezvy. Pomocí podporovaných nástrojů z/OS Connect EE vygenerujte balík API s podporovanými modely mapování."},
			{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Minimálně k jedné metodě nebo cestě nebyly přidruženy služby. Tyto metody a cesty byly vynechány z balíku rozhraní API."},
			{"MISMATCH_PROJNAME_SERVICENAME", "Název adresáře projektu ({0}) se neshoduje s názvem služby ({1}). Změňte název adresáře projektu na název služby, aby bylo možné sestavit soubor .sar."},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Během sestavení .aar došlo k neočekávané chybě: {0}"},
			{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Nelze zpracovat operaci Swagger (ID_operace: {0}, relativní_cesta: {1}, metoda: {2}). Příčina: {3}"},
			{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: Stavový kód HTTP {0} definovaný v odezvě operace (ID_operace: {1}, relativní_cesta: {2}, metoda: {3}) byl ignorován sadou nástrojů sestavení."}
};
}
