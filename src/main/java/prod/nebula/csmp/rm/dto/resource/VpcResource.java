/*
 * Adds pcId, the tests' resid for its query rows, and fixes getType to VPC, its Jackson type name.
 */
package prod.nebula.csmp.rm.dto.resource;

import prod.nebula.csmp.rm.util.RmEnum;

public class VpcResource extends Resource {
	private String pcId;

	@Override
	public RmEnum.ResourceTypeEnum getType() {
		return RmEnum.ResourceTypeEnum.VPC;
	}

	public String getPcId() {
		return pcId;
	}

	public void setPcId(String pcId) {
		this.pcId = pcId;
	}
}
