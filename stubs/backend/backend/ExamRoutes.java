/*
 * Part of the backend stand-in (see Backend): the endpoints of the examination services.
 */
package backend;

public class ExamRoutes {
}
