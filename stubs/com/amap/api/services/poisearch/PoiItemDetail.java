// Stand-in for the AMap search SDK's PoiItemDetail, the full record of one place, which a search
// listener is told of when one is asked for by id. Nothing asks for one, so the stand-in sends none.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
