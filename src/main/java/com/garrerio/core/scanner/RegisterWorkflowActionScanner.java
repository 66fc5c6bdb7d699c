/*
 * Registers classes under com.garrerio that are marked @RegisterWorkflowAction and implement
 * Action as workflow actions through ActionXML. Each action is looked up by key, and a new entry
 * is added only when the lookup gives no id. Existing actions are left untouched, so changes to
 * the annotation do not reach an action that is already registered. Any exception stops the scan
 * and is logged at error level.
 */
package com.garrerio.core.scanner;

import cn.hutool.core.lang.ClassScanner;

import com.garrerio.core.annotation.RegisterWorkflowAction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;

import weaver.interfaces.workflow.action.Action;
import weaver.servicefiles.ActionXML;

@Slf4j
public class RegisterWorkflowActionScanner
{
    /**
     * 单例实例
     */
    public static RegisterWorkflowActionScanner registerWorkflowActionScanner = new RegisterWorkflowActionScanner();
    private RegisterWorkflowActionScanner()
    {
    }

    //扫描
    public void scan()
    {
        try
        {
            Set<Class<?>> classSet  = ClassScanner.scanPackageByAnnotation("com.garrerio",RegisterWorkflowAction.class);
            for (Class<?> clazz : classSet)
            {
                RegisterWorkflowAction annotation = clazz.getAnnotation(RegisterWorkflowAction.class);
                String key = annotation.key();
                String name = annotation.name();
                String description = annotation.description();
                String className = clazz.getName();
                log.info("找到类["+clazz.getName()+"] "+annotation.name() +" "+ annotation.description());
                // A class that does not implement Action is logged and skipped.
                if (!Action.class.isAssignableFrom(clazz))
                {
                    log.info("类["+clazz.getName()+"]未继承 weaver.interfaces.workflow.action.Action，无法注册");
                    continue;
                }
                // A blank key falls back to the simple class name, so com.garrerio.x.ApproveAction
                // is stored as "ApproveAction".
                if (StringUtils.isBlank(key))
                {
                    key = clazz.getSimpleName();
                }
                ActionXML actionXML = new ActionXML();
                int id = actionXML.getActionDBid(key);
                // An id of zero or below is treated as "not registered"; a positive id skips the
                // add.
                if (id<=0){
                    // A new entry is written with an empty old action id, empty property arrays
                    // and empty Java code. Only the annotation's name, the resolved key and the
                    // class name carry data.
                    String oldActionId = "";
                    String[] propFieldNameList = new String[]{};
                    String[] propFieldValueList = new String[]{};
                    String[] propIsDatasourceList = new String[]{};
                    String javaCode = "";
                    actionXML.writeToActionXMLAdd(oldActionId, name, key, className, propFieldNameList, propFieldValueList, propIsDatasourceList, javaCode);
                }
            }
        } catch (Exception e)
        {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            log.error(errors.toString());
        }
    }
}
