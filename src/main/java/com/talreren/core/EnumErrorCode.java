package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码信息。<br>
 * 错误码为 0 表示成功，负数代表失败。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumErrorCode {
	/**
	 * 成功。无任何错误。
	 */
	final int EC_OK = 0;
	/**
	 * 未知错误
	 */
	final int EC_UNKNOWN = -10000;
	/**
	 * 内存不足
	 */
	final int EC_NO_MEMORY = -10001;
	/**
	 * 空指针
	 */
	final int EC_NULL_POINTER = -10002;
	/**
	 * 许可证无效
	 */
	final int EC_LICENSE_INVALID = -10003;
	/**
	 * 许可证已过期
	 */
	final int EC_LICENSE_EXPIRED = -10004;
	/**
	 * 文件未找到
	 */
	final int EC_FILE_NOT_FOUND = -10005;
	/**
	 * 文件类型不受支持
	 */
	final int EC_FILE_TYPE_NOT_SUPPORTED = -10006;
	/**
	 * 图像像素的位深度不受支持
	 */
	final int EC_BPP_NOT_SUPPORTED = -10007;
	/**
	 * 索引无效
	 */
	final int EC_INDEX_INVALID = -10008;
	/**
	 * 自定义区域无效
	 */
	final int EC_CUSTOM_REGION_INVALID = -10010;
	/**
	 * 图像读取失败
	 */
	final int EC_IMAGE_READ_FAILED = -10012;
	/**
	 * TIFF 图像读取失败
	 */
	final int EC_TIFF_READ_FAILED = -10013;
	/**
	 * 图像数据缓冲区无效
	 */
	final int EC_DIB_BUFFER_INVALID = -10018;
	/**
	 * PDF 文件读取失败
	 */
	final int EC_PDF_READ_FAILED = -10021;
	/**
	 * 缺少 PDF 动态库
	 */
	final int EC_PDF_DLL_MISSING = -10022;
	/**
	 * 页码无效
	 */
	final int EC_PAGE_NUMBER_INVALID = -10023;
	/**
	 * 自定义图像大小无效
	 */
	final int EC_CUSTOM_SIZE_INVALID = -10024;
	/**
	 * 超时
	 */
	final int EC_TIMEOUT = -10026;
	/**
	 * JSON 字符串解析失败
	 */
	final int EC_JSON_PARSE_FAILED = -10030;
	/**
	 * JSON字符串类型无效
	 */
	final int EC_JSON_TYPE_INVALID = -10031;
	/**
	 * JSON字符串的键无效
	 */
	final int EC_JSON_KEY_INVALID = -10032;
	/**
	 * JSON字符串的值无效
	 */
	final int EC_JSON_VALUE_INVALID = -10033;
	/**
	 * JSON字符串缺少名称关键字
	 */
	final int EC_JSON_NAME_KEY_MISSING = -10034;
	/**
	 * JSON字符串中的名称值重复
	 */
	final int EC_JSON_NAME_VALUE_DUPLICATED = -10035;
	/**
	 * 模板名称无效
	 */
	final int EC_TEMPLATE_NAME_INVALID = -10036;
	/**
	 * JSON字符串中的名称引用无效
	 */
	final int EC_JSON_NAME_REFERENCE_INVALID = -10037;
	/**
	 * 无效的参数值
	 */
	final int EC_PARAMETER_VALUE_INVALID = -10038;
	/**
	 * 当前域名与绑定的许可证不匹配
	 */
	final int EC_DOMAIN_NOT_MATCH = -10039;
	/**
	 * 保留信息不匹配
	 */
	final int EC_RESERVED_INFO_NOT_MATCH = -10040;
	/**
	 * License key 与绑定的许可证不匹配
	 */
	final int EC_LICENSE_KEY_NOT_MATCH = -10043;
	/**
	 * 请求失败
	 */
	final int EC_REQUEST_FAILED = -10044;
	/**
	 * 许可证初始化失败
	 */
	final int EC_LICENSE_INIT_FAILED = -10045;
	/**
	 * 参数错误 (模式参数)
	 */
	final int EC_SET_MODE_ARGUMENT_ERROR = -10051;
	/**
	 * 许可证的内容无效
	 */
	final int EC_LICENSE_CONTENT_INVALID = -10052;
	/**
	 * 无效的许可证 license key
	 */
	final int EC_LICENSE_KEY_INVALID = -10053;
	/**
	 * 许可证已达到最大设备数
	 */
	final int EC_LICENSE_DEVICE_RUNS_OUT = -10054;
	/**
	 * 参数错误（获取模式参数）
	 */
	final int EC_GET_MODE_ARGUMENT_ERROR = -10055;
	/**
	 * 当前功能的许可证无效或不存在
	 */
	final int EC_IRT_LICENSE_INVALID = -10056;
	/**
	 * 文件保存失败
	 */
	final int EC_FILE_SAVE_FAILED = -10058;
	/**
	 * 阶段类型无效
	 */
	final int EC_STAGE_TYPE_INVALID = -10059;
	/**
	 * 图像旋转角度无效
	 */
	final int EC_IMAGE_ORIENTATION_INVALID = -10060;
	/**
	 * 无法将复杂模板转换为JSON字符串
	 */
	final int EC_CONVERT_COMPLEX_TEMPLATE_ERROR = -10061;
	/**
	 * 采集期间拒绝该调用
	 */
	final int EC_CALL_REJECTED_WHEN_CAPTURING = -10062;
	/**
	 * 没有图像源
	 */
	final int EC_NO_IMAGE_SOURCE = -10063;
	/**
	 * 读取目录失败
	 */
	final int EC_READ_DIRECTORY_FAILED = -10064;
	/**
	 * 缺少模块库
	 */
	final int EC_MODULE_NOT_FOUND = -10065;
	/**
	 * 当前操作不支持多个页面
	 */
	final int EC_MULTI_PAGES_NOT_SUPPORTED = -10066;
	/**
	 * 要保存的文件已存在
	 */
	final int EC_FILE_ALREADY_EXISTS = -10067;
	/**
	 * 创建文件失败
	 */
	final int EC_CREATE_FILE_FAILED = -10068;
	/**
	 * 图像数据无效
	 */
	final int EC_IMAGE_DATA_INVALID = -10069;
	/**
	 * 图像大小不匹配
	 */
	final int EC_IMAGE_SIZE_NOT_MATCH = -10070;
	/**
	 * 图像像素格式不匹配
	 */
	final int EC_IMAGE_PIXEL_FORMAT_NOT_MATCH = -10071;
	/**
	 * 节级别结果不可替换
	 */
	final int EC_SECTION_LEVEL_RESULT_IRREPLACEABLE = -10072;
	/**
	 * 轴线定义不正确
	 */
	final int EC_AXIS_DEFINITION_INCORRECT = -10073;
	/**
	 * 由于结果类型不匹配而不可替换
	 */
	final int EC_RESULT_TYPE_MISMATCH_IRREPLACEABLE = -10074;
	/**
	 * PDF 库加载失败
	 */
	final int EC_PDF_LIBRARY_LOAD_FAILED = -10075;
	/**
	 * 许可证警告
	 */
	final int EC_LICENSE_WARNING = -10076;
	/**
	 * 不支持的 JSON 键
	 */
	final int EC_UNSUPPORTED_JSON_KEY_WARNING = -10077;
	/**
	 * 缺少模型文件。
	 */
	final int EC_MODEL_FILE_NOT_FOUND = -10078;
	/**
	 * PDF 模块缺少许可证
	 */
	final int EC_PDF_LICENSE_NOT_FOUND = -10079;
	/**
	 * 指定的矩形无效
	 */
	final int EC_RECT_INVALID = -10080;
	/**
	 * 模板版本与当前版本不兼容
	 */
	final int EC_TEMPLATE_VERSION_INCOMPATIBLE = -10081;
	/**
	 * 未找到肖像区域
	 */
	final int EC_PORTRAIT_ZONE_NOT_FOUND = -10082;
	/**
	 * 未授权。当前设备上未找到关联的许可证信息。
	 */
	final int EC_NO_LICENSE = -20000;
	/**
	 * 握手代码验证失败
	 */
	final int EC_HANDSHAKE_CODE_INVALID = -20001;
	/**
	 * 获取许可证相关信息失败
	 */
	final int EC_LICENSE_BUFFER_FAILED = -20002;
	/**
	 * 许可证同步失败
	 */
	final int EC_LICENSE_SYNC_FAILED = -20003;
	/**
	 * 设备不匹配。 当前设备 ID 与提供的许可证不匹配。
	 */
	final int EC_DEVICE_NOT_MATCH = -20004;
	/**
	 * 设备绑定失败
	 */
	final int EC_BIND_DEVICE_FAILED = -20005;
	/**
	 * 缺少许可证客户端动态库。
	 */
	final int EC_LICENSE_CLIENT_DLL_MISSING = -20007;
	/**
	 * 许可证达到其最大实例数
	 */
	final int EC_INSTANCE_COUNT_OVER_LIMIT = -20008;
	/**
	 * 许可证初始化顺序错误。
	 */
	final int EC_LICENSE_INIT_SEQUENCE_FAILED = -20009;
	/**
	 * 试用许可证。
	 */
	final int EC_TRIAL_LICENSE = -20010;
	/**
	 * 许可证版本与产品版本不匹配。
	 */
	final int EC_LICENSE_VERSION_NOT_MATCH = -20011;
	/**
	 * 正在使用已缓存的许可证。
	 */
	final int EC_LICENSE_CACHE_USED = -20012;
	/**
	 * 许可证授权配额已用完
	 */
	final int EC_LICENSE_AUTH_QUOTA_EXCEEDED = -20013;
	/**
	 * 超出结果限制
	 */
	final int EC_LICENSE_RESULTS_LIMIT_EXCEEDED = -20014;
	/**
	 * 无法访问许可证服务器
	 */
	final int EC_FAILED_TO_REACH_DLS = -20200;
	/**
	 * 条码格式无效
	 */
	final int EC_BARCODE_FORMAT_INVALID = -30009;
	/**
	 * 未发现 QR 条码模块许可证
	 */
	final int EC_QR_LICENSE_INVALID = -30016;
	/**
	 * 未发现 1D 条码模块许可证
	 */
	final int EC_1D_LICENSE_INVALID = -30017;
	/**
	 * 未发现 PDF417 条码模块许可证
	 */
	final int EC_PDF417_LICENSE_INVALID = -30019;
	/**
	 * 未发现 DataMatrix 条码模块许可证
	 */
	final int EC_DATAMATRIX_LICENSE_INVALID = -30020;
	/**
	 * 条码模块大小无效
	 */
	final int EC_CUSTOM_MODULESIZE_INVALID = -30025;
	/**
	 * 未发现 Aztec条码模块许可证
	 */
	final int EC_AZTEC_LICENSE_INVALID = -30041;
	/**
	 * 未发现 PatchCode条码模块许可证
	 */
	final int EC_PATCHCODE_LICENSE_INVALID = -30046;
	/**
	 * 未发现 PostalCode条码模块许可证
	 */
	final int EC_POSTALCODE_LICENSE_INVALID = -30047;
	/**
	 * 未发现 DPM条码模块许可证
	 */
	final int EC_DPM_LICENSE_INVALID = -30048;
	/**
	 * 帧解码线程已存在
	 */
	final int EC_FRAME_DECODING_THREAD_EXISTS = -30049;
	/**
	 * 无法停止条码解码线程
	 */
	final int EC_STOP_DECODING_THREAD_FAILED = -30050;
	/**
	 * 未发现 MaxiCode 条码模块许可证
	 */
	final int EC_MAXICODE_LICENSE_INVALID = -30057;
	/**
	 * 未发现 GS1 数据条码模块许可证
	 */
	final int EC_GS1_DATABAR_LICENSE_INVALID = -30058;
	/**
	 * 未发现 GS1 复合条码模块许可证
	 */
	final int EC_GS1_COMPOSITE_LICENSE_INVALID = -30059;
	/**
	 * 未发现 DotCode 条码模块许可证
	 */
	final int EC_DOTCODE_LICENSE_INVALID = -30061;
	/**
	 * 未发现 PharmaCode 条码模块许可证
	 */
	final int EC_PHARMACODE_LICENSE_INVALID = -30062;
	/**
	 * 未发现 Barcode Reader 模块许可证
	 */
	final int EC_BARCODE_READER_LICENSE_NOT_FOUND = -30063;
	/**
	 * 缺少字符模型文件。
	 */
	final int EC_CHARACTER_MODEL_FILE_NOT_FOUND = -40100;
	/**
	 * 文本行的字符数和布局有冲突
	 */
	final int EC_TEXT_LINE_GROUP_LAYOUT_CONFLICT = -40101;
	/**
	 * 文本行的字符数和正则表达式有冲突
	 */
	final int EC_TEXT_LINE_GROUP_REGEX_CONFLICT = -40102;
	/**
	 * Label Recognizer 模块许可证未发现
	 */
	final int EC_LABEL_RECOGNIZER_LICENSE_NOT_FOUND = -40103;
	/**
	 * 四边形无效
	 */
	final int EC_QUADRILATERAL_INVALID = -50057;
	/**
	 * 未发现 Document Normalizer 模块许可证
	 */
	final int EC_DOCUMENT_NORMALIZER_LICENSE_NOT_FOUND = -50058;
	/**
	 * 未发现 Panorama 模块许可证
	 */
	final int EC_PANORAMA_LICENSE_INVALID = -70060;
	/**
	 * 指定的资源路径不存在
	 */
	final int EC_RESOURCE_PATH_NOT_EXIST = -90001;
	/**
	 * 加载资源失败
	 */
	final int EC_RESOURCE_LOAD_FAILED = -90002;
	/**
	 * 指定的代码规范名称不正确
	 */
	final int EC_CODE_SPECIFICATION_NOT_FOUND = -90003;
	/**
	 * 完整的代码字符串为空
	 */
	final int EC_FULL_CODE_EMPTY = -90004;
	/***
	 * 完整的代码字符串预处理失败
	 */
	final int EC_FULL_CODE_PREPROCESS_FAILED = -90005;
	/**
	 * 未发现 Document ZA Driver's License 模块许可证
	 */
	final int EC_ZA_DL_LICENSE_INVALID = -90006;
	/**
	 * 未发现 Document AAMVA Driver's License ID 模块许可证
	 */
	final int EC_AAMVA_DL_ID_LICENSE_INVALID = -90007;
	/**
	 * 未发现 Document Aadhaar 模块许可证
	 */
	final int EC_AADHAAR_LICENSE_INVALID = -90008;
	/**
	 * 未发现 MRTD 模块许可证
	 */
	final int EC_MRTD_LICENSE_INVALID = -90009;
	/**
	 * 未发现 Document VIN 模块许可证
	 */
	final int EC_VIN_LICENSE_INVALID = -90010;
	/**
	 * 未发现 Document Customized Code Type 模块许可证
	 */
	final int EC_CUSTOMIZED_CODE_TYPE_LICENSE_INVALID = -90011;
	/**
	 * 未发现 Code Parser 模块许可证
	 */
	final int EC_CODE_PARSER_LICENSE_NOT_FOUND = -90012;
};
