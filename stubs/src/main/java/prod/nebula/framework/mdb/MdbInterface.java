/*
 * Stand-in for the prod.nebula.framework memory database interface: only the methods this service calls.
 */
package prod.nebula.framework.mdb;

import java.util.List;
import java.util.Set;

public interface MdbInterface {
	/** Stores a value as JSON in the field of a hash. */
	<T> boolean putMap(String key, String field, T value, Class<T> cls);

	/** Stores a plain string in the field of a hash. */
	boolean putMap(String key, String field, String value);

	/** The JSON value of the field read as cls, or null. */
	<T> T getMapElement(String key, String field, Class<T> cls);

	/** The plain string in the field, or null. */
	String getMapElement(String key, String field);

	/** All values of a hash, each read as cls. */
	<T> List<T> getMapValues(String key, Class<T> cls);

	/** True when one of the fields was removed. */
	boolean delMapElements(String key, String[] fields);

	/** True when the hash existed and was removed. */
	boolean delMap(String key);

	/** The keys matching a glob pattern. */
	Set<String> getStringKeys(String pattern);
}
