/*
 * Supplies Traditional Chinese (zh_TW) text for the build toolkit's messages as a fixed table of
 * key and message-template pairs. The standard ResourceBundle lookup picks this class when the
 * requested locale is zh_TW. On the first lookup it calls getContents to build its key map. Keys
 * missing here fall back to the parent bundle of the same base name, if one is found. Templates
 * hold positional placeholders such as {0} that callers fill with their own arguments, so each
 * key's argument count and order must match the calling code.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * The class name must stay as the base name plus the _zh_TW suffix, because
 * ResourceBundle.getBundle finds locale variants by building exactly that class name. If it is
 * renamed, zh_TW users silently get the fallback bundle. getBundle creates the instance through a
 * public no-argument constructor, which the implicit default constructor supplies.
 */
public class ZosConnectBuildToolkit_zh_TW extends ListResourceBundle {

  // NOTE: DON'T TRANSLATE the String [key] items in the array
  
  @Override
  public Object[][] getContents() {
    // Returns the shared static array itself, not a copy. ListResourceBundle reads the array into
    // its own map the first time any key is looked up, and later lookups use only that map, so
    // changes made to the array after that point are never seen. Every key and value must be
    // non-null. A null entry makes ListResourceBundle throw NullPointerException while loading,
    // which breaks every lookup in this bundle, not only the faulty key. If a key appears twice,
    // the later row wins.
    return _resources;
  }

