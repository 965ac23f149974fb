/*
 * Holds the string result codes: SUCCESS is "1" and FAIL is "0".
 */
package util;

public class Consts {

	/**
	 * 操作结果码
	 */
	public enum OPT_RESULT {
		SUCCESS("1"), FAIL("0");

		private final String code;

		OPT_RESULT(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
