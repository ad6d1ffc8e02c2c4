/*
 * Supplies the Hungarian text for the build toolkit's console messages as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class by its _hu suffix when the requested locale's language
 * is Hungarian, and getString then looks a key up in the table that getContents returns. Each
 * entry pairs a constant key with a localized template. In most entries a leading BAQBnnnn code
 * ends in I, E or W to mark the severity, and {n} slots are filled by position when the caller
 * formats the text. The table is static and final, so every instance shares one copy, and
 * ListResourceBundle reads it on the first key lookup.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Lookup goes by key alone, so the order of rows in the table has no effect. A key absent from
 * this table makes getString throw MissingResourceException unless another bundle in the lookup
 * chain supplies it.
 */
public class ZosConnectBuildToolkit_hu extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this on the first lookup and copies the pairs into its own map, so
	 * later lookups never call it again. If a key appeared twice in the table, only its last value
	 * would survive that copy.
	 */
	@Override
	public Object[][] getContents() {
		// Hands back the single static table, so every lookup on every instance reads the same
		// array.
		return resources;
	}

	/**
	 * Each row is {key, template}, and only the template text is translated. The keys match the
	 * Italian table key for key and in the same order. Placeholders are positional. For example,
	 * BLD_TOOLKIT_UNSUPPORTED_SWAGGER uses {0} to {3} for the operation id, relative path, method
	 * and reason, so a caller passing four arguments fills them in that order.
	 * BLD_TOOLKIT_SAVE_FAIL and the other ...Ok: {1} rows expect the archive name first and the
	 * reason second. The BAQB0022W row sits before BAQB0021W, which is harmless because lookup
	 * never depends on position. The rows from BLD_TOOLKIT_PROVIDER_ERROR onward carry no BAQB
	 * code.
	 */
	private static final Object[][] resources = { 
			{ "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit 1.1 változat." },
			{ "BLD_TOOLKIT_SAR", "BAQB0001I: Szolgáltatásarchívum létrehozása a(z) {0} konfigurációs fájlból." },
			{ "BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: A(z) {0} szolgáltatás archívumfájl létrehozása sikerült." },
			{ "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: A(z) {0} érték paraméter érvénytelen." },
			{ "BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: A szükséges {0} paraméter nem lett megadva." },
			{ "BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: A megadott tulajdonságok fájl betöltése nem sikerült. Ok: {0}" },
			{ "BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: A(z) {0} szolgáltatás archívum fájl mentése nem sikerült. Ok: {1}" },
			{ "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: A(z) {0} tulajdonsággal kapcsolatos hiba. Ok: {1}" },
			{ "BLD_TOOLKIT_ARA", "BAQB0008I: API igénylőarchívum létrehozása a(z) {0} konfigurációs fájlból." },
			{ "BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: A(z) {0} API igénylő archívumfájl létrehozása sikeresen megtörtént." },
			{ "BLD_TOOLKIT_ARA_FAIL",
					"BAQB0010E: A(z) {0} API igénylő archívumfájl mentése nem sikerült. Ok: {1}" },
			{ "BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Érvénytelen bemeneti Swagger fájl. Ok: {0}" },
			{ "BLD_TOOLKIT_UNSUPPORTED_SWAGGER",
					"BAQB0012E: A Swagger művelet nem dolgozható fel (műveletazonosító: {0}, relatív útvonal: {1}, metódus: {2}). Ok: {3}" },
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Váratlan hiba történt: {0}" },
			{ "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR",
					"BAQB0014E: Érvénytelen archívumfájlnév: {0}, támogatott fájlkiterjesztések: {1}." },
			{ "BLD_TOOLKIT_OPERATION_START",
					"BAQB0015I: Feldolgozási művelet indítása (műveletazonosító: {0}, relatív útvonal: {1}, metódus: {2})." },
			{ "BLD_TOOLKIT_OPERATION_SUCCESS",
					"BAQB0016I: Sikeresen feldolgozott művelet (műveletazonosító: {0}, relatív útvonal: {1}, metódus: {2})." },
			{ "BLD_TOOLKIT_OPERATION_FAIL",
					"BAQB0017E: A művelet feldolgozása sikertelen (műveletazonosító: {0}, relatív útvonal: {1}, metódus: {2}). Ok: {3}" },
			{ "BLD_TOOLKIT_FILE_NOT_EXISTS",
					"BAQB0018E: Az -f vagy --file paraméterrel az előállított archívum tárolásához megadott útvonal nem létezik." },
			{ "BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: A(z) {0} PDS tag le lett cserélve." },
			{ "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED",
					"BAQB0020W: A(z) {0} paraméter az útvonalban kötelező és le lett cserélve." },
			{ "BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: A(z) {0} paraméter már meg lett adva. Értéke frissítésre került." },
			{ "BLD_TOOLKIT_PARAM_IGNORED",
					"BAQB0021W: A(z) {0} JSON séma kulcsszó nem ismerhető fel és figyelmen kívül marad." },
			{ "BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: A(z) {0} paraméter ismeretlen és figyelmen kívül marad." },
			{ "BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: A(z) {0} Swagger fájlban lévő API kulcs meghatározást a(z) {1} összeépítési eszközkészlet tulajdonsággal megadott felülbírálja." },
			{ "BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: A művelet válaszában megadott {0} HTTP állapotkódot (operationId: {1}, relativePath: {2}, method: {3}) az összeépítési eszközkészlet figyelmen kívül hagyta." },
			{ "BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: A -p vagy a -pd megadása kötelező." },
			{ "BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Az -f vagy az -od megadása kötelező." },
			{ "BLD_TOOLKIT_AAR", "BAQB0028I: API archívumfájl létrehozása az API projektkönyvtárából ({0})." },
			{ "BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: A(z) {0} API archívumfájl létrehozása sikeresen megtörtént." },
			{ "BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: A(z) {0} API archívumfájl mentése nem sikerült. Ok: {1}" },
			{ "BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: A -pd vagy --projectDirectory paraméterrel megadott könyvtár nem létezik." },
			{ "BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: Az -od vagy --outputDirectory paraméterrel az előállított archívum tárolásához megadott könyvtár nem létezik." },
			{ "BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Érvénytelen projekt, a -pd vagy --projectDirectory paraméternek service.properties fájllal rendelkező érvényes szolgáltatásprojektre vagy package.xml fájllal rendelkező API projektre kell mutatnia ." },
			{ "BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Az -f fájlnév érvénytelen archívum fájlnév szolgáltatásprojekt esetében; a fájlkiterjesztés csak .sar lehet." },
			{ "BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Az -f fájlnév érvénytelen archívum fájlnév API projekt esetében; a fájlkiterjesztés csak .aar lehet." },
			{ "BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Az -od paraméter csak projekt alapú sar és aar összeépítésekhez használható, és a -p paraméter nem használható az -od paraméterrel együtt.  Használja helyette a -pd paramétert az -od paraméterrel." },
			{ "BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: A -p és -f paraméterek csak nem projekt alapú sar és ara összeépítések esetében használhatók együtt." },
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Váratlan hiba történt az .aar összeépítés során: {0}" },
			{ "BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Egy vagy több metódushoz vagy elérési úthoz nem volt szolgáltatás társítva.  Ezek a metódusok és elérési utak ki lettek hagyva az API-csomagból." },
			{ "BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: Az előállított API igénylő neve automatikusan {0} lesz a meghívandó API {1} címe és {2} verziószáma alapján." },
			{ "BLD_TOOLKIT_PROVIDER_ERROR", "A szükséges tulajdonságszolgáltató nincs meghatározva" },
			{ "MISMATCH_PROJNAME_SERVICENAME", "A projektkönyvtár neve ({0}) nem egyezik a szolgáltatásnévvel ({1}).  A .sar fájl összeépítéséhez módosítsa a projektkönyvtár nevét a szolgáltatásnévre." },
			{ "AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "A(z) {0} egy null hely attribútumot tartalmaz egy kérés vagy válasz leképezési modellhez. Támogatott z/OS Connect EE eszközökkel hozzon létre API csomagot támogatott leképezési modellekkel." },
			{ "AAR_GENERATOR_NOPATHS_WITH_SERVICES", "Egy vagy több metódushoz vagy elérési úthoz nem volt szolgáltatás társítva.  Ezek a metódusok és elérési utak ki lettek hagyva az API-csomagból.  Az API-csomagot nem lehetett létrehozni, mert az API nem tartalmaz elérési utakat." },
			{ "AAR_GENERATOR_PROJ_DOESNT_EXIST", "Az API projekt nem létezik." },
			{ "AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "Az API projekt package.xml fájlja nem létezik." },
			{ "AAR_GENERATOR_INVALIDOUPUT", "A megadott kimeneti fájl nem .aar kiterjesztésre végződik." } };

}
