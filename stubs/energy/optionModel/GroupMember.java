// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A member of a system group, known by its network ID.
 */
public class GroupMember implements Serializable {

	private String networkID;

	public String getNetworkID() {
		return this.networkID;
	}
	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}
}
