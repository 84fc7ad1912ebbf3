// Stand-in for the AMap search SDK's GeocodeResult, the answer to a search for an address's
// position. Nothing asks for one, so the geocode stand-in sends none.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
