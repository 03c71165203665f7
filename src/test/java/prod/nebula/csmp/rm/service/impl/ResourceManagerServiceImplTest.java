/*
 * Integration tests of ResourceManagerServiceImpl against a live Redis, which a second Jedis
 * client reads and clears directly. Before each test every rm:* key is removed and the same eight
 * resources are saved again: five normal and three abnormal, across two sessions. Because of this,
 * tests that delete data do not depend on run order. Query results are reduced to sorted
 * vstbid:sessionid:type:resid strings and compared with NORMAL_ROWS, ABNORMAL_ROWS or their union,
 * so each assertion checks exactly which resources a filter keeps.
 */
package prod.nebula.csmp.rm.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import prod.nebula.csmp.rm.dto.req.rm.QueryresourceRequest;
import prod.nebula.csmp.rm.dto.resource.AndroidResource;
import prod.nebula.csmp.rm.dto.resource.OverlayResource;
import prod.nebula.csmp.rm.dto.resource.Resource;
import prod.nebula.csmp.rm.dto.resource.UrmResource;
import prod.nebula.csmp.rm.dto.resource.VpcResource;
import prod.nebula.csmp.rm.dto.resource.WebResource;
import prod.nebula.csmp.rm.dto.resp.rm.QueryresourceResponse;
import prod.nebula.csmp.rm.dto.resp.rm.QueryresourceResult;
import prod.nebula.csmp.rm.util.RmEnum.ResourceTypeEnum;
import prod.nebula.framework.mdb.config.MdbConfig;
import prod.nebula.framework.mdb.impl.MdbDataImpl;
import redis.clients.jedis.JedisPooled;

/**
 * Runs against the Redis on 127.0.0.1:31888 that .ci/run starts; clears the rm keys before each test.
 */
public class ResourceManagerServiceImplTest {
	private static final String HOST = "127.0.0.1";
	private static final int PORT = 31888;
	/**
	 * Expected normal rows in sorted order, since rows sorts what the service returns and
	 * assertEquals compares lists in order; each entry must match one save in saveResources.
	 */
	private static final List<String> NORMAL_ROWS = Arrays.asList("v1:s1:ANDROID:a1", "v1:s1:OVERLAY:",
			"v1:s1:URM:u1", "v1:s1:WEB:w1", "v2:s2:ANDROID:a2");
	/**
	 * Expected abnormal rows, also sorted; the switch has no id, so its resid is empty, and the
	 * overlay's taskId 42 appears as its resid.
	 */
	private static final List<String> ABNORMAL_ROWS = Arrays.asList("v1:s1:SWITCH:", "v1:s1:VPC:pc1",
			"v2:s2:OVERLAY:42");

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private static JedisPooled redis;
	/**
	 * One service instance serves the whole class, and saveResources resets the data it sees
	 * before every test.
	 */
	private static ResourceManagerServiceImpl service;

	@BeforeClass
	public static void connect() throws Exception {
		redis = new JedisPooled(HOST, PORT);
		service = new ResourceManagerServiceImpl(new MdbDataImpl(new MdbConfig(HOST, PORT)));
		// Called by hand because no container runs it; afterPropertiesSetRefusesNoStore shows that
		// it rejects a service built without a store.
		service.afterPropertiesSet();
	}

	@Before
	public void saveResources() throws IOException {
		// The rm:* sweep also covers the rm:redis: keys that the task id tests check.
		Set<String> keys = redis.keys("rm:*");
		// Redis rejects DEL with no keys, so an empty set skips the call.
		if (!keys.isEmpty()) {
			redis.del(keys.toArray(new String[0]));
		}
		// This save fills every shared address field and createTime, so
		// queryresourceRowsCarryTheirKindsFields can check that each one is copied.
		save(true, "v1", "s1", "{'type':'ANDROID','androidId':'a1','streamIp':'10.0.0.1','streamPort':'9001',"
				+ "'keyIp':'10.9.9.9','keyPort':'9100','sip':'10.8.8.8','sport':'8080','createTime':'20261211'}");
		save(true, "v1", "s1", "{'type':'OVERLAY','streamIp':'10.0.0.2'}");
		// URM is the only resource saved without a streamIp, which queryresourceByStreamipKeepsUrm
		// relies on.
		save(true, "v1", "s1", "{'type':'URM','urmId':'u1','operId':'op1','ipqamIp':'10.1.1.1','ipqamPort':'8000',"
				+ "'serviceId':'svc1','pid':'p1','rfid':'rf1','cip':'10.2.2.2','cport':'7000'}");
		save(true, "v1", "s1", "{'type':'WEB','webId':'w1','operId':'op2','sid':'sid1','streamIp':'10.0.0.1'}");
		save(false, "v1", "s1", "{'type':'VPC','pcId':'pc1','streamIp':'10.0.0.3'}");
		save(false, "v1", "s1", "{'type':'SWITCH','streamIp':'10.0.0.1'}");
		save(true, "v2", "s2", "{'type':'ANDROID','androidId':'a2','streamIp':'10.0.0.9'}");
		// The only resource with a taskId, read back as a Long in
		// getAllResourceReadsEachAsItsOwnKind.
		save(false, "v2", "s2", "{'type':'OVERLAY','taskId':42,'streamIp':'10.0.0.9'}");
	}

