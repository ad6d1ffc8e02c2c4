/*
 * Holds the Brazilian Portuguese translations of the build toolkit messages as a
 * ListResourceBundle, with the same keys as the Polish table so any key can be looked up in either
 * language. The resources array is the only data: getContents exposes it, and ResourceBundle turns
 * it into a key-to-string map the first time a lookup is made in this locale. Strings contain
 * placeholders from {0} upward that the caller supplies when the text is formatted. The leading
 * BAQB id in most entries is shared across languages, so a message can be matched whatever the
 * display language.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * The _pt_BR suffix places this class at the language-plus-country level. For a pt_BR locale,
 * getBundle tries this class first, then uses a plain _pt bundle and the base bundle, where
 * present, as parents for keys not listed here. A request for Portuguese from another country,
 * such as pt_PT, does not select this class by that name match.
 */
public class ZosConnectBuildToolkit_pt_BR extends ListResourceBundle {

	/**
	 * Rows have the same shape as the other locale bundles: a non-null String key, then the
	 * non-null translated text. As a worked case, BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS takes
	 * four arguments, with the HTTP status as {0} followed by operation id, path and method as {1}
	 * to {3}. With 404, getItem, /items and GET it reads "O código de status HTTP 404 definido na
	 * resposta de operação (operationId: getItem, relativePath: /items, método: GET) foi
	 * ignorado...".
	 */
	private static final Object [][] resources = {
			{"AAR_GENERATOR_INVALIDOUPUT", "O arquivo de saída especificado não termina com .aar."},
			{"AAR_GENERATOR_NOPATHS_WITH_SERVICES","Um ou mais métodos ou caminhos não tinham quaisquer serviços associados a eles.  Estes métodos e caminhos foram omitidos do pacote da API.  Um pacote da API não pode ser criado, porque a API não contém nenhum caminho."},
			{"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "O {0} contém um atributo de local nulo para um modelo de mapeamento de solicitação ou resposta. Use o conjunto de ferramentas suportado do z/OS Connect EE para gerar um pacote de API com modelos de mapeamento suportados."},
			{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST","O package.xml do projeto da API não existe."},
			{"AAR_GENERATOR_PROJ_DOESNT_EXIST","O projeto da API não existe."},
			{"BLD_TOOLKIT_AAR", "BAQB0028I: Criando o archive de API por meio do diretório de projeto de API {0}."},
			{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED","BAQB0039I: Um ou mais métodos ou caminhos não tinham quaisquer serviços associados a eles.  Estes métodos e caminhos foram omitidos do pacote da API."},
			{"BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Arquivo archive da API {0} criado com êxito."},
			{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: A definição de chave API no arquivo Swagger {0} é substituída pela especificada com a propriedade do kit de ferramentas de construção {1}."},
			{"BLD_TOOLKIT_ARA", "BAQB0008I: Criando o archive do solicitante da API a partir do arquivo de configuração {0}."},
			{"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Falha ao salvar o archive do solicitante de API {0}. Motivo: {1}"},
			{"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: O solicitante da API gerado é denominado automaticamente {0} com base no título {1} e na versão {2} da API a ser chamada."},
			{"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Arquivo archive do solicitante da API criado com êxito {0}."},
			{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: O parâmetro {0} já foi especificado. Seu valor foi atualizado."},
			{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: O caminho especificado com o parâmetro -f ou --file para armazenar o archive gerado não existe."},
			{"BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: O nome do arquivo -f é um nome de archive inválido para um projeto de API, a extensão do arquivo deve terminar com .aar."},
			{"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Nome de archive inválido: {0}, as extensões de arquivo suportadas são: {1}."},
			{"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: O parâmetro de valor {0} é inválido."},
			{"BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Projeto inválido, -pd ou --projectDirectory deve apontar para um projeto de serviço válido com um arquivo service.properties ou com um projeto de API com um arquivo package.xml."},
			{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: Os parâmetros -p e -f podem somente ser usados juntos para não projetos com base em construções sar e ara."},
			{"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Erro com a propriedade {0}. Motivo: {1}"},
			{"BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: O nome do arquivo -f é um nome de archive inválido para um projeto de serviço, a extensão do arquivo deve terminar com .sar."},
			{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Arquivo Swagger de entrada inválido. Motivo: {0}"},
			{"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Falha ao carregar o arquivo de propriedades especificado. Motivo {0}"},
			{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: -p ou -pd deve ser especificado."},
			{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: -f ou -od deve ser especificado."},
			{"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: O parâmetro necessário {0} não foi especificado."},
			{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Falha ao processar a operação (operationId: {0}, relativePath: {1}, método: {2}). Motivo: {3}"},
			{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Iniciar a operação de processamento (operationId: {0}, relativePath: {1}, método: {2})."},
			{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Operação processada com sucesso (operationId: {0}, relativePath: {1}, método: {2})."},
			{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: O parâmetro -od pode ser usado apenas para construções sar e aar baseadas em projeto e -p não pode ser usado com -od.  Use -pd com -od no lugar."},
			{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: O diretório especificado com o parâmetro -od ou --outputDirectory para armazenar o archive gerado não existe."},
			{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: A palavra-chave do esquema JSON {0} não foi reconhecida e será ignorada."},
			{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: O parâmetro {0} no caminho é requerido e foi substituído."},
			{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: O membro PDS {0} foi substituído."},
			{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: O diretório especificado com o parâmetro -pd ou --projectDirectory não existe."},
			{"BLD_TOOLKIT_PROVIDER_ERROR", "O provedor de propriedades necessário não está definido"},
			{"BLD_TOOLKIT_SAR", "BAQB0001I: Criando o archive de serviços por meio do arquivo de configuração {0}."},
			{"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Arquivo archive de serviço {0} criado com êxito."},
			{"BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Falha ao salvar o arquivo de archive da API {0}. Motivo: {1}"},
			{"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Falha ao salvar o arquivo archive de serviços {0}. Motivo: {1}"},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Ocorreu um erro inesperado: {0}"},
			{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Ocorreu um erro inesperado durante a construção .aar: {0}"},
			{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: O parâmetro {0} é desconhecido e é ignorado."},
			{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: O código de status HTTP {0} definido na resposta de operação (operationId: {1}, relativePath: {2}, método: {3}) foi ignorado pelo kit de ferramentas de construção."},
			{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Não é possível processar a operação Swagger (operationId: {0}, relativePath: {1}, método: {2}). Motivo: {3}"},
			{"BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Versão 1.1."},
			{"MISMATCH_PROJNAME_SERVICENAME","O nome do diretório de projeto ({0}) não corresponde ao nome do serviço ({1}).  Mude o nome do diretório de projeto para o nome do serviço para construir o arquivo .sar."}
	};

	/**
	 * Invoked by ListResourceBundle when it first needs this bundle's entries. Application code
	 * reads messages through getString with a key rather than calling this method.
	 */
	public Object[][] getContents() {
		// Returns the shared static table itself. Because ListResourceBundle loads it into its own
		// map only once, a key added here takes effect only when the class is loaded anew. Entries
		// with no BAQB id, such as MISMATCH_PROJNAME_SERVICENAME, reach the user without one.
		return resources;
	}
}
