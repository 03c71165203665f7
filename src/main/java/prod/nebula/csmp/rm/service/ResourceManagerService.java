package prod.nebula.csmp.rm.service;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

import prod.nebula.csmp.rm.dto.req.rm.QueryresourceRequest;
import prod.nebula.csmp.rm.dto.resource.Resource;
import prod.nebula.csmp.rm.dto.resp.rm.QueryresourceResult;
import prod.nebula.csmp.rm.util.RmEnum;

/**
 * Each session is identified by the pair (vstbId, sessionId). Normal and abnormal ("Ab") resources
 * are stored and deleted separately, and each holds at most one resource per resource type. Spring
 * calls afterPropertiesSet after injection, so an implementation can check its dependencies there.
 */
public interface ResourceManagerService extends InitializingBean {
	/**
	 * 存储一个新的资源到redis
	 * 
	 * @param vstbId
	 *            虚拟机id
	 * @param sessionId
	 *            会话id
	 * @param r
	 *            资源
	 * @param cls
	 *            资源的class
	 * @return
	 */
	public <T extends Resource> boolean saveResource(String vstbId, String sessionId, T r, Class<T> cls);

	/**
	 * 保存异常创建的资源
	 * 
	 * @param vstbId
	 * @param sessionId
	 * @param r
	 * @param cls
	 * @return
	 */
	public <T extends Resource> boolean saveAbResource(String vstbId, String sessionId, T r, Class<T> cls);

	/**
	 * 删除一个资源
	 * 
	 * @param vstbId
	 * @param sessionId
	 * @param resourceType
	 * @return
	 */
	public boolean removeResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum resourceType);

	/**
	 * 删除一个异常的资源
	 * 
	 * @param vstbId
	 * @param sessionId
	 * @param resourceType
	 * @return
	 */
	public boolean removeAbResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum resourceType);
	
	/**
	 * 根据类型获取资源
	 * 
	 * @param vstbId
	 *            虚拟机id
	 * @param sessionId
	 *            会话id
	 * @param t
	 *            资源类型
	 * @param cls
	 *            返回类型
	 * @return
	 */
	public <T extends Resource> T getResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum t, Class<T> cls);

	/**
	 * 根据类型返回一个异常资源
	 * 
	 * @param vstbId
	 *            虚拟机id
	 * @param sessionId
	 *            会话id
	 * @param t
	 *            资源类型
	 * @param cls
	 *            资源cls
	 * @return
	 */
	public <T extends Resource> T getAbResource(String vstbId, String sessionId, RmEnum.ResourceTypeEnum t, Class<T> cls);

	/**
	 * 删除这个会话分配的所有资源
	 * 
	 * @param vstbId
	 *            虚拟机id
	 * @param sessionId
	 *            会话id
	 * @return
	 */
	public boolean deleteAllResource(String vstbId, String sessionId);

	/**
	 * 删除这个会话分配的所有异常资源
	 * 
	 * @param vstbId
	 * @param sessionId
	 * @return
	 */
	public boolean deleteAllAbResource(String vstbId, String sessionId);

	/**
	 * 查询该会话的所有资源
	 * 
	 * @param vstbId
	 *            虚拟机id
	 * @param sessionId
	 *            会话id
	 * @return
	 */
	public List<Resource> getAllResource(String vstbId, String sessionId);

	/**
	 * Returns every abnormal resource of the session, the counterpart of getAllResource.
	 */
	public List<Resource> getAllAbResource(String vstbId, String sessionId);

	/**
	 * 查询资源占用情况
	 * 
	 * @param req
	 * @return
	 */
	public List<QueryresourceResult> queryresource(QueryresourceRequest req);

	/**
	 * 保存taskid和sessionid的映射关系
	 * 
	 * @param taskId
	 * @param sessionId
	 * @return
	 */
	public boolean saveRaskidSessionIdMap(String taskId, String sessionId);

	/**
	 * 获取taskid和sessionid的关系
	 * 
	 * @param taskid
	 * @return
	 */
	public String getSessionidByTaskIdMap(String taskid);
	
	/**
	 * 删除taskid和sessionid的关系
	 * @param taskid
	 * @return
	 */
	public boolean deleteTaskidSessionIdMap(String taskid);
}
