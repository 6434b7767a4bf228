package valnelix.measurements;

import valnelix.globalDataModel.ontology.ElectricalMeasurement;

import java.util.HashMap;
import java.util.Observable;
import java.util.Vector;

/**
 * Stores measurements per id (e.g. a graph node) in series keyed by their time stamp. A series
 * keeps storageDuration*60/interval measurements, never fewer than the newest one.
 *
 * @param <T> the type of the measurements
 */
public abstract class AbstractMeasurementStorage<T extends ElectricalMeasurement> extends Observable {

	private HashMap<String, AbstractMeasurementSeries<T>> measurementStorage = new HashMap<>();
	private int seriesSize;
	private boolean debug;

	/**
	 * Instantiates a new measurement storage.
	 * @param storageDurationInMinutes how long the measurements are kept
	 * @param measurementIntervalInSeconds the time between two measurements of an id
	 * @param debug if true, each added measurement is printed to the console
	 */
	public AbstractMeasurementStorage(int storageDurationInMinutes, int measurementIntervalInSeconds, boolean debug) {
		this.seriesSize = storageDurationInMinutes * 60 / measurementIntervalInSeconds;
		this.debug = debug;
	}

	/** Adds the measurement to the series of the id (created on its first measurement). */
	public void addMeasurement(String id, T measurement) {
		this.measurementStorage.computeIfAbsent(id, key -> new AbstractMeasurementSeries<>(this.seriesSize)).addMeasurement(measurement);
		if (this.debug) {
			System.out.println("Measurement of " + id + " added for time " + measurement.getTimeStamp().getLongValue());
		}
	}

	/** Returns the measurement series by id. */
	public HashMap<String, AbstractMeasurementSeries<T>> getMeasurementStorage() {
		return this.measurementStorage;
	}

	/** Returns the measurement of the id at the time (ms), or null. */
	public T getMeasurementForNodeAtTime(String id, long time) {
		AbstractMeasurementSeries<T> series = this.measurementStorage.get(id);
		return series==null ? null : series.getMeasurementAtTime(time);
	}

	/** Returns the ids that have measurements. */
	public Vector<String> getVectorOfNodes() {
		return new Vector<>(this.measurementStorage.keySet());
	}

	// --- Conversion between a measurement and a table row ---
	public abstract T convertRowArrayToMeasurement(Double[] rowArray);
	public abstract Double[] convertMeasurementToRowArray(T measurement);

}
