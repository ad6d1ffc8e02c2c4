/*
 * Supplies the Spanish text for the build toolkit's console messages as a
 * java.util.ListResourceBundle. ResourceBundle.getBundle picks this class by its _es suffix when
 * the requested locale is Spanish, then calls getContents to fill its key-to-string map. Callers
 * pass a key such as BLD_TOOLKIT_SAR and get back a pattern whose {0}, {1} placeholders they fill
 * in afterwards. A key absent here is looked up through the bundle's parent chain, and a key found
 * nowhere raises MissingResourceException.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor, here the implicit one, because
 * ResourceBundle.getBundle creates the class reflectively from its name.
 */
public class ZosConnectBuildToolkit_es extends ListResourceBundle {

	/**
	 * Each row is a pair of String key and String message. Neither may be null, or building the
	 * lookup map fails with NullPointerException. A repeated key would silently replace the
	 * earlier row in that map, so keys stay unique. Placeholder indices follow the caller's
	 * argument order: in BAQB0025W, {0} is the HTTP status code and {1} to {3} are the operation
	 * id, relative path and method, so a translation may move words around but must keep these
	 * indices. The trailing I, E or W of each BAQB code matches whether the text reports progress,
	 * an error or a warning. Rows without a code, such as the AAR_GENERATOR ones, carry plain text
	 * only. Accented letters are written as Unicode escapes, which the compiler turns into the
	 * real characters, so the source stays ASCII. The BAQB0039I text is two literals joined with
	 * +, which the compiler folds into one constant. Its second part starts with a space so the
	 * words stay apart.
	 */
	private static final Object[][]	resources	= {
			/*BUILD TOOLKIT RESOURCES */
	    {"BLD_TOOLKIT_VERSION","BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Versi\u00F3n 1.1"},
		{"BLD_TOOLKIT_SAR", "BAQB0001I: Se est\u00E1 creando un archivado de servicio del archivo de configuraci\u00F3n {0}."},
		{"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Se ha creado correctamente el archivo de archivado de servicio {0}."},
		{"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: El par\u00E1metro con el valor {0} no es v\u00E1lido."},
		{"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: El par\u00E1metro especificado {0} no se ha especificado."},
		{"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: No se ha podido cargar el archivo de propiedades especificado. Motivo {0}"},
		{"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: No se ha podido guardar el archivo de archivado de servicio {0}. Motivo: {1}"},
		{"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Error con la propiedad {0}. Motivo: {1}"},
		{"BLD_TOOLKIT_ARA", "BAQB0008I: Se est\u00E1 creando un archivado de peticionario de API a partir del archivo de configuraci\u00F3n {0}."},
		{"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Se ha creado correctamente el archivo de archivado del peticionario de API {0}."},
		{"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: No se ha podido guardar el archivo de archivado del peticionario de API {0}. Motivo: {1}"},
		{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Archivo de entrada de Swagger no v\u00E1lido. Raz\u00F3n: {0}"},
		{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: No se ha podido procesar la operaci\u00F3n de Swagger (ID de operaci\u00F3n: {0}, v\u00EDa de acceso relativa: {1}, m\u00E9todo: {2}). Raz\u00F3n: {3}"},
		{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Se ha producido un error inesperado: {0}"},
		{"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Nombre de archivo de archivado no v\u00E1lido: {0}, las extensiones de archivo soportadas son: {1}."},
		{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Iniciar operaci\u00F3n de proceso (ID de operaci\u00F3n: {0}, v\u00EDa de acceso relativa: {1}, m\u00E9todo: {2})."},
		{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Operaci\u00F3n procesada satisfactoriamente (ID de operaci\u00F3n: {0}, v\u00EDa de acceso relativa: {1}, m\u00E9todo: {2})."},
		{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: No se ha podido procesar la operaci\u00F3n (ID de operaci\u00F3n: {0}, v\u00EDa de acceso relativa: {1}, m\u00E9todo: {2}). Raz\u00F3n: {3}"},
		{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: La v\u00EDa de acceso especificada con el par\u00E1metro -f o --file para almacenar el archivo generado no existe."},

		{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Se ha sustituido el miembro de PDS {0}."},
		{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: El par\u00E1metro {0} en la v\u00EDa de acceso es obligatorio y se ha sustituido."},
		{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: La clave de esquema JSON {0} no se ha reconocido y se omite."},
		{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: El par\u00E1metro {0} ya se ha especificado. Su valor se ha actualizado."},
		{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: El par\u00E1metro {0} es desconocido y se omite."},
		{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: La definici\u00F3n de clave de API del archivo de Swagger {0} se sustituye por la que se especifica con la propiedad de kit de herramientas de compilaci\u00F3n {1}."},
		{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: El kit de herramientas de compilaci\u00F3n ha omitido el c\u00F3digo de estado HTTP {0} definido en la respuesta de la operaci\u00F3n (id de operaci\u00F3n: {1}, v\u00EDa de acceso relativa: {2}, m\u00E9todo: {3})."},

		{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: Se debe especificar -p o -pd."},
		{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Se debe especificar -f o -od."},
		{"BLD_TOOLKIT_AAR", "BAQB0028I: Creando el archivo de archivado de API a partir del directorio de proyecto de API {0}."},
		{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Se ha creado correctamente el archivo de archivado de API {0}."},
		{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: No se ha podido guardar el archivo de archivado de API {0}. Motivo: {1}"},
		{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: El directorio especificado con el par\u00E1metro -pd o --projectDirectory no existe."},
		{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: El directorio especificado con el par\u00E1metro -od o --outputDirectory para almacenar el archivo generado no existe."},
		{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: El proyecto no es v\u00E1lido, -pd o --projectDirectory deben apuntar a un proyecto de servicio v\u00E1lido con un archivo service.properties o a un proyecto de API con un archivo package.xml."},
		{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: El nombre de archivo -f no es un nombre de archivo de archivado v\u00E1lido para un proyecto de servicio, la extensi\u00F3n del archivo debe finalizar con .sar."},
		{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: El nombre de archivo -f no es un nombre de archivo de archivado v\u00E1lido para un proyecto de API, la extensi\u00F3n del archivo debe finalizar con .aar."},
		{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: El par\u00E1metro -od solo puede utilizarse en compilaciones sar y aar basadas en proyectos y -p no puede utilizarse con -od.  Utilice -pd con -od en su lugar."},
		{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Los par\u00E1metros -p y -f solo puede utilizarse juntos en compilaciones sar y aar que no est\u00E9n basadas en proyectos."},
		{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Se ha producido un error inesperado durante la compilaci\u00F3n de .aar: {0}"},
		{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: Uno o varios m\u00E9todos o v\u00EDas de acceso no tienen servicios asociados.  Estos m\u00E9todos"
																+ " y v\u00EDas de acceso se han omitido del paquete de la API."},
		{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: El peticionario de API se denomina {0} autom\u00E1ticamente bas\u00E1ndose en el t\u00EDtulo {1} y la versi\u00F3n {2} de la API que se va a invocar."},
		{"BLD_TOOLKIT_PROVIDER_ERROR","No se ha definido el proveedor de propiedades necesario"},

		{"MISMATCH_PROJNAME_SERVICENAME","El nombre de directorio del proyecto ({0}) no coincide con el nombre de servicio ({1}).  Cambie el nombre del directorio del proyecto por el nombre de servicio para poder crear el archivo .sar."},

        {"AAR_GENERATOR_PROJ_DOESNT_EXIST","El proyecto de API no existe."},
	    {"AAR_GENERATOR_NOPATHS_WITH_SERVICES","Uno o varios m\u00E9todos o v\u00EDas de acceso no tienen servicios asociados.  Estos m\u00E9todos y v\u00EDas de acceso se han omitido del paquete de la API.  No se ha podido crear un paquete de API debido a que la API no contiene v\u00EDas de acceso."},
	    {"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING","{0} contiene un atributo de ubicaci\u00F3n nula para un modelo de correlaci\u00F3n de solicitud o respuesta. Utilice herramientas de z/OS Connect EE soportadas para generar un paquete de API con modelos de correlaci\u00F3n soportados."},
	    {"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST","El archivo del proyecto de API no existe."},
	    {"AAR_GENERATOR_INVALIDOUPUT","El archivo de salida especificado no finaliza con .aar."},

	};

	/**
	 * ListResourceBundle calls this when the bundle first needs its lookup table and copies the
	 * rows into its own map. Later getString or getObject calls read that map rather than calling
	 * this method again.
	 */
	@Override
	public Object[][] getContents() {
		// Hands back the shared static array itself, not a copy, so every call sees the same rows.
		return resources;
	}
}
