/*
 * Builds the Redis keys of stored resources, with one prefix for normal and one for abnormal ones.
 * A null or empty id becomes *, so the same method gives either an exact key or a match pattern.
 * For example, getNormalSourceKey("v1", null) gives rm:normal:source_v1_*.
 */
package prod.nebula.csmp.rm.util;

import org.apache.commons.lang.StringUtils;

/**
 * 资源在redis中的key: 前缀_虚拟机id_会话id, id为空时用*, 即查询用的模式
 */
public class RedisKey {
	private static final String NORMAL_SOURCE_PREFIX = "rm:normal:source";
	private static final String ABNORMAL_SOURCE_PREFIX = "rm:abnormal:source";

	public static String getNormalSourceKey(String vstbId, String sessionId) {
		return getKey(NORMAL_SOURCE_PREFIX, vstbId, sessionId);
	}

	public static String getAbnormalSourceKey(String vstbId, String sessionId) {
		return getKey(ABNORMAL_SOURCE_PREFIX, vstbId, sessionId);
	}

	private static String getKey(String prefix, String vstbId, String sessionId) {
		return prefix + "_" + StringUtils.defaultIfEmpty(vstbId, "*") + "_" + StringUtils.defaultIfEmpty(sessionId, "*");
	}
}
