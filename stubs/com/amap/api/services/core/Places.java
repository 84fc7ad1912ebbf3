// Part of the AMap search stand-in, not an AMap class: the places that PoiSearch, Inputtips and
// GeocodeSearch search instead of the AMap web service, read from places.txt beside this file, and
// the matching and distance work on them.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Places {

	/** How far from the nearest known place a point still lies in that place's district. */
	public static final double AREA_METRES = 30000;

	private static final double EARTH_RADIUS = 6378137;
	private static List<PoiItem> places;

	private Places() {
	}

	private static synchronized List<PoiItem> all() {
		if (places == null) {
			List<PoiItem> list = new ArrayList<PoiItem>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						Places.class.getResourceAsStream("places.txt"), "UTF-8"));
				try {
					for (String line; (line = in.readLine()) != null;) {
						String[] f = line.split("\t");
						if (!line.startsWith("#") && f.length == 8) {
							list.add(new PoiItem(f[0], f[1], f[2], f[3], f[4], f[5],
									new LatLonPoint(Double.parseDouble(f[6]), Double.parseDouble(f[7]))));
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("places.txt", e);
			}
			places = list;
		}
		return places;
	}

	/**
	 * The places of the given type (a part of their type, such as 酒店; empty for any) in the given
	 * city (empty for all) that hold every word of keyword in their name, address or area. Those
	 * that hold all the words in their name come first; otherwise the list keeps its order.
	 */
	public static List<PoiItem> search(String keyword, String type, String city) {
		List<PoiItem> byName = new ArrayList<PoiItem>();
		List<PoiItem> byPlace = new ArrayList<PoiItem>();
		String[] words = keyword == null ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
		for (PoiItem place : all()) {
			if (type != null && !place.type.contains(type) || city != null && !place.city.contains(city)) {
				continue;
			}
			String name = place.title.toLowerCase(Locale.ROOT);
			String rest = (place.snippet + "\n" + place.province + place.city + place.district).toLowerCase(Locale.ROOT);
			boolean inName = true;
			boolean found = true;
			for (String word : words) {
				inName &= name.contains(word);
				found &= name.contains(word) || rest.contains(word);
			}
			if (inName) {
				byName.add(place);
			} else if (found) {
				byPlace.add(place);
			}
		}
		byName.addAll(byPlace);
		return byName;
	}

	/** The places within radius metres of point, nearest first. */
	public static List<PoiItem> around(final LatLonPoint point, double radius) {
		List<PoiItem> near = new ArrayList<PoiItem>();
		for (PoiItem place : all()) {
			if (distance(point, place.getLatLonPoint()) <= radius) {
				near.add(place);
			}
		}
		Collections.sort(near, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
			}
		});
		return near;
	}

	/** The place nearest to point, or null when none lies within AREA_METRES. */
	public static PoiItem nearest(LatLonPoint point) {
		List<PoiItem> near = around(point, AREA_METRES);
		return near.isEmpty() ? null : near.get(0);
	}

	/** The place's province (left out where it is the city itself), city and district, then its street address if asked. */
	public static String address(PoiItem place, boolean withStreet) {
		String area = (place.province.equals(place.city) ? "" : place.province) + place.city + place.district;
		return withStreet ? area + place.snippet : area;
	}

	public static String city(PoiItem place) {
		return place.city;
	}

	/** The great-circle distance between a and b in metres. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
