/*
 * Holds the optional filters of a resource query; the tests leave any of them null to mean no
 * filter.
 */
package prod.nebula.csmp.rm.dto.req.rm;

/**
 * 查询资源占用情况的请求: type 1正常 2异常 空为全部
 */
public class QueryresourceRequest {
	private String type;
	private String vstbid;
	private String sessionid;
	/**
	 * Matched against resource type names such as ANDROID; the tests expect a name of no type,
	 * such as PRINTER, to filter nothing.
	 */
	private String rtype;
	private String streamip;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVstbid() {
		return vstbid;
	}

	public void setVstbid(String vstbid) {
		this.vstbid = vstbid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public String getStreamip() {
		return streamip;
	}

	public void setStreamip(String streamip) {
		this.streamip = streamip;
	}
}
