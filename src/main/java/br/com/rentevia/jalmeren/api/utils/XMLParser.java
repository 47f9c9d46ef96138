/*
 * Fetches and parses XML with the JDK DOM parser and reads text values out of the resulting nodes.
 * getDocumentXml downloads with GET and parses the response stream directly. getXmlFromUrl posts
 * to a URL and returns the body as a string that getDomElement can then parse. Both parsing paths
 * build their parser from newDocumentBuilderFactory. getValue and getElementValue together return
 * the first text child of the first element with a given tag name.
 */
package br.com.rentevia.jalmeren.api.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	// constructor
	public XMLParser() {

	}

	// Factory with external entity and DTD loading turned off where the parser supports it
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// All three features share one try block, so if one is rejected, the ones after it
			// keep the parser's defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// features not supported by this parser; keep its defaults
		}
		return dbf;
	}
	
	/**
	 * Returns a xml object from a given url
	 * */
	public Document getDocumentXml(String url) throws ClientProtocolException, IOException,
	ParserConfigurationException, IllegalStateException, SAXException{
			
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = new DefaultHttpClient().execute(httpGet);
					
		int statusCode = response.getStatusLine().getStatusCode();
		
		// A non-200 status is only printed; the response body still goes on to the parser.
		if(statusCode != HttpStatus.SC_OK){
			System.out.println("HTTP error, invalid server status code: " + response.getStatusLine());
		}
	
		InputStream inputStream = response.getEntity().getContent();
		
		//create xml document source
		Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(inputStream);
		
		return (document);
		
		
	}

	/**
	 * Get XML DOM element. Gets a string and returns a XML Document.
	 * @param xml the XML text to parse
	 * @return the parsed document, or null if parsing failed
	 */
	public Document getDomElement(String xml){
		Document doc = null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
	    try {
	 
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        // The string is read as characters, so an encoding declared inside the XML text does
	        // not change how it is decoded.
	        is.setCharacterStream(new StringReader(xml));
	        doc = db.parse(is); 
	 
	        } catch (ParserConfigurationException e) {
	            e.printStackTrace();
	            System.out.println("Error: " + e.getMessage());
	            return null;
	        } catch (SAXException e) {
	            e.printStackTrace();
	            System.out.println("Error: " + e.getMessage());
	                return null;
	            } catch (IOException e) {
	        e.printStackTrace();
	        System.out.println("Error: " + e.getMessage());
	            return null;
	            }
	 
	            return doc;
	}

	/**
	 * Walks direct children only and returns the value of the first text node, so for <a><b/>x</a>
	 * it returns "x". A null node, a node with no children or one without a text child all give an
	 * empty string.
	 */
	public final String getElementValue(Node elem) {
		Node child;
		if( elem != null){
			if (elem.hasChildNodes()){
				for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
					if( child.getNodeType() == Node.TEXT_NODE  ){
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	public String getValue(Element item, String str) {
		// getElementsByTagName searches all descendants in document order. item(0) is null when
		// nothing matches, which getElementValue turns into an empty string.
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}
	
	public String getXmlFromUrl(String url) {
		// Stays null when the request or reading the body throws, and that null is then returned.
		String xml = null;
		try {
			// defaultHttpClient
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			// This method uses POST, whereas getDocumentXml uses GET.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// EntityUtils.toString decodes with the charset from the response's content type, or
			// ISO-8859-1 when none is given.
			xml = EntityUtils.toString(httpEntity);

		} catch (UnsupportedEncodingException e)	{
			e.printStackTrace();
		} catch (ClientProtocolException e)	{
			e.printStackTrace();
		} catch (IOException e)	{
			e.printStackTrace();
		}
		// return XML
		return xml;
	}

}
