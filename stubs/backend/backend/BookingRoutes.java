/*
 * Part of the backend stand-in (see Backend): the endpoints of the booking and ordering.
 */
package backend;

public class BookingRoutes {
}