	private static void save(boolean normal, String vstbId, String sessionId, String json) throws IOException {
		// The fixtures use single quotes and swap them for double quotes, so a value must not
		// contain an apostrophe. Reading as Resource lets the type field choose the subclass.
		Resource r = MAPPER.readValue(json.replace('\'', '"'), Resource.class);
		assertTrue(normal ? service.saveResource(vstbId, sessionId, r, Resource.class)
				: service.saveAbResource(vstbId, sessionId, r, Resource.class));
	}

	/**
	 * Sorting removes any dependence on the order in which the service or Redis returns rows; a
	 * null resid would show up as the text null.
	 */
	private static List<String> rows(List<QueryresourceResult> results) {
		List<String> rows = new ArrayList<>();
		for (QueryresourceResult r : results) {
			rows.add(r.getVstbid() + ":" + r.getSessionid() + ":" + r.getType() + ":" + r.getResid());
		}
		Collections.sort(rows);
		return rows;
	}

	private static List<QueryresourceResult> query(String type, String vstbid, String sessionid, String rtype,
			String streamip) {
		QueryresourceRequest req = new QueryresourceRequest();
		req.setType(type);
		req.setVstbid(vstbid);
		req.setSessionid(sessionid);
		req.setRtype(rtype);
		req.setStreamip(streamip);
		return service.queryresource(req);
	}

	private static List<String> both() {
		List<String> all = new ArrayList<>(NORMAL_ROWS);
		all.addAll(ABNORMAL_ROWS);
		Collections.sort(all);
		return all;
	}

	@Test
	public void getResourceByTypeKeepsNormalAndAbnormalApart() {
		// v1/s1 holds ANDROID only among normal resources and VPC only among abnormal ones, so
		// each lookup must miss in the other store.
		AndroidResource a1 = service.getResource("v1", "s1", ResourceTypeEnum.ANDROID, AndroidResource.class);
		assertEquals("a1", a1.getAndroidId());
		assertEquals("10.0.0.1", a1.getStreamIp());
		assertNull(service.getAbResource("v1", "s1", ResourceTypeEnum.ANDROID, AndroidResource.class));
		assertEquals("pc1", service.getAbResource("v1", "s1", ResourceTypeEnum.VPC, VpcResource.class).getPcId());
		assertNull(service.getResource("v1", "s1", ResourceTypeEnum.VPC, VpcResource.class));
	}

	@Test
	public void removeResourceKeepsTheOtherKinds() {
		assertTrue(service.removeResource("v1", "s1", ResourceTypeEnum.ANDROID));
		assertNull(service.getResource("v1", "s1", ResourceTypeEnum.ANDROID, AndroidResource.class));
		assertEquals("u1", service.getResource("v1", "s1", ResourceTypeEnum.URM, UrmResource.class).getUrmId());
		assertTrue(service.removeAbResource("v1", "s1", ResourceTypeEnum.VPC));
		assertNull(service.getAbResource("v1", "s1", ResourceTypeEnum.VPC, VpcResource.class));
		// Of the two abnormal v1/s1 resources, only SWITCH is left once VPC is removed.
		assertEquals(1, service.getAllAbResource("v1", "s1").size());
	}

	@Test
	public void getAllResourceReadsEachAsItsOwnKind() {
		// Keyed by type, so the count of 4 also shows that the four normal v1/s1 kinds came back
		// as distinct subclasses.
		Map<ResourceTypeEnum, Resource> byType = new EnumMap<>(ResourceTypeEnum.class);
		for (Resource r : service.getAllResource("v1", "s1")) {
			byType.put(r.getType(), r);
		}
		assertEquals(4, byType.size());
		assertEquals("a1", ((AndroidResource) byType.get(ResourceTypeEnum.ANDROID)).getAndroidId());
		assertEquals("10.2.2.2", ((UrmResource) byType.get(ResourceTypeEnum.URM)).getCip());
		assertEquals("sid1", ((WebResource) byType.get(ResourceTypeEnum.WEB)).getSid());
		assertEquals(Long.valueOf(42), ((OverlayResource) service.getAllAbResource("v2", "s2").get(0)).getTaskId());
	}

	@Test
	public void deleteAllResourceRemovesOneSessionOfOneKind() {
		// Removes only the normal v1/s1 resources; its two abnormal ones and the one normal v2/s2
		// resource must remain.
		assertTrue(service.deleteAllResource("v1", "s1"));
		assertTrue(service.getAllResource("v1", "s1").isEmpty());
		assertEquals(2, service.getAllAbResource("v1", "s1").size());
		assertEquals(1, service.getAllResource("v2", "s2").size());
		assertTrue(service.deleteAllAbResource("v1", "s1"));
		assertTrue(service.getAllAbResource("v1", "s1").isEmpty());
	}

