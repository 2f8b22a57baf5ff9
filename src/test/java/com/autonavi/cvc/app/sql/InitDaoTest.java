/*
 * Takes one home address through InitDao's add, find, update and delete. The update uses the row
 * id returned by the find, and the test ends by checking the list is empty again. The test expects
 * no home row beforehand, since it asserts exactly one after the add.
 */
package com.autonavi.cvc.app.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.autonavi.cvc.app.robo.AppTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class InitDaoTest {

    @Test
    public void homeAddressIsStoredInCarDbAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        InitDao.InitAddHome(ctx, "12:30", "北京市朝阳区望京", "5.2", 116.47, 39.99);

        List homes = InitDao.InitFindHome(ctx);
        assertEquals(1, homes.size());
        Map home = (Map) homes.get(0);
        assertEquals("北京市朝阳区望京", home.get("address"));
        assertEquals(116.47, (Double) home.get("longitude"), 1e-9);

        // The _id read back is the key that both the update and the delete need.
        int id = (Integer) home.get("_id");
        homes = InitDao.InitUpdateHome(ctx, "13:00", "6.0", id);
        assertEquals("13:00", ((Map) homes.get(0)).get("time"));
        assertEquals("6.0", ((Map) homes.get(0)).get("distance"));

        InitDao.InitDelHome(ctx, id);
        assertEquals(0, InitDao.InitFindHome(ctx).size());
    }
}
