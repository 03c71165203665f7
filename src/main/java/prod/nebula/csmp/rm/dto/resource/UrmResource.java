/*
 * Adds eight string fields to the shared ones and fixes getType to URM, the Jackson name that
 * selects this class. The tests expect a query row for it to take urmId as resid. The row also
 * carries ipqamIp, ipqamPort, serviceId, pid, rfid, cip and cport unchanged, along with the shared
 * operId.
 */
package prod.nebula.csmp.rm.dto.resource;

import prod.nebula.csmp.rm.util.RmEnum;

public class UrmResource extends Resource {
	/**
	 * The value a URM query row reports as its resid.
	 */
	private String urmId;
	private String ipqamIp;
	private String ipqamPort;
	private String serviceId;
	private String pid;
	private String rfid;
	private String cip;
	private String cport;

	@Override
	public RmEnum.ResourceTypeEnum getType() {
		return RmEnum.ResourceTypeEnum.URM;
	}

	public String getUrmId() {
		return urmId;
	}

	public void setUrmId(String urmId) {
		this.urmId = urmId;
	}

	public String getIpqamIp() {
		return ipqamIp;
	}

	public void setIpqamIp(String ipqamIp) {
		this.ipqamIp = ipqamIp;
	}

	public String getIpqamPort() {
		return ipqamPort;
	}

	public void setIpqamPort(String ipqamPort) {
		this.ipqamPort = ipqamPort;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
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
}
