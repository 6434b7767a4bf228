// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

import java.io.Serializable;

/**
 * An interface of a schedule list: ID, domain and domain model.
 */
public class InterfaceSetting implements Serializable {

	private String interfaceID;
	private String domain;
	private AbstractDomainModel domainModel;

	public String getInterfaceID() {
		return this.interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
	public String getDomain() {
		return this.domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public AbstractDomainModel getDomainModel() {
		return this.domainModel;
	}
	public void setDomainModel(AbstractDomainModel domainModel) {
		this.domainModel = domainModel;
	}
}
