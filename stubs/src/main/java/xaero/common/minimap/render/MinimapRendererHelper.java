// Stand-in for the minimap mod's renderer helper: only a parameter of the waypoint icon drawing; no members are used.
package xaero.common.minimap.render;

public class MinimapRendererHelper {
}
