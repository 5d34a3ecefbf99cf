package com.evtetec.designer.flex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.designer.AmfServer;

/** J01: ids for the client, over AMF on the FlexService destination. */
class FlexServiceTest {

	@Test
	void idsComeFromTheDataAccessLayer() {
		String id = (String) AmfServer.call("FlexService.getUUID");
		assertEquals(32, id.length());

		List ids = (List) AmfServer.call("FlexService.getUNID");
		assertTrue(ids.size() > 1);
		assertEquals(ids.size(), new HashSet(ids).size());
		for (Object each : ids)
			assertEquals(32, ((String) each).length());
	}
}
