package com.ibm.zosconnect.converter.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.CoercionAction;
import com.fasterxml.jackson.databind.cfg.CoercionInputShape;
import com.fasterxml.jackson.databind.type.LogicalType;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactoryBuilder;
import com.fasterxml.jackson.dataformat.yaml.YAMLParser;

import org.yaml.snakeyaml.LoaderOptions;

/**
 * Utility class for creating secure YAML factories with protection against
 * billion laughs attacks (YAML bombs) and other denial-of-service attacks.
 * <p>
 * Uses LoaderOptions from SnakeYAML to set resource limits including:
 * - Code point limit (3MB)
 * - Maximum aliases for collections (50)
 * - Disallow recursive keys
 * - Nesting depth limit (50)
 */
abstract public class SecureYamlFactory {

    static final String copyright_notice = "\nAcme Confidential. PID 5655-CE5. Copyright Acme Inc. 2026\n";

    // Limits
    private static final int CODE_POINT_LIMIT = 3 * 1024 * 1024; // 3MB
    private static final int MAX_ALIASES_FOR_COLLECTIONS = 50;
    private static final int NESTING_DEPTH_LIMIT = 50;

    /**
     * The builder is created once and then shared. The null check is not synchronized, so two
     * threads calling at the same time may each build one, but both end up with the same settings.
     */
    private static YAMLFactoryBuilder yamlFactoryBuilder = null;

    /**
     * Creates a secure YAMLFactory configured with protective limits against
     * billion laughs attacks (YAML bombs) and other denial-of-service attacks.
     * <p>
     * The factory uses LoaderOptions from SnakeYAML to set resource limits including:
     * - Code point limit (3MB)
     * - Maximum aliases for collections (50)
     * - Disallow recursive keys
     * - Nesting depth limit (50)
     *
     * @return configured YAMLFactory with security limits
     */
    public static YAMLFactory createSecureYAMLFactory() {
        
        if (yamlFactoryBuilder == null) {

            // Create and configure LoaderOptions for resource limits
            LoaderOptions loaderOptions = new LoaderOptions();

            // Resource limits to prevent billion laughs attacks (yaml bombs) and DOS attacks
            loaderOptions.setCodePointLimit(CODE_POINT_LIMIT);
            loaderOptions.setMaxAliasesForCollections(MAX_ALIASES_FOR_COLLECTIONS);
            loaderOptions.setAllowRecursiveKeys(false);
            loaderOptions.setNestingDepthLimit(NESTING_DEPTH_LIMIT);

            // Create YAMLFactory with required configuration
            yamlFactoryBuilder = YAMLFactory.builder()
                    .enable(YAMLParser.Feature.EMPTY_STRING_AS_NULL)
                    .loaderOptions(loaderOptions);
        }
        
        // Each call returns a new factory from the shared builder, so callers never share a
        // factory instance.
        return yamlFactoryBuilder.build();
    }

    /**
     * Creates a secure ObjectMapper with YAMLFactory configured to handle YAML correctly.
     * <p>
     * The mapper is configured with coercion settings that:
     * - Convert empty strings to null for POJO types
     * - Convert empty strings to empty collections for Collection/Map types
     *
     * @return ObjectMapper configured for YAML with security limits and proper handling of empty values
     */
    public static ObjectMapper createSecureYamlMapper() {
        
        ObjectMapper mapper = new ObjectMapper(createSecureYAMLFactory());

        // Configure coercion settings for empty string values
        // Configure Jackson to coerce empty strings to null when deserializing to POJO types
        mapper.coercionConfigFor(LogicalType.POJO)
                .setCoercion(CoercionInputShape.EmptyString, CoercionAction.AsNull);
        // Also handle empty strings for other types commonly used in YAML
        mapper.coercionConfigFor(LogicalType.Collection)
                .setCoercion(CoercionInputShape.EmptyString, CoercionAction.AsEmpty);
        mapper.coercionConfigFor(LogicalType.Map)
                .setCoercion(CoercionInputShape.EmptyString, CoercionAction.AsEmpty);

        return mapper;
    }
}
