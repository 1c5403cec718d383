/*
 * Part of the backend stand-in (see Backend): the endpoints of the start-up and home screen.
 */
package backend;

public class StartRoutes {
}
