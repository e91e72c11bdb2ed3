/*
 * Stands in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not served). Only what the app's
 * DataInterface and its transport use: the version constants, bodyOut/headerOut going out,
 * bodyIn coming back, and writing/reading the envelope XML through kxml2's
 * XmlSerializer/XmlPullParser.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	/** SOAP 1.0: envelope/encoding namespaces of xmlsoap.org, XML Schema of 1999. */
	public static final int VER10 = 100;
	/** SOAP 1.1: as 1.0 but XML Schema of 2001. */
	public static final int VER11 = 110;
	/** SOAP 1.2: envelope/encoding namespaces of 2003, XML Schema of 2001. */
	public static final int VER12 = 120;

	/** The body read from the answer. */
	public Object bodyIn;
	/** The body to send. */
	public Object bodyOut;
	/** The header elements to send. */
	public Element[] headerOut;

	public int version;
	/** Namespaces of this version: envelope, encoding, XML Schema, XML Schema instance. */
	public String env;
	public String enc;
	public String xsd;
	public String xsi;

	public SoapEnvelope(int version) {
		this.version = version;
		if (version == VER10) {
			xsd = "http://www.w3.org/1999/XMLSchema";
			xsi = "http://www.w3.org/1999/XMLSchema-instance";
		} else {
			xsd = "http://www.w3.org/2001/XMLSchema";
			xsi = "http://www.w3.org/2001/XMLSchema-instance";
		}
		if (version < VER12) {
			env = "http://schemas.xmlsoap.org/soap/envelope/";
			enc = "http://schemas.xmlsoap.org/soap/encoding/";
		} else {
			env = "http://www.w3.org/2003/05/soap-envelope";
			enc = "http://www.w3.org/2003/05/soap-encoding";
		}
	}

	/** Writes the whole envelope: Header with headerOut, Body with bodyOut. */
	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		if (headerOut != null) {
			for (int i = 0; i < headerOut.length; i++) {
				headerOut[i].write(writer);
			}
		}
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/** Writes the content of the Body element; the serialization envelope fills this in. */
	public void writeBody(XmlSerializer writer) throws IOException {
	}

	/**
	 * Reads a whole envelope from a namespace-aware parser placed before the Envelope start tag.
	 * The answer's Header, if any, is skipped; the Body goes to parseBody.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if (env.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
			// The answer's Header is skipped here, unlike ksoap2, whose parse reads it into
			// headerIn.
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parseBody(parser);
		parser.require(XmlPullParser.END_TAG, env, "Body");
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, env, "Envelope");
	}

	/**
	 * Reads the content of the Body element: called on the Body start tag, returns on its end
	 * tag. The serialization envelope fills this in; here the content is skipped.
	 */
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		// The base stub skips the Body, unlike ksoap2, which reads it into bodyIn as a kdom Node.
		skip(parser);
	}

	/** Moves from a start tag to its matching end tag. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
	}
}
