// Stand-in for the energy option-model library: model bean.
package energy.optionModel;

/**
 * Energy carriers with their domain names.
 */
public enum EnergyCarrier {
	ELECTRICITY("Electricity");

	private final String value;

	EnergyCarrier(String value) {
		this.value = value;
	}
	/** Returns the domain name, e.g. "Electricity". */
	public String value() {
		return this.value;
	}
	/** Returns the carrier of a domain name, or null. */
	public static EnergyCarrier fromValue(String value) {
		for (EnergyCarrier ec : values()) {
			if (ec.value.equals(value)) return ec;
		}
		return null;
	}
}
