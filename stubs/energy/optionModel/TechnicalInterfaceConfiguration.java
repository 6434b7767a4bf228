// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An interface configuration: its interfaces, states and initial state.
 */
public class TechnicalInterfaceConfiguration implements Serializable {

	private String configID;
	private String configDescription;
	private String initialStateID;
	private List<TechnicalInterface> technicalInterfaces;
	private List<State> systemStates;

	public String getConfigID() {
		return this.configID;
	}
	public void setConfigID(String configID) {
		this.configID = configID;
	}
	public void setConfigDescription(String configDescription) {
		this.configDescription = configDescription;
	}
	public void setInitialStateID(String initialStateID) {
		this.initialStateID = initialStateID;
	}
	public List<TechnicalInterface> getTechnicalInterfaces() {
		if (this.technicalInterfaces==null) this.technicalInterfaces = new ArrayList<>();
		return this.technicalInterfaces;
	}
	public List<State> getSystemStates() {
		if (this.systemStates==null) this.systemStates = new ArrayList<>();
		return this.systemStates;
	}
}
