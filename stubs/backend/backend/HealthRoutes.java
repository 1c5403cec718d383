/*
 * Part of the backend stand-in (see Backend): the endpoints of the health management, readings and news.
 */
package backend;

public class HealthRoutes {
}
