/*
 * Adds no fields and fixes getType to SWITCH, the Jackson name that selects this class.
 */
package prod.nebula.csmp.rm.dto.resource;

import prod.nebula.csmp.rm.util.RmEnum;

public class SwitchingResource extends Resource {
	@Override
	public RmEnum.ResourceTypeEnum getType() {
		return RmEnum.ResourceTypeEnum.SWITCH;
	}
}
