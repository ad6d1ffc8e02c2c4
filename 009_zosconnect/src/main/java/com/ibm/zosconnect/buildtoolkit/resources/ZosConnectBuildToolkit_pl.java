/*
 * Supplies Polish text for the build toolkit's messages as a list resource bundle. A fixed table
 * pairs each message key with its translated string, and getContents hands that table to
 * java.util.ListResourceBundle, which builds its lookup map from it the first time a key is
 * requested. Message text carries numbered placeholders such as {0} and {1} that the caller fills
 * in when formatting. Most entries begin with a BAQB message id that stays the same in every
 * language, so a message can be recognised whatever the display language.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for a Polish locale because its name is the
 * ZosConnectBuildToolkit base name in this package plus the _pl suffix, so renaming or moving the
 * class breaks that match. Keys absent here are looked up along ResourceBundle's parent chain
 * rather than failing at once.
 */
public class ZosConnectBuildToolkit_pl extends ListResourceBundle {

	/**
	 * Each row is a two-element pair: index 0 is the String key that code uses for lookup, and
	 * index 1 is the message. ListResourceBundle throws NullPointerException while loading if
	 * either is null, and a non-String key fails its cast. Rows are sorted by key only for
	 * reading, since lookup does not depend on their order. A misspelt key here leaves that
	 * message to the fallback bundle. Placeholder numbers must match the source message:
	 * BLD_TOOLKIT_OPERATION_FAIL expects {0} operation id, {1} path, {2} method and {3} reason. A
	 * translation may move them around in the sentence but must not renumber them.
	 */
	private static final Object [][] resources = {
			{"AAR_GENERATOR_INVALIDOUPUT", "Podana nazwa pliku wyjściowego nie kończy się rozszerzeniem .aar."},
			{"AAR_GENERATOR_NOPATHS_WITH_SERVICES","Z co najmniej jedną metodą lub ścieżką nie jest powiązana żadna usługa.  Te metody i ścieżki zostały pominięte w pakiecie API.  Nie można było utworzyć pakietu API, ponieważ funkcja API nie zawiera ścieżek."},
			{"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} zawiera atrybut położenia o wartości NULL dla modelu odwzorowania żądania lub odpowiedzi. Użyj obsługiwanych narzędzi produktu z/OS Connect EE w celu wygenerowania pakietu funkcji API z obsługiwanymi modelami odwzorowania."},
			{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST","Plik package.xml projektu API nie istnieje."},
			{"AAR_GENERATOR_PROJ_DOESNT_EXIST","Projekt API nie istnieje."},
			{"BLD_TOOLKIT_AAR", "BAQB0028I: Tworzenie pliku archiwum API z katalogu projektu API {0}."},
			{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Z co najmniej jedną metodą lub ścieżką nie jest powiązana żadna usługa.  Te metody i ścieżki zostały pominięte w pakiecie API."},
			{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Pomyślnie utworzono plik archiwum API {0}."},
			{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: Definicja klucza API w pliku Swagger {0} jest przesłaniana przez definicję określoną za pomocą właściwości biblioteki narzędziowej budowania {1}."},
			{"BLD_TOOLKIT_ARA", "BAQB0008I: Tworzenie archiwum requestera API z pliku konfiguracyjnego {0}."},
			{"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Nie można zapisać pliku archiwum requestera API {0}. Przyczyna: {1}"},
			{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: Generowany requester API ma automatycznie nadawaną nazwę {0} na podstawie tytułu {1} i wersji {2} interfejsu API, który ma zostać wywołany."},
			{"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Pomyślnie utworzono plik archiwum requestera API {0}."},
			{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: Parametr {0} został już określony. Jego wartość została zaktualizowana."},
			{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: Nie istnieje ścieżka podana za pomocą parametru -f lub --file w celu zapisania wygenerowanego archiwum."},
			{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Nazwa pliku podana jako wartość parametru -f jest niepoprawną nazwą pliku archiwum w przypadku projektu API. Rozszerzeniem nazwy pliku musi być łańcuch .aar."},
			{"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Niepoprawna nazwa pliku archiwum: {0}, obsługiwane są następujące rozszerzenia nazw plików: {1}."},
			{"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Wartość {0} parametru jest niepoprawna."},
			{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Niepoprawny projekt. Parametr -pd lub --projectDirectory musi wskazywać poprawny projekt usługi z plikiem service.properties lub projekt API z plikiem package.xml."},
			{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Parametry -p i -f mogą być używane razem tylko w przypadku operacji budowania plików SAR i AAR, które nie są oparte na projekcie."},
			{"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Błąd we właściwości {0}. Przyczyna: {1}"},
			{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Nazwa pliku podana jako wartość parametru -f jest niepoprawną nazwą pliku archiwum w przypadku projektu usługi. Rozszerzeniem nazwy pliku musi być łańcuch .sar."},
			{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Niepoprawny wejściowy plik swagger. Przyczyna: {0}"},
			{"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Nie powiodła się próba załadowania podanego pliku właściwości. Przyczyna: {0}."},
			{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: Należy podać parametr -p lub -pd."},
			{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Należy podać parametr -f lub -od."},
			{"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Wymagany parametr {0} nie został określony."},
			{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Przetwarzanie operacji nie powiodło się (operationId: {0}, relativePath: {1}, method: {2}). Przyczyna: {3}"},
			{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Rozpocznij przetwarzanie operacji (operationId: {0}, relativePath: {1}, method: {2})."},
			{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Pomyślnie przetworzono operację (operationId: {0}, relativePath: {1}, method: {2})."},
			{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Parametr -od może być używany tylko w przypadku operacji budowania plików SAR i AAR opartych na projekcie, a parametru -p nie można używać razem z parametrem -od.  Zamiast niego razem z parametrem -od użyj parametru -pd."},
			{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: Nie istnieje katalog podany za pomocą parametru -od lub --outputDirectory w celu zapisania wygenerowanego archiwum."},
			{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: Słowo kluczowe schematu JSON {0} nie zostało rozpoznane i zostało zignorowane."},
			{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: Parametr {0} w ścieżce jest wymagany i został zastąpiony."},
			{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Element PDS {0} został zastąpiony."},
			{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: Katalog podany za pomocą parametru -pd lub --projectDirectory nie istnieje."},
			{"BLD_TOOLKIT_PROVIDER_ERROR", "Wymagany dostawca właściwości nie jest zdefiniowany."},
			{"BLD_TOOLKIT_SAR", "BAQB0001I: Tworzenie archiwum usługi z pliku konfiguracyjnego {0}."},
			{"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Pomyślnie utworzono plik archiwum usługi {0}."},
			{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Nie można zapisać pliku archiwum API {0}. Przyczyna: {1}"},
			{"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Nie można zapisać pliku archiwum usługi {0}. Przyczyna: {1}"},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Wystąpił nieoczekiwany błąd: {0}"},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Wystąpił nieoczekiwany błąd podczas budowania pliku .aar: {0}"},
			{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: Parametr {0} jest nieznany i zostanie zignorowany."},
			{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: Kod statusu HTTP {0} zdefiniowany w odpowiedzi operacji (operationId: {1}, relativePath: {2}, method: {3}) został zignorowany przez bibliotekę narzędziową budowania."},
			{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Nie można przetworzyć operacji w pliku Swagger (operationId: {0}, relativePath: {1}, method: {2}). Przyczyna: {3}"},
			{"BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit 1.1."},
			{"MISMATCH_PROJNAME_SERVICENAME","Nazwa katalogu projektu ({0}) nie jest zgodna z nazwą usługi ({1}).  Zmień nazwę katalogu projektu na nazwę usługi, aby zbudować plik .sar."}
	};

	/**
	 * Called by ListResourceBundle, not usually by application code, and returns the table that
	 * defines this bundle's whole contents. Several entries, such as
	 * AAR_GENERATOR_PROJ_DOESNT_EXIST and BLD_TOOLKIT_PROVIDER_ERROR, carry no BAQB id, so callers
	 * cannot count on every message having one.
	 */
	public Object[][] getContents() {
		// The static array is returned directly with no copy. ListResourceBundle reads it once,
		// copies the pairs into its own map on first lookup and answers later getString calls from
		// that map, so a change made to the array after that point would not show up in lookups.
		return resources;
	}
}
