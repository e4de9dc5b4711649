/*
 * Reads an XML address document with a SAX parser and stores each parsed city, with its districts
 * and streets, through AddressSqliteService. The constructor builds a namespace-aware parser,
 * connects an AddressXmlParserHandler to the listener in onParserListner, and creates the store.
 * setParserRes must supply the input before startParser runs the parse. If parser setup throws,
 * the exception is printed and reader stays null, so startParser does nothing.
 */
package com.bralania.address;

import com.bralania.address.sqlite.AddressSqliteService;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AddressService {

	@SuppressWarnings("unused")
	private XMLReader reader;
	private InputSource inputSource;
	@SuppressWarnings("unused")
	private AddressSqliteService sqliteService;

	public AddressService() {
		SAXParserFactory faction = SAXParserFactory.newInstance();
		faction.setNamespaceAware(true);
		SAXParser parser;
		try {
			parser = faction.newSAXParser();
			AddressXmlParserHandler handler = new AddressXmlParserHandler();
			// The listener field is already set here, because instance field initializers run
			// before the constructor body.
			handler.setOnParserListner(onParserListner);
			reader = parser.getXMLReader();
			// keep external entities from being resolved where the parser allows it
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support these features
			}
			reader.setContentHandler(handler);
			sqliteService = new AddressSqliteService();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null stream is ignored, so any earlier input source stays in place.
	 */
	public void setParserRes(InputStream ins) {
		if (ins != null)
			inputSource = new InputSource(ins);
	}

	/**
	 * Parses on the calling thread, so every listener callback, including the database inserts,
	 * finishes before this returns. Parse and I/O errors go to the caller.
	 */
	public void startParser() throws IOException, SAXException {

		if (reader != null && inputSource != null) {
			reader.parse(inputSource);
		}
	}

	private AddressXmlParserHandler.OnParserListner onParserListner = new AddressXmlParserHandler.OnParserListner() {

		@Override
		public void onStartElement() {

		}

		@Override
		public void onStartDocument() {

		}

		@Override
		public void onEndElement(Object obj) {
			// The handler passes only its finished CityPath here, so the cast holds.
			CityPath cityPath = (CityPath) obj;
			cityPath.print();
			if (sqliteService != null)
				sqliteService.insert(cityPath);
		}

		@Override
		public void onEndDocument() {
		}
	};

}
