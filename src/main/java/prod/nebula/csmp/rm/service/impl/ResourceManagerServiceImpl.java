/*
 * Stores and queries per-session resources in a key-value store through an MdbInterface client,
 * keeping a "normal" and an "abnormal" hash for each vstbId and sessionId pair, with one field per
 * resource type. Save, get, remove and delete-all methods come in matching pairs that differ only
 * in which RedisKey builder picks the hash. queryresource walks the stored keys of one or both
 * kinds, reloads each session's resources and flattens them into QueryresourceResult rows after
 * filtering by resource type and stream IP. A separate fixed hash maps task ids to session ids.
 */
package prod.nebula.csmp.rm.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import prod.nebula.csmp.rm.dto.req.rm.QueryresourceRequest;
import prod.nebula.csmp.rm.dto.resource.AndroidResource;
import prod.nebula.csmp.rm.dto.resource.OverlayResource;
import prod.nebula.csmp.rm.dto.resource.Resource;
import prod.nebula.csmp.rm.dto.resource.SwitchingResource;
import prod.nebula.csmp.rm.dto.resource.UrmResource;
import prod.nebula.csmp.rm.dto.resource.VpcResource;
import prod.nebula.csmp.rm.dto.resource.WebResource;
import prod.nebula.csmp.rm.dto.resp.rm.QueryresourceResponse;
import prod.nebula.csmp.rm.dto.resp.rm.QueryresourceResult;
import prod.nebula.csmp.rm.service.ResourceManagerService;
import prod.nebula.csmp.rm.util.RedisKey;
import prod.nebula.csmp.rm.util.RmEnum;
import prod.nebula.framework.mdb.MdbInterface;
import prod.nebula.framework.mdb.config.MdbConfig;
import prod.nebula.framework.mdb.impl.MdbDataImpl;
import prod.nebula.framework.utils.common.StringUtil;

public class ResourceManagerServiceImpl implements ResourceManagerService {

	private static final Logger logger = LoggerFactory.getLogger(ResourceManagerServiceImpl.class);

	/**
	 * Store client used by every method; it must be set through the constructor or the setter
	 * before any call, and afterPropertiesSet enforces that under Spring.
	 */
	private MdbInterface rmMdbData;

	public ResourceManagerServiceImpl() {
	}

	public ResourceManagerServiceImpl(MdbInterface rmMdbData) {
		this.rmMdbData = rmMdbData;
	}

	/**
	 * The hash field is the resource's type name, so each type has at most one field per session
	 * key, and getResource and removeResource reach that same field through the type enum's name.
	 */
	@Override
	public <T extends Resource> boolean saveResource(String vstbId, String sessionId, T r, Class<T> cls) {
		return rmMdbData.putMap(RedisKey.getNormalSourceKey(vstbId, sessionId), r.getType().name(), r, cls);
	}

	@Override
	public <T extends Resource> boolean saveAbResource(String vstbId, String sessionId, T r, Class<T> cls) {
		return rmMdbData.putMap(RedisKey.getAbnormalSourceKey(vstbId, sessionId), r.getType().name(), r, cls);
	}

