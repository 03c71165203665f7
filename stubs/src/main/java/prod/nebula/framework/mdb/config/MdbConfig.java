/*
 * Stand-in for the prod.nebula.framework memory database settings: the Redis host and port.
 */
package prod.nebula.framework.mdb.config;

public class MdbConfig {
	private final String host;
	private final Integer port;

	public MdbConfig(String host, Integer port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}
}
