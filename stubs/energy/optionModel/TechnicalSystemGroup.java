// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A system group: its own technical system and its members.
 */
public class TechnicalSystemGroup implements Serializable {

	private TechnicalSystem technicalSystem;
	private List<GroupMember> groupMembers;

	public TechnicalSystem getTechnicalSystem() {
		return this.technicalSystem;
	}
	public void setTechnicalSystem(TechnicalSystem technicalSystem) {
		this.technicalSystem = technicalSystem;
	}
	public List<GroupMember> getGroupMembers() {
		if (this.groupMembers==null) this.groupMembers = new ArrayList<>();
		return this.groupMembers;
	}
}
