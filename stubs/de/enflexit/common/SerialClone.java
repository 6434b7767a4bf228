// Stand-in for the maker's common library (de.enflexit.common): deep copies by serialization.
package de.enflexit.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Creates deep copies of serializable objects.
 */
public class SerialClone {

	/**
	 * Returns a deep copy of the given object.
	 * @param object the serializable object to copy
	 * @return the copy
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException ex) {
			throw new IllegalArgumentException("Object could not be cloned", ex);
		}
	}
}
