package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import com.syrarel.yuetu.dao.LoginUserDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 46, 47: the rule a favourite's removal rests on. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void aFavouriteRemovedTwiceIsRefusedTheSecondTime() throws Exception {
        Map<String, Object> me = AppRun.register("13900002502");
        String id = EngagementListTest.create(me, "太湖露营", "31.2", "120.2", 0);
        String as = "?cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId");
        Map<String, Object> added = AppRun.post("/api/collection/create" + as, "type=约会&typeid=" + id + "&typetitle=太湖露营");
        String favourite = (String) ((Map<?, ?>) added.get("Data")).get("Id");
        assertEquals(true, AppRun.post("/api/collection/delete" + as, "id=" + favourite).get("Success"));
        Map<String, Object> again = AppRun.post("/api/collection/delete" + as, "id=" + favourite);
        assertEquals(false, again.get("Success"));
        assertEquals("收藏不存在", again.get("Message"));
        assertEquals(-1.0, ((Map<?, ?>) AppRun.post("/api/appointment/get" + as, "id=" + id).get("Data")).get("HasCollected"));
    }
}