	@Test
	public void queryresourceByType() {
		assertEquals(NORMAL_ROWS, rows(query("1", null, null, null, null)));
		assertEquals(ABNORMAL_ROWS, rows(query("2", null, null, null, null)));
		assertEquals(both(), rows(query(null, null, null, null, null)));
	}

	@Test
	public void queryresourceByRtype() {
		assertEquals(Arrays.asList("v1:s1:ANDROID:a1", "v2:s2:ANDROID:a2"),
				rows(query(null, null, null, "ANDROID", null)));
		// PRINTER names no resource type, and the service is expected to ignore it rather than
		// return nothing.
		assertEquals(both(), rows(query(null, null, null, "PRINTER", null)));
	}

	@Test
	public void queryresourceByStreamipKeepsUrm() {
		// The queried stream address is shared by the v1 ANDROID, WEB and SWITCH resources. URM
		// has no stream address, yet it stays in the result, while resources with other addresses
		// drop out.
		assertEquals(Arrays.asList("v1:s1:ANDROID:a1", "v1:s1:SWITCH:", "v1:s1:URM:u1", "v1:s1:WEB:w1"),
				rows(query(null, null, null, null, "10.0.0.1")));
	}

	@Test
	public void queryresourceByVstbidOrSessionid() {
		// A vstbid alone matches in both stores; subList(0, 4) is the four normal v1/s1 rows.
		assertEquals(Arrays.asList("v2:s2:ANDROID:a2", "v2:s2:OVERLAY:42"), rows(query(null, "v2", null, null, null)));
		assertEquals(NORMAL_ROWS.subList(0, 4), rows(query("1", null, "s1", null, null)));
	}

	@Test
	public void queryresourceRowsCarryTheirKindsFields() {
		// The filters narrow each query to one row, so get(0) is the single ANDROID, URM or WEB
		// resource of v1/s1.
		QueryresourceResult a = query("1", "v1", "s1", "ANDROID", null).get(0);
		assertEquals(Arrays.asList("20261211", "9001", "10.9.9.9", "9100", "10.8.8.8", "8080"), Arrays.asList(
				a.getCreatetime(), a.getStreamport(), a.getKeyip(), a.getKeyport(), a.getSip(), a.getSport()));
		QueryresourceResult u = query("1", "v1", "s1", "URM", null).get(0);
		assertEquals(Arrays.asList("u1", "op1", "10.1.1.1", "8000", "svc1", "p1", "rf1", "10.2.2.2", "7000"),
				Arrays.asList(u.getResid(), u.getOperid(), u.getIpqamip(), u.getIpqamport(), u.getServiceid(),
						u.getPid(), u.getRfid(), u.getCip(), u.getCport()));
		QueryresourceResult w = query("1", "v1", "s1", "WEB", null).get(0);
		assertEquals(Arrays.asList("w1", "op2", "sid1"), Arrays.asList(w.getResid(), w.getOperid(), w.getSid()));
	}

	@Test
	public void taskIdMapping() {
		// A task id maps to a session until it is deleted, after which the lookup gives null.
		assertTrue(service.saveRaskidSessionIdMap("t1", "s1"));
		assertEquals("s1", service.getSessionidByTaskIdMap("t1"));
		assertTrue(service.deleteTaskidSessionIdMap("t1"));
		assertNull(service.getSessionidByTaskIdMap("t1"));
	}

	@Test
	public void emptyTaskIdIsNotMapped() {
		// An empty task id is refused on save, lookup and delete, without touching the mapping
		// saved for t1.
		assertFalse(service.saveRaskidSessionIdMap("", "s1"));
		assertTrue(redis.keys("rm:redis:*").isEmpty());
		service.saveRaskidSessionIdMap("t1", "s1");
		assertNull(service.getSessionidByTaskIdMap(""));
		assertFalse(service.deleteTaskidSessionIdMap(""));
		assertEquals("s1", service.getSessionidByTaskIdMap("t1"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void afterPropertiesSetRefusesNoStore() throws Exception {
		new ResourceManagerServiceImpl().afterPropertiesSet();
	}

	@Test
	public void mainPrintsNormalResources() throws Exception {
		// This property stays set for the rest of the JVM run.
		System.setProperty("rm.redis.host", HOST);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Captures what main prints, as UTF-8; the finally block puts the real stream back even if
		// main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ResourceManagerServiceImpl.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// Unknown properties are ignored, so only data and count have to match
		// QueryresourceResponse; main must print the normal rows only.
		QueryresourceResponse resp = MAPPER.readerFor(QueryresourceResponse.class)
				.without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(out.toString("UTF-8"));
		assertEquals(NORMAL_ROWS, rows(resp.getData()));
		assertEquals(NORMAL_ROWS.size(), resp.getCount());
	}
}
