/*
 * Part of the backend stand-in (see Backend): the endpoints of the personal centre, family members and orders.
 */
package backend;

public class MyRoutes {
}
