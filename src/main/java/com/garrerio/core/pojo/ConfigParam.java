package com.garrerio.core.pojo;

import lombok.Data;

/**
 * One @ConfigField setting: scanned from its @Config class, merged with its saved row.
 */
@Data
public class ConfigParam
{
    private int id;
    private String pluginName;
    private String clazz;
    private int configType;
    private String configName;
    private String paramField;
    private String paramName;
    private String paramValue;
    private int sort;
    /**
     * True while the value is the field's default, until a saved row is merged in.
     */
    private boolean isDefault = true;
}
