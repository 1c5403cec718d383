/*
 * Part of the backend stand-in (see Backend): the endpoints of the start-up and home screens.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

public class StartRoutes {

    /** The first-start guide pages; code "0" when there are none. */
    public static Object getGuide(Backend.Req r) {
        return r.backend.array("guide").size() == 0 ? fail("暂无引导页") : ok(obj("list", r.backend.array("guide")));
    }

    /** The start-up ad: time "0" means none. */
    public static Object getAdPage(Backend.Req r) {
        return ok(obj("AdPage", r.backend.data.get("adPage")));
    }

    /** The home screen's banners. */
    public static Object getBanner(Backend.Req r) {
        return ok(obj("list", r.backend.array("banners")));
    }
}
