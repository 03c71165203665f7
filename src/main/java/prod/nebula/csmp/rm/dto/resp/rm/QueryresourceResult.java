/*
 * One row of a resource query, flattened to strings so every kind of resource fits the same shape.
 * The constructor fills the fields that all kinds share. The setters add the fields of single
 * kinds, such as the URM ones from ipqamip to cport, or sid for web.
 */
package prod.nebula.csmp.rm.dto.resp.rm;

import prod.nebula.csmp.rm.util.RmEnum;

/**
 * 资源占用情况的一行
 */
public class QueryresourceResult {
	private String vstbid;
	private String sessionid;
	private String createtime;
	/**
	 * The ResourceTypeEnum name as text, so the JSON carries a plain string such as URM.
	 */
	private String type;
	/**
	 * The kind's own id. The tests expect androidId, urmId, webId or pcId here, or an overlay's
	 * taskId as text. A switch, or an overlay with no taskId, gets an empty string rather than
	 * null.
	 */
	private String resid;
	private String streamip;
	private String streamport;
	private String keyip;
	private String keyport;
	private String sip;
	private String sport;
	private String operid;
	private String ipqamip;
	private String ipqamport;
	private String serviceid;
	private String pid;
	private String rfid;
	private String cip;
	private String cport;
	private String sid;

	/**
	 * Lets Jackson build rows through the setters when it reads a response, as the test of main
	 * does.
	 */
	public QueryresourceResult() {
	}

	/**
	 * Takes the type as the enum and stores its name, so URM becomes "URM"; a null type throws
	 * NullPointerException.
	 */
	public QueryresourceResult(String vstbid, String sessionid, String createtime, RmEnum.ResourceTypeEnum type,
			String resid, String streamip, String streamport, String keyip, String keyport, String sip, String sport) {
		this.vstbid = vstbid;
		this.sessionid = sessionid;
		this.createtime = createtime;
		this.type = type.name();
		this.resid = resid;
		this.streamip = streamip;
		this.streamport = streamport;
		this.keyip = keyip;
		this.keyport = keyport;
		this.sip = sip;
		this.sport = sport;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	/**
	 * streamip, streamport, keyip and keyport have no setters, so in code only the constructor
	 * assigns them.
	 */
	public String getStreamip() {
		return streamip;
	}

	public String getStreamport() {
		return streamport;
	}

	public String getKeyip() {
		return keyip;
	}

	public String getKeyport() {
		return keyport;
	}

	public String getSip() {
		return sip;
	}

	public void setSip(String sip) {
		this.sip = sip;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getIpqamip() {
		return ipqamip;
	}

	public void setIpqamip(String ipqamip) {
		this.ipqamip = ipqamip;
	}

	public String getIpqamport() {
		return ipqamport;
	}

	public void setIpqamport(String ipqamport) {
		this.ipqamport = ipqamport;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRfid() {
		return rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}

	public String getCip() {
		return cip;
	}

	public void setCip(String cip) {
		this.cip = cip;
	}

	public String getCport() {
		return cport;
	}

	public void setCport(String cport) {
		this.cport = cport;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
