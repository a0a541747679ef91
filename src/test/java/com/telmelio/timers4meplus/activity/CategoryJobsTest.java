/*
 * Drives the category screens through Robolectric the way a user would: open the list from the
 * start page, add a category through CategoryEdit, rename or delete it from the long-press dialog,
 * and give it a picture from the gallery or the camera through PictureManager. The static helpers
 * chain together: openCategories builds each screen from the intent the previous one started, edit
 * and save run CategoryEdit, and addCategory combines them. Results are checked both in the list
 * adapter and in the application's database through app().loadTimer and app().database.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import app.alarm.Category;

import com.google.android.gms.internal.ads.Gr;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    /**
     * Runs every task queued on the main looper, so work the screens posted has finished before
     * the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Timers4MePlus app() {
        return (Timers4MePlus) RuntimeEnvironment.getApplication();
    }

    /** StartPage -> AlarmList -> menu "Category" -> CategoryManagement. */
    private static ActivityController<CategoryManagement> openCategories() {
        // Each screen is built from the intent its predecessor started, because Robolectric only
        // records started activities and never launches them itself.
        Activity shown = Robolectric.buildActivity(StartPage.class).setup().get();
        idle();
        AlarmList list = Robolectric.buildActivity(AlarmList.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        idle();
        // The menu tap only records an intent, which the next line turns into a real
        // CategoryManagement.
        shadowOf(list).clickMenuItem(R.id.menu_category_management);
        ActivityController<CategoryManagement> c =
                Robolectric.buildActivity(CategoryManagement.class, shadowOf(list).getNextStartedActivity()).setup();
        idle();
        return c;
    }

    /** Opens CategoryEdit as the started intent asks, types the name and taps the save button. */
    private static CategoryEdit edit(Intent intent, String name) {
        CategoryEdit edit = Robolectric.buildActivity(CategoryEdit.class, intent).setup().get();
        // A null name leaves the field as the screen loaded it; the picture tests pass null
        // because they change only the icon.
        if (name != null) ((EditText) edit.findViewById(R.id.nameEdit)).setText(name);
        return edit;
    }

    private static void save(CategoryEdit edit) {
        // The save button sits in the action bar's custom view, not the content layout, so it is
        // looked up there.
        edit.getSupportActionBar().getCustomView().findViewById(R.id.btnToggleMenu).performClick();
        // A save that does not finish the screen fails the calling test here, before any database
        // check.
        assertTrue(edit.isFinishing());
    }

    /** Adds a category through the list's add menu and returns the list after it is shown again. */
    private static ActivityController<CategoryManagement> addCategory(String name) {
        ActivityController<CategoryManagement> c = openCategories();
        // The add menu starts CategoryEdit without a category id, so saving it creates a new row.
        shadowOf(c.get()).clickMenuItem(R.id.category_add);
        save(edit(shadowOf(c.get()).getNextStartedActivity(), name));
        // Pausing and resuming replays the return to the list after CategoryEdit finishes, so the
        // adapter the tests read afterwards reflects the saved row.
        c.pause().resume();
        return c;
    }

    /**
     * Linear scan of the adapter that returns the first row whose label matches, or -1 when none
     * does; duplicate labels resolve to the lowest position.
     */
    private static int position(CategoryManagement m, String label) {
        for (int i = 0; i < m.adapter.getCount(); i++) {
            if (label.equals(((Category) m.adapter.getItem(i)).label)) return i;
        }
        return -1;
    }

    private static void longClickAndChoose(CategoryManagement m, int position, int choice) {
        ListView list = m.categoryList;
        // The listener is called directly with a null view, so the long-press handler must rely
        // only on the position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, m.adapter.getItemId(position));
        // Picks entry number choice in the dialog the long press just opened; the tests use 0 for
        // delete and 1 for edit.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
        idle();
    }

    @Test
    public void addShowsTheNewCategoryInTheList() {
        CategoryManagement m = addCategory("Sport").get();
        int at = position(m, "Sport");
        assertTrue(at >= 0);
        // The new category's adapter id must be above 19.
        assertTrue(m.adapter.getItemId(at) > 19);
    }

    @Test
    public void renameKeepsTheCategoryUnderItsNewName() {
        CategoryManagement m = addCategory("Sport").get();
        int at = position(m, "Sport");
        // The adapter id is the database key; loadTimer later reads the row back by it.
        int id = (int) m.adapter.getItemId(at);
        longClickAndChoose(m, at, 1);   // edit
        save(edit(shadowOf(m).getNextStartedActivity(), "Running"));
        // Read from the database rather than the list, so the test proves the rename was stored
        // and not just shown.
        assertEquals("Running", app().loadTimer(id).label);
    }

    @Test
    public void deleteRemovesItFromListAndDatabase() {
        CategoryManagement m = addCategory("Sport").get();
        int at = position(m, "Sport");
        int id = (int) m.adapter.getItemId(at);
        longClickAndChoose(m, at, 0);   // delete
        // The adapter has already dropped the row without a pause and resume cycle.
        assertEquals(-1, position(m, "Sport"));
        assertFalse(app().database.hasCategory(id));
    }

    @Test
    public void galleryPictureIsSavedAsSquareIconOfTheCategory() throws Exception {
        // Read permission is granted up front so PictureManager goes straight to the picker
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800 by 600 landscape PNG, so the stored icon can only be square if the code crops
            // or scales it.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CategoryManagement m = addCategory("Sport").get();
        int id = (int) m.adapter.getItemId(position(m, "Sport"));
        // Opens CategoryEdit on the existing category through the categoryId extra, as editing
        // from the list would.
        CategoryEdit edit = edit(new Intent(m, CategoryEdit.class).putExtra("categoryId", id), null);
        edit.findViewById(R.id.galleryButton).performClick();
        Intent toPictures = shadowOf(edit).getNextStartedActivityForResult().intent;
        // PictureManager is built from the intent CategoryEdit started for a result, so its answer
        // can be passed back below.
        PictureManager pictures = Robolectric.buildActivity(PictureManager.class, toPictures).setup().get();
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker returns a file Uri pointing at the PNG written above.
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pictures.isFinishing());
        // Hands PictureManager's result code and data to CategoryEdit by hand, as the system would
        // once PictureManager finishes.
        shadowOf(edit).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        save(edit);
        // smallIconUri holds a file path that BitmapFactory can decode.
        Bitmap icon = BitmapFactory.decodeFile(app().loadTimer(id).smallIconUri);
        assertEquals(icon.getWidth(), icon.getHeight());
    }

    @Test
    public void cameraPictureIsSavedAsSquareIconOfTheCategory() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CategoryManagement m = addCategory("Sport").get();
        int id = (int) m.adapter.getItemId(position(m, "Sport"));
        CategoryEdit edit = edit(new Intent(m, CategoryEdit.class).putExtra("categoryId", id), null);
        edit.findViewById(R.id.cameraButton).performClick();
        Intent toPictures = shadowOf(edit).getNextStartedActivityForResult().intent;
        PictureManager pictures = Robolectric.buildActivity(PictureManager.class, toPictures).setup().get();
        Intent capture = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its photo where the helper asked for it.
        try (FileOutputStream out = new FileOutputStream(new File(Gr.photoDir, Gr.o))) {
            // A 600 by 800 portrait JPEG, the opposite orientation to the gallery test, so
            // cropping along the other axis is covered.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result has no data intent; PictureManager must read the photo from the file
        // it asked the camera to fill.
        shadowOf(pictures).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(edit).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        save(edit);
        Bitmap icon = BitmapFactory.decodeFile(app().loadTimer(id).smallIconUri);
        assertEquals(icon.getWidth(), icon.getHeight());
    }

    @Test
    public void cancelledCameraLeavesTheCategoryIcon() throws Exception {
        // FileProvider keeps the folders of the first test that used it for the whole run.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CategoryManagement m = addCategory("Sport").get();
        int id = (int) m.adapter.getItemId(position(m, "Sport"));
        // The icon stored before the camera is opened; a cancelled capture must leave it
        // unchanged.
        String before = app().loadTimer(id).smallIconUri;
        CategoryEdit edit = edit(new Intent(m, CategoryEdit.class).putExtra("categoryId", id), null);
        edit.findViewById(R.id.cameraButton).performClick();
        Intent toPictures = shadowOf(edit).getNextStartedActivityForResult().intent;
        PictureManager pictures = Robolectric.buildActivity(PictureManager.class, toPictures).setup().get();
        Intent capture = shadowOf(pictures).getNextStartedActivityForResult().intent;
        // Even a cancelled capture must finish PictureManager, otherwise CategoryEdit would never
        // get a result.
        shadowOf(pictures).receiveResult(capture, Activity.RESULT_CANCELED, null); // Back in the camera
        assertTrue(pictures.isFinishing());
        shadowOf(edit).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        save(edit);
        assertEquals(before, app().loadTimer(id).smallIconUri);
    }

    @Test
    public void galleryPictureWithoutAFilePathDoesNotCrash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CategoryManagement m = addCategory("Sport").get();
        int id = (int) m.adapter.getItemId(position(m, "Sport"));
        CategoryEdit edit = edit(new Intent(m, CategoryEdit.class).putExtra("categoryId", id), null);
        edit.findViewById(R.id.galleryButton).performClick();
        Intent toPictures = shadowOf(edit).getNextStartedActivityForResult().intent;
        PictureManager pictures = Robolectric.buildActivity(PictureManager.class, toPictures).setup().get();
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        // A photo app's content Uri that no _data column answers for.
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/item/7")));
        // Instead of crashing, PictureManager reports the unreadable Uri with the unknown_error
        // text as a toast.
        assertEquals(pictures.getString(R.string.unknown_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
