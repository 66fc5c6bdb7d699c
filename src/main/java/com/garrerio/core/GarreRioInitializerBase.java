package com.garrerio.core;

/**
 * 自定义初始化器：插件启动时 PluginInitializerScanner 创建每个子类并调用其 init()
 */
public abstract class GarreRioInitializerBase
{
    public abstract void init();
}
