/*
 * Fills in and submits the three qualification forms that pickRole leads to (shop, operator and
 * agent) and checks what the in-memory backend stores. Each test opens its form from the intent
 * pickRole gives and picks a category once the spinner has an adapter. It then answers the map
 * page with a fixed place and answers the picture picker with a cached PNG. submit waits until
 * backend.applications() grows and the success dialog shows, confirms it, and returns the newest
 * stored application. The test compares that application's fields with what was typed and compares
 * pictures byte for byte with the seed start image.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class QualificationFormTest extends BackendTestCase {

    private File picture;

    /**
     * Runs before each test. It grants two permissions up front and writes the backend's start
     * image into the app cache as photo.png, the file every picker answer points to.
     */
    @Before
    public void grantAndKeepPicture() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(picture.toPath(), backend.file(Backend.START_IMAGE));
    }

    private static <T extends Activity> T open(Class<T> form, Intent intent) {
        // Fails early if the intent names a different screen than the form class the test expects.
        assertEquals(form.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(form, intent).setup().get();
    }

    private static void tap(Activity form, int id) {
        // Idles one second before the click for delayed posts, and fully after it, so whatever the
        // click posted has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps a picture tile and answers the picker with the test picture; waits until the upload shows. */
    private void pick(Activity form, int tile, int preview) {
        tap(form, tile);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // Both extras hold a single entry: the Uri and the path of the same cached file.
        Intent picked = new Intent()
                .putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(Uri.fromFile(picture))))
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath())));
        // receiveResult hands the answer to the form as if the picker had finished with RESULT_OK.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
        // The stub stores each upload under /uploads/ followed by its file count plus one and the
        // sanitised name. With only the start image stored, photo.png lands at
        // /uploads/2_photo.png, the path the form later posts as a picture field.
        waitUntil(() -> form.findViewById(preview).getVisibility() == View.VISIBLE);
    }

    /** Opens the map page and answers it as MarketActivity does once a place is chosen. */
    private static void pickPlace(Activity form) {
        tap(form, R.id.tv_shop_place_lng_lat);
        Intent map = shadowOf(form).getNextStartedActivity();
        // The form must mark the map intent with type "3". The 202 reply carries the coordinates
        // and address that come back as the application's lng, lat and city.
        assertEquals("3", map.getStringExtra("type"));
        shadowOf(form).receiveResult(map, 202, new Intent().putExtra("my_lng", "113.32").putExtra("my_lat", "23.12")
                .putExtra("my_address", "广州市天河区体育西路1号"));
    }

    /** Chooses the third category (教育, id 3) once the list has loaded. */
    private static void pickCategory(Activity form) {
        Spinner spinner = form.findViewById(R.id.spinner_register);
        waitUntil(() -> spinner.getAdapter() != null);
        // Index 2 is the third loaded type, which gives the c_id "3" that assertPlaceAndPicture
        // expects.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits, waits for the stored application and confirms the success dialog, which closes the form. */
    private static Map<String, String> submit(Activity form) {
        // Counting before the tap lets the wait notice this submission even when applications were
        // already stored.
        int before = backend.applications().size();
        tap(form, R.id.btn_apply_my);
        waitUntil(() -> backend.applications().size() > before);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button is pressed lets the form finish before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        List<Map<String, String>> stored = backend.applications();
        // The stub appends applications in arrival order, so the last entry is this submission.
        return stored.get(stored.size() - 1);
    }

    private void assertPlaceAndPicture(Map<String, String> application, String pictureField) {
        // These values come from pickPlace, pickCategory and pick. The picture field holds an
        // upload path, and backend.file turns that path back into bytes.
        assertEquals("113.32", application.get("lng"));
        assertEquals("23.12", application.get("lat"));
        assertEquals("广州市天河区体育西路1号", application.get("city"));
        assertEquals("3", application.get("c_id"));
        assertArrayEquals(backend.file(Backend.START_IMAGE), backend.file(application.get(pictureField)));
    }

    @Test
    public void shopFormRefusesMissingAgentCodeThenStoresApplication() {
        DistributorInfoUploadActivity form = open(DistributorInfoUploadActivity.class, pickRole(0));
        pickCategory(form);
        pickPlace(form);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_shop_name, "三号小店");
        type(form, R.id.et_shop_title, "卖水果");
        pick(form, R.id.fr_shop_title_img, R.id.img_shop_title_img_upload);
        int before = backend.applications().size();

        // Without an agent code the form refuses on its own: nothing is stored and the form stays
        // open, so the same form can then be completed and submitted.
        tap(form, R.id.btn_apply_my);
        assertEquals("请输入代理商机构码", latestToast());
        assertEquals(before, backend.applications().size());
        assertFalse(form.isFinishing());

        type(form, R.id.et_company_id, Backend.AGENT_CODE);
        Map<String, String> application = submit(form);
        // The stub writes type "merchant" only for merchantQualification, so this shows which
        // endpoint the form called. The other fields are stored as posted.
        assertEquals("merchant", application.get("type"));
        assertEquals("张三", application.get("name"));
        assertEquals("三号小店", application.get("shopname"));
        assertEquals("卖水果", application.get("introduce"));
        assertEquals(Backend.AGENT_CODE, application.get("agent_id"));
        assertPlaceAndPicture(application, "shopimage");
    }

    @Test
    public void operatorFormFromRegisterPickerStoresApplication() {
        TeacherRegisterActivity form = open(TeacherRegisterActivity.class, pickRole(1));
        pickCategory(form);
        pickPlace(form);
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_idcardnum, "440101199001011234");
        type(form, R.id.et_shop_name, "四海运营");
        type(form, R.id.et_shop_title, "本地运营");
        // Fills four picture tiles. The stored IDimage, companyimage and shopimage are each
        // compared below with the start image.
        pick(form, R.id.fr_idcard_upload1, R.id.img_idcard_photo);
        pick(form, R.id.et_idcard_upload2, R.id.img_idcard_photo2);
        pick(form, R.id.fr_shop_card, R.id.img_shop_card_upload);
        pick(form, R.id.fr_shop_title_img, R.id.img_shop_title_img_upload);
        Map<String, String> application = submit(form);
        // "company" is the type written for companyQualification, which also requires IDcard,
        // IDimage and companyimage.
        assertEquals("company", application.get("type"));
        assertEquals("李四", application.get("name"));
        assertEquals("440101199001011234", application.get("IDcard"));
        assertEquals("四海运营", application.get("shopname"));
        assertArrayEquals(backend.file(Backend.START_IMAGE), backend.file(application.get("IDimage")));
        assertArrayEquals(backend.file(Backend.START_IMAGE), backend.file(application.get("companyimage")));
        assertPlaceAndPicture(application, "shopimage");
    }

    @Test
    public void agentFormStoresApplication() {
        AgentRegisterActivity form = open(AgentRegisterActivity.class, pickRole(3));
        pickCategory(form);
        pickPlace(form);
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_shop_name, "五洲代理");
        type(form, R.id.et_shop_title, "华南代理");
        pick(form, R.id.fr_shop_title_img, R.id.img_shop_title_img_upload);
        Map<String, String> application = submit(form);
        // "agent" is the type written for agentQualification, whose required fields include no
        // agent_id.
        assertEquals("agent", application.get("type"));
        assertEquals("王五", application.get("name"));
        assertEquals("五洲代理", application.get("shopname"));
        assertEquals("华南代理", application.get("introduce"));
        assertPlaceAndPicture(application, "shopimage");
    }
}
