// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * A named IO value of a system.
 */
public abstract class FixedVariable implements Serializable {

	private String variableID;

	public void setVariableID(String variableID) {
		this.variableID = variableID;
	}
}
