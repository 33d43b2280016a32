// Stand-in for the Baidu search SDK (not served): a result kind the app never asks for.
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
