create table garrerio_config (
    id int primary key,
    pluginName varchar(200),
    clazz varchar(500),
    configType int,
    configName varchar(200),
    paramField varchar(200),
    paramName varchar(500),
    paramValue varchar(4000),
    sort int
);