	@Override
	public boolean removeResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum resourceType) {
		return rmMdbData.delMapElements(RedisKey.getNormalSourceKey(vstbId, sessionId),
				new String[] { resourceType.name() });
	}

	@Override
	public boolean removeAbResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum resourceType) {
		return rmMdbData.delMapElements(RedisKey.getAbnormalSourceKey(vstbId, sessionId),
				new String[] { resourceType.name() });
	}

	@Override
	public <T extends Resource> T getResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum t, Class<T> cls) {
		return rmMdbData.getMapElement(RedisKey.getNormalSourceKey(vstbId, sessionId), t.name(), cls);
	}

	@Override
	public <T extends Resource> T getAbResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum t, Class<T> cls) {
		return rmMdbData.getMapElement(RedisKey.getAbnormalSourceKey(vstbId, sessionId), t.name(), cls);
	}

	@Override
	public boolean deleteAllResource(String vstbId, String sessionId) {
		return rmMdbData.delMap(RedisKey.getNormalSourceKey(vstbId, sessionId));
	}

	@Override
	public boolean deleteAllAbResource(String vstbId, String sessionId) {
		return rmMdbData.delMap(RedisKey.getAbnormalSourceKey(vstbId, sessionId));
	}

	/**
	 * Values are read as Resource.class, and filterResource later casts them to concrete
	 * subclasses by their type, so what the client returns must be those subclasses.
	 */
	@Override
	public List<Resource> getAllResource(String vstbId, String sessionId) {
		return rmMdbData.getMapValues(RedisKey.getNormalSourceKey(vstbId, sessionId), Resource.class);
	}

	@Override
	public List<Resource> getAllAbResource(String vstbId, String sessionId) {
		return rmMdbData.getMapValues(RedisKey.getAbnormalSourceKey(vstbId, sessionId), Resource.class);
	}

	/**
	 * A type of "1" selects normal resources only and "2" abnormal only; any other type that
	 * passes assertNotNull matches neither branch and returns an empty list.
	 */
	@Override
	public List<QueryresourceResult> queryresource(QueryresourceRequest req) {
		List<QueryresourceResult> result = new ArrayList<>();

		if (StringUtil.assertNotNull(req.getType())) {
			if (StringUtils.equals(req.getType(), "1")) {
				logger.debug("queryresource normal resource");
				result.addAll(filterResource(true, req));
			}
			if (StringUtils.equals(req.getType(), "2")) {
				logger.debug("queryresource unnormal resource");
				result.addAll(filterResource(false, req));
			}
		} else {
			// Without a type, normal rows are added first and abnormal rows after them.
			logger.debug("queryresource all resource");
			result.addAll(filterResource(true, req));
			result.addAll(filterResource(false, req));
		}
		return result;
	}

	/**
	 * All three task-mapping methods share this one fixed hash key, with the task id as the field
	 * and the session id as the value.
	 */
	@Override
	public boolean saveRaskidSessionIdMap(String taskId, String sessionId) {
		if (StringUtil.assertNotNull(taskId)) {
			return rmMdbData.putMap("rm:redis:taskid:sessionid:mapping", taskId, sessionId);
		}
		// A task id failing assertNotNull is rejected without touching the store, giving false
		// here and null or false in the other mapping methods.
		return false;
	}

	@Override
	public String getSessionidByTaskIdMap(String taskId) {
		if (StringUtil.assertNotNull(taskId)) {
			return rmMdbData.getMapElement("rm:redis:taskid:sessionid:mapping", taskId);
		}
		return null;
	}

	@Override
	public boolean deleteTaskidSessionIdMap(String taskId) {
		if (StringUtil.assertNotNull(taskId)) {
			return rmMdbData.delMapElements("rm:redis:taskid:sessionid:mapping", new String[] {taskId});
		}
		return false;
	}
	
	/**
	 * Spring runs this after injecting properties, so a bean built with the no-arg constructor but
	 * never given the setter fails at startup instead of on its first call.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(rmMdbData);
	}

	/**
	 * Collects result rows for one kind of resource hash, using the request's vstbid and sessionid
	 * to build the key passed to getStringKeys.
	 */
	private List<QueryresourceResult> filterResource(boolean isNormal, QueryresourceRequest req) {
		String reqVstbid = req.getVstbid();
		String reqSessionid = req.getSessionid();
		List<QueryresourceResult> result = new ArrayList<>();
		Set<String> nkeys;
		if (isNormal) {
			nkeys = rmMdbData.getStringKeys(RedisKey.getNormalSourceKey(reqVstbid, reqSessionid));
		} else {
			nkeys = rmMdbData.getStringKeys(RedisKey.getAbnormalSourceKey(reqVstbid, reqSessionid));
		}
		// Each returned key is parsed back into its vstbid and sessionid, and that pair's
		// resources are loaded again through getAllResource or getAllAbResource.
		for (String key : nkeys) {
			if (StringUtil.assertNotNull(key)) {
				// vstbid and sessionid are the 2nd and 3rd "_"-separated parts of the key
				String[] infs = key.split("_");
				// A key with fewer than three "_"-separated parts makes these indexes throw
				// ArrayIndexOutOfBoundsException, which ends the whole query.
				String vstbid = infs[1];
				String sessionid = infs[2];

				List<Resource> ress;
				if (isNormal) {
					ress = getAllResource(vstbid, sessionid);
				} else {
					ress = getAllAbResource(vstbid, sessionid);
				}
				// Sessions whose hash is empty add no rows.
				if (CollectionUtils.isNotEmpty(ress)) {
					result.addAll(filterResource(ress, req, vstbid, sessionid));
				}
			}
		}
		return result;
	}

	/**
	 * Turns one session's resources into result rows, keeping one row for each resource that
	 * passes the type and stream IP filters.
	 */
	private List<QueryresourceResult> filterResource(List<Resource> ress, QueryresourceRequest req, String vstbid,
			String sessionid) {
		// When the requested rtype maps to no enum value, getEnumByType gives null and every type
		// is kept.
		RmEnum.ResourceTypeEnum rtype = RmEnum.ResourceTypeEnum.getEnumByType(req.getRtype());
		String streamIp = req.getStreamip();
		List<QueryresourceResult> result = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(ress)) {
			for (Resource r : ress) {
				if (rtype != null) {
					// The type check runs before the casts below, so only matching resources are
					// cast.
					if (r.getType() != rtype) {
						continue;
					}
				}

				// 处理android资源
				if (r.getType() == RmEnum.ResourceTypeEnum.ANDROID) {
					// The cast relies on getType agreeing with the concrete class; a mismatch
					// throws ClassCastException.
					AndroidResource res = (AndroidResource) r;
					boolean isPutByStreamIp = false;
					// With a stream IP in the request, only a resource whose stream IP equals it
					// is kept; StringUtils.equals treats a null resource IP as unequal. Without
					// one, every resource is kept. For example, with streamip "a", an ANDROID
					// resource with stream IP "a" gives a row and a VPC one with "b" gives none.
					if (StringUtil.assertNotNull(streamIp)) {
						if (StringUtils.equals(streamIp, res.getStreamIp())) {
							isPutByStreamIp = true;
						} else {
							isPutByStreamIp = false;
						}
					} else {
						isPutByStreamIp = true;
					}
					if (isPutByStreamIp) {
						QueryresourceResult qresult = new QueryresourceResult(vstbid, sessionid, res.getCreateTime(),
								r.getType(), res.getAndroidId(), res.getStreamIp(), res.getStreamPort(), res.getKeyIp(),
								res.getKeyPort(), res.getSip(), res.getSport());
						result.add(qresult);
					}
				} else if (r.getType() == RmEnum.ResourceTypeEnum.OVERLAY) {
					// 处理mediaoverlay的资源
					OverlayResource res = (OverlayResource) r;
					boolean isPutByStreamIp = false;
					if (StringUtil.assertNotNull(streamIp)) {
						if (StringUtils.equals(streamIp, res.getStreamIp())) {
							isPutByStreamIp = true;
						} else {
							isPutByStreamIp = false;
						}
					} else {
						isPutByStreamIp = true;
					}
					if (isPutByStreamIp) {
						// A null task id becomes an empty resid; otherwise it is turned into a
						// string by concatenation, so a task id of 42 gives "42".
						String resid = res.getTaskId() == null ? "" : res.getTaskId() + "";
						QueryresourceResult qresult = new QueryresourceResult(vstbid, sessionid, res.getCreateTime(),
								r.getType(), resid, res.getStreamIp(), res.getStreamPort(), res.getKeyIp(),
								res.getKeyPort(), res.getSip(), res.getSport());
						result.add(qresult);
					}
				} else if (r.getType() == RmEnum.ResourceTypeEnum.VPC) {
					// 处理vpc资源
					VpcResource res = (VpcResource) r;
					boolean isPutByStreamIp = false;
					if (StringUtil.assertNotNull(streamIp)) {
						if (StringUtils.equals(streamIp, res.getStreamIp())) {
							isPutByStreamIp = true;
						} else {
							isPutByStreamIp = false;
						}
					} else {
						isPutByStreamIp = true;
					}
					if (isPutByStreamIp) {
						QueryresourceResult qresult = new QueryresourceResult(vstbid, sessionid, res.getCreateTime(),
								r.getType(), res.getPcId(), res.getStreamIp(), res.getStreamPort(), res.getKeyIp(),
								res.getKeyPort(), res.getSip(), res.getSport());
						result.add(qresult);
					}
				} else if (r.getType() == RmEnum.ResourceTypeEnum.SWITCH) {
					// 处理switch的资源
					SwitchingResource res = (SwitchingResource) r;
					boolean isPutByStreamIp = false;
					if (StringUtil.assertNotNull(streamIp)) {
						if (StringUtils.equals(streamIp, res.getStreamIp())) {
							isPutByStreamIp = true;
						} else {
							isPutByStreamIp = false;
						}
					} else {
						isPutByStreamIp = true;
					}
					if (isPutByStreamIp) {
						// Same empty-string rule for a null task id as the OVERLAY branch.
						String resid = res.getTaskId() == null ? "" : res.getTaskId() + "";
						QueryresourceResult qresult = new QueryresourceResult(vstbid, sessionid, res.getCreateTime(),
								r.getType(), resid, res.getStreamIp(), res.getStreamPort(), res.getKeyIp(),
								res.getKeyPort(), res.getSip(), res.getSport());
						result.add(qresult);
					}
				} else if (r.getType() == RmEnum.ResourceTypeEnum.URM) {
					// 处理urm资源
					UrmResource res = (UrmResource) r;
					// URM rows skip the stream IP filter and are always added once the type filter
					// passes; they are filled field by field because they carry IPQAM and service
					// details instead of stream and key endpoints.
					QueryresourceResult qresult = new QueryresourceResult();
					qresult.setVstbid(vstbid);
					qresult.setSessionid(sessionid);
					qresult.setType(r.getType().name());
					qresult.setResid(res.getUrmId());
					qresult.setOperid(res.getOperId());
					qresult.setIpqamip(res.getIpqamIp());
					qresult.setIpqamport(res.getIpqamPort());
					qresult.setServiceid(res.getServiceId());
					qresult.setPid(res.getPid());
					qresult.setRfid(res.getRfid());
					qresult.setCip(res.getCip());
					qresult.setCport(res.getCport());
					qresult.setCreatetime(res.getCreateTime());
					qresult.setSip(res.getSip());
					qresult.setSport(res.getSport());
					result.add(qresult);
				} else if (r.getType() == RmEnum.ResourceTypeEnum.WEB) {
					// 处理web资源
					WebResource res = (WebResource) r;
					boolean isPutByStreamIp = false;
					if (StringUtil.assertNotNull(streamIp)) {
						if (StringUtils.equals(streamIp, res.getStreamIp())) {
							isPutByStreamIp = true;
						} else {
							isPutByStreamIp = false;
						}
					} else {
						isPutByStreamIp = true;
					}
					if (isPutByStreamIp) {
						QueryresourceResult qresult = new QueryresourceResult(vstbid, sessionid, res.getCreateTime(),
								r.getType(), res.getWebId(), res.getStreamIp(), res.getStreamPort(), res.getKeyIp(),
								res.getKeyPort(), res.getSip(), res.getSport());
						// WEB rows are the only ones given an operator id and sid beyond the
						// shared constructor fields.
						qresult.setOperid(res.getOperId());
						qresult.setSid(res.getSid());
						result.add(qresult);
					}
				}
			}

		} else {
			// Both exits return the same list, which is empty when the input list is null or
			// empty.
			return result;
		}
		return result;
	}

	/**
	 * Runs a query by hand: builds a store client from the rm.redis.host system property (with a
	 * built-in default) and a fixed port, queries normal resources without a vstbid or sessionid,
	 * and prints the count and rows as JSON.
	 */
	public static void main(String[] args) throws Exception {
		String host = System.getProperty("rm.redis.host", "192.168.200.89");
		Integer port = 31888;
		MdbConfig mdbConfig = new MdbConfig(host, port);
		MdbInterface rmMdbData = new MdbDataImpl(mdbConfig);

		ResourceManagerServiceImpl resourceManagerService = new ResourceManagerServiceImpl(rmMdbData);
		QueryresourceRequest req = new QueryresourceRequest();
		req.setType("1");

		List<QueryresourceResult> results = resourceManagerService.queryresource(req);
		QueryresourceResponse resp = new QueryresourceResponse();
		resp.setData(results);
		// The count is the number of rows after filtering, not the number of sessions scanned.
		resp.setCount(results.size());

		System.out.println(resp.toJsonString());
	}

	/**
	 * Setter injection path for the store client, used together with the no-arg constructor;
	 * afterPropertiesSet then asserts it was called.
	 */
	public void setRmMdbData(MdbInterface rmMdbData) {
		this.rmMdbData = rmMdbData;
	}
}
