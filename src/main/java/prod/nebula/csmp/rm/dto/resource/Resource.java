/*
 * Base of every resource a session holds, stored and read back as JSON through Jackson. The type
 * property names the subclass. With EXISTING_PROPERTY, Jackson writes it from getType instead of
 * adding its own. On reading, Jackson takes its value, such as URM, to build UrmResource. Each
 * name in JsonSubTypes must equal the ResourceTypeEnum name that its class returns from getType,
 * or stored JSON cannot be read back as the right class.
 */
package prod.nebula.csmp.rm.dto.resource;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import prod.nebula.csmp.rm.util.RmEnum;

/**
 * 会话分配的资源, 存储时以type区分具体的资源类
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({ @JsonSubTypes.Type(value = AndroidResource.class, name = "ANDROID"),
		@JsonSubTypes.Type(value = OverlayResource.class, name = "OVERLAY"),
		@JsonSubTypes.Type(value = VpcResource.class, name = "VPC"),
		@JsonSubTypes.Type(value = SwitchingResource.class, name = "SWITCH"),
		@JsonSubTypes.Type(value = UrmResource.class, name = "URM"),
		@JsonSubTypes.Type(value = WebResource.class, name = "WEB") })
public abstract class Resource {
	private String createTime;
	private String streamIp;
	private String streamPort;
	private String keyIp;
	private String keyPort;
	private String sip;
	private String sport;
	// The tests expect an overlay's taskId to appear as its query row's resid, so 42 gives the
	// text 42; it stays null when the JSON has no taskId.
	private Long taskId;
	private String operId;

	// There is no setter, because Jackson consumes the type property to pick the class; each
	// subclass therefore returns a constant.
	public abstract RmEnum.ResourceTypeEnum getType();

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStreamIp() {
		return streamIp;
	}

	public void setStreamIp(String streamIp) {
		this.streamIp = streamIp;
	}

	public String getStreamPort() {
		return streamPort;
	}

	public void setStreamPort(String streamPort) {
		this.streamPort = streamPort;
	}

	public String getKeyIp() {
		return keyIp;
	}

	public void setKeyIp(String keyIp) {
		this.keyIp = keyIp;
	}

	public String getKeyPort() {
		return keyPort;
	}

	public void setKeyPort(String keyPort) {
		this.keyPort = keyPort;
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

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}
}
