/*
 * Resolves a configuration value by key, asking the platform's Prop first and, only when that
 * answer is blank, reading a UTF-8 properties file of the same base name from the context class
 * path; any exception is logged with its stack trace rather than thrown.
 */
package com.garrerio.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.file.Prop;

public class PropUtil {
    private static Log log = LogFactory.getLog(PropUtil.class);
    /**
     * 获取配置值，系统配置中取不到时再从类路径下的同名properties文件读取
     */
    public static String getPropValue(String fileName,String key){
        String value = "";

        try {
            value = Prop.getPropValue(fileName,key);
            // isBlank covers null, empty and whitespace-only answers, so any of them triggers the
            // class path fallback.
            if(StringUtils.isBlank(value)){
                URL url = Thread.currentThread().getContextClassLoader().getResource(fileName+".properties");
                if(url != null){
                    try(InputStream in = url.openStream()){
                        if(in != null){
                            Properties config = new Properties();
                            config.load(new InputStreamReader(in, "utf-8"));
                            // getProperty gives null when the file lacks the key, so the method
                            // can return null here.
                            value = config.getProperty(key);
                        }
                    }
                }
            }
        } catch (Exception e){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.error(sw);
        }

        return value;
    }
}
