/*
 * Supplies the Russian text of the build toolkit's messages as a ListResourceBundle, which
 * ResourceBundle lookup picks for a Russian locale. Each entry maps a fixed key to a message that
 * begins with its message ID. Numbered placeholders such as {0} and {1} in MessageFormat style are
 * filled in by whoever formats the message. A key absent here falls back to the parent bundle in
 * the usual ResourceBundle chain.
 */
package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Russian messages of the build toolkit.
 */
public class ZosConnectBuildToolkit_ru extends ListResourceBundle {
    /**
     * ListResourceBundle calls this lazily, on the first key lookup, to build its internal map.
     */
    @Override
    public Object[][] getContents() {
        // The static array itself is returned rather than a copy, and ListResourceBundle copies
        // its pairs into its own map, so later lookups read that map.
        return resources;
    }

    /**
     * Each row is a key followed by its text, and a null in either slot makes the map build throw
     * NullPointerException. A repeated key keeps the later row. The letter after the ID number
     * marks severity (I, E or W). For example, BLD_TOOLKIT_SAVE_FAIL takes {0} as the archive file
     * name and {1} as the reason.
     */
    private static final Object[][] resources = {

            { "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit версии 1.0" },

            { "BLD_TOOLKIT_SAR", "BAQB0001I: Создание архива служб на основе файла конфигурации {0}" },

            { "BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Успешно создан файл архива служб {0}" },

            { "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: Параметр {0} недопустим." },

            { "BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: Не указан обязательный параметр {0}." },

            { "BLD_TOOLKIT_LOAD_FAIL",
                    "BAQB0005E: Не удалось загрузить указанный файл свойств. Причина: {0}" },

            { "BLD_TOOLKIT_SAVE_FAIL",
                    "BAQB0006E: Не удалось сохранить файл архива служб {0}. Причина: {1}" },

            { "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Ошибка свойства {0}. Причина: {1}" },

            { "BLD_TOOLKIT_ARA",
                    "BAQB0008I: Создание архива инициатора API на основе файла конфигурации {0}" },

            { "BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Файл архива инициатора API {0} успешно создан" },

            { "BLD_TOOLKIT_ARA_FAIL",
                    "BAQB0010E: Не удалось сохранить файл архива инициатора API {0}. Причина: {1}" },

            { "BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Неправильный входной файл swagger. Причина: {0}" },

            { "BLD_TOOLKIT_UNSUPPORTED_SWAGGER",
                    "BAQB0012E: Неподдерживаемая операция swagger (operationId: {0}, relativePath: {1}, method: {2}). Причина: {3}" },

            { "BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Непредвиденная ошибка: {0}" },

            { "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR",
                    "BAQB0014E: Недопустимое имя файла архива {0}. Поддерживаемые расширения файла: {1}." },

            { "BLD_TOOLKIT_OPERATION_START",
                    "BAQB0015I: Начало обработки операции (operationId: {0}, relativePath: {1}, method: {2})." },

            { "BLD_TOOLKIT_OPERATION_SUCCESS",
                    "BAQB0016I: Операция успешно обработана (operationId: {0}, relativePath: {1}, method: {2})." },

            { "BLD_TOOLKIT_OPERATION_FAIL",
                    "BAQB0017W: Не удалось обработать операцию (operationId: {0}, relativePath: {1}, method: {2}). Причина: {3}" },

            { "BLD_TOOLKIT_FILE_NOT_EXISTS",
                    "BAQB0018E: Каталог вывода архивов ({0}), указанный в параметре -f или -file, не существует." },

            { "BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: Элемент PDS {0} заменен." },

            { "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED",
                    "BAQB0020W: Параметр {0} в пути ДОЛЖЕН существовать как обязательный, но был заменен." },

            { "BLD_TOOLKIT_PARAM_IGNORED",
                    "BAQB0021W: Ключевое слово схемы JSON {0} не распознано и будет проигнорировано." },

            { "BLD_TOOLKIT_DUPLICATE_PARAMETER",
                    "BAQB0022W: Параметр {0} уже был задан. Его значение было изменено." },

            { "BLD_TOOLKIT_UNKNOWN_PARAMETER",
                    "BAQB0023W: Проигнорирован неизвестный параметр {0}." }

    };
}
