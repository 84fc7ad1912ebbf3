// Stand-in for the AMap search SDK's SuggestionCity, a city where a search that found nothing in
// its own city would find places. The search stand-in always searches its whole list of places, so
// it never has another city to suggest and makes none.
package com.amap.api.services.core;

public class SuggestionCity {
}
