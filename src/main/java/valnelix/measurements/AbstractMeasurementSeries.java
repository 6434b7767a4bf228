package valnelix.measurements;

import valnelix.globalDataModel.ontology.ElectricalMeasurement;

import java.util.TreeMap;

/**
 * The measurements of one id, sorted by their time stamp (ms), bounded in number. Nothing in it
 * is abstract; the name is the one its callers use.
 *
 * @param <T> the type of the measurements
 */
public class AbstractMeasurementSeries<T extends ElectricalMeasurement> {

	private TreeMap<Long, T> measurements = new TreeMap<>();
	private int maxNumberOfMeasurements;

	/**
	 * Instantiates a new measurement series.
	 * @param maxNumberOfMeasurements the number of measurements kept (at least the newest one)
	 */
	public AbstractMeasurementSeries(int maxNumberOfMeasurements) {
		this.maxNumberOfMeasurements = Math.max(1, maxNumberOfMeasurements);
	}

	/** Files the measurement under its time stamp; the oldest ones beyond the limit are dropped. */
	public void addMeasurement(T measurement) {
		this.measurements.put(measurement.getTimeStamp().getLongValue(), measurement);
		while (this.measurements.size() > this.maxNumberOfMeasurements) {
			this.measurements.pollFirstEntry();
		}
	}

	/** Checks if there is a measurement at the time (ms). */
	public boolean hasMeasurementAtTime(long time) {
		return this.measurements.containsKey(time);
	}

	/** Returns the measurement at the time (ms), or null. */
	public T getMeasurementAtTime(long time) {
		return this.measurements.get(time);
	}

}
