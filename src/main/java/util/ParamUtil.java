/*
 * Null checks for parameters. isString rejects null and the empty string, while isInteger and
 * isLong reject only null.
 */
package util;

public class ParamUtil {
	public final static String QUERY_TYPE_HQL = "HQL";
	public final static String QUERY_TYPE_SQL = "SQL";

	public static boolean isString(String str) {
		if (null == str || "".equals(str))
			return false;
		return true;
	}

	public static boolean isInteger(Integer num) {
		if (null == num)
			return false;
		return true;
	}

	public static boolean isLong(Long num) {
		if (null == num)
			return false;
		return true;
	}
}
