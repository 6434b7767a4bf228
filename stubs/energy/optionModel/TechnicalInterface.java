// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * An interface of a technical system.
 */
public abstract class TechnicalInterface implements Serializable {

	private String interfaceID;
	private String description;

	public String getInterfaceID() {
		return this.interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
