/*
 * Stand-in for the prod.nebula.framework string helpers: only the check this service calls.
 */
package prod.nebula.framework.utils.common;

public class StringUtil {
	/** True for a non-empty string. */
	public static boolean assertNotNull(String s) {
		return s != null && !s.isEmpty();
	}
}
