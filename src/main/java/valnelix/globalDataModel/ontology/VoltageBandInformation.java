package valnelix.globalDataModel.ontology;

import jade.content.Concept;
import jade.content.onto.annotations.SuppressSlot;

/**
 * A voltage band with the time stamp it belongs to.
 */
public class VoltageBandInformation implements Concept {

	private static final long serialVersionUID = 1L;

	private LongValue timeStamp;
	private VoltageBand voltageBand;

	/** Returns the voltage band, created and set first if there is none (not a slot). */
	@SuppressSlot
	public VoltageBand getVoltageBandNotNull() {
		if (this.voltageBand == null) {
			this.voltageBand = new VoltageBand();
		}
		return this.voltageBand;
	}

	// --- Getter and setter of the slots ---
	public LongValue getTimeStamp() {
		return this.timeStamp;
	}
	public void setTimeStamp(LongValue timeStamp) {
		this.timeStamp = timeStamp;
	}
	public VoltageBand getVoltageBand() {
		return this.voltageBand;
	}
	public void setVoltageBand(VoltageBand voltageBand) {
		this.voltageBand = voltageBand;
	}
}
