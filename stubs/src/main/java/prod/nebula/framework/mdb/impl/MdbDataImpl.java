/*
 * Stand-in for the prod.nebula.framework memory database: Redis hashes through Jedis, values as JSON through Jackson.
 */
package prod.nebula.framework.mdb.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import prod.nebula.framework.mdb.MdbInterface;
import prod.nebula.framework.mdb.config.MdbConfig;
import redis.clients.jedis.JedisPooled;

public class MdbDataImpl implements MdbInterface {
	private final ObjectMapper mapper = new ObjectMapper();
	private final JedisPooled jedis;

	public MdbDataImpl(MdbConfig config) {
		this.jedis = new JedisPooled(config.getHost(), config.getPort());
	}

	@Override
	public <T> boolean putMap(String key, String field, T value, Class<T> cls) {
		try {
			return putMap(key, field, mapper.writerFor(cls).writeValueAsString(value));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public boolean putMap(String key, String field, String value) {
		jedis.hset(key, field, value);
		return true;
	}

	@Override
	public <T> T getMapElement(String key, String field, Class<T> cls) {
		return read(getMapElement(key, field), cls);
	}

	@Override
	public String getMapElement(String key, String field) {
		return jedis.hget(key, field);
	}

	@Override
	public <T> List<T> getMapValues(String key, Class<T> cls) {
		List<T> values = new ArrayList<>();
		for (String json : jedis.hvals(key)) {
			values.add(read(json, cls));
		}
		return values;
	}

	@Override
	public boolean delMapElements(String key, String[] fields) {
		return jedis.hdel(key, fields) > 0;
	}

	@Override
	public boolean delMap(String key) {
		return jedis.del(key) > 0;
	}

	@Override
	public Set<String> getStringKeys(String pattern) {
		return jedis.keys(pattern);
	}

	private <T> T read(String json, Class<T> cls) {
		try {
			return json == null ? null : mapper.readValue(json, cls);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
