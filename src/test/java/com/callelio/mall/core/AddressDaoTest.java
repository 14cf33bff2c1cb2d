/*
 * Exercises the AddressDAO from DaoFactory on the app's database after Host.install, in one test
 * that saves, resaves and deletes rows. item() builds rows that differ only by id, city id and the
 * default flag, with the street derived from the id. The checks cover four rules: saving a new
 * default demotes the old one, saving an existing id updates that row, findDefault(true) also
 * applies the stored city, and deleting the default leaves no default.
 */
package com.callelio.mall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.callelio.mall.Host;
import com.callelio.mall.dao.AddressDAO;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.utils.PreferenceCityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address cache on the app's SQLite database: one default at a time, upsert by id, the city rule. */
@RunWith(RobolectricTestRunner.class)
public class AddressDaoTest {
    /**
     * Builds an address whose street includes the id, so rows are told apart. used is passed as
     * the flag that the DAO treats as default.
     */
    private static AddressItem item(String id, String cityId, int used) {
        return new AddressItem(id, "老张", "13800138000", "310000", "上海", cityId, "上海市", "310115", "浦东新区",
                "张江路" + id + "号", "", used, null, 0);
    }

    @Test
    public void savingADefaultDemotesTheOthersAndTheCityRuleAndDeleteHold() {
        Host.install();
        AddressDAO dao = DaoFactory.getAddress(RuntimeEnvironment.getApplication());
        dao.save(item("1", "310100", 1));
        dao.save(item("2", "320500", 1));
        // Both rows are saved as default and the later one, "2", wins, while both rows stay
        // stored.
        assertEquals("2", dao.findDefault(false).getId());
        assertEquals(2, dao.findAll().size());

        PreferenceCityUtil.getInstance().setCityId(310100, null);
        // With the city set to 310100, the default "2" lies in 320500, so the city-filtered lookup
        // finds nothing.
        assertNull(dao.findDefault(true));
        // Resaving id "1" updates that row, so the count stays 2, and it becomes the default
        // again.
        dao.save(item("1", "310100", 1));
        assertEquals(2, dao.findAll().size());
        assertEquals("1", dao.findDefault(true).getId());

        dao.delete("1");
        // Deleting the current default leaves no default, because "2" was demoted and is not
        // promoted back.
        assertNull(dao.findDefault(false));
        assertEquals("2", dao.findAll().get(0).getId());
    }
}
