/*
 * Resource kinds, whose names serve as the type values in stored JSON and query rows.
 */
package prod.nebula.csmp.rm.util;

public class RmEnum {
	/**
	 * 资源类型
	 */
	public enum ResourceTypeEnum {
		ANDROID, OVERLAY, VPC, SWITCH, URM, WEB;

		/**
		 * 根据名称返回资源类型, 没有则返回null
		 * 
		 * @param type
		 * @return
		 */
		public static ResourceTypeEnum getEnumByType(String type) {
			// Exact, case-sensitive match, so "android" or null gives null.
			for (ResourceTypeEnum e : values()) {
				if (e.name().equals(type)) {
					return e;
				}
			}
			return null;
		}
	}
}
