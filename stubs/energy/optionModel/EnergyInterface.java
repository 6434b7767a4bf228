// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * An energy interface: domain, domain model, carrier and connectivity.
 */
public class EnergyInterface extends TechnicalInterface {

	private String domain;
	private AbstractDomainModel domainModel;
	private EnergyCarrier energyCarrier;
	private Connectivity connectivity;
	private boolean costRelevant;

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
	public EnergyCarrier getEnergyCarrier() {
		return this.energyCarrier;
	}
	public void setEnergyCarrier(EnergyCarrier energyCarrier) {
		this.energyCarrier = energyCarrier;
	}
	public void setConnectivity(Connectivity connectivity) {
		this.connectivity = connectivity;
	}
	public void setCostRelevant(boolean costRelevant) {
		this.costRelevant = costRelevant;
	}
}
