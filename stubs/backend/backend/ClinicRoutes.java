/*
 * Part of the backend stand-in (see Backend): the endpoints of the clinics and service hubs.
 */
package backend;

public class ClinicRoutes {
}
