/*
 * Robolectric tests of the delivery address screens, driven through the Shop helpers. Each test
 * logs in, then goes from the address list to the edit screen and on to the unload point screen;
 * each child is opened with Shop.forResult and its result is handed back to the parent with
 * Shop.back. The outcome is checked in three places: the server's list from Api.addressList, the
 * list screen's rows and the local store from DaoFactory.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.address.AddressActivity;
import com.callelio.mall.ui.mvp.address.AvailableAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Add, edit and delete a delivery address, the area picker and the unload address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
    }

    private static AddressListActivity list() {
        // The list is read only after the refresh layout stops refreshing, which marks that the
        // first load has finished.
        AddressListActivity l = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class));
        Host.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) l.findViewById(R.id.refreshLayout)).isRefreshing());
        return l;
    }

    private static List<Address> server() {
        // The empty anonymous subclass keeps HttpResponse<ArrayList<Address>> as its generic
        // supertype, which a class literal cannot express.
        return Shop.call(Api.addressList(), new Shop.Got<HttpResponse<ArrayList<Address>>>() {});
    }

    @Test
    public void addAddressWithPickedAreaAndUnloadPointSavesItAndListShowsIt() {
        AddressListActivity l = list();
        getMenu(l).performClick();
        AddressActivity a = (AddressActivity) Shop.forResult(l);
        // Waits until the screen's area data has loaded, since the area dialog is built from it.
        Host.await(() -> !((ArrayList<?>) Shop.field(a, "areas")).isEmpty());
        ((TextView) a.findViewById(R.id.receiver)).setText("李四");
        ((TextView) a.findViewById(R.id.mobile)).setText("13911113333");
        // refuses before an area is chosen
        click(a, R.id.districtDetail);
        // The unload point screen needs a district, so before one is picked the click only shows
        // the district hint.
        assertEquals(a.getString(R.string.district_hint), Shop.toast());
        // province 江苏省 / 南京市 / 江宁区
        click(a, R.id.district);
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker p = d.findViewById(R.id.province);
        p.setValue(1);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
        // called by hand to move the province from index 0 to 1 and refill the city and district
        // pickers.
        shadowPickerChange(p, 0, 1);
        d.findViewById(R.id.sure).performClick();
        Host.idle();
        assertEquals("江苏省南京市江宁区", text(a, R.id.district));
        // the unload points of that district; a row returns text and id
        click(a, R.id.districtDetail);
        AvailableAddressActivity u = (AvailableAddressActivity) Shop.forResult(a);
        RecyclerView rv = u.findViewById(R.id.recyclerView);
        // The district picked above has exactly one unload point on the stub server.
        Host.await(() -> rv.getAdapter().getItemCount() == 1);
        Shop.clickIn(rv, 0, 0);
        assertTrue(u.isFinishing());
        // Hands the picked row's text and id back to the edit screen, which fills in
        // districtDetail from them.
        Shop.back(a, u);
        assertEquals("江宁区秣陵街道冷库路2号", text(a, R.id.districtDetail));
        click(a, R.id.save);
        Host.await(a::isFinishing);
        assertEquals(a.getString(R.string.save_success), Shop.toast());
        Shop.back(l, a);

        List<Address> s = server();
        assertEquals(1, s.size());
        assertEquals("李四", s.get(0).getAddrName());
        // The district id and the unload id 42 come from the picked area and the picked unload
        // row; isUnload 1 marks the address as an unload point.
        assertEquals("320115", s.get(0).getDistrictId());
        assertEquals("42", s.get(0).getUnloadId());
        assertEquals(1, s.get(0).getIsUnload());
        RecyclerView rows = l.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The save also updates the local address store, not only the server.
        assertEquals("李四", DaoFactory.getAddress(l).findAll().get(0).getName());
    }

    @Test
    public void editAddressWithTypedUnloadTextAndThenDeleteIt() {
        // Seeds one address on the server, so the list has a row to edit.
        Shop.address("王五");
        AddressListActivity l = list();
        RecyclerView rows = l.findViewById(R.id.recyclerView);
        Shop.clickIn(rows, 0, R.id.edit);
        AddressActivity a = (AddressActivity) Shop.forResult(l);
        assertEquals(a.getString(R.string.update_address), text(a, R.id.title));
        assertEquals("上海上海市浦东新区", text(a, R.id.district));
        ((TextView) a.findViewById(R.id.receiver)).setText("王五二");
        click(a, R.id.districtDetail);
        AvailableAddressActivity u = (AvailableAddressActivity) Shop.forResult(a);
        // The unload screen opens with the address already saved, and it can be edited as free
        // text.
        assertEquals("张江路1号", text(u, R.id.unloadAddress));
        ((TextView) u.findViewById(R.id.unloadAddress)).setText("张江路9号");
        click(u, R.id.save);
        Shop.back(a, u);
        click(a, R.id.save);
        Host.await(a::isFinishing);
        Shop.back(l, a);
        Address s = server().get(0);
        assertEquals("王五二", s.getAddrName());
        assertEquals("张江路9号", s.getAddress());
        // Typed text replaces the picked point, so the server stores no unload id.
        assertNull(s.getUnloadId());
        assertEquals("王五二", ((AddressItem) DaoFactory.getAddress(l).findAll().get(0)).getName());

        // delete from the edit screen
        Shop.clickIn(rows, 0, R.id.edit);
        AddressActivity e = (AddressActivity) Shop.forResult(l);
        // On the edit screen the same menu view deletes the address, unlike the list screen, where
        // it opened a new one.
        getMenu(e).performClick();
        Host.await(e::isFinishing);
        assertEquals(e.getString(R.string.delete_success), Shop.toast());
        assertTrue(server().isEmpty());
        // Deleting also clears the local store, not only the server list.
        assertTrue(DaoFactory.getAddress(l).findAll().isEmpty());
    }

    @Test
    public void saveRefusesAWrongPhoneAndAMissingArea() {
        AddressActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ((TextView) a.findViewById(R.id.receiver)).setText("赵六");
        ((TextView) a.findViewById(R.id.mobile)).setText("12345");
        click(a, R.id.save);
        // The phone is checked before the area: with both wrong, only the mobile hint is shown.
        assertEquals(a.getString(R.string.login_mobile_verify_hint), Shop.toast());
        ((TextView) a.findViewById(R.id.mobile)).setText("13911113333");
        click(a, R.id.save);
        assertEquals(a.getString(R.string.district_hint), Shop.toast());
        // Neither refused save reached the server, and the screen stays open.
        assertTrue(server().isEmpty());
        assertTrue(!a.isFinishing());
    }

    private static TextView getMenu(Activity a) {
        // R.id.menu is the title bar action on both screens; what it does depends on the activity.
        return a.findViewById(R.id.menu);
    }

    private static void shadowPickerChange(NumberPicker p, int old, int now) {
        try {
            // Reads the picker's private listener field by reflection; a renamed or missing field
            // fails the test with IllegalStateException.
            java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            ((NumberPicker.OnValueChangeListener) f.get(p)).onValueChange(p, old, now);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
