/*
 * Wraps the rows of a resource query with their count and turns the pair into JSON through
 * toJsonString.
 */
package prod.nebula.csmp.rm.dto.resp.rm;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 查询资源占用情况的响应
 */
public class QueryresourceResponse {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private List<QueryresourceResult> data;
	/**
	 * Set apart from data; the tests expect it to equal the number of rows.
	 */
	private int count;

	public List<QueryresourceResult> getData() {
		return data;
	}

	public void setData(List<QueryresourceResult> data) {
		this.data = data;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Jackson finds data and count through their getters; a failed write reaches the caller as
	 * JsonProcessingException.
	 */
	public String toJsonString() throws JsonProcessingException {
		return MAPPER.writeValueAsString(this);
	}
}