  private static final Object[][] _resources = {
    
    // General messages
    { "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition \u5efa\u7f6e\u5de5\u5177\u7bb1 1.1 \u7248\u3002" },
    { "BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: \u672a\u6307\u5b9a\u5fc5\u8981\u7684\u53c3\u6578 {0}\u3002" },
    { "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: \u503c {0} \u53c3\u6578\u7121\u6548\u3002" },
    
    // SAR messages
    { "BLD_TOOLKIT_SAR", "BAQB0001I: \u6b63\u5728\u5f9e\u914d\u7f6e\u6a94 {0} \u5efa\u7acb\u670d\u52d9\u4fdd\u5b58\u6a94\u3002" },
    { "BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: \u5df2\u9806\u5229\u5efa\u7acb\u670d\u52d9\u4fdd\u5b58\u6a94 {0}" },
    { "BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: \u7121\u6cd5\u8f09\u5165\u6307\u5b9a\u7684\u5167\u5bb9\u6a94\u3002\u539f\u56e0 {0}" },
    { "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: {0} \u5167\u5bb9\u767c\u751f\u932f\u8aa4\u3002\u539f\u56e0\uff1a{1}" },
    { "BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: \u7121\u6cd5\u5132\u5b58\u670d\u52d9\u4fdd\u5b58\u6a94 {0}\u3002\u539f\u56e0\uff1a{1}" },
    
    // ARA messages
    { "BLD_TOOLKIT_ARA", "BAQB0008I: \u6b63\u5728\u5f9e\u914d\u7f6e\u6a94 {0} \u5efa\u7acb API \u8981\u6c42\u7aef\u4fdd\u5b58\u6a94\u3002" },
    { "BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: \u5df2\u9806\u5229\u5efa\u7acb API \u8981\u6c42\u7aef\u4fdd\u5b58\u6a94 {0}\u3002" },
    { "BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: \u7121\u6cd5\u5132\u5b58 API \u8981\u6c42\u7aef\u4fdd\u5b58\u6a94 {0}\u3002\u539f\u56e0\uff1a{1}" },
    { "BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: \u7121\u6548\u7684\u8f38\u5165 Swagger \u6a94\u6848\u3002\u539f\u56e0\uff1a{0}" },
    { "BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: \u7121\u6cd5\u8655\u7406 Swagger \u4f5c\u696d\uff08operationId\uff1a{0}\uff0crelativePath\uff1a{1}\uff0c\u65b9\u6cd5\uff1a{2}\uff09\u3002\u539f\u56e0\uff1a{3}" },
    { "BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: \u767c\u751f\u975e\u9810\u671f\u7684\u932f\u8aa4\uff1a{0}" },
    { "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: \u7121\u6548\u7684\u4fdd\u5b58\u6a94\u540d\u7a31\uff1a{0}\uff0c\u652f\u63f4\u7684\u526f\u6a94\u540d\u662f\uff1a{1}\u3002" },    
    { "BLD_TOOLKIT_OPERATION_START", "BAQB0015I: \u958b\u59cb\u8655\u7406\u4f5c\u696d\uff08operationId\uff1a{0}\uff0crelativePath\uff1a{1}\uff0c\u65b9\u6cd5\uff1a{2}\uff09\u3002" },
    { "BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: \u5df2\u9806\u5229\u8655\u7406\u4f5c\u696d\uff08operationId\uff1a{0}\uff0crelativePath\uff1a{1}\uff0c\u65b9\u6cd5\uff1a{2}\uff09\u3002" },
    { "BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: \u7121\u6cd5\u8655\u7406\u4f5c\u696d\uff08operationId\uff1a{0}\uff0crelativePath\uff1a{1}\uff0c\u65b9\u6cd5\uff1a{2}\uff09\u3002\u539f\u56e0\uff1a{3}" },
    { "BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: \u4f7f\u7528 -f \u6216 --file \u53c3\u6578\u6307\u5b9a\u7684\u8def\u5f91\u4e0d\u5b58\u5728\uff0c\u8a72\u8def\u5f91\u7528\u4f86\u5132\u5b58\u7522\u751f\u7684\u4fdd\u5b58\u6a94\u3002" },    
    { "BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: \u5df2\u53d6\u4ee3 PDS \u6210\u54e1 {0}\u3002" },
    { "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: \u53c3\u6578 {0} \u5728\u8def\u5f91\u4e2d\u662f\u5fc5\u8981\u7684\uff0c\u4e26\u4e14\u5df2\u88ab\u53d6\u4ee3\u3002" },
    { "BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: \u7121\u6cd5\u8fa8\u8b58 JSON \u7db1\u76ee\u95dc\u9375\u5b57 {0}\uff0c\u4e26\u5df2\u5ffd\u7565\u5b83\u3002" },
    { "BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: \u5df2\u6307\u5b9a\u53c3\u6578 {0}\u3002\u5176\u503c\u5df2\u66f4\u65b0\u3002" },
    { "BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: \u53c3\u6578 {0} \u4e0d\u660e\uff0c\u4e26\u5df2\u5ffd\u7565\u3002" },
    { "BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: {0} Swagger \u6a94\u6848\u4e2d\u7684 API \u91d1\u9470\u5b9a\u7fa9\u5df2\u88ab {1} \u5efa\u7f6e\u5de5\u5177\u7bb1\u5167\u5bb9\u6240\u6307\u5b9a\u7684\u5b9a\u7fa9\u6240\u7f6e\u63db\u3002" },
    { "BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: \u5efa\u7f6e\u5de5\u5177\u7bb1\u5df2\u5ffd\u7565\u4f5c\u696d\uff08operationId\uff1a{1}\uff0crelativePath\uff1a{2}\uff0c\u65b9\u6cd5\uff1a{3}\uff09\u56de\u61c9\u4e2d\u6240\u5b9a\u7fa9\u7684 HTTP \u72c0\u614b\u78bc {0}\u3002" },
    { "BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: \u5fc5\u9808\u6307\u5b9a -p \u6216 -pd\u3002" },
    { "BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: \u5fc5\u9808\u6307\u5b9a -f \u6216 -od\u3002" },
    { "BLD_TOOLKIT_AAR", "BAQB0028I: \u6b63\u5728\u5f9e API \u5c08\u6848\u76ee\u9304 {0} \u4f86\u5efa\u7acb API \u4fdd\u5b58\u6a94\u3002" },
    { "BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: \u5df2\u9806\u5229\u5efa\u7acb API \u4fdd\u5b58\u6a94 {0}\u3002" },
    { "BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: \u7121\u6cd5\u5132\u5b58 API \u4fdd\u5b58\u6a94 {0}\u3002\u539f\u56e0\uff1a{1}" },
    { "BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: \u4f7f\u7528 -pd \u6216 --projectDirectory \u53c3\u6578\u6307\u5b9a\u7684\u76ee\u9304\u4e0d\u5b58\u5728\u3002" },
    { "BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: \u4f7f\u7528 -od \u6216 --outputDirectory \u53c3\u6578\u6307\u5b9a\u7684\u76ee\u9304\u4e0d\u5b58\u5728\uff0c\u8a72\u76ee\u9304\u7528\u4f86\u5132\u5b58\u7522\u751f\u7684\u4fdd\u5b58\u6a94\u3002" },  
    { "BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: \u7121\u6548\u7684\u5c08\u6848\uff0c-pd \u6216 --projectDirectory \u5fc5\u9808\u6307\u5411\u5177\u6709 service.properties \u6a94\u7684\u6709\u6548\u670d\u52d9\u5c08\u6848\uff0c\u6216\u6307\u5411\u5177\u6709 package.xml \u6a94\u7684 API \u5c08\u6848\u3002" },
    { "BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: \u5c0d\u65bc\u670d\u52d9\u5c08\u6848\uff0c-f \u6a94\u540d\u662f\u7121\u6548\u7684\u4fdd\u5b58\u6a94\u540d\u7a31\uff0c\u526f\u6a94\u540d\u5fc5\u9808\u662f .sar\u3002" },
    { "BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: \u5c0d\u65bc API \u5c08\u6848\uff0c-f \u6a94\u540d\u662f\u7121\u6548\u7684\u4fdd\u5b58\u6a94\u540d\u7a31\uff0c\u526f\u6a94\u540d\u5fc5\u9808\u662f .aar\u3002" },
    { "BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: \u552f\u6709\u5c08\u6848\u578b sar \u548c aar \u5efa\u7f6e\uff0c\u624d\u80fd\u4f7f\u7528 -od \u53c3\u6578\uff0c\u4e14 -p \u4e0d\u80fd\u8207 -od \u642d\u914d\u4f7f\u7528\u3002\u8acb\u6539\u4ee5\u5c07 -pd \u8207 -od \u642d\u914d\u4f7f\u7528\u3002" },
    { "BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: \u552f\u6709\u975e\u5c08\u6848\u578b sar \u548c ara \u5efa\u7f6e\uff0c-p \u548c -f \u53c3\u6578\u624d\u80fd\u4e00\u8d77\u4f7f\u7528\u3002" }, 
    { "BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: \u5728 .aar \u5efa\u7f6e\u671f\u9593\uff0c\u767c\u751f\u975e\u9810\u671f\u7684\u932f\u8aa4\uff1a{0}" },
    { "BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: \u4e00\u6216\u591a\u500b\u65b9\u6cd5\u6216\u8def\u5f91\u6c92\u6709\u95dc\u806f\u4efb\u4f55\u670d\u52d9\u3002API \u5957\u4ef6\u4e2d\u5df2\u7701\u7565\u9019\u4e9b\u65b9\u6cd5\u548c\u8def\u5f91\u3002" },
    { "BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: \u5df2\u6839\u64da\u8981\u547c\u53eb\u4e4b API \u7684\u6a19\u984c {1} \u548c\u7248\u672c {2}\uff0c\u81ea\u52d5\u5c07\u7522\u751f\u7684 API \u8981\u6c42\u7aef\u547d\u540d\u70ba {0}\u3002" },

    // SAR generator service API messages
    { "MISMATCH_PROJNAME_SERVICENAME", "\u5c08\u6848\u76ee\u9304\u540d\u7a31 ({0}) \u4e0d\u7b26\u5408\u670d\u52d9\u540d\u7a31 ({1})\u3002\u8acb\u5c07\u5c08\u6848\u76ee\u9304\u540d\u7a31\u8b8a\u66f4\u70ba\u670d\u52d9\u540d\u7a31\uff0c\u4ee5\u4fbf\u5efa\u7f6e .sar \u6a94\u3002" },

    // General build issues
    { "BLD_TOOLKIT_PROVIDER_ERROR", "\u672a\u5b9a\u7fa9\u5fc5\u8981\u7684\u5167\u5bb9\u63d0\u4f9b\u8005" },
    
    // AAR generator API messages
    { "AAR_GENERATOR_INVALIDOUPUT", "\u6307\u5b9a\u7684\u8f38\u51fa\u6a94\u4e0d\u662f\u4ee5 .aar \u70ba\u7d50\u5c3e\u3002"},
    { "AAR_GENERATOR_PROJ_DOESNT_EXIST", "API \u5c08\u6848\u4e0d\u5b58\u5728\u3002"},
    { "AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "API \u5c08\u6848\u7684 package.xml \u4e0d\u5b58\u5728\u3002"},
    { "AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} \u6240\u5305\u542b\u7684\u8981\u6c42\u6216\u56de\u61c9\u5c0d\u6620\u6a21\u578b\u7684\u4f4d\u7f6e\u5c6c\u6027\u662f\u7a7a\u503c\u3002\u8acb\u4f7f\u7528\u652f\u63f4\u7684 z/OS Connect EE \u5de5\u5177\u4ee5\u7522\u751f\u5177\u6709\u652f\u63f4\u5c0d\u6620\u6a21\u578b\u7684 API \u5957\u4ef6\u3002"},
    { "AAR_GENERATOR_NOPATHS_WITH_SERVICES", "\u4e00\u6216\u591a\u500b\u65b9\u6cd5\u6216\u8def\u5f91\u6c92\u6709\u95dc\u806f\u4efb\u4f55\u670d\u52d9\u3002API \u5957\u4ef6\u4e2d\u5df2\u7701\u7565\u9019\u4e9b\u65b9\u6cd5\u548c\u8def\u5f91\u3002\u7121\u6cd5\u5efa\u7acb API \u5957\u4ef6\uff0c\u56e0\u70ba API \u672a\u5305\u542b\u4efb\u4f55\u8def\u5f91\u3002"}
  };
}
