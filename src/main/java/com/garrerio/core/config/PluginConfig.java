/*
 * Declares the core library's system-type settings as annotated string fields whose initializers
 * serve as defaults, with accessors generated by Lombok's @Data.
 */
package com.garrerio.core.config;

import com.garrerio.core.annotation.Config;
import com.garrerio.core.annotation.ConfigField;
import com.garrerio.core.service.ConfigService;

import lombok.Data;

@Config(pluginName = "插件核心库",configName = "插件设置",type = Config.Type.SYSTEM)
@Data
public class PluginConfig {
    @ConfigField(description = "在线上传")
    private String onlineUpload = ConfigField.BoolVal.NO;
    @ConfigField(description = "上传密码")
    private String password = "123456";
    @ConfigField(description = "开发调试")
    private String onlineDebug = ConfigField.BoolVal.NO;
    @ConfigField(description = "密钥(secret)")
    private String debugSecret = "";

    /**
     * Obtains the settings from ConfigService's shared configService via getConfigSync instead of
     * constructing a new object.
     */
    public static PluginConfig getInstance(){
        return ConfigService.configService.getConfigSync(PluginConfig.class);
    }
}
