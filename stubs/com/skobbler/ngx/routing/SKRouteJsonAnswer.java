// Stand-in for the Skobbler/Telenav SKMaps SDK: server-like route answer (never produced here).
package com.skobbler.ngx.routing;

public class SKRouteJsonAnswer {
}
