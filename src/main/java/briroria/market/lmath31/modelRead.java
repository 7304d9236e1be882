/*
 * Reads each Model element from the XML stream held in var_.file and returns them, in document
 * order, as Models objects carrying the Number and StartPage attribute strings. Any parse failure
 * prints a stack trace and returns the models gathered so far, so the result is never null but may
 * be empty.
 */
package briroria.market.lmath31;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class modelRead {
	public static Vector<Models> GetModels() {
		Vector<Models> models = new Vector<Models>();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(var_.file);
			doc.getDocumentElement().normalize();
			NodeList modelNodes = doc.getElementsByTagName("Model");
			for (int q = 0; q < modelNodes.getLength(); q++) {
				Node modelNode = modelNodes.item(q);
				if (modelNode.getNodeType() == Node.ELEMENT_NODE) {
					Element modelElement = (Element) modelNode;
					Models mod = new Models();
					// getAttribute returns an empty string, not null, when the attribute is
					// absent.
					mod.number = modelElement.getAttribute("Number");
					mod.startPage = modelElement.getAttribute("StartPage");
					models.add(mod);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

}
