// Stand-in for the energy option-model library: electrical domain model.
package energy.domain;

import energy.optionModel.AbstractDomainModel;

import java.util.Objects;

/**
 * Electrical domain model: current type, rated voltage, frequency, power type and phase.
 */
public class DefaultDomainModelElectricity extends AbstractDomainModel {

	public enum CurrentType { AC, DC }
	public enum PowerType { ActivePower, ReactivePower, ApparentPower }
	public enum Phase { L1, L2, L3 }

	private CurrentType currentType;
	private double ratedVoltage;
	private double frequency;
	private PowerType powerType;
	private Phase phase;

	public void setCurrentType(CurrentType currentType) {
		this.currentType = currentType;
	}
	public void setRatedVoltage(double ratedVoltage) {
		this.ratedVoltage = ratedVoltage;
	}
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
	public PowerType getPowerType() {
		return this.powerType;
	}
	public void setPowerType(PowerType powerType) {
		this.powerType = powerType;
	}
	public Phase getPhase() {
		return this.phase;
	}
	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DefaultDomainModelElectricity dm && dm.currentType==this.currentType && dm.ratedVoltage==this.ratedVoltage
				&& dm.frequency==this.frequency && dm.powerType==this.powerType && dm.phase==this.phase;
	}
	@Override
	public int hashCode() {
		return Objects.hash(this.currentType, this.ratedVoltage, this.frequency, this.powerType, this.phase);
	}
	/** Short description, e.g. "230.0 V AC ActivePower L1". */
	@Override
	public String toString() {
		return this.ratedVoltage + " V " + this.currentType + " " + this.powerType + " " + this.phase;
	}
}
