/*
 * Builds CityPath objects from SAX events. A citypath start tag opens a new city, a dis start tag
 * opens a new district, and text between tags becomes street names of the current district. At a
 * dis end tag the district joins the current city, and at a citypath end tag the finished city
 * goes to the listener. The city and district under construction and the collected text are kept
 * in fields across callbacks.
 */
package com.bralania.address;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddressXmlParserHandler extends DefaultHandler {

	private CityPath cityPath;
	private Dis dis;
	private String strText = "";
	private OnParserListner listner;

	@Override
	public void startDocument() throws SAXException {

		if (listner != null)
			listner.onStartDocument();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Matching by localName works because AddressService makes the factory namespace-aware,
		// which fills that argument.
		if ("citypath".equals(localName)) {
			cityPath = new CityPath();
			// The name is the element's first attribute by position, whatever that attribute is
			// called.
			cityPath.cityName = attributes.getValue(0);
		} else if ("dis".equals(localName)) {
			dis = new Dis();
			dis.disName = attributes.getValue(0);
		}

		if (listner != null)
			listner.onStartElement();

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The parser may hand one text in several pieces; they are joined until the next end tag.
		strText += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Text is cleared only at end tags, so this holds everything since the previous end tag.
		// Any non-blank text at any end tag is added to the district created last.
		strText = strText.trim();
		if (!"".equals(strText)) {
			dis.streetNames.add(strText);
		}
		strText = "";
		if ("citypath".equals(localName) && listner != null) {
			listner.onEndElement(cityPath);
		} else if ("dis".equals(localName)) {
			// A district is attached to its city only when it closes, so the city's list follows
			// document order.
			cityPath.dis.add(dis);
		}
	}

	@Override
	public void endDocument() throws SAXException {

		if (listner != null)
			listner.onEndDocument();
	}

	public void setOnParserListner(OnParserListner listner) {
		this.listner = listner;
	}

	abstract static class OnParserListner {
		public abstract void onStartElement();

		public abstract void onStartDocument();

		public abstract void onEndElement(Object obj);

		public abstract void onEndDocument();
	}
}
