package com.bralania.parserdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bralania.beans.HouseDetailsRentBean;
import com.bralania.beans.SecondMapBean;
import com.bralania.beans.ShakeBean;

/** Each reply shape the server sends, parsed as the screens parse it. */
@RunWith(RobolectricTestRunner.class)
public class DocumentParserTest {

	@Test
	public void listReply() {
		SecondMapBean bean = DocumentParser.paserSecondMapData("{\"message\":\"OK\",\"page\":\"2\",\"content\":["
				+ "{\"DIS_NAME\":\"\\u548c\\u5e73\\u82b1\\u56ed\",\"BAIDU_LAT\":\"39.13\",\"DIS_SALEPRICE\":25000}]}");
		assertEquals("OK", bean.getMessage());
		assertEquals("2", bean.getPage());
		assertEquals("和平花园", bean.getContent().get(0).getDIS_NAME());
		// DIS_SALEPRICE arrives as a JSON number and is read back as a string.
		assertEquals("25000", bean.getContent().get(0).getDIS_SALEPRICE());
	}

	@Test
	public void houseDetailsSplitsPhotoUrls() {
		HouseDetailsRentBean bean = DocumentParser.paserHouseDetailsData("{\"message\":\"OK\",\"content\":"
				+ "{\"ID\":\"7\",\"TBUILDIMG\":\"http://a/1.png&&http://a/2.png\"}}");
		// The "&&" separator leaves an empty entry between the two URLs, as splitting on a single
		// '&' would.
		assertEquals(Arrays.asList("http://a/1.png", "", "http://a/2.png"), bean.getContent().getUrlLists());
		bean = DocumentParser.paserHouseDetailsData("{\"message\":\"OK\",\"content\":{\"ID\":\"7\"}}");
		// A reply without TBUILDIMG gives an empty list, not null.
		assertTrue(bean.getContent().getUrlLists().isEmpty());
	}

	@Test
	public void objectReplyAndMessageOnly() {
		ShakeBean shake = DocumentParser.paserShakeData("{\"message\":\"OK\",\"type\":\"\\u5e97\\u94fa\","
				+ "\"content\":{\"NAME\":\"A\",\"LAT\":\"39.1\",\"lat\":\"39.2\"}}");
		assertEquals("店铺", shake.getType());
		assertEquals("39.1", shake.getContent().getLAT());
		// LAT and lat fill separate fields, so the keys are matched case-sensitively.
		assertEquals("39.2", shake.getContent().getLat());
		assertEquals("CONTENT_ERROR", DocumentParser.paserRegestBean("{\"message\":\"CONTENT_ERROR\"}").getMessage());
		assertEquals("5", DocumentParser.paserPushBean("{\"message\":\"OK\",\"content\":{\"ID\":\"5\",\"MESSAGE\":\"m\"}}")
				.getContent().getID());
	}

	@Test
	public void malformedReplyGivesNull() {
		// Input that is not JSON, or is empty, yields null rather than an exception, so callers
		// must check the result for null.
		assertNull(DocumentParser.paserSecondMapData("<html>"));
		assertNull(DocumentParser.paserRegestBean(""));
	}
}
