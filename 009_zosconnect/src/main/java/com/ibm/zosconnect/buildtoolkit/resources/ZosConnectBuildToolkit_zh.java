/*
 * Supplies the Simplified Chinese texts for the build toolkit's messages, looked up by key through
 * Java's ResourceBundle mechanism. The toolkit asks ResourceBundle.getBundle for the zh locale,
 * which picks this class by its name suffix, and ListResourceBundle reads the key–value table from
 * getContents. Most values begin with a BAQB message number whose final letter (I, W or E) matches
 * whether the text reports progress, a warning or an error, while a few carry no number.
 * Placeholders such as {0} are filled in by the caller's formatting step.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * A key missing from this table is looked up in the parent bundle, and ResourceBundle.getObject
 * throws MissingResourceException if no bundle in the chain has it.
 */
public class ZosConnectBuildToolkit_zh extends ListResourceBundle {

	/**
	 * Each row is a two-element pair of key and text, and the key must be a non-null String. Rows
	 * are in alphabetical order here, but order does not affect lookup, since ListResourceBundle
	 * loads them into a map. Placeholder indexes follow the argument order the caller passes, for
	 * example BLD_TOOLKIT_OPERATION_FAIL takes operationId as {0}, relativePath as {1}, method as
	 * {2} and the reason as {3}.
	 */
	private static final Object[][] resources = {
			{ "AAR_GENERATOR_INVALIDOUPUT", "指定输出文件未以 .aar 结束。" },
			{ "AAR_GENERATOR_NOPATHS_WITH_SERVICES","一个或多个方法或路径没有与其关联的任何服务。这些方法和路径已从 API 软件包省略掉。无法创建 API 软件包，因为 API 未包含任何路径。" },
			{ "AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} 包含请求或响应映射模型的空位置属性。请使用受支持 z/OS Connect EE 工具生成含有受支持映射模型的 API 包。" },
			{ "AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "API 项目的 package.xml 不存在。" },
			{ "AAR_GENERATOR_PROJ_DOESNT_EXIST", "API 项目不存在。" },
			{ "BLD_TOOLKIT_AAR","BAQB0028I: 从 API 项目目录 {0} 创建 API 归档文件。" },
			{ "BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED","BAQB0039I: 一个或多个方法或路径没有与其关联的任何服务。这些方法和路径已从 API 软件包省略掉。" },
			{ "BLD_TOOLKIT_AAR_SUCCESS","BAQB0029I: 已成功创建了 API 归档文件 {0}。" },
			{ "BLD_TOOLKIT_APIKEY_OVERRIDDEN","BAQB0024W: {0} Swagger 文件中的 API 密钥定义由使用 {1} 构建工具箱指定的 API 密钥定义覆盖。" },
			{ "BLD_TOOLKIT_ARA","BAQB0008I: 正在从配置文件 {0} 创建 API 请求者。" },
			{ "BLD_TOOLKIT_ARA_FAIL","BAQB0010E: 未能保存 API 请求者归档文件 {0}。原因：{1}" },
			{ "BLD_TOOLKIT_ARA_GEN_APINAME_FINAL","BAQB0040I: 生成的 API 请求者已根据要调用的 API 的标题 {1} 和版本 {2} 自动命名为 {0}。" },
			{ "BLD_TOOLKIT_ARA_SUCCESS","BAQB0009I: 已成功创建 API 请求者归档文件 {0}。" },
			{ "BLD_TOOLKIT_DUPLICATE_PARAMETER","BAQB0022W: 已经指定参数 {0}。已更新其值。" },
			{ "BLD_TOOLKIT_FILE_NOT_EXISTS","BAQB0018E: 使用 -f 或 -file 选项指定的用于存储所生成归档的路径不存在。" },
			{ "BLD_TOOLKIT_INVALID_AARNAME","BAQB0035E: -f 文件名对于 API 项目是无效归档文件名称，文件扩展名必须以 .aar 结尾。" },
			{ "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR","BAQB0014E: 文件名无效：{0}，受支持的文件扩展名为：{1}。" },
			{ "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: 值 {0} 参数无效。" },
			{ "BLD_TOOLKIT_INVALID_PROJDIR","BAQB0033E: 项目无效，-pd 或 --projectDirectory 必须指向带有 service.properties 文件的有效服务项目或带有 package.xml 文件的 API 项目。" },
			{ "BLD_TOOLKIT_INVALID_PROPERTIES_PARM","BAQB0037E: -p 和 -f 参数仅可与不基于项目的 sar 和 aar 构建一起使用。" },
			{ "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: 属性 {0} 有问题。原因：{1}" },
			{ "BLD_TOOLKIT_INVALID_SARNAME","BAQB0034E: -f 文件名对于服务项目是无效归档文件名称，文件扩展名必须以 .sar 结尾。" },
			{ "BLD_TOOLKIT_INVALID_SWAGGER","BAQB0011E: 输入 Swagger 文件无效。原因：{0}" },
			{ "BLD_TOOLKIT_LOAD_FAIL","BAQB0005E: 未能装入指定属性文件。原因：{0}" },
			{ "BLD_TOOLKIT_MISSING_INPUT_PARAMETER","BAQB0026E: 必须指定 -p 或 -pd。" },
			{ "BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER","BAQB0027E: 必须指定 -f 或 -od。" },
			{ "BLD_TOOLKIT_MISSING_PARAMETER","BAQB0004E: 未指定必需参数 {0}。" },
			{ "BLD_TOOLKIT_OPERATION_FAIL","BAQB0017E: 未能处理操作（operationId：{0}，relativePath：{1}，method：{2}）。原因：{3}" },
			{ "BLD_TOOLKIT_OPERATION_START","BAQB0015I: 启动处理操作（operationId：{0}、relativePath：{1}、method：{2}）。" },
			{ "BLD_TOOLKIT_OPERATION_SUCCESS","BAQB0016I: 已成功地处理了操作（operationId：{0}、relativePath：{1}、method：{2}）。" },
			{ "BLD_TOOLKIT_OUTPUTDIR_MISMATCH","BAQB0036E: -od 参数仅可用于基于项目的 sar 和 aar 构建，-p 不能与 -od 一起使用。请将 -pd 与 -od 一起使用。" },
			{ "BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS","BAQB0032E: 使用 -od 或 -outputDirectory 选项指定的用于存储所生成归档的目录不存在。" },
			{ "BLD_TOOLKIT_PARAM_IGNORED","BAQB0021W: 尚未识别 JSON 模式关键字 {0} 并已将其忽略。"},
			{ "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED","BAQB0020W: 路径中的参数 {0} 是必需的并已替换。"},
			{ "BLD_TOOLKIT_PDS_MEM_REPLACED","BAQB0019W: 已替换 PDS 成员 {0}。"},
			{ "BLD_TOOLKIT_PROJDIR_NOT_EXISTS","BAQB0031E: 通过 -pd 或 --projectDirectory 参数指定的目录不存在。" },
			{ "BLD_TOOLKIT_PROVIDER_ERROR", "未定义所需的属性提供程序。" },
			{ "BLD_TOOLKIT_SAR","BAQB0001I: 正在从配置文件 {0} 创建服务归档。" },
			{ "BLD_TOOLKIT_SAR_SUCCESS","BAQB0002I: 已成功创建服务归档文件 {0}。" },
			{ "BLD_TOOLKIT_SAVE_AAR_FAIL","BAQB0030E: 未能保存 API 归档文件 {0}。原因：{1}" },
			{ "BLD_TOOLKIT_SAVE_FAIL","BAQB0006E: 未能保存服务归档文件 {0}。原因：{1}" },
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR","BAQB0013E: 发生了意外错误：{0}" },
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR_AAR","BAQB0038E: .aar 构建期间发生意外错误：{0}" },
			{ "BLD_TOOLKIT_UNKNOWN_PARAMETER","BAQB0023W: 参数 {0} 未知并已忽略。"},
			{ "BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS","BAQB0025W: 构建工具箱已忽略操作（operationId：{1}，relativePath：{2}，method：{3}）的响应中定义的 HTTP 状态码 {0}。"},
			{ "BLD_TOOLKIT_UNSUPPORTED_SWAGGER","BAQB0012E: 无法处理 Swagger 操作（operationId：{0}，relativePath：{1}，method：{2}）。原因：{3}" },
			{ "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit V1.1。" },
			{"MISMATCH_PROJNAME_SERVICENAME","项目目录名称 ({0}) 与服务名称 ({1}) 不匹配。将项目目录名称更改为服务名称以构建 .sar 文件。"}
	};

	/**
	 * ListResourceBundle calls this lazily, on the first lookup, and builds its lookup map from
	 * the returned rows.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the same static array on every call rather than building a new one.
		return resources;
	}
}
