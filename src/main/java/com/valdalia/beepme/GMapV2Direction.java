package com.valdalia.beepme;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

/**
 * Reads the route of a Directions answer in XML (DirectionsResponse / route / leg / step, each
 * step with start_location, polyline/points and end_location).
 */
public class GMapV2Direction {

	/**
	 * The points of the answer's first route, in the order of travel: for each step of each leg,
	 * its start, the points of its encoded polyline and its end, without repeating a point that
	 * follows itself. Empty when the document is null or holds no step.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null) {
			return points;
		}
		NodeList routes = doc.getElementsByTagName("route");
		// An answer without route elements may still hold bare steps: read them from the root.
		Element scope = routes.getLength() > 0 ? (Element) routes.item(0) : doc.getDocumentElement();
		if (scope == null) {
			return points;
		}
		NodeList steps = scope.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			addPoint(points, readLocation(child(step, "start_location")));
			Element polyline = child(step, "polyline");
			if (polyline != null) {
				Element encoded = child(polyline, "points");
				if (encoded != null) {
					for (LatLng p : PolyUtil.decode(encoded.getTextContent().trim())) {
						addPoint(points, p);
					}
				}
			}
			addPoint(points, readLocation(child(step, "end_location")));
		}
		return points;
	}

	/** The first child element of the given name, null when there is none. */
	private Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The lat and lng children of a location element, null when missing or not numbers. */
	private LatLng readLocation(Element location) {
		if (location == null) {
			return null;
		}
		Element lat = child(location, "lat");
		Element lng = child(location, "lng");
		if (lat == null || lng == null) {
			return null;
		}
		try {
			return new LatLng(Double.parseDouble(lat.getTextContent().trim()),
					Double.parseDouble(lng.getTextContent().trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void addPoint(ArrayList<LatLng> points, LatLng p) {
		if (p == null) {
			return;
		}
		if (!points.isEmpty() && samePlace(points.get(points.size() - 1), p)) {
			return;
		}
		points.add(p);
	}

	/** Equal within the 1e-5 degree precision of encoded polylines. */
	private boolean samePlace(LatLng a, LatLng b) {
		return Math.abs(a.latitude - b.latitude) < 5e-6 && Math.abs(a.longitude - b.longitude) < 5e-6;
	}
}
