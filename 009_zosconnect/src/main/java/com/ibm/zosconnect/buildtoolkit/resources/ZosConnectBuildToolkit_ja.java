/*
 * Supplies Japanese text for the build toolkit's console messages as a ListResourceBundle: each
 * key maps to a message template whose numbered placeholders, such as {0} and {1}, are filled in
 * by the caller. ResourceBundle.getBundle picks this class for a Japanese locale from the _ja
 * suffix of its class name. ListResourceBundle calls getContents when it first needs a key and
 * builds its lookup map from the rows. Any key that is not found here is then looked up in the
 * parent base bundle.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * The class must stay public, with a public no-argument constructor (here the implicit one),
 * because ResourceBundle.getBundle creates it reflectively by name.
 */
public class ZosConnectBuildToolkit_ja extends ListResourceBundle {

    /**
     * Each row is a pair holding a String key and its message text, and callers look messages up
     * by the key. ListResourceBundle builds its map by walking the rows in order, so a repeated
     * key would silently keep the text of the later row, and a null key or value raises
     * NullPointerException. Row order has no meaning: BAQB0004E comes before BAQB0003E, for
     * example. The number of placeholders differs from row to row, and
     * BLD_TOOLKIT_UNSUPPORTED_SWAGGER, for instance, expects four arguments, {0} through {3}.
     */
    private static final Object[][] resources = {

        {"BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit バージョン 1.1."},
        {"BLD_TOOLKIT_SAR", "BAQB0001I: 構成ファイル {0} からサービス・アーカイブを作成しています。"},
        {"BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: サービス・アーカイブ・ファイル {0} が正常に作成されました。"},
        {"BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: 必須パラメーター {0} が指定されませんでした。"},
        {"BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: パラメーター値 {0} は無効です。"},
        {"BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: 指定されたプロパティー・ファイルのロードに失敗しました。 理由 {0}"},
        {"BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: プロパティー {0} でのエラー。 理由: {1}"},
        {"BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: サービス・アーカイブ・ファイル {0} の保存に失敗しました。 理由: {1}"},
        {"BLD_TOOLKIT_ARA", "BAQB0008I: 構成ファイル {0} から API リクエスター・アーカイブを作成しています。"},
        {"BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: API リクエスター・アーカイブ・ファイル {0} の保存に失敗しました。 理由: {1}"},
        {"BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: API リクエスター・アーカイブ・ファイル {0} が正常に作成されました。"},
	{"BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: 無効な入力 swagger ファイル。 理由: {0}"},
	{"BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Swagger 操作 (操作 ID: {0}、相対パス: {1}、メソッド: {2}) を処理できません。 理由: {3}"},
	{"BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: 予期しないエラーが発生しました: {0}"},
	{"BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: 無効なアーカイブ・ファイル名: {0}、サポートされるファイル拡張子: {1}。"},
	{"BLD_TOOLKIT_OPERATION_START", "BAQB0015I: 操作の処理を開始します (操作 ID: {0}、相対パス: {1}、メソッド: {2})。"},
	{"BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: 操作の処理が失敗しました (操作 ID: {0}、相対パス: {1}、メソッド: {2})。 理由: {3}"},
	{"BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: 操作を正常に処理しました (操作 ID: {0}、相対パス: {1}、メソッド: {2})。"},
	{"BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: -f パラメーターまたは --file パラメーターで指定された、生成されるアーカイブを保管するためのパスは存在しません。"},
	{"BLD_TOOLKIT_PROVIDER_ERROR", "必要なプロパティー・プロバイダーが定義されていません"},
	{"BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: PDS メンバー {0} が置換されました。"},
	{"BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: パス内のパラメーター {0} は必須であるため、置換されました。"},
	{"BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: JSON スキーマ・キーワード {0} は認識されなかったため、無視されます。"},
	{"BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: パラメーター {0} は既に指定されています。 その値は更新されました。"},
	{"BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: パラメーター {0} は不明であるため、無視されます。"},
	{"BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: {0} Swagger ファイル内の API 鍵の定義は、{1} ビルド・ツールキットのプロパティーで指定された API 鍵によってオーバーライドされます。"},
	{"BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: 操作 (操作 ID: {1}、相対パス: {2}、メソッド: {3}) の応答で定義された HTTP 状況コード {0} は、ビルド・ツールキットに無視されました。"},
	{"BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: -p または -pd のいずれかを指定する必要があります。"},
	{"BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: -f または -od のいずれかを指定する必要があります。"},
        {"BLD_TOOLKIT_AAR","BAQB0028I: API プロジェクト・ディレクトリー {0} から API アーカイブ・ファイルを作成しています。"},
        {"BLD_TOOLKIT_AAR_SUCCESS","BAQB0029I: API アーカイブ・ファイル {0} が正常に作成されました。"},
	{"BLD_TOOLKIT_PROJDIR_NOT_EXISTS","BAQB0031E: -pd パラメーターまたは --projectDirectory パラメーターで指定されたディレクトリーは存在しません。"},
	{"BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS","BAQB0032E: -od パラメーターまたは --outputDirectory パラメーターで指定された、生成されるアーカイブを保管するためのディレクトリーは存在しません。"},
	{"BLD_TOOLKIT_INVALID_PROJDIR","BAQB0033E: 無効なプロジェクトです。-pd または --projectDirectory は、service.properties ファイルを持つ有効なサービス・プロジェクトか、package.xml ファイルを持つ有効な API プロジェクトを指している必要があります。"},
	{"BLD_TOOLKIT_INVALID_SARNAME","BAQB0034E: -f ファイル名は、サービス・プロジェクトには無効なアーカイブ・ファイル名です。ファイル拡張子の末尾が .sar でなければなりません。"},
	{"BLD_TOOLKIT_INVALID_AARNAME","BAQB0035E: -f ファイル名は、API プロジェクトには無効なアーカイブ・ファイル名です。ファイル拡張子の末尾が .aar でなければなりません。"},
	{"BLD_TOOLKIT_OUTPUTDIR_MISMATCH","BAQB0036E: -od パラメーターは、プロジェクト・ベースの sar と aar の作成にしか使用できません。また、-p は、-od と共に使用できません。  代わりに、-pd を -od と共に使用してください。"},
	{"BLD_TOOLKIT_INVALID_PROPERTIES_PARM","BAQB0037E: -p パラメーターと -f パラメーターを共に使用できるのは、プロジェクト・ベースではない sarと ara を作成する場合のみです。"},
	{"BLD_TOOLKIT_UNEXPECTED_ERROR_AAR","BAQB0038E: .aar の作成中に予期しないエラーが発生しました: {0}"},
	{"BLD_TOOLKIT_SAVE_AAR_FAIL","BAQB0030E: API アーカイブ・ファイル {0} の保存に失敗しました。 理由: {1}"},
	{"BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED","BAQB0039I: 1 つ以上のメソッドまたはパスに、それらに関連付けられたサービスがありませんでした。  それらのメソッドまたはパスは API パッケージから除外されています。"},
	{"AAR_GENERATOR_PROJ_DOESNT_EXIST","この API プロジェクトは存在しません。"},
	{"AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST","この API プロジェクトの package.xml が存在しません。"},
	{"AAR_GENERATOR_INVALIDOUPUT","指定された出力ファイルの末尾に .aar が付いていません。"},
	{"AAR_GENERATOR_NOPATHS_WITH_SERVICES","1 つ以上のメソッドまたはパスに、それらに関連付けられたサービスがありませんでした。  それらのメソッドまたはパスは API パッケージから除外されています。  API にパスが含まれていないため、API パッケージは作成されませんでした。"},
	{"AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING","{0} には、要求または応答のマッピング・モデルのヌル・ロケーション属性が含まれています。サポートされている z/OS Connect EE ツールを使用して、サポートされるマッピング・モデルを含む API パッケージを生成してください。"},
        {"BLD_TOOLKIT_ARA_GEN_APINAME_FINAL","BAQB0040I: 生成される API リクエスターには、呼び出される API のタイトル {1} とバージョン {2} に基づいて、自動的に {0} という名前が付けられます。"},
	{"MISMATCH_PROJNAME_SERVICENAME","プロジェクト・ディレクトリー名 ({0}) がサービス名 ({1}) と一致しません。  .sar ファイルを作成するには、プロジェクト・ディレクトリー名をサービス名に変更してください。"}

    };

    /**
     * Returns the contents of this <code>ResourceBundle.</code>
     * 
     * @return the contents of this <code>ResourceBundle.</code>
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy, and ListResourceBundle reads it once
        // to build its lookup table.
        return resources;
    }
}
