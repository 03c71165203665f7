/*
 * Adds webId, the tests' resid for its query rows, and sid, copied to the row unchanged; getType
 * is fixed to WEB, its Jackson type name.
 */
package prod.nebula.csmp.rm.dto.resource;

import prod.nebula.csmp.rm.util.RmEnum;

public class WebResource extends Resource {
	private String webId;
	private String sid;

	@Override
	public RmEnum.ResourceTypeEnum getType() {
		return RmEnum.ResourceTypeEnum.WEB;
	}

	public String getWebId() {
		return webId;
	}

	public void setWebId(String webId) {
		this.webId = webId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
