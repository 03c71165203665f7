/*
 * Adds androidId, which the tests expect as a query row's resid, and fixes getType to ANDROID, the
 * Jackson name that selects this class.
 */
package prod.nebula.csmp.rm.dto.resource;

import prod.nebula.csmp.rm.util.RmEnum;

public class AndroidResource extends Resource {
	private String androidId;

	@Override
	public RmEnum.ResourceTypeEnum getType() {
		return RmEnum.ResourceTypeEnum.ANDROID;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
}
