package briroria.market.lmath31;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class modelRead {
	/**
	 * Builds one Models entry for each Model element in var_.file. Number and StartPage are copied
	 * as strings, and a missing attribute gives "". Nodes that are not elements are skipped.
	 */
	public static Vector<Models> GetModels() {
		Vector<Models> Model = new Vector<Models>();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(var_.file);
			doc.getDocumentElement().normalize();
			NodeList model = doc.getElementsByTagName("Model");
			for (int q = 0; q < model.getLength(); q++) {
				Node question = model.item(q);
				if (question.getNodeType() == Node.ELEMENT_NODE) {
					Element QeElement = (Element) question;
					Models mod = new Models();
					mod.number = QeElement.getAttribute("Number");
					mod.startPage = QeElement.getAttribute("StartPage");
					Model.add(mod);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Model;
	}

}
