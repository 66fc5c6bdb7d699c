/*
 * Compares the server's configured database type with a given name, ignoring case, and treats null
 * on either side as empty.
 */
package com.garrerio.core.util;

import com.garrerio.core.config.Globals;

public class DbUtil {

	/**
	 * 	判断当前服务器数据库是否指定类型（忽略大小写）
	 */
	public static boolean isDbType(String dbType) {
		String glDbType = Globals.getDatabaseType();
		if(glDbType == null) glDbType = "";
		if(dbType == null) dbType = "";
		return glDbType.equalsIgnoreCase(dbType);
	}
}
