/*
 * Part of the backend stand-in (see Backend): the endpoints of the crash reports, Volley layer and update download.
 */
package backend;

public class ModuleRoutes {
}
