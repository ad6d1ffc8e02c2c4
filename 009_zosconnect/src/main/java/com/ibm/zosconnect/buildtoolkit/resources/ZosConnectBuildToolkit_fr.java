/*
 * Supplies the French text for the build toolkit's console messages as a
 * java.util.ListResourceBundle keyed by the same names as the Spanish bundle.
 * ResourceBundle.getBundle chooses this class by its _fr suffix for a French locale and builds its
 * lookup map from getContents. Callers ask for a key such as BLD_TOOLKIT_SAR_SUCCESS and fill the
 * {n} placeholders in the returned pattern. Keys missing here are resolved through the parent
 * bundle chain, and a key found nowhere raises MissingResourceException.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Kept public and given only the implicit public no-argument constructor, which
 * ResourceBundle.getBundle needs in order to create the class reflectively.
 */
public class ZosConnectBuildToolkit_fr extends ListResourceBundle {

	private static final Object[][]	resources	= {
			/*BUILD TOOLKIT RESOURCES */
	    {"BLD_TOOLKIT_VERSION","BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit version 1.1."},
	    {"BLD_TOOLKIT_SAR", "BAQB0001I: Cr\u00E9ation de l''archive de service \u00E0 partir du fichier de configuration {0}."},
        {"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: La cr\u00E9ation du fichier archive de service {0} est termin\u00E9e."},
        {"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Le param\u00E8tre de valeur {0} n''est pas valide."},
        {"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Le param\u00E8tre requis {0} n''a pas \u00E9t\u00E9 sp\u00E9cifi\u00E9."},
        {"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Echec du chargement des fichiers de propri\u00E9t\u00E9s sp\u00E9cifi\u00E9s. Motif : {0}"},
        {"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Echec de la sauvegarde du fichier archive de service {0}. Motif : {1}"},
        {"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Erreur li\u00E9 \u00E0 la propri\u00E9t\u00E9 {0}. Motif : {1}"},
        {"BLD_TOOLKIT_ARA", "BAQB0008I: Cr\u00E9ation d''une archive de demandeur d''API \u00E0 partir du fichier de configuration {0}."},
        {"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: La cr\u00E9ation du fichier archive de demandeur d''API {0} a abouti."},
        {"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Echec de la sauvegarde du fichier archive de demandeur d''API {0}. Motif : {1}"},
        {"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Fichier swagger d''entr\u00E9e non valide. Motif : {0}"},
        {"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Impossible de traiter l''op\u00E9ration Swagger (ID op\u00E9ration : {0}, chemin relatif : {1}, m\u00E9thode : {2}). Motif : {3}"},
        {"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Une erreur inattendue s''est produite : {0}"},
        {"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Nom de fichier archive non valide : {0} ; les extensions de fichier prises en charge sont : {1}."},
        {"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: D\u00E9marrage du traitement de l''op\u00E9ration (ID op\u00E9ration : {0}, chemin relatif : {1}, m\u00E9thode : {2})."},
        {"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Le traitement de l''op\u00E9ration a abouti (ID op\u00E9ration : {0}, chemin relatif : {1}, m\u00E9thode : {2})."},
        {"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Echec du traitement de l''op\u00E9ration (ID op\u00E9ration : {0}, chemin relatif : {1}, m\u00E9thode : {2}). Motif : {3}"},
        {"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: Le chemin d'acc\u00E8s sp\u00E9cifi\u00E9 avec le param\u00E8tre -f ou --file pour stocker l'archive g\u00E9n\u00E9r\u00E9e n'existe pas."},

		{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Le membre PDS {0} a \u00E9t\u00E9 remplac\u00E9."},
		{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: Le param\u00E8tre {0} dans le chemin d''acc\u00E8s est obligatoire et a \u00E9t\u00E9 remplac\u00E9."},
		{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: Le mot cl\u00E9 de sch\u00E9ma JSON {0} n''a pas \u00E9t\u00E9 reconnu et sera ignor\u00E9."},
		{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: Le param\u00E8tre {0} a d\u00E9j\u00E0 \u00E9t\u00E9 sp\u00E9cifi\u00E9. Sa valeur a \u00E9t\u00E9 mise \u00E0 jour."},
		{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: Le param\u00E8tre {0} est inconnu et sera ignor\u00E9."},
		{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: La d\u00E9finition de cl\u00E9 d''API dans le fichier Swagger {0} est remplac\u00E9 par celui sp\u00E9cifi\u00E9 par la propri\u00E9t\u00E9 des outils de g\u00E9n\u00E9ration {1}."},
		{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: Le code de statut HTTP {0} d\u00E9fini dans la r\u00E9ponse de l''op\u00E9ration (ID op\u00E9ration : {1}, chemin relatif : {2}, m\u00E9thode : {3}) a \u00E9t\u00E9 ignor\u00E9 par les outils de g\u00E9n\u00E9ration."},

		{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: L'un des attributs -p ou -pd doit \u00EAtre sp\u00E9cifi\u00E9."},
		{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: L'un des attributs -f ou -od doit \u00EAtre sp\u00E9cifi\u00E9."},
		{"BLD_TOOLKIT_AAR", "BAQB0028I: Cr\u00E9ation d''un fichier archive d''API \u00E0 partir du r\u00E9pertoire de projet d''API {0}."},
		{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: La cr\u00E9ation du fichier archive d''API {0} a abouti."},
		{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Echec de la sauvegarde du fichier archive d''API {0}. Motif : {1}"},
		{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: Le r\u00E9pertoire sp\u00E9cifi\u00E9 avec le param\u00E8tre -pd ou -- projectDirectory n'existe pas."},
		{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: Le r\u00E9pertoire sp\u00E9cifi\u00E9 avec le param\u00E8tre -od ou --outputDirectory pour stocker l'archive g\u00E9n\u00E9r\u00E9e n'existe pas."},
		{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Projet non valide, le param\u00E8tre -pd ou -- projectDirectory doit pointer vers un projet de service valide avec un fichier service.properties ou un projet d'API avec un fichier package.xml."},
		{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: Le nom de fichier -f est un nom de fichier archive non valide pour un projet de service, l'extension de fichier doit se terminer par .sar."},
		{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: Le nom de fichier -f est un nom de fichier archive non valide pour un projet d'API, l'extension de fichier doit se terminer par .aar."},
		{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: Le param\u00E8tre -od ne peut \u00EAtre utilis\u00E9 que pour des g\u00E9n\u00E9rations au format sar et aar bas\u00E9es sur un projet, et le param\u00E8tre -p ne peut pas \u00EAtre utilis\u00E9 avec -od.  Utilisez -pd avec -od \u00E0 la place."},
		{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Les param\u00E8tres -p et -f ne peuvent \u00EAtre utilis\u00E9s ensemble que pour des g\u00E9n\u00E9rations au format sar et aar non bas\u00E9es sur un projet."},
		{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Une erreur inattendue s''est produite lors de la g\u00E9n\u00E9ration du fichier .aar : {0}"},
		{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Une ou plusieurs m\u00E9thodes ou un ou plusieurs chemins ne sont associ\u00E9s \u00E0 aucun service.  Ces m\u00E9thodes"
																+ " et chemins ont \u00E9t\u00E9 omis dans le package d'API."},
		{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: Le demandeur d''API g\u00E9n\u00E9r\u00E9 est automatiquement nomm\u00E9 {0} en fonction du titre {1} et de la version {2} de l''API \u00E0 appeler."},
		{"BLD_TOOLKIT_PROVIDER_ERROR","Le fournisseur de propri\u00E9t\u00E9s requis n'est pas d\u00E9fini"},

		{"MISMATCH_PROJNAME_SERVICENAME","Le nom du r\u00E9pertoire du projet ({0}) ne correspond pas au nom du service ({1}).  Remplacez le nom du r\u00E9pertoire de projet par le nom du service afin de g\u00E9n\u00E9rer le fichier .sar."},

        {"AAR_GENERATOR_PROJ_DOESNT_EXIST","Le projet d'API n'existe pas."},
	    {"AAR_GENERATOR_NOPATHS_WITH_SERVICES","Une ou plusieurs m\u00e9thodes ou un ou plusieurs chemins ne sont associ\u00e9s \u00e0 aucun service.  Ces m\u00e9thodes et chemins ont \u00e9t\u00e9 omis dans le package d'API.  Un package d'API n'a pas pu \u00eatre cr\u00e9\u00e9 car l'API ne contient pas de chemin."},
	    {"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING","{0} contient un attribut location \u00e0 la valeur null pour un mod\u00e8le de mappage de demande ou de r\u00e9ponse. Utilisez des outils z/OS Connect EE pris en charge pour g\u00e9n\u00e9rer un package d''API avec des mod\u00e8les de mappage pris en charge."},
	    {"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "Le fichier package.xml du projet d'API n'existe pas."},
	    {"AAR_GENERATOR_INVALIDOUPUT","Le fichier de sortie sp\u00e9cifi\u00e9 ne se termine pas par .aar."},

	};

	/**
	 * ListResourceBundle invokes this when it first builds its lookup table and copies the rows
	 * into its own map. Later lookups read that map instead of calling here again.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array directly rather than a copy, so every caller receives
		// the same row objects.
		return resources;
	}
}
