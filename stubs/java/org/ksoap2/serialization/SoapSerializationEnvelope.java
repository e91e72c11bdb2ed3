/*
 * Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not
 * served): writes a SoapObject bodyOut as a SOAP-encoded element (each property a child element,
 * Strings typed xsd:string) and reads the answer's body element back into a SoapObject bodyIn
 * (text children become String properties, children with children become SoapObjects). A SOAP
 * Fault in the answer is thrown as an IOException carrying its faultstring.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first property of the answer's body element, or null when there is none. */
	public Object getResponse() {
		if (bodyIn instanceof SoapObject) {
			SoapObject so = (SoapObject) bodyIn;
			return so.getPropertyCount() == 0 ? null : so.getProperty(0);
		}
		return null;
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject so = (SoapObject) bodyOut;
			writer.startTag(so.getNamespace(), so.getName());
			writeProperties(writer, so);
			writer.endTag(so.getNamespace(), so.getName());
		}
	}

	private void writeProperties(XmlSerializer writer, SoapObject so) throws IOException {
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.getPropertyName(i);
			Object value = so.getProperty(i);
			writer.startTag("", name);
			if (value == null) {
				writer.attribute(xsi, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value);
			} else {
				if (value instanceof String) {
					writer.attribute(xsi, "type", "d:string");
				}
				writer.text(value.toString());
			}
			writer.endTag("", name);
		}
	}

	@Override
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			return; // empty Body
		}
		if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			Object fault = read(parser);
			String message = "SOAP Fault";
			if (fault instanceof SoapObject) {
				SoapObject so = (SoapObject) fault;
				for (int i = 0; i < so.getPropertyCount(); i++) {
					if ("faultstring".equals(so.getPropertyName(i))) {
						message = message + ": " + so.getProperty(i);
					}
				}
			}
			// A plain IOException here, unlike ksoap2, which throws a SoapFault (itself an
			// IOException) carrying faultcode, faultstring and detail.
			throw new IOException(message);
		}
		String namespace = parser.getNamespace();
		String name = parser.getName();
		Object value = read(parser);
		bodyIn = value instanceof SoapObject ? value : new SoapObject(namespace, name);
		parser.nextTag();
	}

	/**
	 * Reads the element at the parser's start tag up to its end tag: null for xsi:nil, a
	 * SoapObject when it has child elements, otherwise its text.
	 */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"));
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, read(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		if (object != null) {
			return object;
		}
		// Text comes back as a String here, unlike ksoap2, which gives a SoapPrimitive.
		return nil ? null : text.toString();
	}
}
